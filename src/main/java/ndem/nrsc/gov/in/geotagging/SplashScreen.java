/*
 * Shows a splash screen and, after a 3-second delay, replaces ConstantValues.usern with the
 * matching full name from the bundled username.xml asset and shows it as a welcome line. It then
 * starts BackgroundTask1, which on a worker thread posts to the portal, collects the facility-type
 * lines it returns, and either caches them in a private file or reads that cache when nothing
 * arrived. Fixed entries are added and duplicates removed before the list is published to
 * ConstantValues.fac. On the UI thread the task then opens LoginActivity, GeoTaggingHome or
 * Uninstall, using the login markers read before the task started and the device API level.
 */
package ndem.nrsc.gov.in.geotagging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SplashScreen extends Activity {
	
	//UI variables
	TextView tv1;
	
	/**
	 * Filled by retrieve_files on the worker thread; onPostExecute reads only its size, after the
	 * worker has finished.
	 */
	ArrayList<String> facility_names = new ArrayList<String>();
	
	//timer variables
	private final int SPLASH_DISPLAY_LENGTH = 3000;
	
	//check variables
	String check, check2;
	
	//general variables
	int currentapiVersion;
	Intent mainIntent;
	/**
	 * Set to 1 in onResume on the first launch.
	 */
	int checkfirsttime = 0;
	
	//local storage variables
	SharedPreferences sharedPreferencesLogin=null;
	SharedPreferences sharedPreferencesFirstTime=null;
	
	public static final String MYLOGIN = "MyPrefs";
	public static final String Name = "nameKey";
	public static final String FirstTime = "FirstTime";
    public static final String FirstValue = "nameFirst";

	/**
	 * Left empty so the back key does nothing while the splash is showing.
	 */
	@Override
	public void onBackPressed() {
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.splashscreen);
	tv1 = (TextView) findViewById(R.id.welcome);

	ConstantValues.deviceId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
	sharedPreferencesLogin = getSharedPreferences(MYLOGIN, Context.MODE_PRIVATE);

	currentapiVersion = Build.VERSION.SDK_INT;
	Log.d("currentapi version","is..."+currentapiVersion);

	sharedPreferencesFirstTime = getSharedPreferences(FirstTime, Context.MODE_PRIVATE);

    Handler handler = new Handler();
    // The Handler belongs to the main thread, so this Runnable may update tv1 directly; it runs
    // once after SPLASH_DISPLAY_LENGTH.
    handler.postDelayed(new Runnable() {
        @Override
		public void run() {
        	
        	check =  sharedPreferencesLogin.getString(Name, "");
        	check2 =  sharedPreferencesFirstTime.getString(FirstValue, "");
			Log.d("check2","check2"+check2);
        	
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
    	    		// Each <values> element carries partial_user and full_name children; for
    	    		// example, if usern is "ab" and an entry has partial_user "ab", the welcome
    	    		// text and usern become that entry's full_name.
    	    		NodeList nList = doc.getElementsByTagName("values");
    	    		for (int i=0; i<nList.getLength(); i++)
    	    		{
    	    		
    	                Node node = nList.item(i);
    	                if (node.getNodeType() == Node.ELEMENT_NODE)
    	                {
    	                	Element element2 = (Element) node;
    	                	// getValue throws if a tag is missing or empty; the catch below logs
    	                	// it and skips the remaining entries.
    	                	if(getValue("partial_user", element2).equals(ConstantValues.usern))
    	                	{
    	                			tv1.setText("Welcome : "+getValue("full_name", element2));
        	    	        		ConstantValues.usern = getValue("full_name", element2);
        	    	        		Log.d("splash constant",""+ConstantValues.usern);

    	                	}
    	                	
    	                }
    	    		}
    	    	} catch (Exception e) {
    	    		Log.d("exception",""+e);
    	    	}
        	
        	// Started whether or not the XML lookup succeeded.
        	new BackgroundTask1().execute();	
        }  
    }, SPLASH_DISPLAY_LENGTH);   
}
	
	/**
	 * Runs on the BackgroundTask1 worker thread; it appends the server lines to ConstantValues.fac
	 * and then rebuilds both facility_names and ConstantValues.fac from them.
	 */
	public void retrieve_files()
	{	
		URL url;
		BufferedReader rd = null;
		String line;
		
		String lineEnd = "\r\n";
        String twoHyphens = "--";
        String boundary =  "*****";
        HttpURLConnection connection = null;
        DataOutputStream outputStream = null;

	    try
	    {
	    	Log.d("in background","...");
	    	url = new URL(ConstantValues.URL + "/mobile/geotag/facility_geotag.php");
	    	
            // Open a HTTP connection to the URL
            connection = (HttpURLConnection) url.openConnection();
            
            connection.setDoInput(true);

            connection.setDoOutput(true);
            connection.setUseCaches(false);
            
            connection.setRequestMethod("POST");
            
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("ENCTYPE", "multipart/form-data");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
        	outputStream = new DataOutputStream( connection.getOutputStream() );
        	// The body holds only an opening boundary, two blank lines and the closing boundary,
        	// with no form fields.
        	outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                   
        	outputStream.writeBytes(lineEnd);
        
        	outputStream.writeBytes(lineEnd);
           
            outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
	

            // Asking for the response code sends the request and waits for the reply; any failure
            // in this block is printed and reading is still attempted below.
            connection.getResponseCode();
            connection.getResponseMessage();
          
              outputStream.flush();
              outputStream.close();
	         
	    }
	    catch (Exception ex) {   System.out.println(ex.toString());  }
	    
	    try{
               
            // Each response line becomes one facility entry; an IOException here leaves
            // ConstantValues.fac with whatever was read so far.
            rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            
	            while ((line = rd.readLine()) != null) {
	            Log.e("Dialoge Box1","Message: " + line);
	            ConstantValues.fac.add(line);
	            Log.d("facility added",".."+line);
	            }
	            rd.close();
			} catch (IOException ioex){
	            Log.e("MediaPlayer", "error: " + ioex.getMessage(), ioex);
	        }
	    connection.disconnect();

       // Taken after reading, so it is empty exactly when the server returned no lines.
       facility_names = (ArrayList<String>) ConstantValues.fac.clone();

       // Nothing received: fall back to the cached list, otherwise refresh the cache
       if(ConstantValues.fac.isEmpty()){
    	   
			// The cache holds an int count followed by that many writeUTF strings, matching the
			// writer below; a missing file, as on a first offline start, is caught and leaves the
			// list empty apart from the fixed entries added next.
			try (FileInputStream fIn = openFileInput("lines_facility.txt")) {
				 // Using a DataInputStream, we can read primitive data-types with its convenience methods.
	            DataInputStream din = new DataInputStream(fIn);
	            int sz = din.readInt();
	            for (int i = 0; i < sz; i++) {
	               String line_basical = din.readUTF();
	               facility_names.add(line_basical);
	            }
	            din.close();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
       }
       else{

            try {
                // MODE_PRIVATE replaces the previous cache with the fresh list.
                FileOutputStream fOut = openFileOutput("lines_facility.txt", Context.MODE_PRIVATE);
                DataOutputStream dout = new DataOutputStream(fOut);
                dout.writeInt(facility_names.size());
                for (String s : facility_names) {
                    dout.writeUTF(s);

                }

                // Close the output stream.
                dout.flush();
                dout.close();
            } catch (IOException exc) {
                exc.printStackTrace();
            }
        }

        // These five entries are appended on every call, so once the method returns normally the
        // list is non-empty.
        facility_names.add("Others");
		facility_names.add("Hospital");
		facility_names.add("Relief Shelter");
		facility_names.add("Police Station");
		facility_names.add("Godown");

       	// Routing through a HashSet drops duplicates, e.g. a server line "Hospital" plus the fixed
       	// "Hospital" leaves one; the resulting order is the set's iteration order, not the server
       	// order.
       	Set<String> hs = new HashSet<>();
    	hs.addAll(facility_names);
    	facility_names.clear();
    	facility_names.addAll(hs);
    	// ConstantValues.fac is replaced by the deduplicated copy, so later screens see the merged
    	// list.
    	ConstantValues.fac = (ArrayList<String>) facility_names.clone();
    	Log.d("Constant fac","..."+ConstantValues.fac);

    	Log.d("Constant fac1","..."+facility_names);
        
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// "firstrun" defaults to true, so only the first resume after install takes this branch;
		// commit writes false synchronously.
		if (sharedPreferencesLogin.getBoolean("firstrun", true)) {
		 
		      checkfirsttime = 1;
		      Log.d(" ","First time Running");
		      //edit the preference to false once user tries to launch the app
		      sharedPreferencesLogin.edit().putBoolean("firstrun", false).commit();
		  }
	}
	
	/**
	 * Returns the text of the first child of the first descendant named tag; it throws if that tag
	 * or its text node is absent.
	 */
	private static String getValue(String tag, Element element)
	{
	    NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
	    Node node = nodeList.item(0);
	    return node.getNodeValue();
	}
  	
	/**
	 * Splits the work so the network and file I/O stay off the UI thread and the activity switch
	 * happens on it.
	 */
	class BackgroundTask1 extends AsyncTask<String, Integer, Void> {

		        @Override
				protected void onPreExecute() {
		                           
		        }

 
		        
		        @Override
				protected Void doInBackground(String... params) {
		            
			// without a network nothing comes from the portal: retrieve_files reads the cached list
			retrieve_files();
		             
		                        return null;
		                  
		        }

 
		        
		        @Override
				protected void onPostExecute(Void result) {
		            // Order of checks matters: a stored "logout" wins over a "loggedin" marker,
		            // then a logged-in user goes straight home, any other user on API 18
		            // (JELLY_BEAN_MR2) or later goes to login, and older devices are sent to
		            // Uninstall.
		            if(facility_names.size()>0 ){

		            	if(check.equals("logout") && currentapiVersion>=Build.VERSION_CODES.JELLY_BEAN_MR2)
		            	{
		              	mainIntent = new Intent(SplashScreen.this, LoginActivity.class);
		              	startActivity(mainIntent);
		                finish();
		            	}
		                else if(check2.equals("loggedin") && currentapiVersion>=Build.VERSION_CODES.JELLY_BEAN_MR2){
		                	// Restores the stored login name into usern, replacing the full name
		                	// set during the splash lookup.
		                	String username =  sharedPreferencesLogin.getString(Name, "");
		                	ConstantValues.usern=username;
		                	Log.d("Splash Screen else",""+username);
		                	mainIntent = new Intent(SplashScreen.this, GeoTaggingHome.class);
		            		startActivity(mainIntent);
		                    finish();
		                }
		            	else if(currentapiVersion>=Build.VERSION_CODES.JELLY_BEAN_MR2){
	                		String username =  sharedPreferencesLogin.getString(Name, "");
	                		ConstantValues.usern=username;
	                		Log.d("username...is"," "+ConstantValues.usern);
	                		mainIntent = new Intent(SplashScreen.this,LoginActivity.class);
		            		startActivity(mainIntent);
		                    finish();	
		            	}
		            	else{
		            		String username =  sharedPreferencesLogin.getString(Name, "");
		            		ConstantValues.usern=username;
		            		mainIntent = new Intent(SplashScreen.this, Uninstall.class);
		            		startActivity(mainIntent);
		                    finish();		
		            		
		            	}
		 
		            } 
		            else {
                    		// Shown when the facility list is empty; the activity stays on the
                    		// splash screen.
                    		Toast.makeText(getApplicationContext(), "Internet is not present. Please try again.",  

							     
							    Toast.LENGTH_LONG).show();
		            	
		            }
		           
		        }

		    }
	
}
