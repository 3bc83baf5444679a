/*
 * Shows, in Hindi, the list of records that the current user and device have submitted, fetched as
 * JSON from a server page. onCreate builds an empty list adapter, then starts a DownloadTask_hindi
 * with the fixed URL; parseJsonResponse turns the returned array into Data_hindi rows in that
 * adapter's backing list and updates the count label. The adapter list, count label and JSON array
 * are fields shared between these steps, so the adapter must exist before the download is started.
 * Header buttons log out, go home or open an info dialog.
 */
package ndem.nrsc.gov.in.geotagging;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmittedData_hindi extends Activity {
    public static final String PREF_NAME = "MyPrefsFile";
    SharedPreferences sharedPreferencesLogin;
    private SharedPreferences sharedPreferences;
    private static final String TAG = SubmittedData.class.getSimpleName();
    /**
     * Built once when the activity object is constructed, so it uses the username and deviceId
     * that ConstantValues holds at that moment, before onCreate runs.
     */
    private final String url_page3 = ConstantValues.URL + "/mobile/geotag/submitted_data_new.php?username="+ConstantValues.username_n+"&deviceid="+ConstantValues.deviceId;

    ImageView info;
    private ProgressDialog dialog;
    private Fatching_Data_hindi fetching_data;
    private ListView listView;

    private int pageCount = 0;

    private ArrayList<Data_hindi> adding_data;
    TextView tv1;

    public static final String MYLOGIN = "MyPrefs";
    public static final String Name = "nameKey";

    public TextView submitted_data_count;
    public JSONArray jArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.submitted_data_list_hindi);

        listView = (ListView) findViewById(R.id.list);
        tv1 = (TextView) findViewById(R.id.welcome);
        tv1.setText("स्वागत है : "+ConstantValues.username_full);
        submitted_data_count= (TextView)findViewById(R.id.submitted_data_count);


        Log.e("url", url_page3);

        // The adapter and its list are created before the download starts, so parseJsonResponse
        // always has a list to add to.
        setListViewAdapter();
        getDataFromUrl(url_page3);

        ImageView logout=(ImageView) findViewById(R.id.logout);
        ImageView home=(ImageView) findViewById(R.id.home);


        // This assignment only affects later readers of ConstantValues.deviceId; url_page3 was
        // already built from the earlier value.
        ConstantValues.deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        info=(ImageView) findViewById(R.id.info);

        sharedPreferences = getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        String username1 = sharedPreferences.getString("username", "");
        Log.d("username1",""+username1);
        Log.d("distress user",""+ConstantValues.usern);

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConstantValues.user_login_status="no";
                // Storing "logout" under nameKey in MyPrefs records the logged-out state for
                // whatever reads that preference later, alongside the in-memory status set to
                // "no".
                sharedPreferencesLogin = getSharedPreferences(MYLOGIN, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferencesLogin.edit();
                editor.putString(Name, "logout");
                editor.commit();
                Intent i = new Intent(SubmittedData_hindi.this, LoginActivity_hindi.class);
                startActivity(i);
                // finish() removes this screen so Back from the login screen does not return to
                // the list.
                finish();

            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SubmittedData_hindi.this, GeoTaggingHome_hindi.class);
                startActivity(i);
                finish();

            }
        });
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInfoDialog(SubmittedData_hindi.this, "", "info", false);
            }
        });
    }
    /**
     * Shows the fixed infomain_hindi layout regardless of the arguments; the dialog can be closed
     * with Back or its close button, which only dismisses it.
     */
    public void showInfoDialog(final Context context, String title,
                               String message, Boolean status) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.infomain_hindi);
        dialog.setCancelable(true);
        Button cancel = (Button) dialog.findViewById(R.id.close);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * adding_data is the adapter's backing list, so adding to it and calling notifyDataSetChanged
     * is how rows reach the ListView.
     */
    private void setListViewAdapter() {
        adding_data = new ArrayList<Data_hindi>();
        fetching_data = new Fatching_Data_hindi(SubmittedData_hindi.this,
                R.layout.data_summary_hindi, R.id.latitude, adding_data);
        listView.setAdapter(fetching_data);
    }

    private void getDataFromUrl(String url) {
        Log.d("getDataFromUrl",""+url);
        new DownloadTask_hindi(SubmittedData_hindi.this, url).execute();
    }

    /**
     * Expects the response text to be a JSON array; each element is either a "Value" marker or a
     * full record. With an empty array the loop never runs, so the count label and list stay
     * unchanged.
     */
    public void parseJsonResponse(String result) {

        Log.i(TAG, result);
        pageCount++;
        try {
            jArray = new JSONArray(result);

            for (int i = 0; i < jArray.length(); i++) {

                JSONObject jObject = jArray.getJSONObject(i);
                Data_hindi data = new Data_hindi();

                // An entry with "Value" means no submitted data was returned
                if (jObject.has("Value")) {
                    submitted_data_count.setText("भेजे गए डाटा की गणना: "+0);
                    Log.e("internet not present", "....");
                    Toast.makeText(SubmittedData_hindi.this, "\u0921\u0947\u091F\u093E \u0909\u092A\u0932\u092C\u094D\u0927 \u0928\u0939\u0940\u0902 \u0939\u0948! \u092F\u093E \u0907\u0902\u091F\u0930\u0928\u0947\u091F \u0909\u092A\u0932\u092C\u094D\u0927 \u0928\u0939\u0940\u0902 \u0939\u0948!", Toast.LENGTH_SHORT).show();

                } else {
                    // Set to the whole array length on every record, so a three-record array shows
                    // 3, including any "Value" elements counted in.
                    submitted_data_count.setText("भेजे गए डाटा की गणना: "+jArray.length());
                    // getString throws JSONException when a key is missing, which jumps to the
                    // catch; records added before that point stay in the list.
                    data.setFacType(jObject.getString("facility_type"));
                    data.setFacName(jObject.getString("facility_name"));
                    data.setTime(jObject.getString("time_stamp"));
                    data.setDate(jObject.getString("date"));

                    data.setArea(jObject.getString("area"));

                    data.setStatus(jObject.getString("status"));
                    adding_data.add(data);

                }


                // Called inside the loop, so the list refreshes after each element rather than
                // once at the end.
                fetching_data.notifyDataSetChanged();

                if (dialog != null) {
                    dialog.dismiss();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Any parse failure, such as non-JSON text, shows a count of 0 even if some rows were
            // already added.
            submitted_data_count.setText("भेजे गए डाटा की गणना: "+0);
            Toast.makeText(SubmittedData_hindi.this, "\u0921\u0947\u091F\u093E \u0909\u092A\u0932\u092C\u094D\u0927 \u0928\u0939\u0940\u0902 \u0939\u0948! \u092F\u093E \u0907\u0902\u091F\u0930\u0928\u0947\u091F \u0909\u092A\u0932\u092C\u094D\u0927 \u0928\u0939\u0940\u0902 \u0939\u0948!", Toast.LENGTH_SHORT).show();
        }

    }




    @Override
    public void onBackPressed() {
        // The default handling finishes this activity; the home screen is then started explicitly,
        // so Back always leads to GeoTaggingHome_hindi.
        super.onBackPressed();
        Intent i = new Intent(SubmittedData_hindi.this, GeoTaggingHome_hindi.class);
        startActivity(i);

    }
}
