/*
 * Drives the Hindi map screen: it loads the user's display name and state code from an asset XML
 * file, tracks the device location, and shows facilities fetched from the server as map markers.
 * Network work runs in AsyncTask subclasses whose doInBackground calls a blocking method that
 * reads the reply and posts marker creation back with runOnUiThread, while most of them show a
 * shared progress dialog. A map tap stores the point in ConstantValues and sends it to a
 * validation service, and the isInCheck flag, cleared only by a "yes" reply, gates the proximity
 * search dialog and the add screen. The search_string field records which result set is on the
 * map, so the info-window adapter can find each marker's photo in the matching marker-to-index map
 * and bitmap list.
 */
package ndem.nrsc.gov.in.geotagging;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings.Secure;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener;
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
 * Implements OnMapReadyCallback so that onMapReady receives the map after getMapAsync in onCreate
 * completes; the map-dependent listeners and the first facility load are all set up there, not in
 * onCreate.
 */
public class GeoTaggingHome_hindi extends FragmentActivity implements OnMapReadyCallback {
	
	/**
	 * Public and static, so it is shared by every instance of this screen; until onMapReady runs
	 * it is null or still holds a map from an earlier instance, which is why the click handlers
	 * check it before clearing.
	 */
	public static GoogleMap mMap;
	private UiSettings mUiSettings;
	/**
	 * One progress dialog shared by all the tasks that show one; each onPreExecute replaces the
	 * field and the matching onPostExecute dismisses whatever the field holds at that moment.
	 */
	ProgressDialog bar;

	/**
	 * Per-process counters: onCreate runs the GPS prompt only while statusCheck is 0 and the
	 * version check only while updateCheck is 0, then bumps each, so later launches of this screen
	 * in the same process skip them.
	 */
	public static int statusCheck = 0;
	public static int updateCheck = 0;

	/**
	 * Key of the version string in the version-check JSON reply; the value is compared with the
	 * installed versionName.
	 */
	private static final String TAG_SUCCESS = "success";

	/**
	 * Full facility type list with "Others" moved to the end in onCreate.
	 */
	ArrayList<String> facility_names = new ArrayList<String>();
	/**
	 * The same list without "Others"; it feeds the facility spinner of the proximity search
	 * dialog.
	 */
	ArrayList<String> facility_names_prox = new ArrayList<String>();

	/**
	 * latString and longString hold the tapped point as text when the search dialog opens;
	 * facility_selected_search and buffer_distance are filled by the dialog spinners and read by
	 * search_prox_keyword on the worker thread.
	 */
	String facility_selected_search, latString, longString,
			buffer_distance, currentLat, currentLng, image_name, state_code;
	LocationManager locationManager;
	/**
	 * Created together with the activity, so onDestroy can pass the same instance to removeUpdates
	 * that onCreate registered.
	 */
	MyLocationListener locationListener = new MyLocationListener();

	ImageView info, search, add, logout, incident;
	/**
	 * At most one current-location marker and one tapped-point marker exist at a time, because
	 * each handler removes the previous marker before adding the new one.
	 */
	Marker current_location, onclick_location; 
	Location location;
	/**
	 * Last tapped point, sent to the validation service by isInIndia; a "no" reply resets both to
	 * 0.0.
	 */
	double latitude_selected, longitude_selected;
	Button submitted, searchbtn, cancel, map_clear, search_map_ok;
	SupportMapFragment mapFragment;

	/**
	 * Bitmaps for keyword-search results (first list) and for the user's own facilities (second
	 * list); a facility without a photo gets a null entry, and the info-window adapter indexes
	 * these lists with the integers stored in marker_id_array and marker_id_array1.
	 */
	ArrayList<Bitmap> image_names_array = new ArrayList<Bitmap>();
	ArrayList<Bitmap> image_names_array1 = new ArrayList<Bitmap>();

	/**
	 * Mode tag: "geospatial" when a keyword search starts, "proximity" when the search dialog
	 * opens, "retrieve" once the user's own facilities have been parsed; the info-window adapter
	 * chooses which marker map and bitmap list to use from it.
	 */
	String search_string;
	ArrayList<HashMap<String, String>> facilityList, facilityList1;
	JSONArray jsonarray, jsonarray1;
	JSONObject facilityJson;

	Bitmap bmImg, bmImg1, newMarker, newMarker1;
	ImageView imageOne;

	String map_keyword;

	String version;
	String success;
	String filename;
	String test;

	SharedPreferences sharedPreferencesLogin, sharedPreferencesFirstTime;
	EditText search_map;

	/**
	 * Preference file names and keys: logout writes Name and stay_signedin into the MYLOGIN file,
	 * and onCreate writes FirstValue into the FirstTime file.
	 */
	public static final String Name = "nameKey";
	public static final String MYLOGIN = "MyPrefs";
	public static final String stay_signedin = "signed";
	public static final String FirstTime = "FirstTime";
	public static final String FirstValue = "nameFirst";

	TextView tv1, hindi_tv;

	/**
	 * Static and starting at 1: the first location fix animates the camera to zoom 16 and raises
	 * it to 2, after which later fixes only move the marker; nothing in this class sets it back.
	 */
	static int zoomLevel = 1;

	/**
	 * Location updates arrive at most once every 1000 ms and only after the device moves at least
	 * 1 m.
	 */
	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000;
	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1;
	private SharedPreferences sharedPreferences;
	public static final String PREF_NAME = "MyPrefsFile";

	/**
	 * Marker-to-index maps: the value is the position of that marker's bitmap in image_names_array
	 * (keyword search) or image_names_array1 (own facilities), counted up from marker_int or
	 * marker_int1 on the UI thread as markers are added.
	 */
	private HashMap<Marker, Integer> marker_id_array = new HashMap<Marker, Integer>();
	private HashMap<Marker, Integer> marker_id_array1 = new HashMap<Marker, Integer>();

	/**
	 * Names of photos saved by onActivityResult, each the timestamp followed by .jpg.
	 */
	public List<String> ls = new ArrayList<String>(2);
	String picName;

	/**
	 * Request code matched in onActivityResult before a returned picture is processed.
	 */
	final int TAKE_PICTURE = 1;
	/**
	 * Holds the literal "optional" until onActivityResult saves a picture; upload_all sends a
	 * second file only after it has been replaced.
	 */
	String photofile = "optional";
	String retrieve_mar = "test";

	public static int latitude;

