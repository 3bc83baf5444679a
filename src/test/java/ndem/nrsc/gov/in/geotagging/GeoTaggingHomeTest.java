/*
 * Robolectric tests of the home map screen. They cover picking points inside and outside India,
 * keyword and proximity searches with their photo markers, the update offer for a newer portal
 * version, the GPS prompt, and the info, clear, Hindi and logout buttons. Most tests sign in as
 * apfield first, and the assertions read markers and the info window adapter through
 * GeoTaggingHome.mMap. Static values such as ConstantValues.latitude_clicked and
 * GeoTaggingHome.updateCheck persist between screens, so the version test sets updateCheck back to
 * 0 before each new home screen.
 */
package ndem.nrsc.gov.in.geotagging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GeoTaggingHomeTest extends PortalTest {
    /**
     * Collects the snippet of each current marker, in the order the map holds them.
     */
    static List<String> snippets() {
        List<String> out = new ArrayList<String>();
        for (Marker marker : GeoTaggingHome.mMap.markers) {
            out.add(marker.getSnippet());
        }
        return out;
    }

    @Test
    public void pointInIndiaIsKeptAndOutsideIsDropped() {
        GeoTaggingHome home = Phone.signedIn("apfield");
        Phone.pick(GeoTaggingHome.mMap, 17.40, 78.45);
        // An isInCheck value of 0 marks an accepted point, and the pick also places a marker
        // titled User Selected Location.
        assertEquals(0, home.isInCheck);
        assertEquals("User Selected Location", GeoTaggingHome.mMap.markers.get(0).getTitle());
        Phone.pick(GeoTaggingHome.mMap, 19.81, 85.83);
        assertEquals(0, home.isInCheck);
        // A second accepted pick replaces the stored latitude with 19.81.
        assertEquals(19.81, ConstantValues.latitude_clicked, 0);

        // A point outside India is rejected with a toast, sets isInCheck to 1 and resets
        // latitude_clicked to 0.0.
        Phone.pick(GeoTaggingHome.mMap, 6.93, 79.85);
        assertEquals("Please select the point within India !!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, home.isInCheck);
        assertEquals(0.0, ConstantValues.latitude_clicked, 0);
        // With no accepted point, the add button shows a toast and starts no activity.
        home.findViewById(R.id.add).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Please select a point on map to add facility"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void keywordSearchShowsMatchesWithTheirPhotos() {
        GeoTaggingHome home = Phone.signedIn("apfield");
        EditText keyword = (EditText) home.findViewById(R.id.search_map);
        // A one-letter keyword is refused with a toast before any search runs.
        keyword.setText("h");
        home.findViewById(R.id.search_map_ok).performClick();
        assertEquals("Please Enter Valid keyword to Search !", ShadowToast.getTextOfLatestToast());

        // The uppercase keyword must still match names written in mixed case.
        keyword.setText("HOSPITAL");
        home.findViewById(R.id.search_map_ok).performClick();
        Phone.settled();
        // The search yields two markers, one per matching facility with a photo.
        assertEquals(2, GeoTaggingHome.mMap.markers.size());
        Marker osmania = GeoTaggingHome.mMap.markers.get(0);
        assertTrue(osmania.getSnippet().startsWith("Facility : Osmania General Hospital(Hospital)"));
        ViewGroup info = (ViewGroup) GeoTaggingHome.mMap.infoWindowAdapter.getInfoContents(osmania);
        // A loaded drawable in the second child of the info window shows the photo was fetched.
        assertNotNull(((ImageView) info.getChildAt(1)).getDrawable());

        // the portal has no photo for Secunderabad Police Station: it gets no marker, the next match still does
        keyword.setText("police");
        home.findViewById(R.id.search_map_ok).performClick();
        Phone.settled();
        assertEquals(1, GeoTaggingHome.mMap.markers.size());
        assertTrue(GeoTaggingHome.mMap.markers.get(0).getSnippet().startsWith("Facility : Abids Police Station"));
    }

    @Test
    public void proximitySearchFindsTheChosenTypeWithinTheBuffer() {
        GeoTaggingHome home = Phone.signedIn("apfield");
        // Searching before a point is picked only shows a toast.
        home.findViewById(R.id.search).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Please select a point on map to search facility"));

        Phone.pick(GeoTaggingHome.mMap, 17.40, 78.45);
        home.findViewById(R.id.search).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Phone.until(() -> true);
        // The dialog's spinners pick the facility type and a buffer of 10, and only the one
        // shelter within that buffer is expected.
        Phone.choose((Spinner) dialog.findViewById(R.id.facility_type), "Relief Shelter");
        Phone.choose((Spinner) dialog.findViewById(R.id.buffer_distance), "10");
        dialog.findViewById(R.id.search).performClick();
        Phone.settled();
        List<String> found = snippets();
        assertEquals(1, found.size());
        assertTrue(found.get(0).startsWith("Facility : Gachibowli Stadium Shelter(Relief Shelter)"));
    }

    @Test
    public void newVersionOffersUpdateAndSameVersionDoesNot() {
        GeoTaggingHome same = Phone.signedIn("apfield");
        // The test waits for the version check to finish before asserting that no New Version
        // alert appeared.
        Phone.until(() -> same.success != null);
        assertNull(Phone.alert("New Version"));

        // A newer version on the portal must trigger the update alert, which names that version.
        portal.latestVersion = "2.0";
        GeoTaggingHome.updateCheck = 0;
        GeoTaggingHome home = Phone.open(GeoTaggingHome.class);
        Phone.until(() -> Phone.alert("New Version is Available!!!") != null);
        AlertDialog update = Phone.alert("Latest available version is 2.0");
        // The positive button starts two activities.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.until(() -> true);
        // getNextStartedActivity removes each intent as it returns it, so the first call sees the
        // APK download and the second sees the uninstall request for the installed package.
        assertEquals(portal.url() + "/downloads/Mobileapp/Geotagging.apk", shadowOf(home).getNextStartedActivity().getDataString());
        assertEquals("package:ndem.nrsc.gov.in.geotagging", shadowOf(home).getNextStartedActivity().getDataString());

        // a reply without the version offers nothing
        portal.latestVersion = null;
        GeoTaggingHome.updateCheck = 0;
        Phone.open(GeoTaggingHome.class);
        Phone.settled();
        assertNull(Phone.alert("version is null"));
    }

    @Test
    public void gpsOffAsksToOpenLocationSettings() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is turned off on the shadow LocationManager before home opens, so the screen finds
        // it disabled.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        GeoTaggingHome home = Phone.open(GeoTaggingHome.class);
        AlertDialog gps = Phone.alert("Your GPS is disabled");
        // Accepting the alert must open the system location settings.
        gps.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.until(() -> true);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void infoClearHindiAndLogout() {
        GeoTaggingHome home = Phone.signedIn("apfield");
        home.findViewById(R.id.info).performClick();
        // The info dialog must contain its close view.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.close));

        Phone.pick(GeoTaggingHome.mMap, 17.40, 78.45);
        // Clear removes every marker and resets the picked latitude to 0.0.
        home.findViewById(R.id.map_clear).performClick();
        assertTrue(GeoTaggingHome.mMap.markers.isEmpty());
        assertEquals(0.0, ConstantValues.latitude_clicked, 0);

        // The Hindi label switches to GeoTaggingHome_hindi.
        home.findViewById(R.id.hindi_tv).performClick();
        Phone.follow(GeoTaggingHome_hindi.class);

        home = Phone.open(GeoTaggingHome.class);
        home.findViewById(R.id.logout).performClick();
        Phone.follow(LoginActivity.class);
        // Logout writes logout under nameKey in MyPrefs, the same file and key that LoginActivity
        // uses for the signed-in name.
        assertEquals("logout", RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("nameKey", ""));
    }
}
