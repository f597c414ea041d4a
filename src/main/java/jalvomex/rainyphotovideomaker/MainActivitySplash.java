/*
 * Runs the home screen: a full-screen layout with a banner ad, a start button that opens
 * Main_Tab_Activity, and three layouts that open Play Store pages. Each time the screen is
 * created, it starts a background fetch that refills the shared lists VideoUtils.appIcons,
 * appNames and appLinks from a JSON response. This activity only fills those lists and never reads
 * them. Pressing back does not return to the previous screen; it replaces the whole task with
 * Last_activity.
 */
package jalvomex.rainyphotovideomaker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalvomex.rainyphotovideomaker.util.ApiClient;
import jalvomex.rainyphotovideomaker.utils.VideoUtils;

public class MainActivitySplash extends Activity implements View.OnClickListener {
    Uri storeUri;
    LinearLayout loveLayout, photoLayout, birthdayLayout,bannerLayout;
    private ImageView startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_home);
        AdView mAdView = (AdView) findViewById(R.id.adViews);
        // Same ad setup as the promotion page: the emulator and one fixed device are marked as
        // test devices.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("CC5F2C72DF2B356BBF0DA198")
                .build();
        mAdView.loadAd(adRequest);
        setupViews();
        prepareData();
    }

    private void prepareData() {
        // The lists are emptied just before the size check, so the check always passes and every
        // onCreate starts a new fetch.
        VideoUtils.appIcons.clear();
        VideoUtils.appNames.clear();
        VideoUtils.appLinks.clear();
        if (VideoUtils.appIcons.size() <= 0) {
            fetchSplashApps();
        }
    }

    private void setupViews() {
        bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
        startButton = (ImageView) findViewById(R.id.btn_start);
        photoLayout = (LinearLayout) findViewById(R.id.llPhoto);
        loveLayout = (LinearLayout) findViewById(R.id.lllove_pf);
        birthdayLayout = (LinearLayout) findViewById(R.id.llBirthday);

        photoLayout.setOnClickListener(this);
        loveLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    private void fetchSplashApps() {
        // Cleared on the calling thread before the worker starts, so the lists are empty until the
        // response arrives. Because onFailure does nothing, they stay empty after a failed
        // request.
        VideoUtils.appIcons.clear();
        VideoUtils.appNames.clear();
        VideoUtils.appLinks.clear();
        // The request runs off the main thread. onSuccess touches only the static lists, never a
        // view, and does so on the main thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the callbacks report a result. This thread does nothing after request
                // returns.
                ApiClient.request("", "photoeditorzone_splash/8/1", false, new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(final int statusCode, final String response) {
                        // As in Theme: the shared lists are changed on the UI thread only, and
                        // cleared first, so two fetches never add the same apps twice.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("Response-" + response);
                                System.out.println("Code-" + statusCode);
                                try {
                                    VideoUtils.appIcons.clear();
                                    VideoUtils.appNames.clear();
                                    VideoUtils.appLinks.clear();
                                    JSONObject mainRootObject = new JSONObject(response);
                                    JSONArray jArray = mainRootObject.getJSONArray("data");
                                    // All three getString calls finish before any add, so an item
                                    // with a missing key adds nothing and the lists keep equal
                                    // length. The JSONException it throws also ends the loop,
                                    // keeping only the items before it.
                                    for (int i = 0; i < jArray.length(); i++) {
                                        JSONObject jObject = jArray.getJSONObject(i);
                                        String appName = jObject.getString("app_name");
                                        String appLink = jObject.getString("app_link");
                                        String appIcon = jObject.getString("app_icon");

                                        System.out.println("photo_url -" + appName);
                                        System.out.println("photo_url -" + appLink);
                                        System.out.println("photo_url -" + appIcon);

                                        VideoUtils.appIcons.add(appIcon);
                                        VideoUtils.appNames.add(appName);
                                        VideoUtils.appLinks.add(appLink);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int statusCode, String response) {

                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Turns a missing handler for the store URI into a toast rather than an uncaught
     * ActivityNotFoundException.
     */
    private void openStoreLink(Uri storeUri) {
        Intent storeIntent = new Intent(Intent.ACTION_VIEW, storeUri);
        try {
            /* Start the activity. */
            this.startActivity(storeIntent);
        } catch (ActivityNotFoundException ex) {
            /* Handle the case where the device does not have Google Play installed. */
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lllove_pf:
                storeUri = Uri.parse("https://play.google.com/store/apps/details?id=jalvomex.lovevideomaker");
                openStoreLink(storeUri);
                break;
            case R.id.llBirthday:
                storeUri = Uri.parse("https://play.google.com/store/apps/details?id=jalvomex.birthdayvideomaker");
                openStoreLink(storeUri);
                break;
            case R.id.btn_start:
                // This screen is not finished, so pressing back in Main_Tab_Activity returns here.
                Intent mainIntent = new Intent(MainActivitySplash.this, Main_Tab_Activity.class);
                startActivity(mainIntent);
                break;
            case R.id.llPhoto:
                storeUri = Uri
                        .parse("https://play.google.com/store/apps/details?id=jalvomex.photovideomakerwithmusic&hl=en");
                openStoreLink(storeUri);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, Last_activity.class);
        // NEW_TASK with CLEAR_TASK removes every activity already in the task, leaving
        // Last_activity as its only one, and finish() ends this screen too. super.onBackPressed is
        // never called, so the default back action does not run.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