	String appVersion = null;
	Element element2 = null;
	URL url;
	/**
	 * isInCheck starts at 1, meaning no validated point; only a "yes" from the validation service
	 * sets it to 0, and every map tap sets it back to 1.
	 */
	int marker_int = 0, marker_int1 = 0, isInCheck = 1;
	/**
	 * Used only by the version check, which sends a GET request with the username through it.
	 */
	JSONParser jParser = new JSONParser();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geotagging_maps_hindi);

		mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);

		// onMapReady is called later on the main thread; anything that needs mMap is set up there.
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

		tv1 = (TextView) findViewById(R.id.welcome);
		hindi_tv = (TextView) findViewById(R.id.hindi_tv);

		sharedPreferencesLogin = getSharedPreferences(MYLOGIN,
				Context.MODE_PRIVATE);

		sharedPreferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		Log.d("username in geotag", "..." + ConstantValues.usern);
		ConstantValues.username_n = ConstantValues.usern;

		tv1.setText("स्वागत है :" + ConstantValues.username_full);

		// clone gives each screen list its own shallow copy, so moving or removing "Others" below
		// does not change ConstantValues.fac.
		facility_names = (ArrayList<String>) ConstantValues.fac.clone();
		facility_names_prox = (ArrayList<String>) ConstantValues.fac.clone();

		// Move "Others" to the end of the list
		if (facility_names.contains("Others")) {
			// Only the first "Others" is removed and appended again; for example [A, Others, B]
			// becomes [A, B, Others], while a second "Others" further on would stay where it is.
			int index = facility_names.indexOf("Others");
			facility_names.remove(index);
			Log.d("facility names..", " after removing..."
					+ facility_names.toString());
			facility_names.add("Others");
			Log.d("facility names..", " after add..."
					+ facility_names.toString());
		} else {
			Log.d("others not found", "..no");
		}

		// The proximity search list leaves out "Others"
		if (facility_names_prox.contains("Others")) {
			// Removes the first "Others" only from the proximity list; nothing is appended, so
			// that list ends with the last real type.
			int index = facility_names_prox.indexOf("Others");
			facility_names_prox.remove(index);
			Log.d("facility names..", " after removing..."
					+ facility_names.toString());

			Log.d("facility names..", " after add..."
					+ facility_names.toString());
		} else {
			Log.d("others not found", "..no");
		}

		// Declared final so the search button's click handler can bind it to the dialog's facility
		// spinner each time the dialog is built.
		final ArrayAdapter<String> facility_add_prox = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, facility_names_prox);

		// Reads assets/username.xml; each <values> element whose partial_user text equals the
		// logged-in username supplies the full name and state code kept in ConstantValues. Any
		// exception, including a <values> element missing one of these tags, leaves the loop and
		// also skips reading appVersion below, since both sit in the same try.
		try {
			InputStream is = GeoTaggingHome_hindi.this.getAssets().open(
					"username.xml");
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(is);
			is.close();

			Element element = doc.getDocumentElement();
			element.normalize();

			Node node = null;
			NodeList nList = doc.getElementsByTagName("values");
			for (int i = 0; i < nList.getLength(); i++) {
				node = nList.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					element2 = (Element) node;
					Log.d("welcome", "" + getValue("partial_user", element2));
					// Every <values> element is checked, so if several match the username the last
					// match wins.
					if (getValue("partial_user", element2).equals(
							ConstantValues.usern)) {
						tv1.setText("स्वागत है : "
								+ ConstantValues.username_full);
						state_code = getValue("state_code", element2);
						Log.d("state code...", "" + state_code);
						ConstantValues.username_full = getValue("full_name",
								element2);
						ConstantValues.statecode = getValue("state_code",
								element2);
						Log.d("State Code", "" + ConstantValues.statecode);
					}
					Log.d("welcome",
							""
									+ getValue("full_name",
											element2));
				}
			}

			// appVersion
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			// versionName of the installed package; BackgroundTask1 compares the server reply with
			// it, and it stays null if anything above threw.
			appVersion = packageInfo.versionName;
			Log.d("appVersion", "" + appVersion);

		} catch (Exception e) {
			e.printStackTrace();
			Log.d("exception", "" + e);
		}

		submitted.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish does not stop the following startActivity; the new screen starts and this
				// one leaves the back stack.
				finish();
				Intent i = new Intent(GeoTaggingHome_hindi.this,
						SubmittedData_hindi.class);

				startActivity(i);
			}
		});
		// Removes every marker, including the current-location and tapped-point markers, and sets
		// the stored tap to 0.0, which the search dialog treats as no point chosen.
		map_clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mMap != null) {
					mMap.clear();
				}
				ConstantValues.longitude_clicked = 0.0;
				ConstantValues.latitude_clicked = 0.0;
			}
		});
		logout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Marks the user logged out in memory and in the MYLOGIN file, then starts the
				// login screen with CLEAR_TASK and NEW_TASK so the existing task, this screen
				// included, is cleared.
				ConstantValues.user_login_status = "no";

				sharedPreferencesLogin = getSharedPreferences(MYLOGIN,
						Context.MODE_PRIVATE);

				SharedPreferences.Editor editor = sharedPreferencesLogin.edit();

				editor.putString(Name, "logout");
				editor.putString(stay_signedin, "false");
				// commit writes synchronously, so the logout flag is stored before the login
				// screen starts and reads it.
				editor.commit();

				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(intent);
				finish();

			}
		});

		search_map_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				map_keyword = search_map.getText().toString();

				search_string = "geospatial";
				// Rejects blank text and anything shorter than 2 characters: "a" or "   " is
				// refused, while " a" has length 2, is not blank, and is sent as it is.
				if (map_keyword.trim().isEmpty() || map_keyword.length() < 2) {
					Toast.makeText(getApplicationContext(),
							"खोज करने के लिए शब्द दर्ज करें !", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				Log.d("entered...key .. ", "search from map.." + map_keyword);
				// Clears the old markers before the search so only the new results remain;
				// BackgroundTask_Search then fetches and adds them off the UI thread.
				if (haveNetworkConnection()) {

					if (mMap != null) {
						mMap.clear();
					}
					new BackgroundTask_Search().execute();

				} else
					Toast.makeText(
							GeoTaggingHome_hindi.this,
							"कृपया अपने डिवाइस को इंटरनेट से जोड़ें !! ",
							Toast.LENGTH_SHORT).show();

			}
		});

		// The ANDROID_ID value is sent with retrieve_facilities and becomes part of saved photo
		// file names.
		ConstantValues.deviceId = Secure.getString(
				GeoTaggingHome_hindi.this.getContentResolver(),
				Secure.ANDROID_ID);

		// On API 23 and later, updates come from the GPS provider; on older releases from the
		// network provider, wrapped in a try so a failure there is only logged.
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;

		if (currentapiVersion >= android.os.Build.VERSION_CODES.M) {
			Log.d("READ",
					""
							+ ContextCompat.checkSelfPermission(this,
									Manifest.permission.ACCESS_COARSE_LOCATION));
			Log.d("READ", "" + PackageManager.PERMISSION_GRANTED);

			// The phone number is read only when both phone-state and SMS permissions are already
			// granted; it is logged and not stored.
			if (ContextCompat
					.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(this,
							Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {

				TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String mPhoneNumber = tMgr.getLine1Number();
				Log.d("phone Number", "" + mPhoneNumber);

			} else {
				Log.d("require SMS permissions", "SMS");
			}

			locationManager = (LocationManager) this
					.getSystemService(Context.LOCATION_SERVICE);

			// Without both location permissions no updates are requested and location stays null,
			// so currentLat and currentLng stay null as well.
			if (ContextCompat
					.checkSelfPermission(this,
							Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(this,
							Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER,
						MINIMUM_TIME_BETWEEN_UPDATES,
						MINIMUM_DISTANCE_CHANGE_FOR_UPDATES,
						locationListener);
				// getLastKnownLocation gives the provider's cached fix and may be null when there
				// is none yet.
				location = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);

			}

		} else {

			locationManager = (LocationManager) this
					.getSystemService(Context.LOCATION_SERVICE);

			if (ContextCompat
					.checkSelfPermission(this,
							Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(this,
							Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				try {
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER,
							MINIMUM_TIME_BETWEEN_UPDATES,
							MINIMUM_DISTANCE_CHANGE_FOR_UPDATES,
							locationListener);
					location = locationManager
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

				}
				catch (Exception e)

				{

					Log.d("error", "errror");
				}
			}
		}

		if (location != null) {

			double message1 = location.getLatitude();
			double message2 = location.getLongitude();

			currentLat = Double.toString(message1);
			currentLng = Double.toString(message2);

		}
		// On API 19 exactly, the language toggle text view is disabled.
		if (currentapiVersion == android.os.Build.VERSION_CODES.KITKAT) {
			hindi_tv.setEnabled(false);
		}
		// Copies the initial fix, or null, into ConstantValues; MyLocationListener overwrites both
		// on every later update.
		ConstantValues.latitude = currentLat;
		ConstantValues.longitude = currentLng;
		Log.d("current lat", "is..." + ConstantValues.latitude);
		// The proximity search dialog opens only after a tapped point has passed validation
		// (isInCheck 0) and neither stored coordinate is null or "0.0"; otherwise only a toast is
		// shown.
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(GeoTaggingHome_hindi.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				dialog.setContentView(R.layout.searchdialoghindi);

				TextView citylat = (TextView) dialog.findViewById(R.id.citylat);
				TextView citylong = (TextView) dialog
						.findViewById(R.id.citylong);

				final Spinner buffer_dist = (Spinner) dialog
						.findViewById(R.id.buffer_distance);

				final Spinner facility_type_search = (Spinner) dialog
						.findViewById(R.id.facility_type);

				searchbtn = (Button) dialog.findViewById(R.id.search);
				cancel = (Button) dialog.findViewById(R.id.cancel);

				facility_type_search.setAdapter(facility_add_prox);

				// Snapshot of the tapped point as text; search_prox_keyword parses these back and
				// falls back to the device location when either is 0.0.
				latString = Double.toString(latitude_selected);
				longString = Double.toString(longitude_selected);

				// Switches the info-window adapter to text-only mode, since proximity results are
				// not entered into either marker map.
				search_string = "proximity";

				// A coordinate lying exactly on 0.0 prints as "0.0" and is treated as unselected,
				// the same as after map_clear or a "no" from the validation service.
				if (isInCheck == 1 || ConstantValues.latitude_clicked == null
						|| ConstantValues.longitude_clicked == null
						|| ConstantValues.longitude_clicked.toString().equals("0.0")
						|| ConstantValues.latitude_clicked.toString().equals("0.0")) {

					Toast.makeText(GeoTaggingHome_hindi.this,
							"कृपया मानचित्र पर स्थान चुनें!!!", Toast.LENGTH_LONG)
							.show();

				} else {
					citylat.setText(ConstantValues.latitude_clicked.toString());
					citylong.setText(ConstantValues.longitude_clicked
							.toString());

					// Each spinner copies its selection into a field; a Spinner also reports its
					// initial item once it is laid out, so the fields hold the first entries when
					// the user changes nothing.
					facility_type_search
							.setOnItemSelectedListener(new OnItemSelectedListener() {

								public void onItemSelected(
										AdapterView<?> parentView,
										View selectedItemView, int position,
										long id) {
									Log.d("selected...", "se");
									((TextView) selectedItemView)
											.setTextColor(Color.BLACK);
									facility_selected_search = facility_type_search
											.getSelectedItem().toString();

								}

								public void onNothingSelected(
										AdapterView<?> adapterView) {
									return;
								}
							});

					buffer_dist
							.setOnItemSelectedListener(new OnItemSelectedListener() {

								public void onItemSelected(
										AdapterView<?> parentView,
										View selectedItemView, int position,
										long id) {

									((TextView) selectedItemView)
											.setTextColor(Color.BLACK);
									buffer_distance = buffer_dist
											.getSelectedItem().toString();

								}

								public void onNothingSelected(
										AdapterView<?> adapterView) {
									return;
								}
							});

					// Clears the map and starts the proximity task only when a connection exists;
					// the dialog closes in either case.
					searchbtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Log.d("fac type", " " + facility_selected_search);
							Log.d("buffer ", "... " + buffer_distance);
							if (haveNetworkConnection()) {
								if (mMap != null) {
									mMap.clear();
								}
								mMap.clear();
								new BackgroundTask_proximity_Search().execute();

							} else
								Toast.makeText(
										GeoTaggingHome_hindi.this,
										"कृपया अपने डिवाइस को इंटरनेट से जोड़ें !! ",
										Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
					});
					cancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.setCancelable(true);

					dialog.show();
				}

			}
		});

		// Opening the add screen needs a validated tapped point and a connection; this screen is
		// finished first, so it is not left underneath the add screen.
		add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("latitude selected...",
						"" + ConstantValues.latitude_clicked);
				if (isInCheck == 1 || ConstantValues.latitude_clicked == null
						|| ConstantValues.longitude_clicked == null) {

					Toast.makeText(GeoTaggingHome_hindi.this,
							"सुविधा जोड़ने के लिए कृपया मानचित्र पर स्थान चुनें",
							Toast.LENGTH_LONG).show();
				} else {
					if (haveNetworkConnection()) {
						finish();
						Intent i = new Intent(GeoTaggingHome_hindi.this,
								AddFacilityHindi.class);

						startActivity(i);
					} else {
						Toast.makeText(GeoTaggingHome_hindi.this,
								" कृपया अपने डिवाइस को इंटरनेट से जोड़ें!!!",
								Toast.LENGTH_LONG).show();
					}
				}

			}
		});

		info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showInfoDialog(GeoTaggingHome_hindi.this, "",
						"info", false);

			}
		});
		// Replaces this screen with the incident report screen.
		incident.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				Intent i = new Intent(GeoTaggingHome_hindi.this,
						IncidentReport_hindi.class);

				startActivity(i);

			}
		});
		// Replaces this screen with GeoTaggingHome.
		hindi_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				Intent i = new Intent(GeoTaggingHome_hindi.this,
						GeoTaggingHome.class);

				startActivity(i);
			}
		});

		// Records in the FirstTime preferences file that a signed-in session has reached this
		// screen.
		sharedPreferencesFirstTime = getSharedPreferences(FirstTime,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editorFirst = sharedPreferencesFirstTime
				.edit();

		editorFirst.putString(FirstValue, "loggedin");
		editorFirst.commit();

		// The GPS prompt is offered only on the first onCreate of the process.
		if (statusCheck == 0) {
			statusCheck();
			statusCheck = statusCheck + 1;
		}
		// The counter moves only when a connection exists, so a later onCreate with a network
		// still runs the version check.
		if (updateCheck == 0 && haveNetworkConnection()) {
			new BackgroundTask1().execute();
			updateCheck = updateCheck + 1;
		}

		// Same permission-guarded phone number lookup as above, repeated on every API level.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this,
						Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
			Log.d("inside....ch", "");
			TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String mPhoneNumber = tMgr.getLine1Number();
			Log.d("phone Number", "" + mPhoneNumber);

		}
	}

	// Version Check...
	private void updateDialog() {
		Log.d("here9", "9");
		// Non-cancelable dialog showing the server's version string; its only button deletes an
		// earlier Geotagging.apk from the public Downloads folder, then starts the uninstall
		// prompt for this package and a view intent for the APK URL, in that order.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("नया संस्करण उपलब्ध है!!!")
				.setMessage(
						"नवीनतम उपलब्ध संस्करण है: "
								+ success
								+ " कृपया एप्लिकेशन को डाउनलोड अनुभाग से फिर से इंस्टॉल करें !!!")
				.setCancelable(false)
				.setPositiveButton("अपडेट", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						final File dir = Environment
								.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
						// list returns null when the Downloads folder cannot be read, and then no
						// delete is tried.
						String[] children1 = dir.list();
						if (children1 != null) {

							File file = new File(dir, "Geotagging.apk");
							Log.d("file", "" + file);
							boolean deleted = file.delete();
							Log.d("deleted", "" + deleted);
							if (deleted) {

								Toast.makeText(getApplicationContext(),
										"पुरानी एपीक हटा दी गयी है",
										Toast.LENGTH_SHORT).show();

							}

						}

						dialog.dismiss();
						String url = ConstantValues.URL + "/downloads/Mobileapp/Geotagging.apk";
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						Intent intent = new Intent(Intent.ACTION_DELETE);
						intent.setData(Uri.parse("package:"
								+ "ndem.nrsc.gov.in.geotagging"));
						startActivity(intent);
						startActivity(i);
					}
				}).create();
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the listener registered in onCreate; locationManager is assigned on both API
		// branches there, so it is set by now.
		locationManager.removeUpdates(locationListener);
	}

	/**
	 * Keeps ConstantValues.latitude and longitude current as decimal strings and shows a toast
	 * when the provider is switched off or on.
	 */
	private class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location loc) {
			ConstantValues.latitude = Double.toString(loc.getLatitude());
			ConstantValues.longitude = Double.toString(loc.getLongitude());
		}

		@Override
		public void onStatusChanged(String s, int i, Bundle b) {

		}

		@Override
		public void onProviderDisabled(String s) {
			Toast.makeText(GeoTaggingHome_hindi.this,
					"जीपीएस बंद कर दिया है।", Toast.LENGTH_LONG)
					.show();
		}

		@Override
		public void onProviderEnabled(String s) {
			Toast.makeText(GeoTaggingHome_hindi.this,
					"जीपीएस शुरू कर दिया गया है। ", Toast.LENGTH_LONG)
					.show();

		}

	}

	/**
	 * Returns the text of the first child of the first <tag> element under element; a missing tag
	 * or an empty element makes item(0) return null, and the following call throws
	 * NullPointerException, which the caller's catch absorbs.
	 */
	private static String getValue(String tag, Element element) {
		NodeList nodeList = element.getElementsByTagName(tag).item(0)
				.getChildNodes();
		Node node = nodeList.item(0);
		return node.getNodeValue();
	}

	public boolean haveNetworkConnection() {

		final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// True when the mobile or Wi-Fi network is CONNECTED or CONNECTING; for example Wi-Fi
		// still CONNECTING with no mobile network counts as available. On false a toast is shown
		// here too.
		if ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED)
				|| (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING)
				|| (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING)
				|| (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {
			return true;

		} else {
			Toast.makeText(GeoTaggingHome_hindi.this,
					" कृपया अपने डिवाइस को इंटरनेट से जोड़ें!!!", Toast.LENGTH_LONG)
					.show();
			return false;
		}
	} // End function havenetworkconnection()

	public void statusCheck() {
		final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// Only the GPS provider is checked; when it is off the user is offered the location
		// settings screen.
		if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			buildAlertMessageNoGps();
		}

	}

	private void buildAlertMessageNoGps() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Non-cancelable, so the user must pick: yes opens the location settings screen, no only
		// closes the dialog.
		builder.setMessage(
				"आपका जीपीएस बंद है, कृपया अपने स्थान को लाने के लिए और "
						+ "इसे प्रारंभ करने के लिए हाँ का चयन करें।")
				.setCancelable(false)
				.setPositiveButton("हाँ",
						new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog, final int id) {
								startActivity(new Intent(
										android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
							}
						})
				.setNegativeButton("नहीं",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								dialog.cancel();
							}
						});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	public void showInfoDialog(Context context, String title, String message,
			Boolean status) {
		// Shows the geotag_info_hindi layout in an untitled, cancelable dialog whose close button
		// dismisses it.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.geotag_info_hindi);
		dialog.setCancelable(true);

		Button cancel = (Button) dialog.findViewById(R.id.close);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	class BackgroundTask_Retrieve extends AsyncTask<String, Integer, Void> {

		@Override
		protected void onPreExecute() {
			// A non-cancelable progress dialog keeps the map from taking taps while the user's
			// facilities load.
			bar = new ProgressDialog(GeoTaggingHome_hindi.this);
			bar.setMessage("सर्वर से सुविधाएं प्राप्त कर रहे है!");
			bar.setIndeterminate(true);
			bar.setCancelable(false);
			bar.show();

		}

		@Override
		protected Void doInBackground(String... params) {
			Log.d("in do in background", "method..");
			// Blocking call on the worker thread; markers reach the map through runnables that
			// retrieve_facilities posts to the UI thread.
			retrieve_facilities();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			bar.dismiss();
			// Runs on the UI thread after the fetch returns.
			search_map.getText().clear();
		}
	}

	class BackgroundTask_Search extends AsyncTask<String, Integer, Void> {

		@Override
		protected void onPreExecute() {
			bar = new ProgressDialog(GeoTaggingHome_hindi.this);
			bar.setMessage("सर्वर से सुविधाएं प्राप्त कर रहे है!");
			bar.setIndeterminate(true);
			bar.setCancelable(false);
			bar.show();

		}

		@Override
		protected Void doInBackground(String... params) {
			Log.d("in do in background", "method..");
			// The keyword was read on the UI thread into map_keyword before the task started; the
			// worker only reads the field.
			search_keyword(map_keyword);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			bar.dismiss();
			search_map.getText().clear();
		}
	}

	class BackgroundTask_proximity_Search extends
			AsyncTask<String, Integer, Void> {

		@Override
		protected void onPreExecute() {
			bar = new ProgressDialog(GeoTaggingHome_hindi.this);
			bar.setMessage("सर्वर से सुविधाएं प्राप्त कर रहे है!");
			bar.setIndeterminate(true);
			bar.setCancelable(false);
			bar.show();

		}

		@Override
		protected Void doInBackground(String... params) {
			Log.d("in do in background", "method..");
			// Reads facility_selected_search and buffer_distance, set by the dialog spinners on
			// the UI thread before the task started.
			search_prox_keyword();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			bar.dismiss();
			Log.d("done...", "...");
		}
	}
	
	/**
	 * Fills the custom_info_window layout with the marker's title and snippet and the current
	 * newMarker bitmap; getInfoWindow returns null so the map keeps its default frame around these
	 * contents.
	 */
	private class CustomInfoWindowAdapter implements InfoWindowAdapter {

		// Layout with an ImageView "icon" and two TextViews "title" and "snippet".
		private final View view = getLayoutInflater().inflate(
				R.layout.custom_info_window, null);

		public CustomInfoWindowAdapter() {
		}

		@Override
		public View getInfoContents(Marker marker) {

			TextView tvTitle = ((TextView) view.findViewById(R.id.title));

			tvTitle.setText(marker.getTitle());

			TextView tvSnippet = ((TextView) view.findViewById(R.id.snippet));

			tvSnippet.setText(marker.getSnippet());

			ImageView imageView = ((ImageView) view.findViewById(R.id.icon));

			// newMarker is whichever bitmap the search loop loaded last, not one looked up for
			// this marker.
			imageView.setImageBitmap(newMarker);

			return view;

		}

		@Override
		public View getInfoWindow(Marker marker) {
			return null;
		}

	}
	

	@Override
	public void onMapReady(final GoogleMap googleMap) {

		// Zoom buttons are enabled and the camera starts at a fixed position at zoom 5.
		mMap = googleMap;
		mUiSettings = mMap.getUiSettings();
		mUiSettings.setZoomControlsEnabled(true);
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
				new LatLng(24.06006, 78.17871), 5.0f));

		// The my-location layer, the location-change listener and the first load of the user's
		// facilities all need fine location permission; without it the map only reacts to taps.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			mMap.setMyLocationEnabled(true);
			mMap.setOnMyLocationChangeListener(myLocationChangeListener);
			new BackgroundTask_Retrieve().execute();
			Log.d("inside...", " granted");

		} else
			Log.d("inside...", " not granted");

		mMap.setOnMapClickListener(new OnMapClickListener() {

			@Override
			public void onMapClick(LatLng point) {

				// The tap is kept both in this instance and in ConstantValues; other screens read
				// the ConstantValues copy.
				latitude_selected = point.latitude;
				longitude_selected = point.longitude;
				ConstantValues.latitude_clicked = point.latitude;
				ConstantValues.longitude_clicked = point.longitude;
				// Marked unvalidated until the server replies; the check runs asynchronously, so
				// the search and add buttons refuse this point until a "yes" arrives.
				isInCheck = 1;
				new BackgroundTask_isInIndia().execute();

				LatLng user_selected_point = new LatLng(point.latitude,
						point.longitude);

				// Removing the previous green marker keeps a single tapped-point marker on the
				// map.
				if (onclick_location != null)

				{
					onclick_location.remove();
				}

				onclick_location = mMap.addMarker(new MarkerOptions()
						.position(user_selected_point)
						.title("User Selected Location")
						.snippet("User Selected Location")
						.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));

			}
		});

		mMap.setInfoWindowAdapter(new InfoWindowAdapter() {

			@Override
			public View getInfoContents(Marker marker) {

				if (search_string == "geospatial") {
					LinearLayout info = new LinearLayout(
							getApplicationContext());
					info.setOrientation(LinearLayout.HORIZONTAL);
					try {

						// A marker not in the map, such as the green tapped-point marker, makes
						// get return null; unboxing it throws, and the catch falls back to a
						// snippet-only view.
						int id = marker_id_array.get(marker);
						Log.d("id...", "is.." + id);
						ImageView iView = new ImageView(
								getApplicationContext());

						Log.d("new Marker..", "..." + newMarker);
						// For a facility without a photo the stored bitmap is null and the image
						// view stays empty.
						iView.setImageBitmap(image_names_array.get(id));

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
				} else {
					// Same lookup against the own-facility map and bitmap list; a miss again falls
					// back to the snippet alone.
					if (search_string == "retrieve") {
						LinearLayout info = new LinearLayout(
								getApplicationContext());
						info.setOrientation(LinearLayout.HORIZONTAL);
						try {

							int id = marker_id_array1.get(marker);
							
							ImageView iView = new ImageView(
									getApplicationContext());

							iView.setImageBitmap(image_names_array1.get(id));

							TextView snippet = new TextView(
									getApplicationContext());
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
					} else {
						// Any other mode, including "proximity", shows only the snippet text.
						LinearLayout info = new LinearLayout(
								getApplicationContext());
						info.setOrientation(LinearLayout.HORIZONTAL);

						TextView snippet = new TextView(getApplicationContext());
						snippet.setTextColor(Color.BLACK);

						snippet.setText(marker.getSnippet());

						info.addView(snippet);

						return info;
					}
				}

			}

			@Override
			public View getInfoWindow(Marker arg0) {
				return null;
			}
		});

	}

		/**
		 * Moves the orange current-location marker on every fix; the first fix in the process also
		 * animates the camera to zoom 16. Exceptions are swallowed, so a failed update leaves the
		 * map as it was.
		 */
		private
			OnMyLocationChangeListener myLocationChangeListener = new OnMyLocationChangeListener() {

				@Override
				public void onMyLocationChange(Location location) {
					try {
						LatLng loc = new LatLng(location.getLatitude(), location
								.getLongitude());

						// If Current_location previously set, then remove it and
						// add new one!
						if (current_location != null) {
							current_location.remove();
						}
						current_location = mMap
								.addMarker(new MarkerOptions()
										.position(loc)
										.title("Current Location")
										.snippet("Current Location")
										.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)));

						if (current_location != null && zoomLevel == 1) {
							Log.d("zoom level", "map zoom");
							mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
									loc, 16));
							zoomLevel++;
						} else {
							Log.d("zoom level", "map don't zoom");
						}
					} catch (Exception e) {
					}
				}
			};


	public void isInIndia() {
		HttpURLConnection connection = null;
		DataOutputStream outputStream = null;

		String lineEnd = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";

		try {

			Log.d(" latitude ", "selected..." + latitude_selected);

			// Runs on the BackgroundTask_isInIndia worker; the tapped point travels as query
			// parameters even though the request is a POST.
			URL url = new URL(
					ConstantValues.URL + "/mobile/validate_geometry.php?inlat="
							+ latitude_selected + "&inlong="
							+ longitude_selected);

			Log.d("url - within india", "url" + url);

			connection = (HttpURLConnection) url.openConnection();

			// Allow Inputs & Outputs
			connection.setDoInput(true);
			// setDoOutput lets getOutputStream be opened below; the multipart body written there
			// has no form fields, only an opening boundary, two blank lines and the closing
			// boundary.
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			// Enable POST method
			connection.setRequestMethod("POST");

			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("ENCTYPE", "multipart/form-data");
			connection.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);

			outputStream = new DataOutputStream(connection.getOutputStream());
			outputStream.writeBytes(twoHyphens + boundary + lineEnd);
			outputStream.writeBytes(lineEnd);

			outputStream.writeBytes(lineEnd);
			outputStream.writeBytes(twoHyphens + boundary + twoHyphens
					+ lineEnd);

			// Responses from the server (code and message)
			int serverResponseCode = connection.getResponseCode();
			String serverResponseMessage = connection.getResponseMessage();

			outputStream.flush();
			outputStream.close();
		} catch (Exception ex) {
			// Exception handling
			System.out.println(ex.toString());
		}

		/* Read the response ("yes" or "no"). */

		BufferedReader rd;
		try {

			// If the first try failed before the connection was opened, connection is null here;
			// the resulting NullPointerException is caught below and isInCheck is left unchanged.
			rd = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			StringBuilder sb = new StringBuilder();
			String line = null;

			while ((line = rd.readLine()) != null) {
				Log.d("Dialoge Box1", "Message retrieved from: " + line);
				sb.append(line + "\n");
			}
			String result = sb.toString();

			// trim removes the newline added per line, so a reply of "yes" followed by a line
			// break still matches.
			String temp = result.trim();
			
			// Any reply other than "yes" or "no" leaves isInCheck at 1, so the point stays
			// unusable.
			if (temp.equals("yes")) {

				isInCheck = 0;
			}
			if (temp.equals("no")) {

				// The reset and the toast run on the UI thread, since a toast needs a Looper
				// thread and the click handlers read these fields there.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						latitude_selected = 0.0;
						longitude_selected = 0.0;
						ConstantValues.longitude_clicked = 0.0;
						ConstantValues.latitude_clicked = 0.0;
						isInCheck = 1;
						Toast.makeText(
								GeoTaggingHome_hindi.this,
								"कृपया भारत के अंदर एक बिंदु का चयन करें !!",
								Toast.LENGTH_SHORT).show();
					}
				});

			}

		} catch (Exception e) {
			Log.d("exception", "Json parsing error: " + e.getMessage());
		}

	}

	public void search_prox_keyword() {
		/* JSON PARSING */
		HttpURLConnection connection = null;
		DataOutputStream outputStream = null;

		String lineEnd = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";

		try {

			// The facility name is URL-encoded as UTF-8, so a space becomes "+"; the coordinates
			// and buffer value are inserted as they are.
			URL url = new URL(
					ConstantValues.URL + "/mobile/geotag/prox_search_new.php?latitude="
							+ ConstantValues.latitude_clicked + "&longitude="
							+ ConstantValues.longitude_clicked + "&facility="
							+ URLEncoder.encode(facility_selected_search, "UTF-8") + "&buffer="
							+ buffer_distance);

			Log.d("url to search", "url" + url);

			connection = (HttpURLConnection) url.openConnection();

			// Allow Inputs & Outputs
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			// Enable POST method
			connection.setRequestMethod("POST");

			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("ENCTYPE", "multipart/form-data");
			connection.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);

			outputStream = new DataOutputStream(connection.getOutputStream());
			outputStream.writeBytes(twoHyphens + boundary + lineEnd);
			outputStream.writeBytes(lineEnd);

			outputStream.writeBytes(lineEnd);
			outputStream.writeBytes(twoHyphens + boundary + twoHyphens
					+ lineEnd);

			// Responses from the server (code and message)
			int serverResponseCode = connection.getResponseCode();
			String serverResponseMessage = connection.getResponseMessage();

			outputStream.flush();
			outputStream.close();
		} catch (Exception ex) {
			// Exception handling
			System.out.println(ex.toString());
		}

		/* Read JSON Response. */

		BufferedReader rd;
		try {

			rd = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			StringBuilder sb = new StringBuilder();
			String line = null;

			while ((line = rd.readLine()) != null) {
				sb.append(line + "\n");
			}
			String result = sb.toString();

			facilityList = new ArrayList<HashMap<String, String>>();
			JSONArray jsonarray;
			rd.close();
			// The reply must be a JSON array at its top level; anything else throws JSONException,
			// which is logged below and adds no markers.
			jsonarray = new JSONArray(result);
			Log.d("json lenght", "is" + jsonarray);

			// Parsed from the snapshot taken when the dialog opened; when either is 0.0 the
			// device's last known fix replaces them.
			Double double_lat = Double.parseDouble(latString);
			Double double_long = Double.parseDouble(longString);

			if (double_lat.equals(0.0) || double_long.equals(0.0)) {

				double_lat = location.getLatitude();
				double_long = location.getLongitude();

			}

			// An empty array only produces the no-data toast; the loop below then runs zero times.
			if (jsonarray.length() == 0) {

				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(GeoTaggingHome_hindi.this,
								"डेटा उपलब्ध नहीं है !", Toast.LENGTH_SHORT)
								.show();

					}
				});

			}

			// getString throws JSONException on a missing key, which ends the whole loop; markers
			// already posted stay on the map.
			for (int i = 0; i < jsonarray.length(); i++) {
				facilityJson = jsonarray.getJSONObject(i);
				final String latitude = facilityJson.getString("latitude");
				final String longitude = facilityJson.getString("longitude");
				final String facility_type = facilityJson
						.getString("facility_type");
				final String facility_name = facilityJson
						.getString("facility_name");
				final String reporter_name = facilityJson
						.getString("reporter_name");
				final String reporter_no = facilityJson
						.getString("reporter_no");

				final double clat = Double.parseDouble(latitude);
				final double clong = Double.parseDouble(longitude);
				// Values are copied into final locals so each posted runnable keeps its own row's
				// data.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						LatLng temp = new LatLng(clat, clong);

						try {
							// These markers are not put into either marker map, so their info
							// window shows the snippet text only.
							mMap.addMarker(new MarkerOptions()
									.position(temp)
									.title("Facility Details")
									.snippet(
											"Facility : " + facility_name + "("
													+ facility_type
													+ ")\nReporter Details:"
													+ reporter_name + "(M:"
													+ reporter_no + ")"));
						} catch (Exception e) {
						}

					}
				});
			}
		}

		catch (JSONException e) {
			Log.d("exception", "Json parsing error: " + e.getMessage());
		} catch (IOException ioex) {
			Log.e("MediaPlayer", "error: " + ioex.getMessage(), ioex);
		}

	}

	public void search_keyword(final String map_keyword) {
		/* JSON PARSING */
		HttpURLConnection connection = null;
		DataOutputStream outputStream = null;

		String lineEnd = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";

		try {

			// Fetches facilities matching the keyword; for each row the photo, when the image
			// field is not "optional", is downloaded on this worker thread before its marker is
			// posted.
			URL url = new URL(
					ConstantValues.URL + "/mobile/geotag/geotagging_search_new.php?keyword="
							+ URLEncoder.encode(map_keyword, "UTF-8"));

			Log.d("url to search", "url" + url);

			connection = (HttpURLConnection) url.openConnection();

			// Allow Inputs & Outputs
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			// Enable POST method
			connection.setRequestMethod("POST");

			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("ENCTYPE", "multipart/form-data");
			connection.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);

			outputStream = new DataOutputStream(connection.getOutputStream());
			outputStream.writeBytes(twoHyphens + boundary + lineEnd);
			outputStream.writeBytes(lineEnd);

			outputStream.writeBytes(lineEnd);
			outputStream.writeBytes(twoHyphens + boundary + twoHyphens
					+ lineEnd);

			// Responses from the server (code and message)
			int serverResponseCode = connection.getResponseCode();
			String serverResponseMessage = connection.getResponseMessage();

			outputStream.flush();
			outputStream.close();
		} catch (Exception ex) {
			// Exception handling
			System.out.println(ex.toString());
		}

		/* Read JSON Response. */

		BufferedReader rd;
		try {

			rd = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			StringBuilder sb = new StringBuilder();
			String line = null;

			while ((line = rd.readLine()) != null) {
				Log.d("Dialoge Box1", "Message retrieved from: " + line);
				sb.append(line + "\n");
			}
			String result = sb.toString();

			facilityList = new ArrayList<HashMap<String, String>>();

			rd.close();
			// jsonarray is the instance field here, replaced on every search.
			jsonarray = new JSONArray(result);
			Log.d("json lenght", "is" + jsonarray);
			if (jsonarray.length() == 0) {

				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(GeoTaggingHome_hindi.this,
								"डेटा उपलब्ध नहीं है !!", Toast.LENGTH_SHORT)
								.show();

					}
				});

			}

			// The bitmap list and the marker map start empty for each search, so indexes from an
			// earlier search cannot point into this one.
			image_names_array.clear();
			marker_id_array.clear();
			final int[] j = { 0 };
			Log.d("json array lenght...", "." + jsonarray.length());
			// The n-th marker added gets index n and matches the n-th bitmap, because each row
			// appends its bitmap just before posting its marker. Example: rows A (photo), B (no
			// photo) and C (photo fails to load) give bitmaps [A, null] and indexes A→0, B→1; C
			// adds neither.
			marker_int = 0;
			for (int i = 0; i < jsonarray.length(); i++) {
				
				final int finalI = j[0];

				facilityJson = jsonarray.getJSONObject(i);
				final String latitude = facilityJson.getString("latitude");
				final String longitude = facilityJson.getString("longitude");
				final String facility_type = facilityJson
						.getString("facility_type");
				final String facility_name = facilityJson
						.getString("facility_name");
				final String reporter_name = facilityJson
						.getString("reporter_name");
				final String reporter_no = facilityJson
						.getString("reporter_no");
				// The literal "optional" in the image field marks a facility without a photo.
				final String image_name = facilityJson.getString("image");
				newMarker = null;

				Log.d("finalI ", "..." + finalI);
				if (!(image_name.equals("optional"))) {

					Log.d("image name...", ".." + image_name);
					final String table_name = facilityJson.getString("table");
					Log.d("table name...", ".." + table_name);
					// The table field picks the upload folder: "geotag" photos come from the
					// geotag folder and "geospatial" photos from the attribute folder; any other
					// value gets no bitmap and no marker.
					if (table_name.equals("geotag")) {
						try {
							URL url = new URL(
									ConstantValues.URL + "/mobile/geotag/upload/"
											+ image_name);
							HttpURLConnection conn = (HttpURLConnection) url
									.openConnection();
							conn.setDoInput(true);
							conn.connect();
							InputStream is = conn.getInputStream();

							bmImg = BitmapFactory.decodeStream(is);
							is.close();
							// copy makes a mutable ARGB_8888 bitmap; when decoding returned null
							// the copy call throws and the catch skips the row.
							newMarker = bmImg.copy(Bitmap.Config.ARGB_8888,
									true);
							image_names_array.add(newMarker);
						} catch (Exception e) {
							// Facilities whose image cannot be loaded get no marker
							continue;
						}

						final double clat = Double.parseDouble(latitude);
						final double clong = Double.parseDouble(longitude);

						// Marker creation must happen on the UI thread, so it is posted; runnables
						// run in posting order, which keeps marker_int in step with the bitmap
						// list.
						runOnUiThread(new Runnable() {
							public void run() {
								Log.d("marker on click", "run on. geo.."
										+ newMarker);
								LatLng temp = new LatLng(clat, clong);

								try {
									Marker addMarker = mMap
											.addMarker(new MarkerOptions()
													.position(temp)
													.title("Facility Details")
													.snippet(
															"Facility : "
																	+ facility_name
																	+ "("
																	+ facility_type
																	+ ")\nReporter Details:"
																	+ reporter_name
																	+ "(M:"
																	+ reporter_no
																	+ ")")
									);

									// If addMarker throws, marker_int is not advanced, so the next
									// marker takes this index.
									marker_id_array.put(addMarker, marker_int);

									marker_int = marker_int + 1;
									Log.d("here..after putting...", ".."
											+ marker_int);
								} catch (Exception e) {
								}

							}
						});

					} else {

						// Same steps as the geotag branch, reading the photo from the attribute
						// upload folder.
						if (table_name.equals("geospatial")) {
							try {
								URL url = new URL(
										ConstantValues.URL + "/mobile/attribute/upload/"
												+ image_name);
								HttpURLConnection conn = (HttpURLConnection) url
										.openConnection();
								conn.setDoInput(true);
								conn.connect();
								InputStream is = conn.getInputStream();

								bmImg = BitmapFactory.decodeStream(is);
								is.close();
								newMarker = bmImg.copy(Bitmap.Config.ARGB_8888,
										true);
								image_names_array.add(newMarker);
							} catch (Exception e) {
								// Facilities whose image cannot be loaded get no marker
								continue;
							}

							final double clat = Double
									.parseDouble(latitude);
							final double clong = Double
									.parseDouble(longitude);

							Log.d("marker on click", "run on... attr..."
									+ newMarker);

							runOnUiThread(new Runnable() {
								public void run() {
									Log.d("inside run on", "run on");

									LatLng temp = new LatLng(clat, clong);
									j[0]++;

									try {
										Marker addMarker = mMap
												.addMarker(new MarkerOptions()
														.position(temp)
														.title("Facility Details")
														.snippet(
																"Facility : "
																		+ facility_name
																		+ "("
																		+ facility_type
																		+ ")\nReporter Details:"
																		+ reporter_name
																		+ "(M:"
																		+ reporter_no
																		+ ")"));
										Log.d("here..before putting...",
												".." + marker_int);

										marker_id_array.put(addMarker,
												marker_int);

										marker_int = marker_int + 1;
										Log.d("here..after putting...", ".."
												+ marker_int);
									} catch (Exception e) {
									}

								}
							});

						}
					}

				} else {
					// A null entry keeps the bitmap list aligned with the marker indexes for a row
					// without a photo.
					newMarker = null;

					image_names_array.add(newMarker);
					final double clat = Double.parseDouble(latitude);
					final double clong = Double.parseDouble(longitude);

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							LatLng temp = new LatLng(clat, clong);
							j[0]++;

							try {
								Marker addMarker = mMap
										.addMarker(new MarkerOptions()
												.position(temp)
												.title("Facility Details")
												.snippet(
														"Facility : "
																+ facility_name
																+ "("
																+ facility_type
																+ ")\nReporter Details:"
																+ reporter_name
																+ "(M:"
																+ reporter_no
																+ ")"));

								Log.d("here..before putting...", ".."
										+ marker_int);
								marker_id_array.put(addMarker, marker_int);

								marker_int = marker_int + 1;
								Log.d("here..after putting...", ".."
										+ marker_int);
							} catch (Exception e) {
							}
						}
					});

					Log.d("marker added", "...");
				}
			}
		}

		catch (JSONException e) {
			Log.d("exception", "Json parsing error: " + e.getMessage());
		} catch (IOException ioex) {
			Log.e("MediaPlayer", "error: " + ioex.getMessage(), ioex);
		}

	}

	public void retrieve_facilities() {

		HttpURLConnection connection = null;
		DataOutputStream outputStream = null;

		String lineEnd = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";

		try {

			// Asks for the facilities recorded under this username and device id.
			URL url = new URL(
					ConstantValues.URL + "/mobile/geotag/retrieve_details.php?username="
							+ ConstantValues.usern + "&deviceid="
							+ ConstantValues.deviceId);

			Log.d("url to search", "url" + url);

			connection = (HttpURLConnection) url.openConnection();

			// Allow Inputs & Outputs
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			// Enable POST method
			connection.setRequestMethod("POST");

			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("ENCTYPE", "multipart/form-data");
			connection.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);

			outputStream = new DataOutputStream(connection.getOutputStream());
			outputStream.writeBytes(twoHyphens + boundary + lineEnd);
			outputStream.writeBytes(lineEnd);

			outputStream.writeBytes(lineEnd);
			outputStream.writeBytes(twoHyphens + boundary + twoHyphens
					+ lineEnd);

			// Responses from the server (code and message)
			int serverResponseCode = connection.getResponseCode();
			String serverResponseMessage = connection.getResponseMessage();

			outputStream.flush();
			outputStream.close();
		} catch (Exception ex) {
			// Exception handling
			System.out.println(ex.toString());
		}

		/* Read JSON Response. */

		BufferedReader rd;
		try {

			rd = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			StringBuilder sb = new StringBuilder();
			String line = null;

			while ((line = rd.readLine()) != null) {
				Log.d("Dialoge Box1", "Message retrieved from: " + line);
				sb.append(line + "\n");
			}
			String result = sb.toString();

			facilityList1 = new ArrayList<HashMap<String, String>>();
			rd.close();
			// The reply must be a JSON array at its top level; otherwise JSONException is logged
			// and no markers are added.
			jsonarray1 = new JSONArray(result);
			Log.d("json lenght", "is" + jsonarray1);
			if (jsonarray1.length() == 0) {

				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(GeoTaggingHome_hindi.this,
								"डेटा उपलब्ध नहीं है !!", Toast.LENGTH_SHORT)
								.show();

					}
				});

			}

			// Set only after the reply has been parsed as an array, so the info-window adapter
			// switches to the own-facility map only when new data is being placed.
			search_string = "retrieve";
			image_names_array1.clear();
			marker_id_array1.clear();
			final int[] j = { 0 };
			Log.d("json array lenght...", "." + jsonarray1.length());
			marker_int1 = 0;
			// Same alignment rule as in search_keyword: each row appends its bitmap, or null,
			// right before posting its yellow marker, and a failed photo download skips both.
			for (int i = 0; i < jsonarray1.length(); i++) {

				facilityJson = jsonarray1.getJSONObject(i);
				final String latitude = facilityJson.getString("latitude");
				final String longitude = facilityJson.getString("longitude");
				final String facility_type = facilityJson
						.getString("facility_type");
				final String facility_name = facilityJson
						.getString("facility_name");
				final String reporter_name = facilityJson
						.getString("reporter_name");
				final String reporter_no = facilityJson
						.getString("reporter_no");
				final String image_name = facilityJson.getString("image");
				newMarker1 = null;

				if (!image_name.equals("optional")) {
					retrieve_mar = "photos";
					Log.d("image name...", ".." + image_name);
					final String table_name = facilityJson.getString("table");
					Log.d("table name...", ".." + table_name);

					// Every photo here comes from the geotag upload folder, whatever the row's
					// table field holds; the table value is only logged.
					try {
						URL url = new URL(
								ConstantValues.URL + "/mobile/geotag/upload/"
										+ image_name);
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						conn.setDoInput(true);
						conn.connect();
						InputStream is = conn.getInputStream();

						bmImg1 = BitmapFactory.decodeStream(is);
						is.close();
						newMarker1 = bmImg1.copy(Bitmap.Config.ARGB_8888, true);
						image_names_array1.add(newMarker1);
					} catch (Exception e) {
						Log.e("exception...", "File not found");
						continue;
					}
					Log.d("image names l", "..." + image_names_array1.size());

					final double clat = Double.parseDouble(latitude);
					final double clong = Double.parseDouble(longitude);

					runOnUiThread(new Runnable() {
						public void run() {
							Log.d("marker on click", "run on. geo.."
									+ newMarker);
							LatLng temp = new LatLng(clat, clong);

							try {
								Marker addMarker = mMap
										.addMarker(new MarkerOptions()
												.position(temp)
												.title("Facility Details")
												.snippet(
														"Facility : "
																+ facility_name
																+ "("
																+ facility_type
																+ ")\nReporter Details:"
																+ reporter_name
																+ "(M:"
																+ reporter_no
																+ ")")
												.icon(BitmapDescriptorFactory
														.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)));

								Log.d("here..before putting...", ".."
										+ marker_int1);
								// Index into image_names_array1, read back by the info-window
								// adapter in "retrieve" mode.
								marker_id_array1.put(addMarker, marker_int1);
								marker_int1 = marker_int1 + 1;
								Log.d("here..after putting...", ".."
										+ marker_int1);
							} catch (Exception e) {
							}

						}
					});

				} else {
					// A row without a photo still gets a yellow marker and a null bitmap entry.
					retrieve_mar = "optional";
					newMarker1 = null;

					image_names_array1.add(newMarker1);

					final double clat = Double.parseDouble(latitude);
					final double clong = Double.parseDouble(longitude);

					runOnUiThread(new Runnable() {
						public void run() {
							Log.d("inside run on", "run on");

							LatLng temp = new LatLng(clat, clong);
							j[0]++;

							try {
								Marker addMarker = mMap
										.addMarker(new MarkerOptions()
												.position(temp)
												.title("Facility Details")
												.snippet(
														"Facility : "
																+ facility_name
																+ "("
																+ facility_type
																+ ")\nReporter Details:"
																+ reporter_name
																+ "(M:"
																+ reporter_no
																+ ")")
												.icon(BitmapDescriptorFactory
														.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)));

								Log.d("here..before putting...", ".."
										+ marker_int1);
								marker_id_array1.put(addMarker, marker_int1);
								marker_int1 = marker_int1 + 1;
								Log.d("here..after putting...", ".."
										+ marker_int1);
							} catch (Exception e) {
							}

						}
					});

				}
			}
		}

		catch (JSONException e) {
			Log.d("exception", "Json parsing error: " + e.getMessage());
		} catch (IOException ioex) {
			Log.e("MediaPlayer", "error: " + ioex.getMessage(), ioex);
		}

	}

	public void upload_all(String test) {
		HttpURLConnection connection = null;
		String lineEnd = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		// Chunks are at most 1 * 1024 * 1024 = 1048576 bytes.
		int maxBufferSize = 1 * 1024 * 1024;

		// Upload the data file
		try {
			// Opens the file named by the filename field from private internal storage; a failure
			// here is caught and the reply read below then works on whatever connection holds.
			FileInputStream fis = openFileInput(filename);
			URL url = new URL(
					ConstantValues.URL + "/mobile/geotag/upload_geotag.php");
			connection = (HttpURLConnection) url.openConnection();

			// Allow Inputs & Outputs
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			// Enable POST method
			connection.setRequestMethod("POST");

			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("ENCTYPE", "multipart/form-data");
			connection.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);
			// The file name is sent both as a request header and in the Content-Disposition line
			// of the single form part named "file".
			connection.setRequestProperty("file", filename);

			DataOutputStream outputStream = new DataOutputStream(
					connection.getOutputStream());
			outputStream.writeBytes(twoHyphens + boundary + lineEnd);
			outputStream
					.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\""
							+ filename + "\"" + lineEnd);
			outputStream.writeBytes(lineEnd);

			// Chunk size comes from available(); for a 2.5 MiB file that reports its full
			// remaining size, the chunks are 1 MiB, 1 MiB and 0.5 MiB, and once available() gives
			// 0 the read asks for 0 bytes, returns 0 and the loop stops.
			int bytesAvailable = fis.available();
			int bufferSize = Math.min(bytesAvailable, maxBufferSize);
			byte[] buffer = new byte[bufferSize];

			// read file and write it into form...
			int bytesRead = fis.read(buffer, 0, bufferSize);
			while (bytesRead > 0) {
				outputStream.write(buffer, 0, bufferSize);
				bytesAvailable = fis.available();
				bufferSize = Math.min(bytesAvailable, maxBufferSize);
				bytesRead = fis.read(buffer, 0, bufferSize);
			}

			outputStream.writeBytes(lineEnd);
			outputStream.writeBytes(twoHyphens + boundary + twoHyphens
					+ lineEnd);

			// Responses from the server (code and message)
			int serverResponseCode = connection.getResponseCode();
			String serverResponseMessage = connection.getResponseMessage();

			fis.close();
			outputStream.flush();
			outputStream.close();
			Log.e("URL", "URL: " + url);
		} catch (Exception e) {
			Log.d("test", "test");
			e.printStackTrace();
		}

		try {
			// The reply is only logged, line by line.
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String line;
			while ((line = rd.readLine()) != null) {
				Log.d("Dialoge Box", "Message: " + line);
			}
			rd.close();
		} catch (IOException ioex) {
			Log.e("MediaPlayer", "error: " + ioex.getMessage(), ioex);
		}

		// Upload the photo, if one was taken
		try {
			Log.d("photofile", "" + photofile);
			// The photo goes to the same endpoint as a separate request, built the same way, once
			// photofile no longer holds its initial value.
			if (photofile != "optional") {
				FileInputStream fis = openFileInput(photofile);
				URL url = new URL(
						ConstantValues.URL + "/mobile/geotag/upload_geotag.php");
				HttpURLConnection connection1 = (HttpURLConnection) url
						.openConnection();

				connection1.setDoInput(true);
				connection1.setDoOutput(true);
				connection1.setUseCaches(false);
				connection1.setRequestMethod("POST");

				connection1.setRequestProperty("Connection", "Keep-Alive");
				connection1.setRequestProperty("ENCTYPE", "multipart/form-data");
				connection1.setRequestProperty("Content-Type",
						"multipart/form-data;boundary=" + boundary);
				connection1.setRequestProperty("file", photofile);

				DataOutputStream outputStream = new DataOutputStream(
						connection1.getOutputStream());
				outputStream.writeBytes(twoHyphens + boundary + lineEnd);
				outputStream
						.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\""
								+ photofile + "\"" + lineEnd);
				outputStream.writeBytes(lineEnd);

				int bytesAvailable = fis.available();
				int bufferSize = Math.min(bytesAvailable, maxBufferSize);
				byte[] buffer = new byte[bufferSize];

				int bytesRead = fis.read(buffer, 0, bufferSize);
				while (bytesRead > 0) {
					outputStream.write(buffer, 0, bufferSize);
					bytesAvailable = fis.available();
					bufferSize = Math.min(bytesAvailable, maxBufferSize);
					bytesRead = fis.read(buffer, 0, bufferSize);
				}

				outputStream.writeBytes(lineEnd);
				outputStream.writeBytes(twoHyphens + boundary + twoHyphens
						+ lineEnd);

				int serverResponseCode = connection1.getResponseCode();
				String serverResponseMessage = connection1.getResponseMessage();

				fis.close();
				outputStream.flush();
				outputStream.close();
				Log.e("URL", "URL: " + url);
			}
		} catch (Exception e) {
			Log.d("tes2t", "test2");
			e.printStackTrace();
		}

		// geotagging.xml in internal storage is deleted after both attempts, whether or not they
		// succeeded.
		File dir = getFilesDir();
		File file = new File(dir, "geotagging.xml");
		file.delete();
	}

	public void del_file() {
		// Deletes each entry directly inside this folder on external storage; File.delete removes
		// only files and empty folders, so non-empty subfolders stay, and a missing folder gives a
		// null list and nothing happens.
		String newFolder1 = "/MR_app_setup_vs/stor_vs";

		String extStorageDirectory = Environment
				.getExternalStorageDirectory().toString();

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

		// Gives a 14-digit local timestamp from year down to seconds, which becomes the start of
		// the saved photo names.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		String timeStamp = dateFormat.format(date);

		String path_IR_call_pic = timeStamp + ConstantValues.deviceId + ".jpg";
		Log.d("photo name", "is..." + path_IR_call_pic);

		// Only a successful TAKE_PICTURE result is processed; other request codes and cancelled
		// captures only log.
		if (requestCode == TAKE_PICTURE && resultCode == Activity.RESULT_OK) {

			// The camera returns a small bitmap in the "data" extra, which is all that is
			// processed here.
			Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// Round trip through JPEG at quality 75 and back into a Bitmap before saving.
			imageBitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
			byte[] byteArray = stream.toByteArray();

			BitmapFactory.Options options = new BitmapFactory.Options();

			Bitmap myImage = BitmapFactory.decodeByteArray(byteArray, 0,
					byteArray.length, options);

			// save in the app's internal storage
			try {
				// Saved in private internal storage under timestamp, device id and .jpg;
				// upload_all later opens it by name through openFileInput.
				FileOutputStream fileOutputStream = openFileOutput(
						path_IR_call_pic, Context.MODE_PRIVATE);

				BufferedOutputStream bos = new BufferedOutputStream(
						fileOutputStream);
				myImage.compress(Bitmap.CompressFormat.JPEG, 75, bos);
				bos.flush();
				bos.close();

				// picName, added to ls, is the timestamp with .jpg and without the device id used
				// in the stored file name.
				picName = timeStamp + ".jpg";
				ls.add(picName);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				imageOne.setImageBitmap(myImage);

			} catch (Exception e) {
			}

			ImageView tv = imageOne;
			// Get the bitmap from ImageView
			tv.setDrawingCacheEnabled(true);
			// Enabling the drawing cache makes getDrawingCache render the view; createBitmap takes
			// that rendered image before the cache is turned off again.
			Bitmap bm = Bitmap.createBitmap(tv.getDrawingCache());
			tv.setDrawingCacheEnabled(false);

			String path_IR_call_pic1 = timeStamp + ConstantValues.deviceId
					+ ".jpg";
			// Builds the same name as the JPEG saved above, so the PNG written below replaces that
			// file's contents and photofile points at it.
			photofile = path_IR_call_pic1;
			Log.d("going to start", "result..." + photofile);


			try {
				FileOutputStream fOut = openFileOutput(photofile,
						Context.MODE_PRIVATE);
				bm.compress(Bitmap.CompressFormat.PNG, 75, fOut);

			} catch (Exception e) {
				e.printStackTrace();

			}

		}

	}

	/**
	 * Writes b as PNG into private internal storage under imageName; PNG is lossless, so the
	 * quality value 75 has no effect.
	 */
	public void saveImage(Context context, Bitmap b, String imageName) {
		FileOutputStream foStream;
		try {
			Log.d("image_name", "in saveimage..." + imageName);
			foStream = context.openFileOutput(imageName, Context.MODE_PRIVATE);
			b.compress(Bitmap.CompressFormat.PNG, 75, foStream);
			foStream.close();
		} catch (Exception e) {
			Log.d("saveImage", "Exception 2, Something went wrong!");
			e.printStackTrace();
		}
	}

	private class DownloadImage extends AsyncTask<String, Void, Bitmap> {

		private String TAG = "DownloadImage";

		/**
		 * Returns null when the URL cannot be opened or read; decodeStream also gives null for
		 * data it cannot decode.
		 */
		private Bitmap downloadImageBitmap(String sUrl) {
			Bitmap bitmap = null;
			try {
				InputStream inputStream = new URL(sUrl).openStream(); // Download image from URL
				bitmap = BitmapFactory.decodeStream(inputStream); // Decode bitmap
				inputStream.close();
			} catch (Exception e) {
				Log.d(TAG, "Exception 1, Something went wrong!");
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// The URL is the first argument passed to execute.
			return downloadImageBitmap(params[0]);
		}

		/**
		 * Runs on the UI thread and saves under the image_name field; with a null bitmap,
		 * saveImage's catch logs the resulting exception.
		 */
		protected void onPostExecute(Bitmap result) {
			saveImage(getApplicationContext(), result, image_name);
		}
	}

	class BackgroundTask_isInIndia extends AsyncTask<String, Integer, Void> {

		@Override
		protected void onPreExecute() {
			// A non-cancelable dialog blocks further taps while the point is being checked, so
			// only one check is normally in flight.
			bar = new ProgressDialog(GeoTaggingHome_hindi.this);
			bar.setMessage("भौगोलिक स्थिति की पुष्टि कर रहे है");
			bar.setIndeterminate(true);
			bar.setCancelable(false);
			bar.show();

		}

		@Override
		protected Void doInBackground(String... params) {
			Log.d("in do in background", "method..");
			// Blocking call; isInIndia posts its own UI updates, so onPostExecute only has to
			// dismiss the dialog.
			isInIndia();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			bar.dismiss();
		}
	}

	// Version Check
	class BackgroundTask1 extends AsyncTask<String, Integer, Void> {

		@Override
		protected void onPreExecute() {

			Log.d("usernmae...android", "" + ConstantValues.usern);

		}

		@Override
		protected Void doInBackground(String... params) {
			Log.d("usernmae...android", "" + ConstantValues.usern);
			// The check URL is built from ConstantValues.URL and kept in the version field.
			version = ConstantValues.URL + "/mobile/mobile_version_check.php";
			Log.d("version url", "" + version);
			// Building Parameters

			List<NameValuePair> params1 = new ArrayList<NameValuePair>();
			params1.add(new BasicNameValuePair("username", ConstantValues.usern));
			Log.d("in params1", "" + params1);
			// GET request carrying the username; makeHttpRequest returns the parsed JSON object.
			JSONObject json = jParser.makeHttpRequest(version, "GET", params1);
			Log.d("in json", "" + json);
			Log.d("in json if", "");

			try {

				// If the request or parsing fails, success keeps its earlier value, null on the
				// first run, and onPostExecute then shows nothing.
				success = json.getString(TAG_SUCCESS);
				Log.d("success", "" + success);
				Log.d("value is ", "" + appVersion);
				if (!(success.equals(appVersion))) {
					Log.d("in if success", "" + success);
				} else if (success.equals(appVersion)) {
					Log.d("in else if success", "" + success);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			Log.d("in json else", "");
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			// Compared as plain strings with the installed versionName, so any difference in the
			// text, even in formatting, opens the update dialog.
			if (success != null && !(success.equals(appVersion))) {
				Log.d("here8", "8");

				Log.d("in if success again", "" + success);
				updateDialog();
			}

		}
	}

}
