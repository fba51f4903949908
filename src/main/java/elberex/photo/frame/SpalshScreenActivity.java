/*
 * Fetches the app's ad configuration from a server at start-up and opens MainActivity only when
 * the server reports success. onCreate initialises Audience Network and, when a connection is
 * available, runs the connection task; with no connection nothing further happens and the splash
 * stays. doInBackground posts the package name and stores the raw reply. On success it also stores
 * each ad id and the display ad type, which the other screens read through PreferenceUtility.
 * onPostExecute waits SPLASH_TIME_OUT ms and parses the reply again to choose between MainActivity
 * and a "Something wrong" toast.
 */
package elberex.photo.frame;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.ads.AudienceNetworkAds;

import elberex.photo.frame.Common.NetworkConfige;
import elberex.photo.frame.Common.OkClass;
import elberex.photo.frame.Common.PreferenceUtility;

import java.util.ArrayList;

import org.json.JSONObject;

public class SpalshScreenActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds between the reply arriving and acting on it.
     */
    private static int SPLASH_TIME_OUT = 1000;
    Context context;
    PreferenceUtility preferenceUtility;
    NetworkConfige networkConfige;
    OkClass okClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spalsh_screen);
        context = this;
        AudienceNetworkAds.initialize(context);
        preferenceUtility = new PreferenceUtility(context);
        networkConfige = new NetworkConfige(context);
        okClass = new OkClass(context);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (networkConfige.isNetwork()) {
            new connection().execute();
        }
    }

    /**
     * result is written in doInBackground and read in onPostExecute; AsyncTask makes those writes
     * visible to the UI thread.
     */
    public class connection extends AsyncTask<Void, Void, Void> {
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override

        protected Void doInBackground(Void... voids) {
            ArrayList<String> name = new ArrayList<>();
            ArrayList<String> value = new ArrayList<>();
            name.add("pname");
            value.add(getPackageName());
            // Runs on a background thread and sends the package name as the "pname" field.
            // The system property "adconfig.url" points it at another server.
            result = okClass.myOkResponse(System.getProperty("adconfig.url", "https://adconfig.example/api/app_detail.php"), name, value);
            // getString throws when a key is missing, and the empty catch then stops the copying.
            // Keys read before the missing one stay saved, while later ones keep whatever values
            // they had before.
            try {
                if (result != null) {
                    if (!result.equalsIgnoreCase("")) {
                        // The raw reply is saved before parsing, so it is kept even when it is not
                        // valid JSON.
                        preferenceUtility.setSvrespns(result);
                        JSONObject jsonObject = new JSONObject(result);
                        // Success is compared case-insensitively, so "true", "True" and "TRUE" all
                        // count.
                        if (jsonObject.getString("Success").equalsIgnoreCase("true")) {
                            preferenceUtility.setInterstitial_ad(jsonObject.getString("interstitial_ad"));
                            preferenceUtility.setBanner_ad(jsonObject.getString("banner_ad"));
                            preferenceUtility.setVideo_ad(jsonObject.getString("video_ad"));
                            preferenceUtility.setPrivacy_link(jsonObject.getString("privacy_link"));
                            preferenceUtility.setFb_inr(jsonObject.getString("fb_inr"));
                            preferenceUtility.setFb_bnr(jsonObject.getString("fb_bnr"));
                            preferenceUtility.setFb_ntv(jsonObject.getString("fb_ntv"));
                            preferenceUtility.setDisplay_ad_type(jsonObject.getString("display_ad_type"));
                        } else {
                            final String message = jsonObject.getString("Message");
                            // A toast needs the UI thread; this runs on the background one.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SpalshScreenActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // onPostExecute runs on the UI thread, so the no-argument Handler posts the delayed
            // check there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A null or empty reply, unparsable JSON or a missing Success key shows the
                    // error toast. A Success value other than true shows nothing here, and the
                    // splash stays open.
                    if (result != null) {
                        if (!result.equalsIgnoreCase("")) {
                            try {
                                JSONObject json = new JSONObject(result);
                                if (json.getString("Success").equalsIgnoreCase("True")) {
                                    Intent i = new Intent(SpalshScreenActivity.this, MainActivity.class);
                                    startActivity(i);
                                    // finish removes the splash from the back stack, so Back from
                                    // MainActivity does not return to it.
                                    finish();
                                }
                            } catch (Exception e) {
                                Toast.makeText(SpalshScreenActivity.this, "Something wrong", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(SpalshScreenActivity.this, "Something wrong", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(SpalshScreenActivity.this, "Something wrong", Toast.LENGTH_LONG).show();
                    }
                }
            }, SPLASH_TIME_OUT);
        }
    }
}
