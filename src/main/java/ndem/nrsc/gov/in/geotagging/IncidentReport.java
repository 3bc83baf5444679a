/*
 * Collects an incident report from a form, checks it, writes it as a small XML file in private
 * storage, then uploads that file as multipart form data on a background thread. The save click
 * validates the fields in a fixed order and builds parallel name and value arrays. It serializes
 * them and only then starts BackgroundTask. upload_all sets the shared upload_failed flag, which
 * onPostExecute reads to choose between a failure toast that keeps the form open and a success
 * toast followed by the home screen. The file is deleted only after a completed upload, so a retry
 * resends it.
 */
package ndem.nrsc.gov.in.geotagging;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlSerializer;

// reports an incident at the user's current location, sent to the portal like a facility ("Type of Call" IR)
public class IncidentReport extends AppCompatActivity {

    Spinner incident_type;
    EditText description, reportername1, reporternumber1;
    TextView eLatitude, eLongtitude;
    Button Cancel, save;
    ProgressDialog bar;
    /**
     * This is a fixed name in private storage, and each save overwrites it, so only the latest
     * report is kept for a retry.
     */
    String filename = "geotagging.xml";

    // screen, texts and target: IncidentReport_hindi sets its own
    int layout = R.layout.incident_report;
    Class<?> home = GeoTaggingHome.class;
    String no_location = "Current location is not available. Please switch on your GPS !";
    String no_reporter_name = "Please Enter Reporter Name";
    String no_reporter_number = "Please Enter Valid Reporter Number";
    String no_description = "Please Enter Incident Description";
    String sending = "Sending File to Server..";
    String sent = "Data sent successfully.";
    String not_sent = "Data not sent. Please try again.";
    /**
     * upload_all writes this on the background thread and onPostExecute reads it on the UI thread.
     * It stays true from the start of each upload until the server reply has been read in full.
     */
    boolean upload_failed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        incident_type = (Spinner) findViewById(R.id.incident_type);
        description = (EditText) findViewById(R.id.description);
        reportername1 = (EditText) findViewById(R.id.reportername);
        reporternumber1 = (EditText) findViewById(R.id.reporternumber);
        eLatitude = (TextView) findViewById(R.id.elatitude);
        eLongtitude = (TextView) findViewById(R.id.elongtitude);
        save = (Button) findViewById(R.id.saveplace);
        Cancel = (Button) findViewById(R.id.cancelplace);

