/*
 * Shows a grid of themes whose images, names and links are kept in the static lists
 * VideoUtils.themeImages, themeNames and themeLinks. Tapping a cell opens that theme's link. With
 * a connection, a filled cache is shown at once; an empty one triggers fetchThemes, which calls
 * ApiClient on a new thread. Back on the UI thread, fetchThemes refills all three lists and builds
 * the grid. Without a connection only a toast appears and the lists are left alone, so a later
 * visit can still fetch or reuse them.
 */
package jalvomex.rainyphotovideomaker;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalvomex.rainyphotovideomaker.adapter.ThemeAdapter;
import jalvomex.rainyphotovideomaker.util.ApiClient;
import jalvomex.rainyphotovideomaker.utils.VideoUtils;

public class Theme extends AppCompatActivity {
    ImageView backButton;
    private GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_theme);
        gridView = (GridView) findViewById(R.id.grid_More_Apps);
        backButton=(ImageView)findViewById(R.id.back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        boolean connected = isNetworkAvailable();
        if (connected == true) {
            // Only themeImages is checked, but the three lists are filled and cleared together, so
            // its size stands for all three.
            if (VideoUtils.themeImages.size() > 0) {
                populateGrid();
            } else {
                fetchThemes();
            }
        } else {
            Toast.makeText(Theme.this, "No Internet Connection.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A connection still being set up counts as available. A null NetworkInfo, meaning no active
     * network, gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    private void populateGrid() {
        final ThemeAdapter adapter = new ThemeAdapter(Theme.this, VideoUtils.themeLinks, VideoUtils.themeImages, VideoUtils.themeNames);
        // Both callers are already on the UI thread, where runOnUiThread runs the task at once. So
        // the adapter is set before the click listener below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gridView.setAdapter(adapter);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position indexes themeLinks, which was filled in step with themeImages and
                // themeNames, so the tapped cell's link is read.
                Uri storeUri = Uri.parse(VideoUtils.themeLinks.get(position));
                Intent storeIntent = new Intent(Intent.ACTION_VIEW, storeUri);
                try {
                    /* Start the activity. */
                    Theme.this.startActivity(storeIntent);
                } catch (ActivityNotFoundException ex) {
                    /* Handle the case where the device does not have Google Play installed. */
                    Toast.makeText(Theme.this, "You don't have Google Play installed", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
    }

    private void fetchThemes() {
        // Cleared before the worker starts, so a visit made while the request is pending finds the
        // cache empty and fetches again.
        VideoUtils.themeImages.clear();
        VideoUtils.themeNames.clear();
        VideoUtils.themeLinks.clear();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ApiClient.request("", "theme_splash/155/1", false, new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(final int statusCode, final String response) {
                        // The shared lists are changed on the UI thread only, so two fetches
                        // never fill them at once and an adapter never reads them half filled.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("Response-" + response);
                                System.out.println("Code-" + statusCode);
                                try {
                                    // Parsing starts from empty lists, so the cache holds only
                                    // this response's themes.
                                    VideoUtils.themeLinks.clear();
                                    VideoUtils.themeNames.clear();
                                    VideoUtils.themeImages.clear();
                                    JSONObject mainRootObject = new JSONObject(response);
                                    JSONArray jArray = mainRootObject.getJSONArray("data");
                                    System.out.println("jArray APP--" + jArray);
                                    // All three getString calls succeed before any add, so the
                                    // lists grow together one item at a time.
                                    for (int i = 0; i < jArray.length(); i++) {
                                        JSONObject jObject = jArray.getJSONObject(i);
                                        String themeName = jObject.getString("theme_name");
                                        String themeLink = jObject.getString("theme_link");
                                        String themeImage = jObject.getString("image");

                                        System.out.println("photo_url -" + themeName);
                                        System.out.println("photo_url -" + themeLink);
                                        System.out.println("photo_url -" + themeImage);

                                        VideoUtils.themeImages.add(themeImage);
                                        VideoUtils.themeNames.add(themeName);
                                        VideoUtils.themeLinks.add(themeLink);

                                    }
                                    // The grid is built only after every item has parsed. A JSON
                                    // error skips this call, leaves the grid empty and clears the
                                    // lists, so the next visit fetches them again.
                                    populateGrid();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    VideoUtils.themeLinks.clear();
                                    VideoUtils.themeNames.clear();
                                    VideoUtils.themeImages.clear();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int statusCode, String response) {
                        // A failed request leaves the lists empty from the clear before the fetch,
                        // so the next visit tries again. The toast is shown on the UI thread, like
                        // the success path.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Theme.this, "No Internet Connection.",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        });
        thread.start();
    }
}
