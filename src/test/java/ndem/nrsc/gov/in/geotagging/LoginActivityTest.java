/*
 * Checks sign-in by name against the users the portal knows. A known name opens the English home,
 * is saved under nameKey in MyPrefs, and sets the login status to "yes". An empty or unknown name
 * gets a toast, and the screen stays open without starting anything. The Hindi login toasts in
 * Hindi and opens the Hindi home.
 */
package ndem.nrsc.gov.in.geotagging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends PortalTest {
    /**
     * Takes a LoginActivity so that LoginActivity_hindi fits too; callers read the toast or follow
     * the started screen afterwards.
     */
    static void signIn(LoginActivity login, String name) {
        ((EditText) login.findViewById(R.id.username)).setText(name);
        login.findViewById(R.id.login).performClick();
    }

    @Test
    public void listedUserOpensHomeAndIsRemembered() {
        LoginActivity login = Phone.open(LoginActivity.class);
        signIn(login, "apfield");
        Phone.follow(GeoTaggingHome.class);
        assertEquals("apfield", RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("nameKey", ""));
        assertEquals("yes", ConstantValues.user_login_status);
    }

    @Test
    public void emptyAndUnknownNamesAreRefused() {
        LoginActivity login = Phone.open(LoginActivity.class);
        signIn(login, "");
        assertEquals("Please Enter Username", ShadowToast.getTextOfLatestToast());
        signIn(login, "stranger");
        assertEquals("Invalid Username !!", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A refused sign-in starts no activity, so the next started activity is null.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void hindiLoginOpensHindiHome() {
        LoginActivity login = Phone.open(LoginActivity_hindi.class);
        signIn(login, "");
        assertEquals("कृपया उपयोगकर्ता नाम दर्ज करें", ShadowToast.getTextOfLatestToast());
        // A different known user, "tgfield", opens the Hindi home.
        signIn(login, "tgfield");
        Phone.follow(GeoTaggingHome_hindi.class);
    }
}
