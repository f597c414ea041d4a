/*
 * Fetches a list of apps from a JSON API with Volley, shows them in a shuffled grid and opens an
 * app's link when its cell is tapped. The response fills three parallel lists: image URL, name and
 * link. Index i of each list comes from the same JSON item, and the grid adapter and the click
 * handler both read by that index. An interstitial ad is also requested and shown as soon as it
 * finishes loading.
 */
package jalvomex.rainyphotovideomaker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Last_activity extends Activity {
    public static boolean adEnabled = true;
    private GridView gridView;
    private ArrayList<String> imageUrls;
    private ArrayList<String> names;
    private ArrayList<String> links;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last);

        gridView = (GridView) findViewById(R.id.gridView);
        imageUrls = new ArrayList<>();
        names = new ArrayList<>();
        links = new ArrayList<>();
        loadApps();
        // The ad listener shows the interstitial the moment it loads, not on a user action.
        // isLoaded is checked again before show.
        interstitialAd = new InterstitialAd(Last_activity.this);
        interstitialAd.setAdUnitId(getString(R.string.interestial_ad_google));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("CC5F2C72DF2B356BBF0DA198")
                .build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }

    private void loadApps() {

        // A POST with no body. Any failure, not only a lost connection, shows the same toast.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "http://www.appserver.example/Video_Maker_Api/api.php", (JSONObject) null, new Response.Listener<JSONObject>() {
            // Volley delivers this callback on the main thread, so parseApps may set the grid
            // adapter directly.
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Responce11111 ", "> " + response);
                parseApps(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Last_activity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        });
        Volley.newRequestQueue(Last_activity.this).add(request);
    }

    private void parseApps(JSONObject response) {
        Log.e("Response", ">" + response);
        try {
            // A JSONException stops the loop, but the grid is still built below from whatever
            // items were read before it.
            JSONArray jArray = response.getJSONArray("api");
            // Parsing json
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject obj = jArray.getJSONObject(i);
                imageUrls.add(obj.getString("image"));
                names.add(obj.getString("name"));
                links.add(obj.getString("path"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each list gets a new Random with the same seed. Collections.shuffle's swaps depend only
        // on the seed and the list size, so equal-length lists are permuted the same way and stay
        // aligned. With three apps, if imageUrls becomes [c, a, b], names and links are reordered
        // identically.
        long seed = System.nanoTime();
        Collections.shuffle(imageUrls, new Random(seed));
        Collections.shuffle(names, new Random(seed));
        Collections.shuffle(links, new Random(seed));
        ImageTitleAdapter adapter = new ImageTitleAdapter(Last_activity.this, imageUrls, names);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the grid cell's index, which matches links because the adapter was
                // built from imageUrls and names in the same shuffled order.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(links.get(position)));
                startActivity(intent);
            }
        });
    }
}
