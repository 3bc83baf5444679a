/*
 * Mutable holder for one report's text fields, with the same fields and methods as Data but a
 * separate type, so Fatching_Data_hindi can take a list of it. Values go in through set methods
 * whose names differ from the getters, for example setFacType fills what getFacility_type returns.
 */
package ndem.nrsc.gov.in.geotagging;

import android.util.Log;

public class Data_hindi {

    /**
     * All fields start null, and a null passed straight to TextView.setText shows as empty text in
     * the row.
     */
    private String area;
    private String date1;
    private String time1;
    private String status;
    private String facility_name;
    private String facility_type;
    private String duration;
    private String reporter_name;
    private String reporter_no;


    public String getArea() {
        return  area;
    }
    public String getStatus() {
        return  status;
    }
    public String getFacility_name() {
        return  facility_name;
    }
    public String getFacility_type() {
        // Fatching_Data_hindi.getView calls this twice for each row it binds, so this debug line
        // appears twice per row.
        Log.d("return fac tyep",".."+facility_type);
        return  facility_type;
    }
    public String getDate1() {
        return  date1;
    }
    public String getTime1() {
        return  time1;
    }
    public String getReporter_name() {
        return  reporter_name;
    }
    public String getReporter_no() {
        return  reporter_no;
    }
    public String getDuration() {
        return  duration;
    }

    public void setArea(String string) {
        area=string;
    }
    public void setStatus(String string) {
        status=string;
    }
    public void setFacName(String string) {
        facility_name=string;
    }
    public void setDate(String string) {
        date1=string;
    }
    public void setTime(String string) {
        time1=string;
    }
    public void setFacType(String string) {
        facility_type=string;
        Log.d("facility type set",".."+string);
    }

    public void setDuration(String string) {
        duration=string;
    }
    /**
     * This setter and setFacType also write the new value to the debug log.
     */
    public void setReportName(String string) {
        reporter_name=string;
        Log.d("repoerter name set",".."+string);
    }
    public void setReportNo(String string) {
        reporter_no=string;
    }

}
