/*
 * Runs the app's start rather than checking it: it launches SplashScreen against a new portal and
 * follows each started screen until none is pending. It then prints the text of the visible views
 * and saves a 480x800 PNG to target/start.png. It does not extend PortalTest, so it sets up the
 * portal and device itself and stops the portal at the end. Native graphics mode makes the drawing
 * produce real pixels.
 */
package ndem.nrsc.gov.in.geotagging;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import portal.NdemPortal;

/** The start: the phone launches SplashScreen against the portal stand-in and follows the app to its first waiting screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        NdemPortal portal = Phone.portal();
        Phone.device();
        Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The splash waits 3 s before moving on, so the looper clock is advanced by that much
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Each round idles the looper, sleeps 500 ms so that background threads can finish, and
        // idles again. It then peeks rather than pops, so that Phone.follow can take the same
        // intent.
        while (true) {
            Phone.until(() -> true);
            Thread.sleep(500);
            Phone.until(() -> true);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next == null) {
                break;
            }
            // The started class is loaded by name from the intent, so the loop follows whatever
            // screen the app opens next.
            activity = Phone.follow((Class<Activity>) Class.forName(next.getComponent().getClassName()));
        }
        System.out.println("Screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root);
        // The decor view is measured and laid out at exactly the bitmap's size, so drawing fills
        // the whole 480x800 image.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
        portal.stop();
    }

    /**
     * Walks the view tree depth-first. Any view that is not VISIBLE is skipped together with its
     * children.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + text.getClass().getSimpleName() + ": "
                    + (text.length() > 0 || text.getHint() == null ? text.getText() : "(hint) " + text.getHint()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
