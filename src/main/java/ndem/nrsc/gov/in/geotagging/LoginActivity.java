/*
 * Signs a user in by checking the typed name against a list bundled in the app's assets, with no
 * network call. On a match it stores the name in two SharedPreferences files and in
 * ConstantValues, then opens this language's home screen and finishes. Subclasses change only the
 * layout, the target screen and the messages; their field initializers run before onCreate reads
 * them.
 */
package ndem.nrsc.gov.in.geotagging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LoginActivity extends Activity {
    EditText username;
    Button login;
    SharedPreferences sharedPreferencesLogin;
    SharedPreferences sharedPreferences;

    /**
     * MYLOGIN with the key Name holds the signed-in name and the stay_signedin flag. PREF_NAME
     * holds the same name under the key username.
     */
    public static final String MYLOGIN = "MyPrefs";
    public static final String Name = "nameKey";
    public static final String stay_signedin = "signed";
    public static final String PREF_NAME = "MyPrefsFile";

    // screen, texts and target: LoginActivity_hindi sets its own
    int layout = R.layout.login;
    Class<?> home = GeoTaggingHome.class;
    String empty_username = "Please Enter Username";
    String invalid_username = "Invalid Username !!";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        username = (EditText) findViewById(R.id.username);
        login = (Button) findViewById(R.id.login);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed, so surrounding spaces neither block a match nor get stored.
                String user = username.getText().toString().trim();
                if (user.equals("")) {
                    Toast.makeText(getApplicationContext(), empty_username, Toast.LENGTH_SHORT).show();
                } else if (!isUser(user)) {
                    Toast.makeText(getApplicationContext(), invalid_username, Toast.LENGTH_SHORT).show();
                } else {
                    sharedPreferencesLogin = getSharedPreferences(MYLOGIN, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = sharedPreferencesLogin.edit();
                    editor1.putString(Name, user);
                    editor1.putString(stay_signedin, "true");
                    // commit writes synchronously, so the preferences are saved before the home
                    // screen starts.
                    editor1.commit();
                    sharedPreferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
                    sharedPreferences.edit().putString("username", user).commit();
                    // These static values are read by other screens; for example, IncidentReport
                    // sends usern as Username.
                    ConstantValues.usern = user;
                    ConstantValues.user_login_status = "yes";
                    Log.d("login", "user..." + user);
                    Intent i = new Intent(LoginActivity.this, home);
                    startActivity(i);
                    // Finishing removes the login screen, so pressing back from home does not
                    // return to it.
                    finish();
                }
            }
        });
    }

    // a user may sign in when assets/username.xml lists the name as partial_user
    boolean isUser(String user) {
        try {
            InputStream is = getAssets().open("username.xml");
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(is);
            is.close();
            doc.getDocumentElement().normalize();
            NodeList nList = doc.getElementsByTagName("values");
            // Walks the values elements in document order and returns true at the first one whose
            // partial_user text equals the name.
            for (int i = 0; i < nList.getLength(); i++) {
                Node node = nList.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element element2 = (Element) node;
                    if (getValue("partial_user", element2).equals(user)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the search and yields false, which the click treats as an invalid
            // name. This includes a missing asset or a values element without partial_user text.
            e.printStackTrace();
            Log.d("exception", "" + e);
        }
        return false;
    }

    private static String getValue(String tag, Element element) {
        // Takes the text of the first child of the first tag element inside element. A tag that is
        // absent or has no child makes this throw NullPointerException.
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        return node.getNodeValue();
    }
}
