package ndem.nrsc.gov.in.geotagging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest extends PortalTest {
    static void splash() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Phone.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    @Test
    public void firstRunFetchesTypesAndOpensLogin() {
        splash();
        Phone.follow(LoginActivity.class);
        assertTrue(ConstantValues.fac.contains("Fire Station"));
        assertTrue(ConstantValues.fac.contains("Godown"));
        assertTrue(ConstantValues.fac.contains("Others"));
    }

    @Test
    public void portalDownReadsCachedTypes() {
        splash();
        Phone.follow(LoginActivity.class);
        portal.stop();
        ConstantValues.fac.clear();
        splash();
        Phone.follow(LoginActivity.class);
        assertTrue(ConstantValues.fac.contains("Fire Station"));
    }

    @Test
    public void signedInUserOpensHomeAndAfterLogoutLogin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("nameKey", "apfield").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("FirstTime", Context.MODE_PRIVATE).edit().putString("nameFirst", "loggedin").commit();
        splash();
        Phone.follow(GeoTaggingHome.class);
        assertEquals("apfield", ConstantValues.usern);

        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("nameKey", "logout").commit();
        splash();
        Phone.follow(LoginActivity.class);
    }
}
