// Stand-in for the Facebook Audience Network SDK (not served by any registry here): no network, no real ads.
// A banner is a plain, empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
