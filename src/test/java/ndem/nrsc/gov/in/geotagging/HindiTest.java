/*
 * Drives the Hindi map, add-facility, submitted-data, login and incident screens through
 * Robolectric against the portal that PortalTest makes fresh for each test, and checks that each
 * ends as its English screen does. Most tests start from Phone.hindi, which signs in, opens the
 * English map and taps over to Hindi. They then tap views and call Phone.until or Phone.settled,
 * which run the main looper until background sends and lookups finish. Markers are read from the
 * static GeoTaggingHome_hindi.mMap, which is set by whichever home screen was made last;
 * Phone.device sets it back to null before each test.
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
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import ndem.nrsc.gov.in.geotagging.services.LocationMonitoringService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Hindi screens, each doing its English twin's job. */
@RunWith(RobolectricTestRunner.class)
public class HindiTest extends PortalTest {
    /**
     * The toast that marks a finished send, used by both facility and incident tests.
     */
    static final String SENT = "आपके डेटा को सफलतापूर्वक भेज दिया गया है";
    /**
     * Picks a point first because tapping add with no point only toasts, as the first test shows.
     * It then fills and saves the form, waits for the success toast, follows back to a new home
     * and waits until it shows exactly one marker. The new home is returned because the one passed
     * in is no longer the screen on top.
     */
    static GeoTaggingHome_hindi addFacility(GeoTaggingHome_hindi home, boolean photo) {
        Phone.pick(GeoTaggingHome_hindi.mMap, 17.40, 78.45);
        home.findViewById(R.id.add).performClick();
        Phone.addFacility(Phone.follow(AddFacilityHindi.class), "Hospital", null, "Nizam Hospital", "Ravi Kumar", "9876543210", photo);
        // The send runs in the background and its toast is the only sign that it has ended, so
        // Phone.settled would not be enough here.
        Phone.until(() -> SENT.equals(ShadowToast.getTextOfLatestToast()));
        home = Phone.follow(GeoTaggingHome_hindi.class);
        Phone.until(() -> GeoTaggingHome_hindi.mMap.markers.size() == 1);
        // The marker can appear before the home's loading dialog closes, so the test also waits
        // for the dialog to be gone.
        Phone.settled();
        return home;
    }

    @Test
    public void addedFacilityWithPhotoIsShownOnTheHindiMap() {
        GeoTaggingHome_hindi home = Phone.hindi("apfield");
        home.findViewById(R.id.add).performClick();
        // No point has been picked yet, so the add tap ends in this toast and no form opens.
        assertEquals("सुविधा जोड़ने के लिए कृपया मानचित्र पर स्थान चुनें", ShadowToast.getTextOfLatestToast());

        addFacility(home, true);
        // Facility records carry "GTEF" as their call type, while the incident test below expects
        // "IR".
        assertEquals("GTEF", portal.records.get(0).get("Type of Call"));
        GoogleMap map = GeoTaggingHome_hindi.mMap;
        Marker marker = map.markers.get(0);
        assertEquals("Facility : Nizam Hospital(Hospital)\nReporter Details:Ravi Kumar(M:9876543210)", marker.getSnippet());
        // The info window's second child is an ImageView; a non-null drawable shows that the 64x48
        // camera bitmap reached the map.
        ViewGroup info = (ViewGroup) map.infoWindowAdapter.getInfoContents(marker);
        assertNotNull(((ImageView) info.getChildAt(1)).getDrawable());
    }

