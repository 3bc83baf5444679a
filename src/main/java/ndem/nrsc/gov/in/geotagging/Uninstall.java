/*
 * Shows one button that opens the system uninstall dialog for this app's package, then closes the
 * screen.
 */
package ndem.nrsc.gov.in.geotagging;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

// Shown on Android older than 4.3, which the app does not support
public class Uninstall extends Activity {
    Button uninstall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.uninstall);
        uninstall = (Button) findViewById(R.id.uninstall);
        uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DELETE with a package URI asks the system to uninstall that package, and
                // the user still confirms in the system dialog.
                Intent intent = new Intent(Intent.ACTION_DELETE);
                intent.setData(Uri.parse("package:ndem.nrsc.gov.in.geotagging"));
                startActivity(intent);
                // Finishing removes this screen from the back stack.
                finish();
            }
        });
    }
}
