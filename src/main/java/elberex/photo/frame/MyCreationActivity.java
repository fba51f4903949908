/*
 * Shows the image files found directly under external storage as a one-column list and lets the
 * user zoom, share, delete or set one as the wallpaper. listAllImages fills list_table, the
 * adapter displays that same list, and taps return through the OnrvgalleyItemClick callbacks.
 * Banners and an interstitial come from Facebook Audience Network for display ad type "0" and from
 * Google Mobile Ads for "1". Set As runs in order: the position is saved, showProgress waits one
 * second, btnclick shows a loaded interstitial, and changeclick, reached when that ad closes or at
 * once if none is ready, applies the image.
 */
package elberex.photo.frame;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import elberex.photo.frame.Adapter.MycreationAdapter;
import elberex.photo.frame.Cclass.MultiTouchListener;
import elberex.photo.frame.Common.NetworkConfige;
import elberex.photo.frame.Common.PreferenceUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyCreationActivity extends AppCompatActivity implements MycreationAdapter.OnrvgalleyItemClick {
    String intersialtypeid;
    RecyclerView recyclerView;
    private ImageView iv_creationzoom;
    /**
     * Image paths shown in the list. The same list object is handed to the adapter, so a removal
     * here followed by notifyDataSetChanged is what updates the rows.
     */
    ArrayList<String> list_table = new ArrayList<>();
    MycreationAdapter adapter;
    private TextView no_image;
    ProgressDialog progressDialog;
    PreferenceUtility preferenceUtility;
    NetworkConfige networkConfige;
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    AdRequest adRequest;
    private InterstitialAd interstitialAdfb;
    AdView adView;
    Context context;
    /**
     * Index into list_table saved when Set As is tapped and read only later by changeclick, after
     * the one-second delay and any interstitial.
     */
    int wallpaperPosition;
    ImageView imageView;
    private com.google.android.gms.ads.AdView adbottomView;
    private com.google.android.gms.ads.AdView adtopView;
    /**
     * Containers above and below the list that receive the banner views.
     */
    LinearLayout myup, mybelow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, so this comes ahead of
        // setContentView. The flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_my_creation);

        preferenceUtility = new PreferenceUtility(MyCreationActivity.this);
        networkConfige = new NetworkConfige(MyCreationActivity.this);
        myup = (LinearLayout) findViewById(R.id.myup);
        mybelow = (LinearLayout) findViewById(R.id.mybelow);


        // Ads are set up only when NetworkConfige reports a connection. Offline, both interstitial
        // fields stay null, so btnclick falls through to changeclick and the wallpaper is still
        // set.
        if (networkConfige.isNetwork()) {
            if (preferenceUtility.getDisplay_ad_type().equalsIgnoreCase("0")) {
                fbads();
            } else if (preferenceUtility.getDisplay_ad_type().equalsIgnoreCase("1")) {
                admbads();
            }
            // The AdMob interstitial is created only for ad type "1" with a non-empty unit id.
            // Closing it continues to the wallpaper step.
            if (!preferenceUtility.getInterstitial_ad().equalsIgnoreCase("") && preferenceUtility.getDisplay_ad_type().equalsIgnoreCase("1")) {
                mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(MyCreationActivity.this);
                mInterstitialAd.setAdUnitId(preferenceUtility.getInterstitial_ad());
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
                // Loads ahead of time. btnclick shows the ad only if this load has finished;
                // otherwise it goes straight to changeclick.
                loadInterstitialAdmob();
            }
            if (!preferenceUtility.getFb_inr().equalsIgnoreCase("") && preferenceUtility.getDisplay_ad_type().equalsIgnoreCase("0")) {

                // Facebook counterpart for ad type "0". Only dismissal is handled, so a load error
                // leaves isAdLoaded false and the ad is simply skipped later.
                interstitialAdfb = new InterstitialAd(MyCreationActivity.this, preferenceUtility.getFb_inr());
                interstitialAdfb.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        changeclick();
                    }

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
                });
                loadInterstitialAdFB();
            }
        }

        no_image = (TextView) findViewById(R.id.no_image);
        list_table.clear();
        // Only the top level of external storage is scanned; listAllImages does not descend into
        // folders.
        String root = Environment.getExternalStorageDirectory().getPath();

        listAllImages(new File(root + "//"));
        recyclerView = (RecyclerView) findViewById(R.id.rv_mycreation);
        recyclerView.setHasFixedSize(true);
        // A span count of 1 makes the grid a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        adapter = new MycreationAdapter(MyCreationActivity.this, this, list_table);
        recyclerView.setAdapter(adapter);
        // Picks between the empty message and the list once, from the scan result.
        if (list_table.size() <= 0) {
            no_image.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            no_image.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds two Audience Network banners with the same placement id, one to each container. adView
     * is reassigned, so afterwards it refers only to the lower banner.
     */
    public void fbads() {
        if (!preferenceUtility.getFb_bnr().equalsIgnoreCase("")) {
            adView = new AdView(this, preferenceUtility.getFb_bnr(), AdSize.BANNER_HEIGHT_50);
            myup.addView(adView);
            adView.loadAd();

            adView = new AdView(this, preferenceUtility.getFb_bnr(), AdSize.BANNER_HEIGHT_50);
            mybelow.addView(adView);
            adView.loadAd();
        }
    }

    /**
     * Same layout with AdMob banners. Each view needs its size and unit id set before loadAd, and
     * adtopView ends up holding the lower one.
     */
    public void admbads() {
        if (!preferenceUtility.getBanner_ad().equalsIgnoreCase("")) {
            adtopView = new com.google.android.gms.ads.AdView(MyCreationActivity.this);
            adtopView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adtopView.setAdUnitId(preferenceUtility.getBanner_ad());
            myup.addView(adtopView);

            adtopView.loadAd(new AdRequest.Builder().build());


            adtopView = new com.google.android.gms.ads.AdView(MyCreationActivity.this);
            adtopView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adtopView.setAdUnitId(preferenceUtility.getBanner_ad());
            mybelow.addView(adtopView);

            adtopView.loadAd(new AdRequest.Builder().build());
        }
    }


    /**
     * Shows the Facebook interstitial if it has loaded. Otherwise the wallpaper step runs at once,
     * so Set As never waits on an ad.
     */
    private void FBInterstitialAdopen() {
        if (interstitialAdfb != null && interstitialAdfb.isAdLoaded()) {
            interstitialAdfb.show();
        } else {
            changeclick();
        }
    }

    /**
     * AdMob counterpart: it shows the ad when loaded, else continues directly to changeclick.
     */
    private void AdmobInterstitialadopen() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            changeclick();
        }
    }


    /**
     * Requests a new AdMob interstitial only when online, ad type is "1", an id is set and the ad
     * is neither loaded nor loading. This way repeated calls from changeclick do not stack
     * requests.
     */
    public void loadInterstitialAdmob() {
        if (networkConfige.isNetwork()) {
            if (preferenceUtility.getDisplay_ad_type().equalsIgnoreCase("1")) {
                if (!preferenceUtility.getInterstitial_ad().equalsIgnoreCase("")) {
                    if (mInterstitialAd != null && !mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
                        adRequest = new AdRequest.Builder().build();
                        mInterstitialAd.loadAd(adRequest);
                    }
                }
            }
        }
    }

    /**
     * Facebook counterpart with the same conditions, guarded by isAdLoaded alone.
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
     * Shows a non-cancelable spinner, then after 1000 ms dismisses it and calls btnclick. new
     * Handler() needs a looper on the calling thread, here the UI thread of the click.
     */
    protected void showProgress(String message) {

        progressDialog = new ProgressDialog(MyCreationActivity.this);
        progressDialog.setMessage(message);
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
     * Routes by display ad type: "0" tries the Facebook interstitial, "1" the AdMob one, and any
     * other value goes straight to changeclick.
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
     * Requests the next interstitial, then sets the wallpaper. wallpaperPosition must still be a
     * valid index into list_table, or get throws IndexOutOfBoundsException.
     */
    public void changeclick() {
        // Queues the next interstitial for a later Set As before applying the wallpaper. Each
        // loader checks the ad type itself, so only the matching one acts.
        if (networkConfige.isNetwork()) {
            loadInterstitialAdmob();
            loadInterstitialAdFB();
        }
        setWallpaper("Potrait Mode Camera", list_table.get(wallpaperPosition));
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Collects image paths from the direct entries of dir. listFiles returns null for a
     * non-directory or an I/O error, and then list_table is left unchanged.
     */
    private void listAllImages(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            // Walks backwards, though the sort afterwards makes the visiting order irrelevant.
            for (int k = files.length - 1; k >= 0; k--) {
                String path = files[k].toString();
                File check = new File(path);
                Log.d(check.length() + "", check.length() + "");
                // Entries of 1024 bytes or less are left out of the list; they are only logged,
                // not removed from disk.
                if (check.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");
                } else if (check.toString().contains(".jpg") || check.toString().contains(".png") || check.toString().contains(".jpeg")) {
                    // Kept when the full path contains .jpg, .png or .jpeg anywhere. This is a
                    // case-sensitive substring test, so a file named IMG.JPG is not listed.
                    list_table.add(path);

                }


                System.out.println(path);
            }
            // Sorting and then reversing gives descending string order. For example, /x/IMG_2.jpg
            // lands before /x/IMG_10.jpg because '2' is greater than '1' at the first differing
            // character.
            Collections.sort(list_table);
            Collections.reverse(list_table);
        } else {
            System.out.println("Empty Folder");
        }
    }


    @Override
    public void OnGalleyImageItemClick(int pos) {
        Dialog dialog = new Dialog(MyCreationActivity.this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        double height = displayMetrics.heightPixels;
        double width = displayMetrics.widthPixels;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.cancel();
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.creationzoom);
        // Multiplying by 1.0 keeps the full pixel size, so a 1080 × 1920 display gives a 1080 ×
        // 1920 window.
        dialog.getWindow().setLayout((int) (width * 1.0), (int) (height * 1.0));
        iv_creationzoom = (ImageView) dialog.findViewById(R.id.iv_creationzoom);

        // The stored path is a plain file path, parsed into a URI without a scheme for
        // setImageURI.
        iv_creationzoom.setImageURI(Uri.parse(list_table.get(pos)));
        iv_creationzoom.setOnTouchListener(new MultiTouchListener());

        dialog.show();

    }

    @Override
    public void OnGalleyShareItemClick(int pos) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        String shareBody = "" + getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName();
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(list_table.get(pos))));
        startActivity(Intent.createChooser(shareIntent, "Share Image using"));
    }

    @Override
    public void OnGalleyDeleteItemClick(final int position) {

        AlertDialog.Builder alert = new AlertDialog.Builder(MyCreationActivity.this);
        alert.setMessage("Are you sure you want delete this?");
        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    Log.e("pos", " -  - " + position);
                    File fdelete = new File(list_table.get(position));
                    if (fdelete.exists()) {
                        fdelete.delete();
                    }
                    // remove(int) removes by index and shifts later entries down. Every row after
                    // it changes position, hence the full notifyDataSetChanged.
                    list_table.remove(position);
                    adapter.notifyDataSetChanged();
                    if (list_table.size() == 0) {
                        Toast.makeText(MyCreationActivity.this, "No Image Found..", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
        });

        alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.show();


    }

    /**
     * Saves the position for changeclick and starts the delayed ad-then-wallpaper sequence.
     */
    @Override
    public void OnGalleySetAsItemClick(int position) {
        try {
            wallpaperPosition = position;
            showProgress("Wait..!");
        } catch (Exception e) {

        }

    }

    /**
     * Decodes the whole file at full size in ARGB_8888 and applies it through WallpaperManager. It
     * then suggests half the screen size, e.g. 540 × 960 on a 1080 × 1920 display. Any failure in
     * the inner block shows "Wallpaper not set".
     */
    private void setWallpaper(String title, String image) {
        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(MyCreationActivity.this);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height = metrics.heightPixels;
            int width = metrics.widthPixels;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bitmap = BitmapFactory.decodeFile(image, options);
                wallpaperManager.setBitmap(bitmap);
                wallpaperManager.suggestDesiredDimensions(width / 2, height / 2);
                Toast.makeText(MyCreationActivity.this, "Wallpaper Set", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(MyCreationActivity.this, "Wallpaper not set", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

        }
    }

}
