package ndem.nrsc.gov.in.geotagging;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UninstallTest {

    @Test
    public void uninstallButtonAsksToRemoveTheApp() {
        Uninstall uninstall = Phone.open(Uninstall.class);
        uninstall.findViewById(R.id.uninstall).performClick();
        Intent delete = shadowOf(uninstall).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:ndem.nrsc.gov.in.geotagging", delete.getDataString());
    }
}
