/*
 * Runs the map home screen of a facility geotagging client. It shows a map and lets the user tap a
 * point, which a server then checks. It also offers a keyword search, a proximity search and a
 * reload of the user's own entries, each drawn as markers. Network work runs in AsyncTask
 * subclasses: each shows the shared ProgressDialog, calls one blocking HTTP method on the
 * background thread, then dismisses the dialog, while marker drawing is posted back with
 * runOnUiThread. A map tap sets isInCheck to 1 and a "yes" reply from the point check sets it to
 * 0; the add and proximity buttons read that flag together with the clicked coordinates kept in
 * ConstantValues. Login state, the device id and the latest location fix also go into
 * ConstantValues and SharedPreferences, where later screens can read them.
 */
package ndem.nrsc.gov.in.geotagging;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import ndem.nrsc.gov.in.geotagging.services.LocationMonitoringService;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Acts as its own OnMapReadyCallback. onCreate wires the buttons, preferences and startup checks,
 * and onMapReady later installs the tap handler and the info window adapter. Handlers that run
 * before the map exists therefore guard mMap against null.
 */
public class GeoTaggingHome extends FragmentActivity implements OnMapReadyCallback {
    /**
     * Per-instance flag read by startStep3, so each activity instance starts
     * LocationMonitoringService at most once even though onResume runs the step chain on every
     * resume; a new instance starts with false again.
     */
    private boolean mAlreadyStartedService = false;
    ImageView logout, incident, add, search, info;
    TextView tv1, hindi_tv;
    String state_code;
    ArrayList<String> facility_names = new ArrayList<String>();
    ArrayList<String> facility_names_prox = new ArrayList<String>();
    /**
     * Photos for keyword-search markers, kept in the order their records were processed; entries
     * for records whose image is "optional" are null, so index and marker stay aligned.
     */
    ArrayList<Bitmap> image_names_array = new ArrayList<Bitmap>();
    /**
     * Photos for the user's own entries loaded by retrieve_facilities, filled the same way as the
     * keyword list, with null for records without an image.
     */
    ArrayList<Bitmap> image_names_array1 = new ArrayList<Bitmap>();
    /**
     * Maps each keyword-search marker to its index in image_names_array; getInfoContents looks the
     * tapped marker up here to find its photo, and markers not in the map fall back to a text-only
     * window.
     */
    private HashMap<Marker, Integer> marker_id_array = new HashMap<Marker,Integer>();
    /**
     * Same role as marker_id_array but for the yellow markers drawn by retrieve_facilities,
     * indexing into image_names_array1.
     */
    private HashMap<Marker, Integer> marker_id_array1 = new HashMap<Marker,Integer>();

    String facility_selected_search;
    EditText search_map;
    Button search_map_ok;
    String latString, longString;
    /**
     * Static, so the reference outlives this instance and is visible wherever the class is; it
     * stays null until onMapReady assigns it, which is why click handlers test it before calling
     * clear().
     */
    public static GoogleMap mMap;
    private UiSettings mUiSettings;
    SupportMapFragment mapFragment;
    Button submitted, map_clear;
    Button cancel;
    /**
     * Static counter: onCreate calls statusCheck only while this is 0 and then increments it, so
     * the GPS prompt appears only for the first activity instance in the process.
     */
    public static int statusCheck = 0;
    /**
     * Static counter for the version check; it is incremented only after the check is launched,
     * which happens only with a connection, so an offline first start lets the next onCreate try
     * again.
     */
    public static int updateCheck = 0;
    /**
     * Static so that only the first instance in the process registers the location receiver; later
     * instances skip registration.
     */
    static boolean locationReceiverRegistered = false;
    public static int latitude;
    /**
     * Collects the short picture names (timestamp plus ".jpg") of photos saved in
     * onActivityResult.
     */
    public List<String> ls = new ArrayList<String>(2);
    private SharedPreferences sharedPreferences;
    private static final String TAG = GeoTaggingHome.class.getSimpleName();
    /**
     * Moves the orange "Current Location" marker with each fix reported by the map's my-location
     * layer; it is attached in onMapReady only when fine location permission is granted.
     */
    private GoogleMap.OnMyLocationChangeListener myLocationChangeListener = new GoogleMap.OnMyLocationChangeListener() {
        @Override
        public void onMyLocationChange(Location location) {
            try {
                LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
                if (current_location != null) {
                    current_location.remove();
                }
                // The old marker is removed first so there is at most one current-location marker
                // on the map at any time.
                current_location = mMap.addMarker(new MarkerOptions().position(loc).title("Current Location").snippet("Current Location").icon(BitmapDescriptorFactory
                        .defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)));

                // To zoom to a current location of a user
                if (current_location != null && zoomLevel == 1) {
                    // Runs only while the static zoomLevel is 1: on the first fix the camera
                    // animates to zoom 16 and zoomLevel becomes 2, so later fixes move only the
                    // marker and leave the user's own zoom alone, even in new instances of this
                    // activity.
                    Log.d("zoom level", "map zoom");
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, 16.0f));
                    zoomLevel++;
                } else {
                    Log.d("zoom level", "map don't zoom");
                }

            } catch (Exception e) {

            }
        }
    };
    /**
     * Preference file where onCreate records FirstValue "loggedin" each time the screen is
     * created.
     */
    SharedPreferences sharedPreferencesFirstTime;
    SharedPreferences sharedPreferencesLogin;
    /**
     * Name of the login preference file; the logout handler writes Name and stay_signedin into it.
     */
    public static final String MYLOGIN = "MyPrefs";
    public static final String stay_signedin = "signed";

    /**
     * Preference file from which onCreate reads the "username" key, which is only logged here.
     */
    public static final String PREF_NAME = "MyPrefsFile";
    public static final String Name = "nameKey";
    public static final String FirstTime = "FirstTime";
    public static final String FirstValue = "nameFirst";


    /**
     * Request code that onActivityResult matches before treating the result as a camera picture.
     */
    final int TAKE_PICTURE = 1;
    ImageView imageOne;
    Bitmap bmImg;
    Bitmap bmImg1;
    Bitmap newMarker;
    Bitmap newMarker1;
    String buffer_distance;
    /**
     * photofile starts as "optional"; upload_all sends a second file only once onActivityResult
     * has replaced this value with a saved picture name, and the server JSON uses the same
     * "optional" word for records without an image.
     */
    String filename, picName, map_keyword, photofile = "optional";
    /**
     * Set to "onclick" when onMapReady starts the reload of the user's entries and to "optional"
     * by retrieve_facilities when any entry has no image.
     */
    String retrieve_mar = "test";
    String appVersion = null;
    /**
     * current_location is the orange fix marker and onclick_location the green tapped-point
     * marker; each is removed before its replacement is added.
     */
    Marker current_location, onclick_location;
    String stringA, stringB, test, version, success;
    Element element2 = null;
    Button searchbtn;
    JSONArray jsonarray;
    JSONArray jsonarray1;
    ArrayList<HashMap<String, String>> facilityList;
    ArrayList<HashMap<String, String>> facilityList1;
    JSONObject facilityJson;
    /**
     * Last tapped point; isInIndia sends these to the server and the proximity dialog converts
     * them into latString and longString.
     */
    double latitude_selected, longitude_selected;
    String image_name;
    int marker_int = 0;
    int marker_int1 = 0;
    String search_string;

    URL url;
    /**
     * 1 means the tapped point has not been confirmed; only a "yes" reply in isInIndia sets it to
     * 0, and the add and proximity buttons refuse to proceed while it is 1.
     */
    int isInCheck = 1;

    // JSON parser class
    JSONParser jParser = new JSONParser();

    /**
     * Static zoom guard used by myLocationChangeListener; see the worked case there.
     */
    static int zoomLevel = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.geotagging_maps);

        // Get the SupportMapFragment and request notification when the map is ready to be used.
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Returns at once; onMapReady is called later on the main thread, so mMap is still null
        // for the rest of onCreate.
        mapFragment.getMapAsync(this);

        logout = (ImageView) findViewById(R.id.logout);
        incident = (ImageView) findViewById(R.id.incident);
        add = (ImageView) findViewById(R.id.add);
        search = (ImageView) findViewById(R.id.search);
        info = (ImageView) findViewById(R.id.info);
        submitted = (Button) findViewById(R.id.submitted_data);
        search_map = (EditText) findViewById(R.id.search_map);
        search_map_ok = (Button) findViewById(R.id.search_map_ok);
        map_clear = (Button) findViewById(R.id.map_clear);
        hindi_tv = (TextView) findViewById(R.id.hindi_tv);

        tv1 = (TextView) findViewById(R.id.welcome);
        sharedPreferencesLogin = getSharedPreferences(MYLOGIN, Context.MODE_PRIVATE);

        sharedPreferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The stored username is only logged; the name used for lookups and requests is
        // ConstantValues.usern.
        String username1 = this.sharedPreferences.getString("username", "");
        Log.d("shared prev....", "" + username1);
        ConstantValues.username_n = ConstantValues.usern;

        // Shows the stored full name at first; the username.xml lookup below may overwrite it with
        // the matching entry's full name.
        tv1.setText("Welcome : " + ConstantValues.username_full);
        // Cloned so that reordering or removing entries here leaves the shared ConstantValues.fac
        // list untouched.
        facility_names = (ArrayList<String>) ConstantValues.fac.clone();
        facility_names_prox = (ArrayList<String>) ConstantValues.fac.clone();

