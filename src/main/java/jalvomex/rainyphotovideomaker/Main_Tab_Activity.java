/*
 * Home screen with three buttons that open the image picker, the theme list and the invite screen,
 * and a grid of promoted apps whose tapped entry opens its link. When returning after a finished
 * video, it first empties the shared picked-image list so the next video starts with no images.
 * The grid and its click handler index three parallel VideoUtils lists by the same position, so
 * appIcons, appNames and appLinks must line up entry for entry.
 */
package jalvomex.rainyphotovideomaker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import jalvomex.rainyphotovideomaker.multiselect.ImagePickerActivity;
import jalvomex.rainyphotovideomaker.utils.VideoUtils;

/**
 * Hub opened by Start on the home screen and after a finished video: create, themes, invite, and
 * the promoted apps fetched by MainActivitySplash.
 */
public class Main_Tab_Activity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        if (JalvoMexActivity.returnToMain) {
            // A video was just created: the next one starts with no images. The list is cleared,
            // not replaced, because JalvoMexActivity holds the same object.
            JalvoMexActivity.returnToMain = false;
            ImagePickerActivity.pickedUris.clear();
        }
        findViewById(R.id.btnCreateVideo).setOnClickListener(this);
        findViewById(R.id.btnTheme).setOnClickListener(this);
        findViewById(R.id.btnInvite).setOnClickListener(this);

        GridView gridView = (GridView) findViewById(R.id.gridApps);
        // The adapter holds the VideoUtils lists themselves, so it shows whatever they contain
        // when the grid draws, and its count follows appIcons.
        gridView.setAdapter(new ImageTitleAdapter(this, VideoUtils.appIcons, VideoUtils.appNames));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The link is taken from appLinks at the tapped position, so appLinks needs an
                // entry for every cell the grid shows.
                Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(VideoUtils.appLinks.get(position)));
                try {
                    startActivity(storeIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(Main_Tab_Activity.this, "You don't have Google Play installed", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the three buttons register this listener, so any other id falls through the switch
        // and does nothing.
        switch (v.getId()) {
            case R.id.btnCreateVideo:
                startActivity(new Intent(this, ImagePickerActivity.class));
                break;
            case R.id.btnTheme:
                startActivity(new Intent(this, Theme.class));
                break;
            case R.id.btnInvite:
                startActivity(new Intent(this, Invite_friends.class));
                break;
        }
    }
}
