/*
 * Sends a blocking form POST with OkHttp and returns the response text. A body is returned even
 * when the HTTP status is an error.
 */
package elberex.photo.frame.Common;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts name/value pairs as a form and returns the answer's body, or null when the request fails.
 */
public class OkClass {
    Context context;
    OkHttpClient client = new OkHttpClient();

    public OkClass(Context context) {
        this.context = context;
    }

    public String myOkResponse(String url, ArrayList<String> names, ArrayList<String> values) {
        FormBody.Builder formBody = new FormBody.Builder();
        // Names and values are paired by index; if values is shorter than names, get throws before
        // any request is sent.
        for (int i = 0; i < names.size(); i++) {
            formBody.add(names.get(i), values.get(i));
        }
        Request request = new Request.Builder().url(url).post(formBody.build()).build();
        // execute blocks the calling thread, and Android rejects network calls on the main thread.
        // The try block closes the response, and any failure, a missing body included, is logged
        // and becomes null.
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        } catch (Exception e) {
            Log.e("OkClass", "" + e);
            return null;
        }
    }
}