// moving others to the end of the list of Array
        if (facility_names.contains("Others")) {
            // Moves "Others" to the end of the add list, for example ["Others", "School",
            // "Hospital"] becomes ["School", "Hospital", "Others"]; indexOf and remove act on the
            // first match only.
            int index = facility_names.indexOf("Others");
            facility_names.remove(index);
            Log.d("facility names..", " after removing..." + facility_names);
            facility_names.add("Others");
            Log.d("facility names..", " after add..." + facility_names);
        } else {
            Log.d("others not found", "..no");
        }

// removing others from the list of Array for proximity search

        if (facility_names_prox.contains("Others")) {
            // search for an element
            int index = facility_names_prox.indexOf("Others");
            // remove
            facility_names_prox.remove(index);
            Log.d("facility names..", " after removing..." + facility_names);
            Log.d("facility names..", " after add..." + facility_names);
        } else {
            Log.d("others not found", "..no");
        }
        // Adapter over the proximity list, from which "Others" has been removed entirely, so it
        // cannot be chosen in the proximity search; the same adapter is reused by every search
        // dialog.
        ArrayAdapter<String> facility_add_prox = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, facility_names_prox);

        // Parses the bundled username.xml and, for each values element whose partial_user equals
        // ConstantValues.usern, sets the welcome text, state_code and the shared full name and
        // state code. getValue throws when a tag is missing or empty, which jumps to the catch
        // below and also skips the appVersion lookup, leaving appVersion null.
        try {
            InputStream is = getAssets().open("username.xml");
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(is);
            is.close();
            Element element = doc.getDocumentElement();
            element.normalize();

            NodeList nList = doc.getElementsByTagName("values");
            for (int i = 0; i < nList.getLength(); i++) {
                Node node = nList.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    element2 = (Element) node;
                    Log.d("welcome", "" + getValue("partial_user", element2));
                    // When several entries match the same partial_user, the last one in document
                    // order wins, since each match overwrites the previous values.
                    if (getValue("partial_user", element2).equals(ConstantValues.usern)) {
                        tv1.setText("Welcome : " + getValue("full_name", element2));
                        state_code = getValue("state_code", element2);
                        Log.d("state code...", "" + state_code);
                        ConstantValues.username_full = getValue("full_name", element2);
                        ConstantValues.statecode = getValue("state_code", element2);
                        Log.d("State Code", "" + ConstantValues.statecode);
                    }
                    Log.d("welcome", "" + getValue("full_name", element2));
                }
            }

            // versionName is the string BackgroundTask1 compares with the server's "success"
            // value; a null here makes any non-null server reply count as different and opens the
            // update dialog.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = packageInfo.versionName; // variable appVersion
            Log.d("appVersion", "" + appVersion);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("exception", "" + e);
        }

        submitted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishing before starting the next screen removes this activity from the back
                // stack, so Back from SubmittedData does not return here; the incident and Hindi
                // buttons do the same.
                finish();
                Intent i = new Intent(GeoTaggingHome.this, SubmittedData.class);
                startActivity(i);
            }
        });

        map_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMap != null) {
                    // clear() removes every marker, including the orange fix marker and the green
                    // tapped marker, not just search results.
                    mMap.clear();
                }
                // Zeroing the clicked point makes the proximity button refuse until a new tap,
                // because it rejects coordinates whose text is "0.0".
                ConstantValues.longitude_clicked = 0.0;
                ConstantValues.latitude_clicked = 0.0;
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the session as logged out in memory and in the MYLOGIN preferences before
                // leaving; commit writes synchronously, so the values are stored before
                // LoginActivity starts.
                ConstantValues.user_login_status = "no";
                sharedPreferencesLogin = getSharedPreferences(MYLOGIN, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor1 = sharedPreferencesLogin.edit();
                editor1.putString(Name, "logout");
                editor1.putString(stay_signedin, "false");
                editor1.commit();
                Intent intent = new Intent(getApplicationContext(),
                        LoginActivity.class);
                // CLEAR_TASK with NEW_TASK empties the whole task, so Back from the login screen
                // cannot reopen screens of the old session.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

        search_map_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map_keyword = search_map.getText().toString();
                // Switches the info window adapter to keyword mode before the keyword is
                // validated, so the mode changes even when the keyword is rejected.
                search_string = "geospatial";
                // The emptiness test uses the trimmed text but the length test does not: "a" is
                // rejected, while " a" has length 2 and passes.
                if (map_keyword.trim().isEmpty() || map_keyword.length() < 2) {
                    Toast.makeText(getApplicationContext(), "Please Enter Valid keyword to Search !", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d("entered...key .. ", "search from map.." + map_keyword);
                // haveNetworkConnection shows its own toast when it returns false, so when offline
                // this branch shows that toast and then the one below.
                if (haveNetworkConnection()) {
                    if (mMap != null) {
                        mMap.clear();
                    }
                    new BackgroundTask_Search().execute();
                } else {
                    Toast.makeText(GeoTaggingHome.this, "There is no internet Connectivity !! ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // ANDROID_ID is stored for the photo file names in onActivityResult and the query of
        // retrieve_facilities.
        ConstantValues.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Only on API level 19 exactly is the Hindi switch disabled; every other version leaves it
        // clickable.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {

            hindi_tv.setEnabled(false);

        }

        Log.d("current lat", "is..." + ConstantValues.latitude);
        // one receiver for the app: it stores each fix while other screens (incident report) are open
        if (!locationReceiverRegistered) {
            // The flag is set before registering, and being static it keeps later instances from
            // registering another receiver in the same process.
            locationReceiverRegistered = true;
            // Registered with LocalBroadcastManager, so it only receives broadcasts sent through
            // the same app-local manager with ACTION_LOCATION_BROADCAST.
            LocalBroadcastManager.getInstance(this).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String latitude = intent.getStringExtra(LocationMonitoringService.EXTRA_LATITUDE);
                    String longitude = intent.getStringExtra(LocationMonitoringService.EXTRA_LONGITUDE);

                    // Both extras must be present; a broadcast carrying only one of them leaves
                    // both stored values unchanged, so latitude and longitude always come from the
                    // same fix.
                    if (latitude != null && longitude != null) {
                        ConstantValues.latitude = latitude;
                        ConstantValues.longitude = longitude;
                        Log.d(TAG, "geo latitude" + latitude);
                        Log.d(TAG, "geo longitude" + longitude);
                    }
                }
            }, new IntentFilter(LocationMonitoringService.ACTION_LOCATION_BROADCAST));
        }
// Setting onclick event to search proximity facilities
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on every tap but shown only when the guard below passes;
                // otherwise only the toast appears.
                final Dialog dialog = new Dialog(GeoTaggingHome.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.searchdialog);
                TextView citylat = (TextView) dialog.findViewById(R.id.citylat);
                TextView citylong = (TextView) dialog.findViewById(R.id.citylong);
                final Spinner buffer_dist = (Spinner) dialog.findViewById(R.id.buffer_distance);
                final Spinner facility_type_search = (Spinner) dialog.findViewById(R.id.facility_type);
                searchbtn = (Button) dialog.findViewById(R.id.search);
                cancel = (Button) dialog.findViewById(R.id.cancel);
                facility_type_search.setAdapter(facility_add_prox);
                // Snapshot of the last tapped point as text; search_prox_keyword parses these
                // strings later on the background thread.
                latString = Double.toString(latitude_selected);
                longString = Double.toString(longitude_selected);
                // Switches info windows to the plain text branch for the proximity markers drawn
                // later.
                search_string = "proximity";
                // Refuses when the point is unconfirmed, missing, or zeroed by map_clear or a "no"
                // reply; Double.toString of a zeroed value gives "0.0", which is what the text
                // comparison catches.
                if (isInCheck == 1 || ConstantValues.latitude_clicked == null || ConstantValues.longitude_clicked == null || ConstantValues.longitude_clicked.toString().equals("0.0") || ConstantValues.latitude_clicked.toString().equals("0.0")) {
                    Toast.makeText(GeoTaggingHome.this, " Please select a point on map to search facility or check your internet connection!!", Toast.LENGTH_LONG).show();
                } else {
                    citylat.setText(ConstantValues.latitude_clicked.toString());
                    citylong.setText(ConstantValues.longitude_clicked.toString());

                    facility_type_search.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                            ((TextView) selectedItemView).setTextColor(Color.BLACK);
                            // Spinner reports its initial item through this listener once laid
                            // out, so the field is filled even if the user never changes the
                            // choice.
                            facility_selected_search = facility_type_search.getSelectedItem().toString();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    buffer_dist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                            ((TextView) selectedItemView).setTextColor(Color.BLACK);
                            // Holds the selected buffer text, which search_prox_keyword appends to
                            // the request URL as it is, without encoding.
                            buffer_distance = buffer_dist.getSelectedItem().toString();

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                    searchbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("fac type", " " + facility_selected_search);
                            Log.d("buffer ", "... " + buffer_distance);
                            // The map is cleared before the request, so the green tapped marker
                            // disappears along with old results; the clicked coordinates stay in
                            // ConstantValues.
                            if (haveNetworkConnection()) {
                                if (mMap != null) {
                                    mMap.clear();
                                }
                                new BackgroundTask_proximity_Search().execute();
                            } else {
                                Toast.makeText(GeoTaggingHome.this, "There is no internet Connectivity !! ", Toast.LENGTH_SHORT).show();
                            }
                            // Dismissed whether or not a connection was found, so the user must
                            // reopen the dialog to retry.
                            dialog.dismiss();
                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }

                    });
                    // Not cancelable, so Back and outside taps do nothing; only the search and
                    // cancel buttons close it.
                    dialog.setCancelable(false);
                    dialog.show();
                }

            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("latitude selected...", "" + ConstantValues.latitude_clicked);
                Log.e("isInCheck value", "" + isInCheck);
                // Unlike the proximity check, this test does not look at zero coordinates, only at
                // isInCheck and null values.
                if (isInCheck == 1 || ConstantValues.latitude_clicked == null || ConstantValues.longitude_clicked == null) {
                    Toast.makeText(GeoTaggingHome.this, " Please select a point on map to add facility / Check your internet Connection!!!", Toast.LENGTH_LONG).show();
                } else if (haveNetworkConnection()) {
                    // The confirmed point stays in ConstantValues.latitude_clicked and
                    // longitude_clicked after this screen finishes.
                    finish();
                    Intent i = new Intent(GeoTaggingHome.this, AddFacility.class);
                    startActivity(i);
                } else {
                    Toast.makeText(GeoTaggingHome.this, " Please connect your device to add New Facility !!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the static info layout; the title, message and flag passed here are not
                // shown by showInfoDialog's body.
                showInfoDialog(GeoTaggingHome.this, "", "info", false);
            }
        });

        incident.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent i = new Intent(GeoTaggingHome.this, IncidentReport.class);
                startActivity(i);
            }
        });

        hindi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent i = new Intent(GeoTaggingHome.this, GeoTaggingHome_hindi.class);
                startActivity(i);
            }
        });
        // Writes "loggedin" under FirstValue on every creation of this screen.
        sharedPreferencesFirstTime = getSharedPreferences(FirstTime, Context.MODE_PRIVATE);
        SharedPreferences.Editor editorFirstTime = sharedPreferencesFirstTime.edit();
        editorFirstTime.putString(FirstValue, "loggedin");
        editorFirstTime.commit();

        // Runs the GPS check once per process, as described for statusCheck.
        if (statusCheck == 0) {
            statusCheck();
            statusCheck++;
        }

        if (updateCheck == 0) {
            if (haveNetworkConnection()) {
                //version check update check
                new BackgroundTask1().execute();
                // Incremented only inside the online branch, so an offline start leaves the check
                // pending for the next onCreate.
                updateCheck++;

                //end of version check update check
            }
        }

        // The phone number is read only when both READ_PHONE_STATE and READ_SMS are already
        // granted; nothing here asks for them, and the number is only logged.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
            Log.d("inside....ch", "");
            TelephonyManager tMgr = (TelephonyManager)
                    this.getSystemService(Context.TELEPHONY_SERVICE);
            String mPhoneNumber = tMgr.getLine1Number();
            Log.d("phone Number", "" + mPhoneNumber);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the start-up chain on every resume: Play services check, then connectivity check,
        // then service start, with the last step guarded by mAlreadyStartedService.
        startStep1();
    }

    /**
     * Step 1: Check Google Play services
     */
    private void startStep1() {
        //Check whether this user has installed Google play service which is being used by Location updates.
        if (isGooglePlayServicesAvailable()) {
            // Passes null because no dialog is open at this step; startStep2 dismisses the dialog
            // only when one is given.
            startStep2(null);
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_google_playservice_available, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Method to verify google play services on the device
     */
    public boolean isGooglePlayServicesAvailable() {
        // Any result other than SUCCESS returns false; when Play services reports the problem as
        // user-resolvable, its own error dialog is shown first with request code 2404.
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.getErrorDialog(this,resultCode,
                        2404).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Step 2: Check & Prompt Internet connection
     */
    private Boolean startStep2(DialogInterface dialog) {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // With no active or no connected network, haveNetworkConnection is called just for its
        // toast and the service is not started; the next resume tries again.
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            haveNetworkConnection();
            return false;
        }
        // Dismissed only after a connection is confirmed, so a dialog passed in stays open while
        // offline.
        if (dialog != null) {
            dialog.dismiss();
        }
        //Yes there is active internet connection. Next start the location monitoring service.
        startStep3();
        return true;
    }


    public boolean haveNetworkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Counts mobile or Wi-Fi in either CONNECTED or CONNECTING state as online, so requests
        // may start before a link finishes connecting; other network types fall to the false
        // branch. Each getNetworkInfo result is null-checked because a device may lack that radio.
        if ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                .getState() == NetworkInfo.State.CONNECTED)
                || (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING)
                || (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING)
                || (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {
            return true;
        } else {
            // The toast is part of the false result, so every caller that finds no connection also
            // shows this message.
            Toast.makeText(this, " Please connect your device to internet!!!", Toast.LENGTH_LONG).show();

            return false;
        }
    }

    /**
     * Step 3: Start the Location Monitor Service
     */
    private void startStep3() {
        //This method will start the service only once.

        if (!mAlreadyStartedService) {

            // Starts LocationMonitoringService, whose broadcasts feed the receiver registered in
            // onCreate.
            Intent intent = new Intent(this, LocationMonitoringService.class);
            startService(intent);

            mAlreadyStartedService = true;
        }
    }

    private void updateDialog() {
        Log.d("here9", "9");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable and offering only the Update button, so the dialog closes only by
        // choosing to update; the message shows the server's version string.
        builder.setTitle("New Version is Available!!!")
                .setMessage("Latest available version is " + success + ". Please update and check your download folder for installation. !!!")
                .setCancelable(false)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Looks for an earlier Geotagging.apk in the public Downloads folder;
                        // list() returns null when the folder cannot be read, and then no deletion
                        // is attempted.
                        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        String[] children1 = dir.list();
                        if (children1 != null) {
                            File file = new File(dir, "Geotagging.apk");
                            Log.d("file", "" + file);
                            boolean deleted = file.delete();
                            Log.d("deleted", "" + deleted);
                            if (deleted) {
                                Toast.makeText(getApplicationContext(), "Old apk has been deleted.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        dialog.dismiss();
                        // Download address built from ConstantValues.URL; it is opened with
                        // ACTION_VIEW, which hands it to whatever app handles that link.
                        String url = ConstantValues.URL + "/downloads/Mobileapp/Geotagging.apk";
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        // ACTION_DELETE with this package's URI asks the system to uninstall the
                        // current app; it is started before the download link.
                        Intent intent = new Intent(Intent.ACTION_DELETE);
                        intent.setData(Uri.parse("package:ndem.nrsc.gov.in.geotagging"));
                        startActivity(intent);
                        startActivity(i);
                    }
                })
                .create();
        // Shows the dialog built by this second create call.
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns the text of the first child of the first element named tag under element; for
     * <state_code>XX</state_code> it returns "XX". A missing tag or an empty element makes item(0)
     * null and throws NullPointerException.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        return node.getNodeValue();
    }


    /**
     * Only the GPS provider is tested, so a device with network location on but GPS off still gets
     * the prompt.
     */
    public void statusCheck() {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps();
        }

    }

    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Yes opens the system location settings; No only closes the dialog and nothing asks again
        // in this process, because statusCheck is gated by the static counter.
        builder.setMessage("Your GPS is disabled, Please select Yes to enable it to fetch your location.")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Shows the geotag_info layout with a close button; it is cancelable, so Back or an outside
     * tap also closes it.
     */
    public void showInfoDialog(Context context, String title, String message, Boolean status) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.geotag_info);
        dialog.setCancelable(true);

        Button cancel = (Button) dialog.findViewById(R.id.close);

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored in the static field so the click handlers, the location listener and the
        // background tasks' UI runnables can reach the map.
        mMap = googleMap;

        mUiSettings = mMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(true);
        // Opens on a fixed centre at zoom level 5 until the first location fix triggers the zoom
        // to 16 in myLocationChangeListener.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(24.06006, 78.17871), 5));

        // The my-location layer, the fix listener and the reload of the user's own entries start
        // only when fine location permission is already granted; this method never requests it.
        if (ContextCompat.checkSelfPermission(GeoTaggingHome.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
            mMap.setOnMyLocationChangeListener(myLocationChangeListener);
            // Records that the reload was started from here; retrieve_facilities may later change
            // it to "optional".
            retrieve_mar = "onclick";
            new BackgroundTask_Retrieve().execute();
            Log.d("inside...", " granted");
        } else {
            Log.d("inside...", " not granted");
        }

        // Each tap stores the point, marks it unconfirmed, asks the server to validate it and
        // moves the green marker; the add and proximity buttons stay blocked until the reply sets
        // isInCheck to 0.
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                Log.d("DEBUG", "Map clicked [" + point.latitude + " / " + point.longitude + "]");
                latitude_selected = point.latitude;
                longitude_selected = point.longitude;
                // Kept in ConstantValues so the proximity search and the AddFacility screen read
                // the same point this handler stored.
                ConstantValues.latitude_clicked = point.latitude;
                ConstantValues.longitude_clicked = point.longitude;
                // Reset before the check starts so an earlier confirmation cannot carry over to
                // the new point while the request is running.
                isInCheck = 1;
                new BackgroundTask_isInIndia().execute();
                LatLng user_selected_point = new LatLng(point.latitude, point.longitude);
                // The green marker is replaced even if the server later answers "no"; only the
                // stored coordinates are zeroed in that case.
                if (onclick_location != null) {
                    onclick_location.remove();
                }
                onclick_location = mMap.addMarker(new MarkerOptions().position(user_selected_point).title("User Selected Location").snippet("User Selected Location").icon(BitmapDescriptorFactory
                        .defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
            }
        });
        // Returning null from getInfoWindow keeps the default frame and fills it with
        // getInfoContents. The layout depends on search_string: keyword results and the user's own
        // entries can show a photo next to the snippet, and every other marker gets text only.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {


            @Override
            public View getInfoWindow(Marker arg0) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                Log.e("retireve string...", ".." + search_string);
                if (search_string == "geospatial") {
                    LinearLayout info = new LinearLayout(getApplicationContext());
                    info.setOrientation(LinearLayout.HORIZONTAL);
                    try {
                        // A marker missing from the map, such as the orange fix marker, makes get
                        // return null and unboxing throw, which lands in the catch and gives a
                        // text-only window.
                        int id = marker_id_array.get(marker);
                        Log.d("id...","is.."+id);
                        ImageView iView = new ImageView(getApplicationContext());
                        Log.d("new Marker..", "..." + newMarker);
                        // A null bitmap from an "optional" record leaves the image view empty, so
                        // only the snippet is visible.
                        iView.setImageBitmap(image_names_array.get(id));
                        TextView snippet = new TextView(getApplicationContext());
                        snippet.setTextColor(Color.BLACK);
                        snippet.setText(marker.getSnippet());
                        info.addView(snippet);
                        info.addView(iView);

                    } catch (Exception e) {
                        // Rebuilds the layout from scratch so that a partly filled view from the
                        // try block is not returned.
                        info = new LinearLayout(getApplicationContext());
                        info.setOrientation(LinearLayout.HORIZONTAL);
                        TextView snippet = new TextView(getApplicationContext());
                        snippet.setTextColor(Color.BLACK);
                        snippet.setText(marker.getSnippet());
                        info.addView(snippet);
                    }
                    return info;
                }
                else if (search_string == "retrieve") {
                    // Same lookup as the keyword branch, but against marker_id_array1 and
                    // image_names_array1 filled by retrieve_facilities.
                    LinearLayout info = new LinearLayout(getApplicationContext());
                    info.setOrientation(LinearLayout.HORIZONTAL);
                    try {
                        int id = marker_id_array1.get(marker);
                        Log.d("id...","is.."+id);
                        ImageView iView = new ImageView(getApplicationContext());
                        Log.d("new Marker..", "..." + newMarker1);
                        iView.setImageBitmap(image_names_array1.get(id));
                        TextView snippet = new TextView(getApplicationContext());
                        snippet.setTextColor(Color.BLACK);
                        snippet.setText(marker.getSnippet());
                        info.addView(snippet);
                        info.addView(iView);

                    } catch (Exception e) {
                        info = new LinearLayout(getApplicationContext());
                        info.setOrientation(LinearLayout.HORIZONTAL);
                        TextView snippet = new TextView(getApplicationContext());
                        snippet.setTextColor(Color.BLACK);
                        snippet.setText(marker.getSnippet());
                        info.addView(snippet);
                    }
                    return info;
                }
                else {
                    // Used for proximity results, for the fix and tapped-point markers, and while
                    // search_string is still null.
                    LinearLayout info = new LinearLayout(getApplicationContext());
                    info.setOrientation(LinearLayout.HORIZONTAL);
                    TextView snippet = new TextView(getApplicationContext());
                    snippet.setTextColor(Color.BLACK);
                    snippet.setText(marker.getSnippet());

                    info.addView(snippet);
                    return info;
                }
            }

        });
    }

    /**
     * Deletes each entry directly inside MR_app_setup_vs/stor_vs on external storage; list() is
     * null when the folder does not exist, and then nothing happens. A subfolder that is not empty
     * is not removed, because File.delete cannot remove it.
     */
    public void del_file() {
        String newFolder1 = "/MR_app_setup_vs/stor_vs";
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        File myNewFolder1 = new File(extStorageDirectory + newFolder1);

        String[] children = myNewFolder1.list();
        if (children != null) {
            for (int l = 0; l < children.length; l++) {
                String filename = children[l];
                File f1 = new File(myNewFolder1 + "/" + filename);
                f1.delete();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Log.d("on activity", "for result");
        // The name is the 14-digit timestamp (year down to seconds) followed by
        // ConstantValues.deviceId and ".jpg", so two captures in the same second on one device
        // produce the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        String timestamp = dateFormat.format(date);
        String path_IR_call_pic = timestamp + ConstantValues.deviceId + ".jpg";
        Log.d("photo name", "is..." + path_IR_call_pic);
        // Only a TAKE_PICTURE result with RESULT_OK is processed; canceled captures and other
        // request codes only compute the unused name above.
        if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            // The "data" extra holds the camera's small preview bitmap; it is compressed to JPEG
            // at quality 75 and decoded again before being saved.
            Bitmap imageBitmap = (Bitmap) extras.get("data");
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
            byte[] byteArray = stream.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap myImage = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
            try {
                // Written to app-private storage with openFileOutput, which upload_all later reads
                // back with openFileInput using the same name.
                FileOutputStream fileOutputStream = openFileOutput(path_IR_call_pic, Context.MODE_PRIVATE);
                BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
                myImage.compress(Bitmap.CompressFormat.JPEG, 75, bos);

                bos.flush();
                bos.close();
                // The short name omits the device id, so ls holds names different from the file
                // actually written.
                picName = timestamp + ".jpg";
                ls.add(picName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // Errors while showing the picture are ignored here so the save steps below are
                // still reached.
                imageOne.setImageBitmap(myImage);
            } catch (Exception e) {

            }

            View view = imageOne;
            view.setDrawingCacheEnabled(true);
            // Copies the image view's drawing cache, so the saved file shows the picture as it is
            // drawn in the view rather than the camera bitmap itself.
            Bitmap bm = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);

            String path_IR_call_pic1 = timestamp + ConstantValues.deviceId + ".jpg";
            // Same name as the JPEG written above, so this write replaces that file; photofile now
            // names it, which makes upload_all send a second part.
            photofile = path_IR_call_pic1;
            Log.d("going to start", "result..." + photofile);
            try {
                FileOutputStream fOut = this.openFileOutput(photofile, Context.MODE_PRIVATE);
                // The PNG format ignores the quality argument, so the 75 has no effect on this
                // write.
                bm.compress(Bitmap.CompressFormat.PNG, 75, fOut);
                fOut.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends the private file named by filename, then the picture named by photofile if any, each
     * as its own multipart POST to upload_geotag.php; each body is the boundary line, a
     * Content-Disposition header, a blank line, the file bytes and the closing boundary.
     * Exceptions are logged rather than thrown, and geotagging.xml is deleted at the end in every
     * case.
     */
    public void upload_all(String test) {
        String twoHyphens = "--";
        String boundary = "*****";
        String lineEnd = "\r\n";
        // Chunk limit of 1 MiB (1048576 bytes) for each read.
        int maxBufferSize = 1048576;
        HttpURLConnection connection = null;
        // try-with-resources closes the input file even when the upload throws; the explicit close
        // below runs only on the success path.
        try (FileInputStream fis = this.openFileInput(filename)) {
            URL url = new URL(ConstantValues.URL + "/mobile/geotag/upload_geotag.php");
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("ENCTYPE", "multipart/form-data");
            connection.setRequestProperty(
                    "Content-Type", "multipart/form-data;boundary=" + boundary);
            connection.setRequestProperty("file", filename);
            DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
            // "--" plus the "*****" boundary opens the single part; the header names the form
            // field "file" and carries the private file name.
            dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);
            dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\""
                    + this.filename + "\"" + lineEnd);
            dataOutputStream.writeBytes(lineEnd);

            // create a buffer of maximum size
            int bytesAvailable = fis.available();
            // The buffer is sized from available() once: a 300 KB file gives one 300 KB buffer,
            // and a 2.5 MiB file gives a 1 MiB buffer read as 1 MiB, 1 MiB and 0.5 MiB.
            int bufferSize = Math.min(bytesAvailable, maxBufferSize);
            byte[] buffer = new byte[bufferSize];


            // read file and write it into form...
            int bytesRead = fis.read(buffer, 0, bufferSize);
            // The loop stops when bufferSize falls to 0, because a read of zero bytes returns 0,
            // or when read returns -1 at end of file.
            while (bytesRead > 0) {
                dataOutputStream.write(buffer, 0, bufferSize);
                bytesAvailable = fis.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                bytesRead = fis.read(buffer, 0, bufferSize);
            }

            // send multipart form data necessary after file data

            dataOutputStream.writeBytes(lineEnd);
            // Closing delimiter: the boundary followed by "--" marks the end of the multipart
            // body.
            dataOutputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

            // close streams
            connection.getResponseCode();
            // Reading the response code completes the request, so the server's answer is available
            // to the reader below.
            connection.getResponseMessage();
            fis.close();
            dataOutputStream.flush();
            dataOutputStream.close();
            Log.e("URL", "URL: " + url);
        } catch (Exception e) {
            Log.d("test", "test");
            e.printStackTrace();
        }

        // Reads the first upload's reply line by line; the lines are only logged.
        BufferedReader rd = null;
        try {
            rd = new BufferedReader(
                    new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = rd.readLine()) != null) {
                Log.d("Dialoge Box", "Message: " + line);

            }
            rd.close();

        } catch (IOException ioex) {

            Log.e("MediaPlayer", "error: " + ioex.getMessage(), ioex);
        }
        connection.disconnect();
        try {

            Log.d("photofile", "" + photofile);
            // Skipped while photofile still holds its initial "optional" value, that is, when no
            // picture was taken on this screen.
            if (photofile != "optional") {
                FileInputStream fis = this.openFileInput(photofile);
                URL url = new URL(ConstantValues.URL + "/mobile/geotag/upload_geotag.php");
                HttpURLConnection connection1 = (HttpURLConnection) url.openConnection();
                connection1.setDoInput(true);
                connection1.setDoOutput(true);
                connection1.setUseCaches(false);
                connection1.setRequestMethod("POST");
                connection1.setRequestProperty("Connection", "Keep-Alive");
                connection1.setRequestProperty("ENCTYPE", "multipart/form-data");
                connection1.setRequestProperty(
                        "Content-Type", "multipart/form-data;boundary=" + boundary);
                connection1.setRequestProperty("file", photofile);
                DataOutputStream dataOutputStream1 = new DataOutputStream(connection1.getOutputStream());
                dataOutputStream1.writeBytes(twoHyphens + boundary + lineEnd);
                dataOutputStream1.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\""
                        + this.photofile + "\"" + lineEnd);
                dataOutputStream1.writeBytes(lineEnd);

                // create a buffer of maximum size
                int bytesAvailable = fis.available();
                int bufferSize = Math.min(bytesAvailable, maxBufferSize);
                byte[] buffer = new byte[bufferSize];


                // read file and write it into form...
                int bytesRead = fis.read(buffer, 0, bufferSize);
                while (bytesRead > 0) {
                    dataOutputStream1.write(buffer, 0, bufferSize);
                    bytesAvailable = fis.available();
                    bufferSize = Math.min(bytesAvailable, maxBufferSize);
                    bytesRead = fis.read(buffer, 0, bufferSize);
                }

                // send multipart form data necessary after file data

                dataOutputStream1.writeBytes(lineEnd);
                dataOutputStream1.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

                // close streams
                connection1.getResponseCode();
                connection1.getResponseMessage();
                fis.close();
                dataOutputStream1.flush();
                dataOutputStream1.close();
                Log.e("URL", "URL: " + url);

            }

        } catch (Exception e) {
            Log.d("tes2t", "test2");
            e.printStackTrace();
        }

        // geotagging.xml in private storage is deleted after both upload attempts, whether they
        // succeeded or not.
        File dir = this.getFilesDir();
        File file = new File(dir, "geotagging.xml");
        boolean deleted = file.delete();
    }

    /**
     * Runs on the background thread from BackgroundTask_Search. It sends the keyword to
     * geotagging_search_new.php, parses the reply as a JSON array of facility records and posts
     * one marker per record to the UI thread. Photos are downloaded in the loop and appended to
     * image_names_array so that getInfoContents can show them.
     */
    public void search_keyword(String map_keyword) {
        HttpURLConnection connection = null;
        HttpURLConnection conn;
        String lineEnd = "\r\n";
        String twoHyphens = "--";
        String boundary = "*****";
        URL url1;
        try {
            // The keyword is URL-encoded as UTF-8 into the query string; the POST body itself
            // carries only an empty multipart envelope.
            url1 = new URL(ConstantValues.URL + "/mobile/geotag/geotagging_search_new.php?keyword=" + URLEncoder.encode(String.valueOf(map_keyword), "UTF-8"));
            Log.d("url to search1", "url" + url1);
            connection = (HttpURLConnection) url1.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("ENCTYPE", "multipart/form-data");
            connection.setRequestProperty(
                    "Content-Type", "multipart/form-data;boundary=" + boundary);
            DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
            dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);
            dataOutputStream.writeBytes(lineEnd);

            dataOutputStream.writeBytes(lineEnd);
            dataOutputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            // Completes the request before the reply is read in the second try block.
            connection.getResponseCode();
            connection.getResponseMessage();
            dataOutputStream.flush();
            dataOutputStream.close();

        } catch (Exception ex) {
            System.out.println(ex.toString());
        }


        BufferedReader rd = null;
        try {
            rd = new BufferedReader(
                    new InputStreamReader(connection.getInputStream()));
            String line;
            StringBuilder sb = new StringBuilder();
            // Every line is joined with "\n" so that the whole reply can be parsed as one JSON
            // array.
            while ((line = rd.readLine()) != null) {
                Log.d("Dialoge Box1", "Message retrieved from: " + line);
                sb.append(line + "\n");
            }

            String result = sb.toString();
            facilityList = new ArrayList<>();
            rd.close();
            jsonarray = new JSONArray(result);
            Log.d("json lenght", "is" + jsonarray);
            // An empty array only shows a toast; the loop below then runs zero times and the map
            // stays cleared.
            if (jsonarray.length() == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GeoTaggingHome.this, "Facility details are not available!!!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // Cleared together with marker_int reset below so that both the bitmap indices and the
            // marker counter restart at 0 for this search.
            image_names_array.clear();
            marker_id_array.clear();
            final int[] markerCount = new int[1];
// loop through all facilities

            Log.d("json array length...", "." + jsonarray.length());

            marker_int = 0;
            for (int i = 0; i < jsonarray.length(); i++) {
// getting JSON object
                facilityJson = jsonarray.getJSONObject(i);
                // Storing each json item in variable
                final String latitude = facilityJson.getString("latitude");
                final String longitude = facilityJson.getString("longitude");
                final String facility_type = facilityJson.getString("facility_type");
                final String facility_name = facilityJson.getString("facility_name");
                final String reporter_name = facilityJson.getString("reporter_name");
                final String reporter_no = facilityJson.getString("reporter_no");
                String image_name = facilityJson.getString("image");
                newMarker = null;
                // Records without a photo add null to the bitmap list so the marker index still
                // lines up with its slot.
                if (image_name.equals("optional")) {
                    newMarker = null;
                    image_names_array.add(newMarker);
                    final double clat = Double.parseDouble(latitude);
                    final double clong = Double.parseDouble(longitude);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            LatLng temp = new LatLng(clat, clong);
                            markerCount[0]++;
                            try {  // Create a marker for the point and add it to the map.
                                Marker marker = mMap.addMarker(new MarkerOptions().position(temp).title("Facility Details").snippet("Facility : " + facility_name + "(" + facility_type + ")" + "\nReporter Details:" + reporter_name + "(M:" + reporter_no + ")"));
                                Log.d("here..before putting...", ".." + marker_int);
                                // runOnUiThread posts in loop order and marker_int counts on the
                                // UI thread, so the nth posted marker gets n, matching the nth
                                // bitmap added. For records [optional, photo, failed photo, photo]
                                // the list is [null, b1, b3] and markers get 0, 1 and 2; the
                                // failed one is skipped entirely.
                                marker_id_array.put(marker, marker_int);
                                marker_int = marker_int + 1;
                                Log.d("here..after putting...", ".." + marker_int);

                            } catch (Exception e) {
                            }
                        }
                    });

                    Log.d("marker added", "geo spatial");

                } else {
                    Log.d("image name...", ".." + image_name);
                    String table_name1 = facilityJson.getString("table");
                    Log.d("table name...", ".." + table_name1);
                    // The table value picks the photo folder: "geotag" reads from geotag/upload
                    // and "geospatial" from attribute/upload; any other value adds neither bitmap
                    // nor marker.
                    if (table_name1.equals("geotag")) {
                        try {
                            URL url = new URL(ConstantValues.URL + "/mobile/geotag/upload/" + image_name);
                            conn = (HttpURLConnection) url.openConnection();
                            conn.setDoInput(true);
                            conn.connect();
                            InputStream is = conn.getInputStream();
                            bmImg = BitmapFactory.decodeStream(is);
                            is.close();
                            // A mutable ARGB_8888 copy is stored; if decodeStream returns null,
                            // copy throws and the catch skips the record.
                            newMarker = bmImg.copy(Bitmap.Config.ARGB_8888, true);
                            image_names_array.add(newMarker);
                        } catch (Exception e) {
                            Log.e("exception...", "File not found");
                            // continue skips the marker for this record, so no bitmap or marker is
                            // added and the indices stay aligned.
                            continue;
                        }
                        final double clat = Double.parseDouble(latitude);
                        final double clong = Double.parseDouble(longitude);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("marker on click", "run on. geo.." + newMarker);
                                LatLng temp = new LatLng(clat, clong);
                                try {  // Create a marker for the point and add it to the map.
                                    Marker marker = mMap.addMarker(new MarkerOptions().position(temp).title("Facility Details").snippet("Facility : " + facility_name + "(" + facility_type + ")" + "\nReporter Details:" + reporter_name + "(M:" + reporter_no + ")"));
                                    Log.d("here..before putting...", ".." + marker_int);
                                    marker_id_array.put(marker, marker_int);
                                    marker_int = marker_int + 1;
                                    Log.d("here..after putting...", ".." + marker_int);
                                } catch (Exception e) {
                                }
                            }
                        });
                        Log.d("marker added", "geotag");
                    } else if (table_name1.equals("geospatial")) {
                        try {
                            URL url = new URL(ConstantValues.URL + "/mobile/attribute/upload/" + image_name);
                            conn = (HttpURLConnection) url.openConnection();
                            conn.setDoInput(true);
                            conn.connect();
                            InputStream is = conn.getInputStream();

                            bmImg = BitmapFactory.decodeStream(is);
                            is.close();
                            newMarker = bmImg.copy(Bitmap.Config.ARGB_8888, true);
                            image_names_array.add(newMarker);
                        } catch (Exception e) {
                            Log.e("exception...", "File not found");
                            continue;
                        }
                        final double clat = Double.parseDouble(latitude);
                        final double clong = Double.parseDouble(longitude);
                        Log.d("marker on click", "run on... attr..." + newMarker);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("inside run on", "run on");
                                LatLng temp = new LatLng(clat, clong);
                                markerCount[0]++;
                                try {  // Create a marker for the point and add it to the map.
                                    Marker marker = mMap.addMarker(new MarkerOptions().position(temp).title("Facility Details").snippet("Facility : " + facility_name + "(" + facility_type + ")" + "\nReporter Details:" + reporter_name + "(M:" + reporter_no + ")"));
                                    Log.d("here..before putting...", ".." + marker_int);
                                    marker_id_array.put(marker, marker_int);
                                    marker_int = marker_int + 1;
                                    Log.d("here..after putting...", ".." + marker_int);
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }
            }
        } catch (JSONException e) {
            // Only JSON and I/O errors are caught here; the first try block's failures are printed
            // and the reader below then works with whatever connection was created.
            Log.d("exception", "Json parsing error: " + e.getMessage());
        } catch (IOException ioex) {
            Log.e("MediaPlayer", "error: " + ioex.getMessage(), ioex);
        }
    }

    /**
     * Runs on the background thread from BackgroundTask_Retrieve: it asks retrieve_details.php for
     * the entries of this username and device and draws each as a yellow marker. Photos fill
     * image_names_array1 and marker_id_array1 for the "retrieve" branch of the info window
     * adapter.
     */
    public void retrieve_facilities() {
        HttpURLConnection connection = null;
        String lineEnd = "\r\n";
        String twoHyphens = "--";
        String boundary = "*****";
        URL url1;
        try {
            // The username and device id are appended to the query string as they are.
            url1 = new URL(ConstantValues.URL + "/mobile/geotag/retrieve_details.php?username=" + ConstantValues.usern + "&deviceid=" + ConstantValues.deviceId);
            Log.d("url to search2", "url" + url1);
            connection = (HttpURLConnection) url1.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("ENCTYPE", "multipart/form-data");
            connection.setRequestProperty(
                    "Content-Type", "multipart/form-data;boundary=" + boundary);
            DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
            dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);
            dataOutputStream.writeBytes(lineEnd);

            dataOutputStream.writeBytes(lineEnd);
            dataOutputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            connection.getResponseCode();
            connection.getResponseMessage();
            dataOutputStream.flush();
            dataOutputStream.close();

        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        BufferedReader rd = null;
        try {
            rd = new BufferedReader(
                    new InputStreamReader(connection.getInputStream()));
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = rd.readLine()) != null) {
                Log.d("Dialoge Box1", "Message retrieved from: " + line);
                sb.append(line + "\n");
            }

            String result = sb.toString();

            facilityList1 = new ArrayList<>();

            rd.close();
            jsonarray1 = new JSONArray(result);
            Log.d("json lenght", "is" + jsonarray1);
            if (jsonarray1.length() == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GeoTaggingHome.this, "Facility details are not available!", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // Switches the info window adapter to the retrieve branch before any marker is posted,
            // so taps on these markers look up marker_id_array1.
            search_string = "retrieve";
            image_names_array1.clear();
            marker_id_array1.clear();
            final int[] markerCount = new int[1];
// loop through all facilities


            Log.d("json array lenght...", "." + jsonarray1.length());

            // Restarts the marker index at 0 to match the cleared bitmap list, following the same
            // FIFO ordering as in search_keyword.
            marker_int1 = 0;
            for (int i = 0; i < jsonarray1.length(); i++) {
// getting JSON object
                facilityJson = jsonarray1.getJSONObject(i);

                // Storing each json item in variable
                final String latitude = facilityJson.getString("latitude");
                final String longitude = facilityJson.getString("longitude");
                final String facility_type = facilityJson.getString("facility_type");
                final String facility_name = facilityJson.getString("facility_name");
                final String reporter_name = facilityJson.getString("reporter_name");
                final String reporter_no = facilityJson.getString("reporter_no");
                String image_name = facilityJson.getString("image");
                newMarker1 = null;
                // Unlike search_keyword, every photo is fetched from the geotag upload folder; the
                // table value is read only for logging, and a missing table key still throws
                // JSONException.
                if (!image_name.equals("optional")) {
                    Log.d("image name...", ".." + image_name);
                    String table_name = facilityJson.getString("table");
                    Log.d("table name...", ".." + table_name);
                    try {
                        URL url = new URL(ConstantValues.URL + "/mobile/geotag/upload/" + image_name);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setDoInput(true);
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        bmImg1 = BitmapFactory.decodeStream(is);
                        is.close();
                        newMarker1 = bmImg1.copy(Bitmap.Config.ARGB_8888, true);
                        image_names_array1.add(newMarker1);
                    } catch (Exception e) {
                        Log.e("exception...", "File not found");
                        // A failed download skips both the bitmap and the marker for this entry,
                        // keeping the indices aligned.
                        continue;
                    }
                    Log.d("image names l", "..." + image_names_array1.size());
                    final double clat = Double.parseDouble(latitude);
                    final double clong = Double.parseDouble(longitude);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("marker on click", "run on. geo.." + newMarker);
                            LatLng temp = new LatLng(clat, clong);
                            try {  // Create a marker for the point and add it to the map.

                                // HUE_YELLOW distinguishes the user's own entries from the
                                // default-coloured search markers.
                                Marker marker = mMap.addMarker(new MarkerOptions().position(temp).title("Facility Details").snippet("Facility : " + facility_name + "(" + facility_type + ")" + "\nReporter Details:" + reporter_name + "(M:" + reporter_no + ")").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)));
                                marker_id_array1.put(marker, marker_int1);
                                marker_int1 = marker_int1 + 1;

                            } catch (Exception e) {
                            }
                        }
                    });

                } else {
                    // Any entry without a photo sets retrieve_mar to "optional"; the value is not
                    // reset to "onclick" for later entries that have one.
                    retrieve_mar = "optional";
                    newMarker1 = null;
                    image_names_array1.add(newMarker1);
                    final double clat = Double.parseDouble(latitude);
                    final double clong = Double.parseDouble(longitude);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            LatLng temp = new LatLng(clat, clong);
                            markerCount[0]++;
                            try {  // Create a marker for the point and add it to the map.
                                Marker marker = mMap.addMarker(new MarkerOptions().position(temp).title("Facility Details").snippet("Facility : " + facility_name + "(" + facility_type + ")" + "\nReporter Details:" + reporter_name + "(M:" + reporter_no + ")").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)));
                                marker_id_array1.put(marker, marker_int1);
                                marker_int1 = marker_int1 + 1;

                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        } catch (JSONException e) {
            Log.d("exception", "Json parsing error: " + e.getMessage());
        } catch (IOException ioex) {
            Log.e("MediaPlayer", "error: " + ioex.getMessage(), ioex);
        }
    }

    /**
     * Runs on the background thread from BackgroundTask_isInIndia: it sends the last tapped point
     * to validate_geometry.php and reads a plain-text reply. Only the exact trimmed words "yes"
     * and "no" change state; any other reply or an error leaves isInCheck at 1 as the tap handler
     * set it.
     */
    public void isInIndia() {
        HttpURLConnection connection = null;
        String lineEnd = "\r\n";
        String twoHyphens = "--";
        String boundary = "*****";
        URL url1;
        try {
            Log.d(" latitude ", "selected..." + latitude_selected);
            // Coordinates are appended using Java's default double-to-text form.
            url1 = new URL(ConstantValues.URL + "/mobile/validate_geometry.php?inlat=" + latitude_selected + "&inlong=" + longitude_selected);
            Log.d("url - within india", "url" + url1);
            connection = (HttpURLConnection) url1.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("ENCTYPE", "multipart/form-data");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
            dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);
            dataOutputStream.writeBytes(lineEnd);

            dataOutputStream.writeBytes(lineEnd);
            dataOutputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            connection.getResponseCode();
            connection.getResponseMessage();
            dataOutputStream.flush();
            dataOutputStream.close();

        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        BufferedReader rd = null;
        try {
            rd = new BufferedReader(
                    new InputStreamReader(connection.getInputStream()));
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = rd.readLine()) != null) {
                Log.d("Dialoge Box1", "Message retrieved from: " + line);
                sb.append(line + "\n");

            }
            String result = sb.toString();
            Log.d("result..search", "..." + result);
            // Trimmed because every line was joined with "\n"; a reply of "yes" plus newline
            // becomes "yes".
            String temp = result.trim();
            // Set on the background thread; the add and proximity buttons read it on the UI
            // thread.
            if (temp.equals("yes")) {
                isInCheck = 0;

            }
            if (temp.equals("no")) {
                Log.d("no", "Nooo..");
                // The reset runs on the UI thread: it zeroes both stored points, keeps isInCheck
                // at 1 and tells the user to choose a point within India, so the proximity guard's
                // "0.0" test also rejects the point.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        latitude_selected = 0.0;
                        longitude_selected = 0.0;
                        ConstantValues.longitude_clicked = 0.0;
                        ConstantValues.latitude_clicked = 0.0;
                        isInCheck = 1;
                        Toast.makeText(GeoTaggingHome.this, "Please select the point within India !!", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        } catch (Exception e) {
            Log.d("exception", "Json parsing error: " + e.getMessage());
        }
    }

    /**
     * Runs on the background thread from BackgroundTask_proximity_Search: it sends the tapped
     * point, facility type and buffer to prox_search_new.php and draws one default marker per
     * returned record. These markers are not added to any id map, and with search_string
     * "proximity" their info windows show text only.
     */
    public void search_prox_keyword() {
        HttpURLConnection connection = null;
        String lineEnd = "\r\n";
        String twoHyphens = "--";
        String boundary = "*****";
        URL url1;
        try {
            // Uses the point stored in ConstantValues by the tap handler; the facility name is
            // URL-encoded, while buffer_distance is appended as the spinner's text.
            url1 = new URL(ConstantValues.URL + "/mobile/geotag/prox_search_new.php?latitude=" + ConstantValues.latitude_clicked + "&longitude=" + ConstantValues.longitude_clicked + "&facility=" + URLEncoder.encode(facility_selected_search, "UTF-8") + "&buffer=" + buffer_distance);
            Log.d("url to search3", "url" + url1);
            connection = (HttpURLConnection) url1.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("ENCTYPE", "multipart/form-data");
            connection.setRequestProperty(
                    "Content-Type", "multipart/form-data;boundary=" + boundary);
            DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
            dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);
            dataOutputStream.writeBytes(lineEnd);

            dataOutputStream.writeBytes(lineEnd);
            dataOutputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            connection.getResponseCode();
            connection.getResponseMessage();
            dataOutputStream.flush();
            dataOutputStream.close();

        } catch (Exception ex) {
            System.out.println(ex.toString());
        }

        BufferedReader rd = null;
        try {
            rd = new BufferedReader(
                    new InputStreamReader(connection.getInputStream()));
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = rd.readLine()) != null) {
                Log.d("Dialoge Box1", "Message retrieved from: " + line);
                sb.append(line + "\n");

            }

            String result = sb.toString();
            facilityList = new ArrayList<>();
            rd.close();
            JSONArray jsonarray = new JSONArray(result);
            Log.d("json lenght", "is" + jsonarray);

            Double double_lat, double_long;
            // Parses the strings set when the dialog opened; Double.toString produced them, so
            // parsing them succeeds.
            double_lat = Double.parseDouble(latString);
            double_long = Double.parseDouble(longString);
            if (double_lat.equals(0.0) || double_long.equals(0.0)) {
                Double d1 = Double.valueOf(ConstantValues.latitude);
                Double d2 = Double.valueOf(ConstantValues.longitude);
            }
            // An empty reply shows a toast; the map was already cleared when the search started.
            if (jsonarray.length() == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GeoTaggingHome.this, "Data is not available!", Toast.LENGTH_SHORT).show();
                    }
                });
            }

