/*
 * Lists the records the current user has submitted, together with a welcome line and logout, home
 * and info buttons. onCreate binds an empty list to a Fatching_Data adapter, then starts a
 * DownloadTask for a URL built from the stored username and device id. parseJsonResponse turns a
 * JSON array reply into Data rows added to that same list and updates the count label. The welcome
 * name comes from ConstantValues.username_full and is replaced by a full name from the bundled
 * username.xml when its partial_user matches ConstantValues.usern.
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

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SubmittedData extends Activity{
	/**
	 * Wraps adding_data; rows added to that list appear once notifyDataSetChanged is called.
	 */
	private Fatching_Data fetching_data;
	private ProgressDialog dialog;
	/**
	 * Counts calls to parseJsonResponse.
	 */
	private int pageCount = 0;
	private ArrayList<Data> adding_data;
	private ListView listView;
	public JSONArray jArray;
	private SharedPreferences sharedPreferences;
	public static final String PREF_NAME = "MyPrefsFile";
    TextView tv1;
    String usernameFull;
    public TextView submitted_data_count;
	
	public static final String MYLOGIN = "MyPrefs";
	public static final String Name = "nameKey";
	SharedPreferences sharedPreferencesLogin;
	ImageView info;
	private static final String TAG = SubmittedData.class.getSimpleName();
	/**
	 * Initialized when the instance is constructed, before onCreate, so it uses the username_n and
	 * deviceId that ConstantValues holds at that moment.
	 */
	private final String url_page3 = ConstantValues.URL + "/mobile/geotag/submitted_data_new.php?username=" +ConstantValues.username_n+"&deviceid="+ConstantValues.deviceId;
	
	Element element2= null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.submitted_data_list);
		listView = (ListView) findViewById(R.id.list);
		tv1 = (TextView)findViewById(R.id.welcome);
		submitted_data_count = (TextView)findViewById(R.id.submitted_data_count);
		tv1.setText(" Welcome : "+ConstantValues.username_full);
		Log.e("url", url_page3);
		// set list view customized list view adepter
		setListViewAdapter();
		getDataFromUrl(url_page3);
		ImageView logout = (ImageView)findViewById(R.id.logout);
		ImageView home = (ImageView)findViewById(R.id.home);
		ConstantValues.deviceId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);

		info = (ImageView) findViewById(R.id.info);
		sharedPreferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String username1 =  sharedPreferences.getString("username", "");
		Log.d("username1",""+username1);
		Log.d("distress user",""+ConstantValues.usern);
		DocumentBuilderFactory dbFactory;
 	    DocumentBuilder dBuilder;
 	    Document doc;
 	    Element element;
 	     try {
 		    	InputStream is = getAssets().open("username.xml");
     	    	dbFactory = DocumentBuilderFactory.newInstance();
     	    	dBuilder = dbFactory.newDocumentBuilder();
     	    	doc = dBuilder.parse(is);
     	    	is.close();
     	    	element=doc.getDocumentElement();
     	    	element.normalize();
				// usernameFull keeps the full_name of the last matching entry and is applied again
				// after the try block.
				NodeList nList = doc.getElementsByTagName("values");
				for (int i=0; i<nList.getLength(); i++)
	    		{
	    		
	                Node node = nList.item(i);
	                if (node.getNodeType() == Node.ELEMENT_NODE)
	                {
	                	element2 = (Element) node;
	                	Log.d("welcome",""+getValue("partial_user", element2));
	                	if(getValue("partial_user", element2).equals(ConstantValues.usern))
	                	{
	                		tv1.setText("Welcome : "+getValue("full_name", element2));
		                	usernameFull = getValue("full_name", element2);
	                	}
	                	Log.d("welcome",""+getValue("full_name", element2));

	                	}
	                
	    		}


 	    		    
 	    		
			getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (Exception e1) {
				e1.printStackTrace();
				Log.d("exception",""+e1);
	    	}    	
		
		if (usernameFull != null)
			tv1.setText(" Welcome : "+usernameFull);
	        
        // Writing "logout" under nameKey in MyPrefs makes SplashScreen send the user to
        // LoginActivity on the next start.
        logout.setOnClickListener(new View.OnClickListener() {
	    	  
              @Override
              public void onClick(View arg0) {
                
              			ConstantValues.user_login_status="no";
              			sharedPreferencesLogin = getSharedPreferences(MYLOGIN, Context.MODE_PRIVATE);
              			SharedPreferences.Editor editor1 = sharedPreferencesLogin.edit();
              			editor1.putString(Name, "logout");
              			editor1.commit();
              			Intent i = new Intent(SubmittedData.this,LoginActivity.class);
						startActivity(i);
						finish();
              }
				
          });
        
        home.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
    			Intent i2 = new Intent(SubmittedData.this,GeoTaggingHome.class);
                startActivity(i2);
                finish();
                
            }
          });
        
        info.setOnClickListener(new View.OnClickListener() {
			
			 @Override
		      public void onClick(View arg0) {
			
				 showInfoDialog(SubmittedData.this, "", "info", false);
		      
			 }
		});
	}
	
	/**
	 * Returns the first text child of the first descendant named tag; throws when either is
	 * absent, which the onCreate catch logs.
	 */
	private static String getValue(String tag, Element element)
	{
	    NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
	    Node node = nodeList.item(0);
	    return node.getNodeValue();
	}
	
	/**
	 * Shows the infomain layout without a title; it closes with its close button or, being
	 * cancelable, with back.
	 */
	public void showInfoDialog(final Context context, String title,
    		String message, Boolean status) {
    	final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.infomain);
		dialog.setCancelable(true);
        Button cancel = (Button) dialog.findViewById(R.id.close);

        // if button is clicked, close the custom dialog
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        
        });
        dialog.show();
    }

	
	private void setListViewAdapter() {
		adding_data = new ArrayList<Data>();
		fetching_data = new Fatching_Data(this, R.layout.data_summary, R.id.latitude, adding_data);
		listView.setAdapter(fetching_data);
	}

	private void getDataFromUrl(String url) {
		Log.d("getDataFromUrl",""+url);
		new DownloadTask(this, url).execute();
	}
	/**
	 * Each array element is either an object with a "Value" key, which sets the count to 0 and
	 * shows a toast, or a record whose six string fields become a Data row. For example, three
	 * records give "Submitted Data Count: 3". An empty array leaves the label unchanged, and text
	 * that is not a JSON array or lacks a field ends in the catch below.
	 */
	public void parseJsonResponse(String result) {
		Log.i(TAG, result);
		pageCount++;
		try {
			jArray = new JSONArray(result);
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject = jArray.getJSONObject(i);
				Data data = new Data();
				if (jObject.has("Value")) {
					submitted_data_count.setText("Submitted Data Count: 0");
					Log.e("internet not present", "....");
					Toast.makeText(this,
							"No data is available or Check your Network Connection.",
							  Toast.LENGTH_SHORT).show();
					 
				} else {
					submitted_data_count.setText("Submitted Data Count: "+jArray.length());
					data.setFacType(jObject.getString("facility_type"));
					data.setFacName(jObject.getString("facility_name"));
					data.setTime(jObject.getString("time_stamp"));
					data.setDate(jObject.getString("date"));
					data.setArea(jObject.getString("area"));
					data.setStatus(jObject.getString("status"));
					adding_data.add(data);
				}
				// Called once per element, so the list redraws as rows are added.
				fetching_data.notifyDataSetChanged();
				if (dialog != null)
					dialog.dismiss();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			submitted_data_count.setText("Submitted Data Count: 0");
			Toast.makeText(this, "No data is available or Check your Network Connection.", Toast.LENGTH_SHORT).show();
		}

	}	
	/**
	 * super finishes this activity, then GeoTaggingHome is started in its place.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent i = new Intent(SubmittedData.this,GeoTaggingHome.class);
		startActivity(i);
		
	}
}
