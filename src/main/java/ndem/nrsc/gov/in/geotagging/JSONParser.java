/*
 * Sends form-encoded parameters to a URL by GET or POST and parses the reply body as one JSON
 * object, returning null when any step fails.
 */
package ndem.nrsc.gov.in.geotagging;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class JSONParser {

    // sends the params by GET (after ?) or POST (as a form) and returns the answer as a JSONObject, null on failure
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        HttpURLConnection connection = null;
        try {
            // Names and values are URL-encoded as UTF-8 and joined with &, so the pair user name
            // and a&b becomes user+name=a%26b. A null value is sent as the text null.
            StringBuilder query = new StringBuilder();
            for (NameValuePair pair : params) {
                if (query.length() > 0) {
                    query.append("&");
                }
                query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8"));
            }
            // The comparison is exact and case-sensitive, so any other method string, including
            // lowercase post, is sent as GET.
            if (method.equals("POST")) {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
                dataOutputStream.writeBytes(query.toString());
                dataOutputStream.flush();
                dataOutputStream.close();
            } else {
                // With no params the query is empty, and the URL ends with a bare question mark.
                connection = (HttpURLConnection) new URL(url + "?" + query).openConnection();
                connection.setRequestMethod("GET");
            }
            BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = rd.readLine()) != null) {
                sb.append(line + "\n");
            }
            rd.close();
            Log.d("JSON Parser", "result..." + sb);
            // A reply that is valid JSON but not an object, such as an array, throws JSONException
            // here and so yields null.
            return new JSONObject(sb.toString());
        } catch (Exception e) {
            // Every failure ends here, including an HTTP error status raised by getInputStream, so
            // callers must check for null.
            Log.e("JSON Parser", "Error parsing data " + e.toString());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
