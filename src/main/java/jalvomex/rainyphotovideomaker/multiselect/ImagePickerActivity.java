/*
 * Walks DCIM and Pictures under external storage for .jpg, .jpeg and .png files and shows them in
 * a three-column grid. Each tap toggles an image in the shared static pickedUris, which keeps the
 * images in the order they were tapped, and picked cells are dimmed. Next opens JalvoMexActivity
 * only when at least one image is picked. On Android 6 and later, listing waits until read-storage
 * permission is granted.
 */
package jalvomex.rainyphotovideomaker.multiselect;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import jalvomex.rainyphotovideomaker.JalvoMexActivity;
import jalvomex.rainyphotovideomaker.R;
import jalvomex.rainyphotovideomaker.adapter.ImageGridAdapter;
import jalvomex.rainyphotovideomaker.utils.VideoUtils;

/**
 * Lists the image files in DCIM and Pictures; taps pick and unpick them in order into pickedUris,
 * and Next opens the editor.
 */
public class ImagePickerActivity extends Activity {
    // The editor reads and reorders this very list, so it is never replaced, only changed.
    public static final ArrayList<Uri> pickedUris = new ArrayList<>();
    /**
     * Every image found, in walk order. The grid adapter holds this same list, so it is cleared
     * and refilled, never replaced.
     */
    private final ArrayList<Uri> imageUris = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        // Sets the shared context that VideoUtils.scanMedia needs. The application context is used
        // because it outlives this activity.
        VideoUtils.context = getApplicationContext();

        GridView gridView = (GridView) findViewById(R.id.gridImages);
        // Anonymous subclass that adds dimming for picked images on top of ImageGridAdapter's
        // thumbnail.
        adapter = new ImageGridAdapter(this, imageUris, 3) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Picked images are drawn at 40 percent opacity. contains matches by Uri equality,
                // so an image is found again even after the editor reorders the list.
                view.setAlpha(pickedUris.contains(imageUris.get(position)) ? 0.4f : 1f);
                return view;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Uri uri = imageUris.get(position);
                // remove returns false when the image was not picked, so the first tap appends it
                // and the next tap takes it out. The tap order therefore becomes the slide order.
                if (!pickedUris.remove(uri)) {
                    pickedUris.add(uri);
                }
                // Redraws every cell so the dimming follows the change.
                adapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickedUris.isEmpty()) {
                    Toast.makeText(ImagePickerActivity.this, "Select at least one image", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(ImagePickerActivity.this, JalvoMexActivity.class));
                }
            }
        });

        // Before Android 6, storage permission is granted at install, so the images are listed at
        // once. Otherwise listing waits for the user's answer in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            listImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial leaves the grid empty. The request code is not checked because this activity
        // makes only one request.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listImages();
        }
    }

    // The editor may have replaced or reordered picks, so the marks are redrawn on return.
    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    private void listImages() {
        // Cleared first so the list holds only the files found by this walk.
        imageUris.clear();
        File root = Environment.getExternalStorageDirectory();
        addImages(new File(root, Environment.DIRECTORY_DCIM));
        addImages(new File(root, Environment.DIRECTORY_PICTURES));
        adapter.notifyDataSetChanged();
    }

    private void addImages(File dir) {
        // listFiles returns null for a missing or unreadable folder, which quietly ends that
        // branch of the walk.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Extensions are compared in lower case, so a file named IMG.JPG also counts.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                // Recurses depth-first into every subfolder, so a subfolder's files are listed at
                // the point where that folder is met.
                addImages(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                // The Uri is the bare absolute path with no file scheme, which ImageGridAdapter
                // turns back into a path with toString.
                imageUris.add(Uri.parse(file.getAbsolutePath()));
            }
        }
    }
}
