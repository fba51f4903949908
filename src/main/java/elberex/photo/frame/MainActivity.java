/*
 * Runs the app's home screen: it asks for storage write permission, adds banner and interstitial
 * ads when a network is present, and routes each button to another screen. The stored display type
 * picks the ad SDK, "0" for the Facebook ads SDK and "1" for Google Mobile Ads, and the unit ids
 * also come from PreferenceUtility. The start button shows a one-second spinner, then btnclick
 * tries to show the interstitial for that type. changeclick opens FinalEdit and requests the next
 * ad; it runs when the ad is dismissed, or at once if no ad is ready.
 */
package elberex.photo.frame;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import elberex.photo.frame.Common.NetworkConfige;
import elberex.photo.frame.Common.PreferenceUtility;

public class MainActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    AdRequest adRequest;
    String intersialtypeid;
    public static Boolean isIner = true;
    private static final int RE_GALLERY=1;
    private static final int PERMISSION_REQUEST_CONTACT = 111;
    /**
     * Created only when the type is "1" and an interstitial id is stored; otherwise it stays null,
     * which the show and load helpers check before use.
     */
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    LinearLayout mainbottomads;
    LinearLayout mainabove;
    AdView adView;
    private com.google.android.gms.ads.AdView adtopView;
    private com.google.android.gms.ads.AdView adbottomView;
    PreferenceUtility preferenceUtility;
    NetworkConfige networkConfige;
    private ImageView creation;
    private ImageView moreapps;
    private ImageView start;
    private ImageView rateus,aboutus,share;
    public static Bitmap firstselectedImage;

    /**
     * Counterpart for type "0", built only when the Facebook interstitial id is non-empty; null in
     * every other case.
     */
    private InterstitialAd interstitialAdfb;

    private static final int ACT_FLAG = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_main);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The permission dialog appears asynchronously, so view lookup and ad setup go on while it
        // is pending.
        userpermit();

        preferenceUtility = new PreferenceUtility(MainActivity.this);
        networkConfige = new NetworkConfige(MainActivity.this);

        moreapps = (ImageView) findViewById(R.id.moreapps);
        start = (ImageView) findViewById(R.id.start);
        mainbottomads = (LinearLayout) findViewById(R.id.mainbottom);
        mainabove = (LinearLayout) findViewById(R.id.mainabov);
        aboutus = (ImageView) findViewById(R.id.aboutus);
        rateus = (ImageView) findViewById(R.id.rateus);
        share = (ImageView) findViewById(R.id.share);
        creation = (ImageView) findViewById(R.id.creation);


        // Without a network no ad object is built, so both interstitial fields stay null and a
        // start tap falls through to changeclick.
        if (networkConfige.isNetwork()) {
            // With any display type other than "0" or "1", no banner is added, no interstitial is
            // created, and the start button goes to FinalEdit after the spinner.
            if (preferenceUtility.getDisplay_ad_type().equalsIgnoreCase("0")) {
                fbads();
            } else if (preferenceUtility.getDisplay_ad_type().equalsIgnoreCase("1")) {
                admbads();
            }
            // The id check comes first and the type check second, so an empty id skips the AdMob
            // interstitial even when the type is "1".
            if (!preferenceUtility.getInterstitial_ad().equalsIgnoreCase("")) {
                if (preferenceUtility.getDisplay_ad_type().equalsIgnoreCase("1")) {

                    mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(MainActivity.this);
                    mInterstitialAd.setAdUnitId(preferenceUtility.getInterstitial_ad());
                    // Only onAdClosed acts, moving the user on to FinalEdit; the loaded and failed
                    // callbacks do nothing, so a failed load is retried only when changeclick
                    // runs.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            changeclick();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                        }
                    });
                    // Network, type and id were already checked above, so here the loader only
                    // guards against an ad that is loaded or still loading.
                    loadInterstitialAdmob();
                }
            }
            if (!preferenceUtility.getFb_inr().equalsIgnoreCase("")) {
                if (preferenceUtility.getDisplay_ad_type().equalsIgnoreCase("0")) {
                    interstitialAdfb = new InterstitialAd(MainActivity.this, preferenceUtility.getFb_inr());

                    // Of these callbacks only the dismissal one does anything; errors and
                    // impressions are ignored.
                    interstitialAdfb.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Dismissing the Facebook interstitial continues to the editor, just
                            // as closing the AdMob one does.
                            changeclick();
                        }
                    });

                    loadInterstitialAdFB();

                }
            }

        }
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner delays the click by one second before btnclick decides between an ad
                // and the editor.
                showProgress("Wait...!");
            }
        });
        creation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, MyCreationActivity.class));
            }
        });
        aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Aboutus.class));
            }
        });
        moreapps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MoreappsActivity.class));

            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares a plain-text store link built from this app's package name, through the
                // system chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "share"));
            }
        });
        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the market scheme first; if no installed app handles it,
                // ActivityNotFoundException leads to the web store page instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                        uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + getPackageName())));
                }
            }
        });
    }

    /**
     * Called only for type "0". It builds two separate banners with the same placement id, one for
     * the top container and one for the bottom. The adView field is left holding the bottom one.
     * An empty id adds no banners.
     */
    public void fbads() {
        if (!preferenceUtility.getFb_bnr().equalsIgnoreCase("")) {

            adView = new AdView(MainActivity.this, preferenceUtility.getFb_bnr(), AdSize.BANNER_HEIGHT_50);
            mainabove.addView(adView);
            adView.loadAd();

            adView = new AdView(MainActivity.this, preferenceUtility.getFb_bnr(), AdSize.BANNER_HEIGHT_50);
            mainbottomads.addView(adView);
            adView.loadAd();
        }
    }

    /**
     * AdMob version of fbads, called only for type "1". Each of the two BANNER-size views gets the
     * same unit id and its own fresh request. An empty banner id adds nothing.
     */
    public void admbads() {
        if (!preferenceUtility.getBanner_ad().equalsIgnoreCase("")) {
            adtopView = new com.google.android.gms.ads.AdView(MainActivity.this);
            adtopView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adtopView.setAdUnitId(preferenceUtility.getBanner_ad());

            mainabove.addView(adtopView);
            adtopView.loadAd(new AdRequest.Builder().build());



            adtopView = new com.google.android.gms.ads.AdView(MainActivity.this);
            adtopView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adtopView.setAdUnitId(preferenceUtility.getBanner_ad());

            mainbottomads.addView(adtopView);
            adtopView.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Shows the Facebook interstitial only if it exists and has finished loading; otherwise it
     * goes straight to changeclick, so the start button still leads somewhere when no ad is ready.
     */
    private void FBInterstitialAdopen() {
        if (interstitialAdfb != null && interstitialAdfb.isAdLoaded()) {

            interstitialAdfb.show();

        } else {
            changeclick();
        }
    }

    /**
     * Same rule for AdMob: show a loaded ad, else continue to FinalEdit at once.
     */
    private void AdmobInterstitialadopen() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            changeclick();
        }
    }

    /**
     * Requests an AdMob interstitial only when the network, type "1", a non-empty id and a built
     * ad object are all present. It skips an ad that is already loaded or loading, so no second
     * request is made for it.
     */
    public void loadInterstitialAdmob() {
        if (networkConfige.isNetwork()) {
            if (preferenceUtility.getDisplay_ad_type().equalsIgnoreCase("1")) {
                if (!preferenceUtility.getInterstitial_ad().equalsIgnoreCase("")) {
                    if (mInterstitialAd != null && !mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
                        adRequest = new AdRequest.Builder()
                                .build();
                        mInterstitialAd.loadAd(adRequest);
                    }
                }
            }
        }
    }

    /**
     * Facebook counterpart; it checks only isAdLoaded, not whether a load is already in progress.
     */
    public void loadInterstitialAdFB() {
        if (preferenceUtility.getDisplay_ad_type().equalsIgnoreCase("0")) {
            if (!preferenceUtility.getFb_inr().equalsIgnoreCase("")) {
                if (networkConfige.isNetwork()) {
                    if (interstitialAdfb != null && !interstitialAdfb.isAdLoaded()) {
                        interstitialAdfb.loadAd();
                    }
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled by the user, which blocks another tap during the wait. The
     * Handler is created on the main thread, so the runnable runs there: a tap at 0 ms keeps the
     * spinner until about 1000 ms, then the dialog is cancelled and btnclick runs.
     */
    protected void showProgress(String str) {
        // Each call builds a new dialog; the field holds only the latest one, which the runnable
        // later cancels.
        progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setMessage(str);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        Runnable progressRunnable = new Runnable() {

            @Override
            public void run() {
                progressDialog.cancel();
                btnclick();
            }
        };
        new Handler().postDelayed(progressRunnable, 1000);
    }

    /**
     * Dispatches on the stored type. For example, type "1" with a loaded ad shows it and FinalEdit
     * opens on close, while a type such as "2" opens FinalEdit straight away.
     */
    public void btnclick() {
        if (preferenceUtility.getDisplay_ad_type().equalsIgnoreCase("0")) {
                    FBInterstitialAdopen();
        } else if (preferenceUtility.getDisplay_ad_type().equalsIgnoreCase("1")) {
                    AdmobInterstitialadopen();
        } else {
            changeclick();
        }
    }

    /**
     * Both loaders are called, but each one checks the type itself, so only the SDK in use asks
     * for an ad. MainActivity is not finished, so back from FinalEdit returns here.
     */
    public void changeclick() {
        if (networkConfige.isNetwork()) {
            loadInterstitialAdmob();
            loadInterstitialAdFB();
        }
        startActivity(new Intent(MainActivity.this, FinalEdit.class));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * On back, a fragment tagged "next" is popped from the back stack; with no such fragment the
     * exit dialog is shown. The method returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FragmentManager manager = getSupportFragmentManager();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment frag = manager.findFragmentByTag("next");
           try
                   {
            if (frag != null) {
                if (frag.isVisible()) {
                    manager.popBackStackImmediate();
                    manager.beginTransaction().commit();
                } else {
                    manager.popBackStackImmediate();
                    manager.beginTransaction().commit();
                }
            } else {
                onBackPressed();
            }
                   }
                   catch (Exception e)
                   {
                 e.printStackTrace();
            }

        }
        return false;
    }

    /**
     * Replaces the default back action with a confirmation that cannot be cancelled: only "Yes"
     * finishes the activity, and "No" just closes the dialog.
     */
    @Override
    public void onBackPressed() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                               finish();

                            }
                        });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });

        final AlertDialog alert = builder.create();

        alert.show();


    }

    /**
     * On API 21 and above, asks for WRITE_EXTERNAL_STORAGE with request code 1001 if it is not yet
     * granted. Below 21 nothing is requested. The result arrives in onRequestPermissionsResult.
     */
    public void userpermit(){
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1001);
                return;
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes other than 1001 do nothing in the switch below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // ask again until the storage permission is granted, unless the user chose never to be
        // asked again
        switch (requestCode) {
            // Reads the current grant state again instead of grantResults, so a denial from any
            // source triggers another request. After a permanent denial no rationale is due, and a
            // request would return at once, so none is made.
            case 1001:
                int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1001);
                        return;
                    }
                }
                break;
        }
    }
}