// loop through all facilities
            for (int i = 0; i < jsonarray.length(); i++) {
// getting JSON object
                facilityJson = jsonarray.getJSONObject(i);

                // Storing each json item in variable
                String latitude = facilityJson.getString("latitude");
                String longitude = facilityJson.getString("longitude");
                String facility_type = facilityJson.getString("facility_type");
                String facility_name = facilityJson.getString("facility_name");
                String reporter_name = facilityJson.getString("reporter_name");
                String reporter_no = facilityJson.getString("reporter_no");

                // Latitude and longitude come from the record as text and must parse as doubles,
                // or NumberFormatException escapes the catch clauses below.
                final double clat = Double.parseDouble(latitude);
                final double clong = Double.parseDouble(longitude);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Create a marker for the point and add it to the map.
                        try {
                            LatLng temp = new LatLng(clat, clong);
                            // A failure in adding one marker is ignored so the other posted
                            // markers are still drawn.
                            mMap.addMarker(new MarkerOptions().position(temp).title("Facility Details").snippet("Facility : " + facility_name + "(" + facility_type + ")" + "\nReporter Details:" + reporter_name + "(M:" + reporter_no + ")"));
                        } catch (Exception e) {
                        }
                    }
                });
            }
        } catch (JSONException e) {
            Log.d("exception", "Json parsing error: " + e.getMessage());
        } catch (IOException ioex) {
            Log.e("MediaPlayer", "error: " + ioex.getMessage(), ioex);
        }
    }

    /**
     * Shows a non-cancelable spinner while the tapped point is validated, which keeps the buttons
     * that read isInCheck out of reach until the reply is handled.
     */
    class BackgroundTask_isInIndia extends AsyncTask<String, Integer, Void> {
        @Override
        protected void onPreExecute() {
            // Each task stores its dialog in the shared bar field, and onPostExecute dismisses
            // whatever bar holds at that moment.
            bar = new ProgressDialog(GeoTaggingHome.this);
            bar.setMessage("Validating the geolocation ...");
            bar.setIndeterminate(true);
            bar.setCancelable(false);
            bar.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            isInIndia();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            bar.dismiss();
        }
    }

    /**
     * One ProgressDialog reference shared by all four progress tasks; a task started while another
     * runs replaces the reference.
     */
    ProgressDialog bar;

    /**
     * Loads the user's own entries once onMapReady finds location permission granted, with a
     * non-cancelable spinner meanwhile.
     */
    class BackgroundTask_Retrieve extends AsyncTask<String, Integer, Void> {
        @Override
        protected void onPreExecute() {
            bar = new ProgressDialog(GeoTaggingHome.this);
            bar.setMessage("Retrieving facilities from server ...");
            bar.setIndeterminate(true);
            bar.setCancelable(false);
            bar.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            Log.d("in do in background", "method..");
            retrieve_facilities();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            bar.dismiss();
            // Empties the keyword box after the entries have been drawn.
            search_map.getText().clear();
        }
    }

    /**
     * Checks the app version without a progress dialog: doInBackground fetches the server's
     * version string through JSONParser and onPostExecute decides on the UI thread whether to show
     * updateDialog.
     */
    class BackgroundTask1 extends AsyncTask<String, Integer, Void> {
        @Override
        protected void onPreExecute() {
            Log.d("usernmae...android", "" + ConstantValues.usern);
        }

        @Override
        protected Void doInBackground(String... params) {
            Log.d("usernmae...android", "" + ConstantValues.usern);
            // GET request to mobile_version_check.php carrying the username as its only parameter;
            // the reply's "success" field holds the version string.
            version = ConstantValues.URL + "/mobile/mobile_version_check.php";
            Log.d("version url", "" + version);
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();

            params1.add(new BasicNameValuePair("username", ConstantValues.usern));

            Log.d("in params1", "" + params1);

            // getting JSON string from URL
            JSONObject json = jParser.makeHttpRequest(version, "GET",
                    params1);
            Log.d("in json", "" + json);
            Log.d("in json if", "");
            // A null reply or a missing "success" key throws inside this try, is caught and leaves
            // success unchanged, so no dialog appears.
            try {

                // json success element
                success = json.getString("success");
                Log.d("success", "" + success);
                Log.d("value is ", "" + appVersion);

                // Both branches only log; the real decision is repeated in onPostExecute.
                if (!success.equals(appVersion)) {
                    Log.d("in if success", "" + success);
                } else if (success.equals(appVersion)) {
                    Log.d("in else if success", "" + success);
                }

            } catch (Exception e) {
                e.printStackTrace();

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Exact string comparison: any textual difference from versionName, including a lower
            // server version, opens the update dialog, while a null success never does.
            if (success != null && !success.equals(appVersion)) {
                Log.d("here8", "8");
                Log.d("in if success again", "" + success);
                updateDialog();
            }
        }
    }

    /**
     * Fills one inflated custom_info_window view with the marker's title and snippet. The same
     * view is reused and overwritten for every marker. The picture is whatever newMarker holds at
     * that moment, not a bitmap looked up per marker.
     */
    private class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private final View view;

        public CustomInfoWindowAdapter() {
            // Inflated once with no parent, so every call of getInfoContents returns this same
            // view.
            view = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Setting up the infoWindow with current's marker info
            TextView tvTitle = ((TextView) view.findViewById(R.id.title));
            tvTitle.setText(marker.getTitle());
            TextView tvSnippet = ((TextView) view.findViewById(R.id.snippet));
            tvSnippet.setText(marker.getSnippet());
            ImageView imageView = ((ImageView) view.findViewById(R.id.icon));
            imageView.setImageBitmap(newMarker);

            return view;
        }
    }

    /**
     * Runs the keyword search behind a non-cancelable spinner; map_keyword was validated and the
     * map cleared before execute is called.
     */
    class BackgroundTask_Search extends AsyncTask<String, Integer, Void> {
        @Override
        protected void onPreExecute() {
            bar = new ProgressDialog(GeoTaggingHome.this);
            bar.setMessage("Retrieving facilities from server ...");
            bar.setIndeterminate(true);
            bar.setCancelable(false);
            bar.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            Log.d("search_keyword", "method..");
            search_keyword(map_keyword);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            bar.dismiss();
            // Empties the search box after the results are drawn, so the next search starts from
            // empty text.
            search_map.getText().clear();
        }
    }

    /**
     * Runs the proximity search behind a non-cancelable spinner; unlike the keyword task it leaves
     * the search box text as it is.
     */
    class BackgroundTask_proximity_Search extends AsyncTask<String, Integer, Void> {
        @Override
        protected void onPreExecute() {


            bar = new ProgressDialog(GeoTaggingHome.this);
            bar.setMessage("Retrieving facilities from server ...");
            bar.setIndeterminate(true);
            bar.setCancelable(false);
            bar.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            Log.d("search_prox_keyword", "method..");
            // Reads facility_selected_search and buffer_distance as set by the dialog's spinners
            // at the time search was pressed.
            search_prox_keyword();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            bar.dismiss();
        }
    }

}
