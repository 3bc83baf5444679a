package ndem.nrsc.gov.in.geotagging;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubmittedDataTest extends PortalTest {
    @Test
    public void listsTheUsersSubmissions() {
        GeoTaggingHome home = Phone.signedIn("apfield");
        Phone.pick(GeoTaggingHome.mMap, 17.40, 78.45);
        home.findViewById(R.id.add).performClick();
        Phone.addFacility(Phone.follow(AddFacility.class), "Godown", null, "FCI Godown", "Ravi", "9876543210", false);
        Phone.until(() -> "Data sent successfully.".equals(ShadowToast.getTextOfLatestToast()));
        home = Phone.follow(GeoTaggingHome.class);
        Phone.settled();

        home.findViewById(R.id.submitted_data).performClick();
        SubmittedData submitted = Phone.follow(SubmittedData.class);
        Phone.settled();
        assertEquals("Submitted Data Count: 1", ((TextView) submitted.findViewById(R.id.submitted_data_count)).getText().toString());
        ListView list = (ListView) submitted.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        Data data = (Data) list.getAdapter().getItem(0);
        assertEquals("FCI Godown", data.getFacility_name());
        assertEquals("AP", data.getArea());
        assertEquals("Pending", data.getStatus());
    }

    @Test
    public void noSubmissionsGiveCountZero() {
        GeoTaggingHome home = Phone.signedIn("tgfield");
        home.findViewById(R.id.submitted_data).performClick();
        SubmittedData submitted = Phone.follow(SubmittedData.class);
        Phone.settled();
        assertEquals("Submitted Data Count: 0", ((TextView) submitted.findViewById(R.id.submitted_data_count)).getText().toString());
        assertEquals("No data is available or Check your Network Connection.", ShadowToast.getTextOfLatestToast());
    }
}
