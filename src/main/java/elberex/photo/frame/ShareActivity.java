/*
 * Shows the finished edited bitmap, offers a rating prompt and sends Back to a fresh main screen.
 * onCreate reads the bitmap from FinalEdit.finaleditedbitmap and posts RateDialog to rateHandler
 * after one second; onDestroy clears that handler so the prompt cannot fire afterwards. The prompt
 * reappears on each visit until the user taps Rate, which stores isRated as true in the default
 * shared preferences and opens the store page.
 */
package elberex.photo.frame;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_Final_Image, iv_home;
    private Bitmap bitmap;
    private LinearLayout ll_adplaceholder;
    Dialog rateDialog;


    Uri imageUri;

    private boolean fabExpanded = false;
    private SharedPreferences preferences;

    FloatingActionButton fab;
    /**
     * Created with the activity on the UI thread, so the posted prompt runs there.
     */
    Handler rateHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);


        ll_adplaceholder = (LinearLayout) findViewById(R.id.ll_adplaceholder);
        closeSubMenusFab();
        loadFinalImage();
        rateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back may have closed this screen within the second; a dialog needs a live window.
                if (!isFinishing()) {
                    RateDialog();
                }
            }
        }, 1000);

    }


    /**
     * Reads isRated every time it runs. Until that flag is true, a full-screen translucent dialog
     * is built and shown.
     */
    private void RateDialog() {
        preferences = PreferenceManager.getDefaultSharedPreferences(ShareActivity.this);
        Boolean isRate = preferences.getBoolean("isRated" /*key*/, false /*default value*/);
        if (!isRate) {
            rateDialog = new Dialog(this, android.R.style.Theme_Translucent);
            rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rateDialog.setContentView(R.layout.rate_dialog);
            ((Button) rateDialog.findViewById(R.id.rate)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // apply writes to disk asynchronously but updates the in-memory value at once,
                    // so a later read already sees true.
                    preferences.edit().putBoolean("isRated", true).apply();
                    rateDialog.dismiss();
                    gotoStore();
                }
            });
            ((Button) rateDialog.findViewById(R.id.later)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Later only dismisses, leaving isRated false so the prompt returns on the
                    // next visit.
                    rateDialog.dismiss();
                }
            });
            rateDialog.show();

        }

    }

    /**
     * Tries the market scheme first, which opens the store app. If no activity handles it, it
     * falls back to the web store page.
     */
    public void gotoStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Shows whatever bitmap the static field holds at this moment; a null there leaves the view
     * empty.
     */
    void loadFinalImage() {
        iv_Final_Image = (ImageView) findViewById(R.id.iv_Show_Image);
        bitmap = FinalEdit.finaleditedbitmap;
        iv_Final_Image.setImageBitmap(bitmap);
    }


    @Override
    public void onClick(View view) {

    }


    private void closeSubMenusFab() {
        fabExpanded = false;
    }

    //Opens FAB submenus
    private void openSubMenusFab() {
        fabExpanded = true;
    }


    @Override
    protected void onDestroy() {
        // A prompt still pending must not show on a destroyed screen.
        rateHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // NEW_TASK with CLEAR_TASK drops every activity in the task and makes MainActivity the
        // only one, so Back never returns to the editing screens.
        Intent nextScreen = new Intent(getApplicationContext(), MainActivity.class);
        nextScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(nextScreen);
        finish();
    }

}
