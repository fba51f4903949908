/*
 * Stores and reads ten string settings in one private SharedPreferences file, each through a
 * getter and setter pair bound to a fixed key string. Every getter returns an empty string for a
 * missing key, and every setter commits at once, so a value is readable from a fresh instance as
 * soon as the setter returns.
 */
package elberex.photo.frame.Common;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtility {
    /**
     * Created once in the constructor and used by every accessor below.
     */
    SharedPreferences sharedPreferences;
    public Context context;

    /**
     * These strings are the stored keys, so renaming one leaves values already saved under the old
     * key unreachable.
     */
    private String interstitial_ad = "interstitial_ad";
    private String banner_ad = "banner_ad";
    private String video_ad = "video_ad";
    private String fb_inr = "fb_inr";
    private String fb_bnr = "fb_bnr";
    private String fb_ntv = "fb_ntv";
    /**
     * The stored key is "fb_vdo", not the field name, so only this key string finds data saved by
     * setFb_vd.
     */
    private String fb_vd = "fb_vdo";
    private String display_ad_type = "display_ad_type";
    private String svrespns = "svrespns";
    private String privacy_link = "privacy_link";


    public PreferenceUtility(Context context) {
        this.context = context;
        // The file is named after the package, so every instance reads and writes the same store.
        this.sharedPreferences = this.context.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * An absent key gives "", so callers cannot tell an unset value from a saved empty string.
     */
    public String getSvrespns() {
        return sharedPreferences.getString(svrespns, "");
    }

    /**
     * commit() writes to disk on the calling thread before returning, and its boolean success
     * result is dropped here.
     */
    public void setSvrespns(String str) {
        sharedPreferences.edit().putString(svrespns, str).commit();
    }


    public String getFb_inr() {
        return sharedPreferences.getString(fb_inr, "");
    }

    public void setFb_inr(String str) {
        sharedPreferences.edit().putString(fb_inr, str).commit();
    }



    public String getFb_bnr() {
        return sharedPreferences.getString(fb_bnr, "");
    }

    public void setFb_bnr(String str) {
        sharedPreferences.edit().putString(fb_bnr, str).commit();
    }


    public String getFb_ntv() {
        return sharedPreferences.getString(fb_ntv, "");
    }

    public void setFb_ntv(String str) {
        sharedPreferences.edit().putString(fb_ntv, str).commit();
    }


    public String getFb_vd() {
        return sharedPreferences.getString(fb_vd, "");
    }

    public void setFb_vd(String str) {
        sharedPreferences.edit().putString(fb_vd, str).commit();
    }


    public String getDisplay_ad_type() {
        return sharedPreferences.getString(display_ad_type, "");
    }

    public void setDisplay_ad_type(String str) {
        sharedPreferences.edit().putString(display_ad_type, str).commit();
    }


    public String getInterstitial_ad() {
        return this.sharedPreferences.getString(this.interstitial_ad, "");
    }

    public void setInterstitial_ad(String str) {
        this.sharedPreferences.edit().putString(this.interstitial_ad, str).commit();
    }


    public String getBanner_ad() {
        return this.sharedPreferences.getString(this.banner_ad, "");
    }

    public void setBanner_ad(String str) {
        this.sharedPreferences.edit().putString(this.banner_ad, str).commit();
    }


    public String getVideo_ad() {
        return sharedPreferences.getString(video_ad, "");
    }

    public void setVideo_ad(String str) {
        this.sharedPreferences.edit().putString(this.video_ad, str).commit();
    }


    public String getPrivacy_link() {
        return sharedPreferences.getString(privacy_link, "");
    }

    /**
     * Passing null to putString removes the key, after which getPrivacy_link returns "".
     */
    public void setPrivacy_link(String str) {
        sharedPreferences.edit().putString(privacy_link, str).commit();
    }
}
