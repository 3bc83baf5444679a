package ndem.nrsc.gov.in.geotagging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import portal.NdemPortal;

/** The phone's part: a device with a connected network and the manifest's permissions, pointed at the portal stand-in. */
class Phone {

    /**
     * ConstantValues.URL is static, so the app always talks to the last portal made.
     */
    static NdemPortal portal() throws Exception {
        NdemPortal portal = new NdemPortal("1.0");
        ConstantValues.URL = portal.url();
        return portal;
    }

    /** A fresh install: connected, permissions granted as installing does for targetSdkVersion 22, the app's statics as at start. */
    static Application device() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        network(true);
        // A fixed ANDROID_ID gives the same device id on every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a3f9c2e7b1d4086");
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // These statics outlive the activities; resetting them keeps one test's user, fixes, map
        // and check flags out of the next test.
        ConstantValues.usern = null;
        ConstantValues.username_full = null;
        ConstantValues.fac = new ArrayList<String>();
        ConstantValues.latitude = ConstantValues.longitude = null;
        ConstantValues.latitude_clicked = ConstantValues.longitude_clicked = null;
        GeoTaggingHome.statusCheck = GeoTaggingHome.updateCheck = 0;
        GeoTaggingHome_hindi.statusCheck = GeoTaggingHome_hindi.updateCheck = 0;
        // With mMap null, signedIn and hindi can wait for the new screen's map.
        GeoTaggingHome.mMap = GeoTaggingHome_hindi.mMap = null;
        return app;
    }

    /** Mobile and wifi networks, both connected or both not. */
    static void network(boolean connected) {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            // Mobile and wifi always share one state.
            NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            // So getTypeName reads WIFI or MOBILE.
            ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            cm.setNetworkInfo(type, info);
            // The last pass is wifi, so wifi ends up as the active network.
            cm.setActiveNetworkInfo(info);
        }
    }

    /** A wifi-only tablet: no mobile radio, so no mobile network info. */
    static void wifiOnly() {
        // Only mobile info is removed; wifi stays active.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    /** Runs the main looper while background work goes on, until the condition holds (or fails after 10 s). */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs the main-thread work posted so far, such as results coming back from background
            // work.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                // Gives background threads time between passes; with a 10 s limit that is at most
                // about 500 passes. until(() -> true) runs just one pass.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Opens the activity that the app started last, as the phone would, and checks its class. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Class<T> expected) {
        // This takes the intent off the queue, so each follow gets the next activity started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built with the started intent, so its extras reach the screen.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** What signing in and opening the map leave in the preferences. */
    static void remember(String user) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("nameKey", user).commit();
        app.getSharedPreferences("FirstTime", Context.MODE_PRIVATE).edit().putString("nameFirst", "loggedin").commit();
    }

    /** The launcher starts SplashScreen; after its 3 s it opens the next screen. */
    static SplashScreen splash() {
        SplashScreen splash = open(SplashScreen.class);
        // Moves the clock on 3 s so the splash's delayed step runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Peek leaves the intent for follow to take.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return splash;
    }

    /** A signed-in user starts the app: SplashScreen fetches the facility types and opens the map, which shows the user's facilities. */
    static GeoTaggingHome signedIn(String user) {
        remember(user);
        splash();
        GeoTaggingHome home = follow(GeoTaggingHome.class);
        until(() -> GeoTaggingHome.mMap != null);
        settled();
        return home;
    }

    /** The signed-in user switches the map to Hindi. */
    static GeoTaggingHome_hindi hindi(String user) {
        signedIn(user).findViewById(R.id.hindi_tv).performClick();
        GeoTaggingHome_hindi home = follow(GeoTaggingHome_hindi.class);
        until(() -> GeoTaggingHome_hindi.mMap != null);
        settled();
        return home;
    }

    /** Waits for the screen's background task: its progress dialog is gone. */
    static void settled() {
        // There may be no dialog at all, which also counts as settled.
        until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The shown alert whose title or message holds the text, or null. */
    static AlertDialog alert(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ProgressDialog is an AlertDialog too, so it is left out.
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)
                    && (String.valueOf(shadowOf((AlertDialog) dialog).getTitle()) + shadowOf((AlertDialog) dialog).getMessage()).contains(text)) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** Taps the map at the point and waits for the portal's word on it. */
    static void pick(GoogleMap map, double latitude, double longitude) {
        // Calls the map's click listener directly, as a tap would.
        map.onMapClickListener.onMapClick(new LatLng(latitude, longitude));
        settled();
    }

    /** Picks the item as a tap in the drop-down does: the spinner lays out the new item, then tells its listener. */
    static void choose(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) {
                // Sets the pending position the way a drop-down tap does; the layout pass makes it
                // the selection and tells the listener.
                ReflectionHelpers.callInstanceMethod(AdapterView.class, spinner, "setNextSelectedPositionInt", ReflectionHelpers.ClassParameter.from(int.class, i));
                spinner.requestLayout();
                // Gives the layout and the listener's call 100 ms of looper time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                assertEquals(item, spinner.getSelectedItem());
                return;
            }
        }
        // A missing item fails here instead of leaving the old selection in place.
        throw new AssertionError(item + " is not offered");
    }

    /** Fills the add-facility form and saves it; a photo comes from the camera when asked for. */
    static void addFacility(Activity add, String type, String newType, String name, String reporter, String number, boolean photo) {
        choose((Spinner) add.findViewById(R.id.spinner_fac), type);
        if (newType != null) {
            ((EditText) add.findViewById(R.id.add_facility_text)).setText(newType);
        }
        ((EditText) add.findViewById(R.id.facility_name)).setText(name);
        ((EditText) add.findViewById(R.id.reportername)).setText(reporter);
        ((EditText) add.findViewById(R.id.reporternumber)).setText(number);
        if (photo) {
            add.findViewById(R.id.capture).performClick();
            ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            // A 64 by 48 blue picture, returned the way the camera returns a thumbnail in "data".
            Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.BLUE);
            shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        }
        add.findViewById(R.id.saveplace).performClick();
    }

    static <T extends Activity> T open(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }
}
