/*
 * Reports whether a connected active network exists, asking ConnectivityManager at each call; no
 * active network counts as offline.
 */
package elberex.photo.frame.Common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkConfige {
    Context context;

    public NetworkConfige(Context context) {
        this.context = context;
    }

    public boolean isNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
