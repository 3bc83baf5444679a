// Stand-in for appcompat-v7's AppCompatActivity (appcompat is not served): a support-v4 FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