        // The coordinates come from ConstantValues as strings; when either is null, the save click
        // refuses the report.
        eLatitude.setText(ConstantValues.latitude);
        eLongtitude.setText(ConstantValues.longitude);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = incident_type.getSelectedItem().toString();
                String desc = description.getText().toString();
                String reporter_name_add = reportername1.getText().toString();
                String reporter_number_add = reporternumber1.getText().toString();
                // The checks run in this order and stop at the first failure, so each click shows
                // only one toast. The number check looks only at length: 98765 has 5 characters
                // and fails, while any input of 10 or more characters passes.
                if (ConstantValues.latitude == null || ConstantValues.longitude == null) {
                    Toast.makeText(IncidentReport.this, no_location, Toast.LENGTH_SHORT).show();
                } else if (reporter_name_add.equals("")) {
                    Toast.makeText(IncidentReport.this, no_reporter_name, Toast.LENGTH_SHORT).show();
                } else if (reporter_number_add.equals("") || (reporter_number_add.length() < 10)) {
                    Toast.makeText(IncidentReport.this, no_reporter_number, Toast.LENGTH_SHORT).show();
                } else if (desc.equals("")) {
                    Toast.makeText(IncidentReport.this, no_description, Toast.LENGTH_SHORT).show();
                } else {
                    Date dt = new Date();
                    // Hours, minutes and seconds are not zero-padded, so 9:05:03 is written as
                    // 9:5:3.
                    String curTime = dt.getHours() + ":" + dt.getMinutes() + ":" + dt.getSeconds();
                    // The pattern uses the default locale, so the month abbreviation follows the
                    // device language.
                    String date_format_new = new SimpleDateFormat("dd-MMM-yyyy").format(dt);
                    // The two arrays are parallel and the loop walks element_values by index, so
                    // each name must stay at the same position as its value. Both arrays hold
                    // twelve entries.
                    String element_names[] = {"Type of Call", "Reporter Name", "Reporter Number", "Username", "Incident Type", "Description", "Date", "Time", "Deviceid", "Latitude", "Longitude", "State Code"};
                    String element_values[] = {"IR", reporter_name_add, reporter_number_add, ConstantValues.usern, type, desc, date_format_new, curTime, ConstantValues.deviceId, ConstantValues.latitude, ConstantValues.longitude, ConstantValues.statecode};
                    // MODE_PRIVATE replaces any earlier file. The try-with-resources closes the
                    // stream before the upload task opens the file again.
                    try (FileOutputStream fos = openFileOutput(filename, Context.MODE_PRIVATE)) {
                        XmlSerializer serializer = Xml.newSerializer();
                        serializer.setOutput(fos, "UTF-8");
                        serializer.startDocument(null, true);
                        serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
                        // The document is a Result holding one Element, which holds one values
                        // node per field, each with Element_name and Element_value children.
                        serializer.startTag(null, "Result");
                        serializer.startTag(null, "Element");
                        for (int k = 0; k < element_values.length; k++) {
                            serializer.startTag(null, "values");
                            serializer.startTag(null, "Element_name");
                            serializer.text(element_names[k]);
                            serializer.endTag(null, "Element_name");
                            serializer.startTag(null, "Element_value");
                            // A null value, such as an unset username or device id, is written as
                            // the text null.
                            serializer.text(String.valueOf(element_values[k]));
                            serializer.endTag(null, "Element_value");
                            serializer.endTag(null, "values");
                        }
                        serializer.endTag(null, "Element");
                        serializer.endTag(null, "Result");
                        serializer.endDocument();
                        serializer.flush();
                        Log.d("incident", "file created");
                    } catch (Exception e) {
                        // If the file cannot be written, nothing is uploaded and the user is asked
                        // to try again.
                        e.printStackTrace();
                        Toast.makeText(IncidentReport.this, not_sent, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The task starts only after the stream has been closed, so it reads a
                    // complete file.
                    new BackgroundTask().execute();
                }
            }
        });

        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    class BackgroundTask extends AsyncTask<String, Integer, Void> {
        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the form cannot be used again while an upload is
            // in flight.
            bar = new ProgressDialog(IncidentReport.this);
            bar.setMessage(sending);
            bar.setIndeterminate(true);
            bar.setCancelable(false);
            bar.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            upload_all();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            bar.dismiss();
            // On failure the activity stays open with the form still filled in, so pressing save
            // again rewrites and resends the report.
            if (upload_failed) {
                Toast.makeText(IncidentReport.this, not_sent, Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(IncidentReport.this, sent, Toast.LENGTH_SHORT).show();
            Intent i = new Intent(getApplicationContext(), home);
            // finish runs before startActivity, so the form leaves the back stack once the report
            // is sent.
            finish();
            startActivity(i);
        }
    }

    /**
     * Posts the saved file as one multipart part named file. The body is a boundary line, a
     * Content-Disposition header, a blank line, the raw file bytes, CRLF, then the closing
     * boundary with two trailing hyphens. It runs on the background thread and reports its outcome
     * only through upload_failed.
     */
    public void upload_all() {
        String lineEnd = "\r\n";
        String twoHyphens = "--";
        String boundary = "*****";
        // The flag starts as failed, so any IOException, including a missing file from
        // openFileInput, leaves the report marked unsent.
        upload_failed = true;
        HttpURLConnection conn = null;
        try (FileInputStream fis = openFileInput(filename)) {
            URL url = new URL(ConstantValues.URL + "/mobile/geotag/upload_geotag.php");
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("ENCTYPE", "multipart/form-data");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            conn.setRequestProperty("file", filename);
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            dos.writeBytes(twoHyphens + boundary + lineEnd);
            dos.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\"" + filename + "\"" + lineEnd);
            dos.writeBytes(lineEnd);
            byte[] buffer = new byte[1024];
            int bytesRead;
            // Copies the file in 1024-byte chunks; read returns -1 at end of file, which ends the
            // loop.
            while ((bytesRead = fis.read(buffer)) > 0) {
                dos.write(buffer, 0, bytesRead);
            }
            dos.writeBytes(lineEnd);
            dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            dos.flush();
            dos.close();
            // getInputStream throws an IOException for an HTTP error status, so only a normal
            // reply counts as sent. The reply text is only logged, not checked.
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = rd.readLine()) != null) {
                Log.d("Dialoge Box", "Message: " + line);
            }
            rd.close();
            // The flag is cleared only after the reply has been read to its end.
            upload_failed = false;
            Log.e("URL", "URL: " + url);
        } catch (IOException ioex) {
            Log.e("MediaPlayer", "error: " + ioex.getMessage(), ioex);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Deleting only on success keeps the file for the next attempt.
        if (!upload_failed) {
            new File(getFilesDir(), filename).delete();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to this language's home screen and finishes this one, instead of
        // returning to whatever screen was below.
        Intent intent = new Intent(this, home);
        startActivity(intent);
        this.finish();
    }
}
