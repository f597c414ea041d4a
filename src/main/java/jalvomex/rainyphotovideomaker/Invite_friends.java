/*
 * Shows a full-screen promotion page with a banner ad, an auto-cycling slider of two image slides,
 * three tappable layouts and a back button. Each tap on a layout or slide becomes a Play Store web
 * address, which openStoreLink opens with an ACTION_VIEW intent. If no app can handle it, a toast
 * appears. Each slide's caption also serves as the key that onSliderClick matches, carried in the
 * slide's bundle under "extra".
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

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;

public class Invite_friends extends Activity implements View.OnClickListener, ViewPagerEx.OnPageChangeListener, BaseSliderView.OnSliderClickListener {
    LinearLayout loveLayout;
    LinearLayout birthdayLayout;
    LinearLayout photoVideoLayout;
    Uri storeUri;
    private SliderLayout slider;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android throws if a window
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_invite_friends);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // The emulator and one listed device are registered as test devices, so requests from them
        // receive test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("CC5F2C72DF2B356BBF0DA198")
                .build();
        mAdView.loadAd(adRequest);
        // Views are wired before the slider is built. Neither step reads anything the other sets
        // up.
        setupViews();
        setupSlider();
    }

    private void setupSlider() {
        slider = (SliderLayout) findViewById(R.id.slider);

        // The keys are both slide captions and the "extra" value that onSliderClick matches on, so
        // renaming one means renaming the other. HashMap keeps no insertion order, so slide order
        // is not fixed.
        HashMap<String, Integer> file_maps = new HashMap<String, Integer>();
        file_maps.put("Birthday Video Maker", R.drawable.birthday_video);
        file_maps.put("Love Video Maker", R.drawable.love_video);


        for (String name : file_maps.keySet()) {
            TextSliderView textSliderView = new TextSliderView(this);
            // configure the slide
            textSliderView
                    .description(name)
                    .image(file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(Invite_friends.this);

            // store the slide name for the click handler
            textSliderView.bundle(new Bundle());
            // The bundle is set just above, so getBundle() is non-null here and later in
            // onSliderClick.
            textSliderView.getBundle()
                    .putString("extra", name);

            slider.addSlider(textSliderView);
        }

        slider.setPresetTransformer(SliderLayout.Transformer.Background2Foreground);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        // The auto-cycle interval in milliseconds.
        slider.setDuration(2000);
        slider.addOnPageChangeListener(this);
    }

    private void setupViews() {
        backButton = (ImageView) findViewById(R.id.backward);
        backButton.setOnClickListener(this);

        loveLayout = (LinearLayout) findViewById(R.id.lllove_pf);
        photoVideoLayout = (LinearLayout) findViewById(R.id.llphotovd);
        birthdayLayout = (LinearLayout) findViewById(R.id.llBirthday);

        loveLayout.setOnClickListener(this);
        photoVideoLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through the switch and do nothing. storeUri is reassigned on
        // every tap and only passed on, so it holds the last link opened.
        switch (v.getId()) {
            case R.id.backward:
                finish();
                break;
            case R.id.llphotovd:
                storeUri = Uri
                        .parse("https://play.google.com/store/apps/details?id=jalvomex.photovideomakerwithmusic&hl=en");
                openStoreLink(storeUri);

                break;
            case R.id.lllove_pf:
                storeUri = Uri.parse("https://play.google.com/store/apps/details?id=jalvomex.lovevideomaker");
                openStoreLink(storeUri);
                break;
            case R.id.llBirthday:
                storeUri = Uri.parse("https://play.google.com/store/apps/details?id=jalvomex.birthdayvideomaker");
                openStoreLink(storeUri);
                break;
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Appending "" turns a missing extra into the string "null" rather than a null reference.
        // So equals cannot throw, and such a slide matches neither branch.
        String adTag = slider.getBundle().get("extra") + "";

        if (adTag.equals("Birthday Video Maker")) {
            storeUri = Uri.parse("https://play.google.com/store/apps/details?id=jalvomex.birthdayvideomaker&hl=en");
            openStoreLink(storeUri);
        } else if (adTag.equals("Love Video Maker")) {
            storeUri = Uri.parse("https://play.google.com/store/apps/details?id=jalvomex.lovevideomaker");
            openStoreLink(storeUri);
        }
    }

    /**
     * startActivity throws ActivityNotFoundException when no installed app can view the URI. The
     * catch turns that into a long toast instead of a crash.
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

    /**
     * Required by ViewPagerEx.OnPageChangeListener. Page changes need no handling here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
