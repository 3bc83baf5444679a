/*
 * Checks the path of a location fix: GeoTaggingHome starts LocationMonitoringService, the service
 * takes a simulated GPS fix, and the home stores it as text in ConstantValues. fix is also used by
 * other tests to feed a location through the shadowed LocationManager to whatever listeners are
 * registered. The test also checks that opening the home again leaves one local broadcast receiver
 * for the service's action.
 */
package ndem.nrsc.gov.in.geotagging;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.LocalBroadcastManager;

import java.util.List;
import java.util.Map;

import ndem.nrsc.gov.in.geotagging.services.LocationMonitoringService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocationTest extends PortalTest {
    @Before
    public void signedIn() {
        // The test opens the home directly without signing in, so the user name is set by hand.
        ConstantValues.usern = "apfield";
    }

    static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow manager hands this location to the listeners registered for location updates.
        shadowOf(manager).simulateLocation(location);
    }

    @Test
    public void serviceStartedByHomeSendsFixesThatHomeStores() {
        GeoTaggingHome home = Phone.open(GeoTaggingHome.class);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationMonitoringService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run the started service, so it is created and started here from the
        // intent that the home started.
        org.robolectric.Robolectric.buildService(LocationMonitoringService.class, started).create().startCommand(0, 1);
        fix(17.385, 78.4867);
        Phone.until(() -> "17.385".equals(ConstantValues.latitude));
        assertEquals("78.4867", ConstantValues.longitude);

        // home screens made again and again share one receiver
        Phone.open(GeoTaggingHome.class);
        // LocalBroadcastManager keeps its receivers per action in the private map mActions, which
        // is read by reflection.
        Map<String, List<?>> actions = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(home), "mActions");
        // After two homes have opened, the action has exactly one registered receiver.
        assertEquals(1, actions.get(LocationMonitoringService.ACTION_LOCATION_BROADCAST).size());
    }
}
