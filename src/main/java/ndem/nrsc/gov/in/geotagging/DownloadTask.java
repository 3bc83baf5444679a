/*
 * Fetches a text page on a background thread while a blocking progress dialog is shown, then
 * passes the text to SubmittedData on the UI thread. The static read helper does the whole HTTP
 * read and is shared with DownloadTask_hindi, so both languages get the same empty-string result
 * on any IO failure.
 */
package ndem.nrsc.gov.in.geotagging;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

// reads the submitted data list from the portal and hands its text to SubmittedData.parseJsonResponse
public class DownloadTask extends AsyncTask<Void, Void, String> {
    private final SubmittedData activity;
    private final String url;
    private ProgressDialog dialog;

    public DownloadTask(SubmittedData activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        // The dialog belongs to the activity and cannot be cancelled, so the screen stays blocked
        // until onPostExecute dismisses it.
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Loading submitted data...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        return read(url);
    }

    // the page's text, empty when it cannot be read
    static String read(String url) {
        // Each line read gets a trailing newline. A malformed url throws MalformedURLException,
        // which is also an IOException, so it takes the same empty-result path as a network error.
        StringBuilder sb = new StringBuilder();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = rd.readLine()) != null) {
                sb.append(line + "\n");
            }
            rd.close();
        } catch (IOException ioex) {
            Log.e("DownloadTask", "error: " + ioex.getMessage(), ioex);
            // Clearing the buffer discards any lines already read, so a broken download never
            // reaches the parser as partial text.
            sb.setLength(0);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return sb.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        dialog.dismiss();
        // The result is empty when read failed, so parseJsonResponse must handle an empty string.
        activity.parseJsonResponse(result);
    }
}
