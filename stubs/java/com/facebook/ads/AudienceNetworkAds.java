// Stand-in for the Facebook Audience Network SDK (not served by any registry here): no network, no real ads.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
