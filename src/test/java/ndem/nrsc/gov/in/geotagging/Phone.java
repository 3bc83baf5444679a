package ndem.nrsc.gov.in.geotagging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import portal.NdemPortal;

/** The phone's part: a device with a connected network and the manifest's permissions, pointed at the portal stand-in. */
class Phone {

    static NdemPortal portal() throws Exception {
        NdemPortal portal = new NdemPortal("1.0");
        ConstantValues.URL = portal.url();
        return portal;
    }

    /** A fresh install: connected, permissions granted as installing does for targetSdkVersion 22, the app's statics as at start. */
    static Application device() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
            ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            cm.setNetworkInfo(type, info);
            cm.setActiveNetworkInfo(info);
        }
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        ConstantValues.usern = null;
        ConstantValues.username_full = null;
        ConstantValues.fac = new ArrayList<String>();
        ConstantValues.latitude = ConstantValues.longitude = null;
        ConstantValues.latitude_clicked = ConstantValues.longitude_clicked = null;
        GeoTaggingHome.statusCheck = GeoTaggingHome.updateCheck = 0;
        GeoTaggingHome_hindi.statusCheck = GeoTaggingHome_hindi.updateCheck = 0;
        GeoTaggingHome.mMap = GeoTaggingHome_hindi.mMap = null;
        return app;
    }

    /** Runs the main looper while background work goes on, until the condition holds (or fails after 10 s). */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Opens the activity that the app started last, as the phone would, and checks its class. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }
}
