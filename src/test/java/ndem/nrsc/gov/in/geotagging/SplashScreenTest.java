/*
 * Checks where SplashScreen goes and what it loads. On a first run it fetches the facility types
 * and opens the login screen. With the portal stopped, and then with no network at all, it reads
 * the types cached by the earlier run. A remembered user goes to the map, while the saved name
 * "logout" brings a welcome line and the login screen.
 */
package ndem.nrsc.gov.in.geotagging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest extends PortalTest {
    @Test
    public void firstRunFetchesTypesAndOpensLogin() {
        Phone.splash();
        Phone.follow(LoginActivity.class);
        // ConstantValues.fac is filled from the portal's facility types, including "Others".
        assertTrue(ConstantValues.fac.contains("Fire Station"));
        assertTrue(ConstantValues.fac.contains("Godown"));
        assertTrue(ConstantValues.fac.contains("Others"));
    }

    @Test
    public void portalDownReadsCachedTypes() {
        Phone.splash();
        Phone.follow(LoginActivity.class);
        portal.stop();
        // The list is emptied first, so finding "Fire Station" again can only mean it came from
        // the cache.
        ConstantValues.fac.clear();
        Phone.splash();
        Phone.follow(LoginActivity.class);
        assertTrue(ConstantValues.fac.contains("Fire Station"));

        // no network at all: the cached list, and on to sign-in
        Phone.network(false);
        ConstantValues.fac.clear();
        Phone.splash();
        Phone.follow(LoginActivity.class);
        assertTrue(ConstantValues.fac.contains("Fire Station"));
    }

    @Test
    public void signedInUserOpensHomeAndAfterLogoutLogin() {
        Phone.remember("apfield");
        Phone.splash();
        Phone.follow(GeoTaggingHome.class);
        assertEquals("apfield", ConstantValues.usern);

        // Storing "logout" as the saved name marks the user as signed out.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("nameKey", "logout").commit();
        SplashScreen splash = Phone.splash();
        // The welcome line shows the full name for "apfield", kept from the earlier signed-in run.
        assertEquals("Welcome : Andhra Pradesh Field Officer", splash.tv1.getText().toString());
        Phone.follow(LoginActivity.class);
    }
}
