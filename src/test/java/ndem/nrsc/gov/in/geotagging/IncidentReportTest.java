/*
 * Sends an incident report from the English form and checks the record the portal stores. fill
 * chooses "Flood", types the description, reporter name and number, and taps save. The test calls
 * it three times on one form: with no location fix, then with the portal stopped, then with a new
 * portal, checking the toast each time. Only the last attempt leaves a record, carrying the type,
 * the latitude as text and the signed-in user name.
 */
package ndem.nrsc.gov.in.geotagging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import java.util.Map;

import ndem.nrsc.gov.in.geotagging.services.LocationMonitoringService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IncidentReportTest extends PortalTest {
    /**
     * Used by HindiTest as well, so it touches only the fields and ids that both incident forms
     * share.
     */
    static void fill(IncidentReport report) {
        Phone.choose(report.incident_type, "Flood");
        ((EditText) report.findViewById(R.id.description)).setText("Water entering houses");
        ((EditText) report.findViewById(R.id.reportername)).setText("Ravi Kumar");
        ((EditText) report.findViewById(R.id.reporternumber)).setText("9876543210");
        report.findViewById(R.id.saveplace).performClick();
    }

    @Test
    public void incidentAtTheCurrentLocationIsSent() throws Exception {
        GeoTaggingHome home = Phone.signedIn("apfield");
        home.findViewById(R.id.incident).performClick();
        IncidentReport report = Phone.follow(IncidentReport.class);
        fill(report);
        // The home started the location service, but nothing has run it, so no fix exists yet and
        // the send is refused.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Current location is not available"));

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric does not run started services itself, so the intent the home started is
        // taken and the service is created and given one start command by hand.
        Robolectric.buildService(LocationMonitoringService.class, service).create().startCommand(0, 1);
        LocationTest.fix(16.5062, 80.648);
        Phone.until(() -> ConstantValues.latitude != null);
        // The portal stops after the fix is stored, so this attempt fails only at the send.
        portal.stop();
        fill(report);
        Phone.until(() -> "Data not sent. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        portal = Phone.portal();
        fill(report);
        Phone.until(() -> "Data sent successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // The new portal received exactly one record, so neither refused attempt reached it.
        assertEquals(1, portal.records.size());
        Map<String, String> record = portal.records.get(0);
        assertEquals("IR", record.get("Type of Call"));
        assertEquals("Flood", record.get("Incident Type"));
        // The latitude travels as the same text that ConstantValues.latitude holds.
        assertEquals("16.5062", record.get("Latitude"));
        assertEquals("apfield", record.get("Username"));
        Phone.follow(GeoTaggingHome.class);
    }
}
