/*
 * A Hindi variant of LoginActivity.
 */
package ndem.nrsc.gov.in.geotagging;

public class LoginActivity_hindi extends LoginActivity {
    {
        // This runs before onCreate, so the Hindi layout, home screen and messages are used.
        layout = R.layout.login_hindi;
        home = GeoTaggingHome_hindi.class;
        empty_username = "कृपया उपयोगकर्ता नाम दर्ज करें";
        invalid_username = "अमान्य उपयोगकर्ता नाम !!";
    }
}
