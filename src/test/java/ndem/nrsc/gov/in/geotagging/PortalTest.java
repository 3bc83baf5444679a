package ndem.nrsc.gov.in.geotagging;

import org.junit.After;
import org.junit.Before;

import portal.NdemPortal;

/** Each test: a fresh phone pointed at a fresh portal stand-in. */
abstract class PortalTest {
    NdemPortal portal;

    @Before
    public void setUp() throws Exception {
        // The portal comes first, so ConstantValues.URL points at it before any screen starts.
        portal = Phone.portal();
        Phone.device();
    }

    @After
    public void tearDown() {
        // Stops the portal, whichever one the test made last.
        portal.stop();
    }
}
