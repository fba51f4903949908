// Stand-in for Google Mobile Ads (not served by any registry here): no network, no real ads.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
