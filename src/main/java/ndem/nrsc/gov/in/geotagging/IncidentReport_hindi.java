/*
 * A Hindi variant of IncidentReport that reuses all of its logic.
 */
package ndem.nrsc.gov.in.geotagging;

public class IncidentReport_hindi extends IncidentReport {
    {
        // This instance initializer runs after the parent's field initializers and before
        // onCreate, so the Hindi layout, home screen and messages replace the English defaults in
        // time.
        layout = R.layout.incident_report_hindi;
        home = GeoTaggingHome_hindi.class;
        no_location = "वर्तमान स्थान उपलब्ध नहीं है। कृपया अपना जीपीएस चालू करें !";
        no_reporter_name = "कृपया रिपोर्टर का नाम दर्ज करें";
        no_reporter_number = "कृपया वैध नंबर दर्ज करें";
        no_description = "कृपया घटना का विवरण दर्ज करें";
        sending = "सर्वर को फ़ाइल भेजी जा रही है..";
        sent = "आपके डेटा को सफलतापूर्वक भेज दिया गया है";
        not_sent = "डेटा नहीं भेजा गया। कृपया पुनः प्रयास करें।";
    }
}
