/*
 * Follows the same flow as DownloadTask, but for SubmittedData_hindi. It shows a non-cancelable
 * progress dialog with a Hindi message, runs DownloadTask.read on the background thread, then
 * hands the text, or an empty string on failure, to the activity on the UI thread.
 */
package ndem.nrsc.gov.in.geotagging;

import android.app.ProgressDialog;
import android.os.AsyncTask;

// reads the submitted data list from the portal and hands its text to SubmittedData_hindi.parseJsonResponse
public class DownloadTask_hindi extends AsyncTask<Void, Void, String> {
    private final SubmittedData_hindi activity;
    private final String url;
    private ProgressDialog dialog;

    public DownloadTask_hindi(SubmittedData_hindi activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(activity);
        dialog.setMessage("भेजा गया डेटा लोड हो रहा है...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        // Reusing the shared reader keeps the error handling identical for both languages.
        return DownloadTask.read(url);
    }

    @Override
    protected void onPostExecute(String result) {
        dialog.dismiss();
        activity.parseJsonResponse(result);
    }
}