    @Test
    public void unsentFacilityStaysOnTheHindiFormOnAWifiOnlyTablet() throws Exception {
        GeoTaggingHome_hindi home = Phone.hindi("apfield");
        // Removes the mobile network info, as on a tablet with no mobile radio, while wifi stays
        // connected.
        Phone.wifiOnly();
        Phone.pick(GeoTaggingHome_hindi.mMap, 17.40, 78.45);
        home.findViewById(R.id.add).performClick();
        AddFacilityHindi add = Phone.follow(AddFacilityHindi.class);
        // The portal stops only after the form is open, so only the save meets a dead portal.
        portal.stop();
        Phone.addFacility(add, "Hospital", null, "Nizam Hospital", "Ravi Kumar", "9876543210", false);
        Phone.until(() -> "डेटा नहीं भेजा गया। कृपया पुनः प्रयास करें।".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed send, the form stays open with its data written to geotagging.xml in
        // the app's file directory.
        assertTrue(add.getFileStreamPath("geotagging.xml").exists());

        // Phone.portal points ConstantValues.URL at the new portal, so the retry reaches it, and
        // the count of 1 shows that the failed attempt stored nothing there.
        portal = Phone.portal();
        add.findViewById(R.id.saveplace).performClick();
        Phone.until(() -> SENT.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, portal.records.size());
    }

    @Test
    public void pointOutsideIndiaIsDropped() {
        GeoTaggingHome_hindi home = Phone.hindi("apfield");
        Phone.pick(GeoTaggingHome_hindi.mMap, 17.40, 78.45);
        // Phone.pick waits for the lookup, so isInCheck already holds the answer: 0 for the point
        // at 17.40, 78.45.
        assertEquals(0, home.isInCheck);
        Phone.pick(GeoTaggingHome_hindi.mMap, 27.70, 85.30);
        assertEquals("कृपया भारत के अंदर एक बिंदु का चयन करें !!", ShadowToast.getTextOfLatestToast());
        // The point at 27.70, 85.30 is refused with a toast and leaves isInCheck at 1.
        assertEquals(1, home.isInCheck);
    }

    @Test
    public void keywordAndProximitySearch() {
        GeoTaggingHome_hindi home = Phone.hindi("apfield");
        EditText keyword = (EditText) home.findViewById(R.id.search_map);
        // Counts the dialogs before the one-letter search, so the assert below can show that no
        // search dialog appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        keyword.setText("h");
        home.findViewById(R.id.search_map_ok).performClick();
        assertEquals("खोज करने के लिए शब्द दर्ज करें !", ShadowToast.getTextOfLatestToast());
        assertEquals("no search is sent", dialogs, ShadowDialog.getShownDialogs().size());

        keyword.setText("shelter");
        home.findViewById(R.id.search_map_ok).performClick();
        Phone.settled();
        // Each keyword search replaces the markers: "shelter" shows 2, then "police" shows 1, not
        // 3.
        assertEquals(2, GeoTaggingHome_hindi.mMap.markers.size());
        keyword.setText("police");
        home.findViewById(R.id.search_map_ok).performClick();
        Phone.settled();
        assertEquals(1, GeoTaggingHome_hindi.mMap.markers.size());

        Phone.pick(GeoTaggingHome_hindi.mMap, 16.50, 80.60);
        home.findViewById(R.id.search).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A true condition makes until idle the main looper once and return, which lets the
        // proximity dialog fill its spinners before they are chosen.
        Phone.until(() -> true);
        Phone.choose((Spinner) dialog.findViewById(R.id.facility_type), "Relief Shelter");
        Phone.choose((Spinner) dialog.findViewById(R.id.buffer_distance), "25");
        dialog.findViewById(R.id.search).performClick();
        Phone.settled();
        // A 25 km buffer of relief shelters around 16.50, 80.60 leaves one marker, the Vijayawada
        // shelter.
        assertEquals(1, GeoTaggingHome_hindi.mMap.markers.size());
        assertTrue(GeoTaggingHome_hindi.mMap.markers.get(0).getSnippet().startsWith("Facility : Vijayawada Cyclone Shelter"));
    }

    @Test
    public void versionAndGpsDialogs() {
        portal.latestVersion = "2.0";
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The home is opened directly with a newer portal version and GPS off, so both the update
        // alert and the GPS alert are shown.
        GeoTaggingHome_hindi home = Phone.open(GeoTaggingHome_hindi.class);
        Phone.until(() -> Phone.alert("नया संस्करण उपलब्ध है!!!") != null);
        Phone.alert("नया संस्करण").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.until(() -> true);
        // getNextStartedActivity takes started intents off in order: first the view of the APK
        // download URL, then ACTION_DELETE.
        assertEquals(portal.url() + "/downloads/Mobileapp/Geotagging.apk", shadowOf(home).getNextStartedActivity().getDataString());
        assertEquals(Intent.ACTION_DELETE, shadowOf(home).getNextStartedActivity().getAction());

        Phone.alert("आपका जीपीएस बंद है").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.until(() -> true);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        portal.latestVersion = null;
        // updateCheck goes back to 0, its value at start, before the second home opens with no
        // version on the portal.
        GeoTaggingHome_hindi.updateCheck = 0;
        Phone.open(GeoTaggingHome_hindi.class);
        Phone.settled();
        // With a null version, no shown alert contains the text "null".
        assertNull(Phone.alert("null"));
    }

    @Test
    public void ownLocationListenerStoresTheFix() {
        // No LocationMonitoringService is run here, so the stored fix can only come from the Hindi
        // home's own listener.
        Phone.hindi("apfield");
        LocationTest.fix(20.2961, 85.8245);
        Phone.until(() -> "20.2961".equals(ConstantValues.latitude));
        assertEquals("85.8245", ConstantValues.longitude);

        // a home screen that is gone stops listening
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Building and destroying one more Hindi home must leave the number of registered
        // listeners as it was.
        int listeners = shadowOf(manager).getRequestLocationUpdateListeners().size();
        Robolectric.buildActivity(GeoTaggingHome_hindi.class).setup().destroy();
        assertEquals(listeners, shadowOf(manager).getRequestLocationUpdateListeners().size());
    }

    @Test
    public void infoClearEnglishAndLogout() {
        GeoTaggingHome_hindi home = Phone.hindi("apfield");
        home.findViewById(R.id.info).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.close));
        Phone.pick(GeoTaggingHome_hindi.mMap, 17.40, 78.45);
        // Clearing removes every marker, including the one the pick placed.
        home.findViewById(R.id.map_clear).performClick();
        assertTrue(GeoTaggingHome_hindi.mMap.markers.isEmpty());
        home.findViewById(R.id.hindi_tv).performClick();
        Phone.follow(GeoTaggingHome.class);
        // The logout tap goes to the old Hindi home, which opens the English LoginActivity; the
        // submitted-data screen's logout below opens LoginActivity_hindi.
        home.findViewById(R.id.logout).performClick();
        Phone.follow(LoginActivity.class);
    }

    @Test
    public void submittedDataListAndLogoutToHindiLogin() {
        GeoTaggingHome_hindi home = addFacility(Phone.hindi("apfield"), false);
        home.findViewById(R.id.submitted_data).performClick();
        SubmittedData_hindi submitted = Phone.follow(SubmittedData_hindi.class);
        Phone.settled();
        // The count line and the list both come from the one facility that addFacility sent; the
        // list items are Data_hindi.
        assertEquals("भेजे गए डाटा की गणना: 1", ((TextView) submitted.findViewById(R.id.submitted_data_count)).getText().toString());
        ListView list = (ListView) submitted.findViewById(R.id.list);
        assertEquals("Nizam Hospital", ((Data_hindi) list.getAdapter().getItem(0)).getFacility_name());
        submitted.findViewById(R.id.logout).performClick();
        Phone.follow(LoginActivity_hindi.class);
    }

    @Test
    public void incidentReportReturnsToHindiMap() {
        GeoTaggingHome_hindi home = Phone.hindi("apfield");
        LocationTest.fix(16.5062, 80.648);
        // A fix is stored before the form opens; the English incident test shows that without one
        // the send is refused.
        Phone.until(() -> ConstantValues.latitude != null);
        home.findViewById(R.id.incident).performClick();
        // IncidentReport_hindi is held as an IncidentReport, which lets IncidentReportTest.fill
        // work on it.
        IncidentReport report = Phone.follow(IncidentReport_hindi.class);
        ((EditText) report.findViewById(R.id.reportername)).setText("");
        report.findViewById(R.id.saveplace).performClick();
        // A blank reporter name stops the save with this toast.
        assertEquals("कृपया रिपोर्टर का नाम दर्ज करें", ShadowToast.getTextOfLatestToast());
        IncidentReportTest.fill(report);
        Phone.until(() -> SENT.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("IR", portal.records.get(0).get("Type of Call"));
        Phone.follow(GeoTaggingHome_hindi.class);
    }
}
