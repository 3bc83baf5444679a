/*
 * Process-wide mutable state held in public static fields, so any class can read or overwrite the
 * same values without passing them around, and nothing here coordinates writes from several
 * threads.
 */
package ndem.nrsc.gov.in.geotagging;

import android.os.Environment;

import java.util.ArrayList;

public class ConstantValues {
    public static String URL = "https://geotag-portal.example";

    public static String date_f;
    public static String time_f;

    public static String sDate;
    public static String sTime;
    public static String latitude;
    public static String longitude;
    public static Double latitude_clicked;
    public static Double longitude_clicked;

    public static String deviceId;
    public static String username_n;
    public static String usern=null;
    public static String test;
    /**
     * Resolved once, when the class is first loaded, from the device's external storage root.
     */
    public static String EXTERNALSTR = Environment.getExternalStorageDirectory().toString();
    public static String statecode,statename;
    public static String username_full;
    public static ArrayList<String> fac=new ArrayList<String>();
    public static String facilities;
    public static String user_login_status="no";

    public static final int LOCATION_INTERVAL = 10000;
    /**
     * The fastest interval is half the regular one.
     */
    public static final int FASTEST_LOCATION_INTERVAL = 5000;
}
