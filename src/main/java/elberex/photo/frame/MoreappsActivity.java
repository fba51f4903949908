/*
 * Shows a three-column staggered grid of other apps, parsed from a JSON response stored in
 * PreferenceUtility, and opens an app's link when its cell is tapped. With a network, the
 * connection task reads the stored string off the main thread. It then parses the string on the
 * main thread into AppList items and passes the list to Moreappadapter. Without a network only a
 * toast appears and no adapter is set.
 */
package elberex.photo.frame;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import elberex.photo.frame.Adapter.Moreappadapter;
import elberex.photo.frame.Common.NetworkConfige;
import elberex.photo.frame.Common.PreferenceUtility;
import elberex.photo.frame.Common.RecyclerItemClickListener;
import elberex.photo.frame.Model.AppList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreappsActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Filled by onPostExecute and read by the click listener; tap positions index into it
     * directly, matching the order given to the adapter.
     */
    ArrayList<AppList> arrayList=new ArrayList<AppList>();
    PreferenceUtility preferenceUtility;
    NetworkConfige networkConfige;
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreapps);
        context=this;
        recyclerView=(RecyclerView) findViewById(R.id.morec);
        networkConfige = new NetworkConfige(context);
        preferenceUtility = new PreferenceUtility(context);

        if(networkConfige.isNetwork())
        {
            new connection().execute();
        }else {
            Toast.makeText(context, "network is not available", Toast.LENGTH_LONG).show();
        }

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // A link no app can open raises ActivityNotFoundException, which becomes a
                    // toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(arrayList.get(position).getApp_link())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No app can open this link", Toast.LENGTH_LONG).show();
                }

            }
        }));

    }
    public class connection extends AsyncTask<Void,Void,Void>
    {
        String result="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Only reads the stored response string; nothing is fetched here.
            result=preferenceUtility.getSvrespns();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e("result"," - "+result);

            try {
                // A null or empty result skips parsing, but the code below still sets an adapter
                // over the empty list.
                if (result != null && !result.equalsIgnoreCase("")) {
                    JSONObject jsonObject = new JSONObject(result);
                    // The response needs "Success" equal to "True" (any case) and a "data" array
                    // whose objects each have app_logo, app_link, package_name and app_name;
                    // otherwise its "Message" is shown.
                    if (jsonObject.getString("Success").equalsIgnoreCase("True")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject appObject = jsonArray.getJSONObject(i);
                            AppList appList = new AppList();

                            appList.setApp_logo(appObject.getString("app_logo"));
                            appList.setApp_link(appObject.getString("app_link"));
                            appList.setPackage_name(appObject.getString("package_name"));
                            appList.setApp_name(appObject.getString("app_name"));

                            arrayList.add(appList);
                        }
                    } else {
                        Toast.makeText(MoreappsActivity.this, "" + jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                    }
                }
            }catch (Exception e)
            {

            }


            // The layout manager and adapter are set after parsing in every case, so an empty list
            // gives an empty grid.
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

            // Create an instance of the Adapter Class
            Moreappadapter mAdapter = new Moreappadapter(MoreappsActivity.this,arrayList);

            // Set the Adapter to RecyclerView

            recyclerView.setAdapter(mAdapter);
        }
    }

}
