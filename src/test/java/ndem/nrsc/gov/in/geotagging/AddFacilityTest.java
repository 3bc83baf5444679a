/*
 * Robolectric tests that drive the AddFacility screen from the home map. They check what the
 * portal received, what the home map then shows, the retry path after a failed upload, and the
 * form's input checks. Each test signs in as apfield, picks the point 17.40, 78.45 and opens the
 * form before submitting through Phone.addFacility.
 */
package ndem.nrsc.gov.in.geotagging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.maps.model.Marker;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddFacilityTest extends PortalTest {
    @Test
    public void facilityWithPhotoIsSentAndShownOnTheMap() {
        GeoTaggingHome home = Phone.signedIn("apfield");
        Phone.pick(GeoTaggingHome.mMap, 17.40, 78.45);
        home.findViewById(R.id.add).performClick();
        AddFacility add = Phone.follow(AddFacility.class);
        Phone.addFacility(add, "Hospital", null, "Nizam Hospital", "Ravi Kumar", "9876543210", true);
        Phone.until(() -> "Data sent successfully.".equals(ShadowToast.getTextOfLatestToast()));

        // records holds the received reports as maps from field name to value.
        Map<String, String> record = portal.records.get(0);
        assertEquals("GTEF", record.get("Type of Call"));
        assertEquals("Nizam Hospital", record.get("Facility Name"));
        assertEquals("AP", record.get("State Code"));
        // The picked 17.40 is recorded as 17.4, the text form of the double.
        assertEquals("17.4", record.get("Latitude"));

        Phone.follow(GeoTaggingHome.class);
        // The saved facility must come back as exactly one marker once home reloads.
        Phone.until(() -> GeoTaggingHome.mMap.markers.size() == 1);
        Phone.settled();
        Marker marker = GeoTaggingHome.mMap.markers.get(0);
        // The snippet joins the name, type, reporter and number in this fixed layout, so any
        // change to that format breaks this assertion.
        assertEquals("Facility : Nizam Hospital(Hospital)\nReporter Details:Ravi Kumar(M:9876543210)", marker.getSnippet());
        ViewGroup info = (ViewGroup) GeoTaggingHome.mMap.infoWindowAdapter.getInfoContents(marker);
        // The second child of the info window is the photo view, and a drawable there shows the
        // photo was loaded.
        assertEquals(2, info.getChildCount());
        assertNotNull(((ImageView) info.getChildAt(1)).getDrawable());
    }

    @Test
    public void unsentFacilityStaysOnTheFormAndIsSentOnceOnAWifiOnlyTablet() throws Exception {
        GeoTaggingHome home = Phone.signedIn("apfield");
        Phone.wifiOnly();
        Phone.pick(GeoTaggingHome.mMap, 17.40, 78.45);
        home.findViewById(R.id.add).performClick();
        AddFacility add = Phone.follow(AddFacility.class);
        // Stopping the portal before the submit makes the upload fail.
        portal.stop();
        Phone.addFacility(add, "Hospital", null, "Nizam Hospital", "Ravi Kumar", "9876543210", true);
        Phone.until(() -> "Data not sent. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        // The failed form must stay open and keep geotagging.xml so the report can be resent.
        assertFalse(add.isFinishing());
        assertTrue(add.getFileStreamPath("geotagging.xml").exists());

        // portal is reassigned so the later record count covers only the new portal.
        portal = Phone.portal();
        add.findViewById(R.id.saveplace).performClick();
        Phone.until(() -> "Data sent successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, portal.records.size());
        // One record plus a deleted file show the kept report was sent exactly once and then
        // removed.
        assertFalse(add.getFileStreamPath("geotagging.xml").exists());
    }

    @Test
    public void formIsCheckedAndANewOthersTypeIsOfferedAtTheNextStart() throws Exception {
        GeoTaggingHome home = Phone.signedIn("apfield");
        Phone.pick(GeoTaggingHome.mMap, 17.40, 78.45);
        home.findViewById(R.id.add).performClick();
        AddFacility add = Phone.follow(AddFacility.class);
        // Each bad submit shows one toast: first for a blank name, then for a 5-digit number, then
        // for Others with an empty new type.
        Phone.addFacility(add, "Godown", null, "FCI Godown", "", "9876543210", false);
        assertEquals("Please Enter Reporter Name", ShadowToast.getTextOfLatestToast());
        Phone.addFacility(add, "Godown", null, "FCI Godown", "Ravi", "98765", false);
        assertEquals("Please Enter Valid Reporter Number", ShadowToast.getTextOfLatestToast());
        Phone.addFacility(add, "Others", "", "Tank", "Ravi", "9876543210", false);
        assertEquals("Please Enter New Facility Type", ShadowToast.getTextOfLatestToast());
        // None of the rejected submits reached the portal.
        assertTrue(portal.records.isEmpty());

        Phone.addFacility(add, "Others", "Water Tank", "Tank Bund Tank", "Ravi", "9876543210", false);
        Phone.until(() -> "Data sent successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Water Tank", portal.records.get(0).get("Facility Type"));
        // Without a photo, the record carries optional in its Photo field.
        assertEquals("optional", portal.records.get(0).get("Photo"));

        // After Phone.device() and a new sign-in, the type entered under Others must appear in
        // ConstantValues.fac.
        Phone.device();
        Phone.signedIn("apfield");
        assertTrue(ConstantValues.fac.contains("Water Tank"));
    }
}
