/*
 * Shared static state and helpers for building the slideshow video. saveFrame writes numbered JPEG
 * frames into the app's images folder, and createVideo passes them to FFmpeg to encode H.264
 * video, with or without an audio track. deleteFolder and scanMedia handle the files afterwards.
 * The six lists are filled elsewhere and read by the home and theme screens, and context must be
 * set before scanMedia is called.
 */
package jalvomex.rainyphotovideomaker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Folders and FFmpeg calls for the slideshow video, plus the app and theme lists the home and theme
 * screens fetch.
 */
public class VideoUtils {
    /**
     * Resolved once, when the class is first loaded.
     */
    public static String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String appFolder = "RainyPhotoVideoMaker";
    public static String imageFolder = "images";
    public static String videoFolder = "videos";
    public static Context context;
    public static ArrayList<String> appIcons = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appLinks = new ArrayList<>();
    public static ArrayList<String> themeImages = new ArrayList<>();
    public static ArrayList<String> themeNames = new ArrayList<>();
    public static ArrayList<String> themeLinks = new ArrayList<>();

    /**
     * Writes frame n as image_n.jpg, the name the %d pattern of createVideo reads.
     */
    public static void saveFrame(Bitmap bitmap, int n) {
        File dir = new File(baseDir + "/" + appFolder + "/" + imageFolder);
        dir.mkdirs();
        try {
            // Quality 100 keeps frames as sharp as JPEG allows before the video encode. A write
            // failure is only printed, so the caller is never told a frame is missing.
            FileOutputStream out = new FileOutputStream(new File(dir, "image_" + n + ".jpg"));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int createVideo(String imgPattern, int secondsPerImage, String videoPath) {
        new File(videoPath).getParentFile().mkdirs();
        // -framerate 1/N shows each image for N seconds, and -r 25 repeats frames to give 25 fps
        // output: 4 images at 3 s each make 12 s, which is 300 frames. yuv420p is the pixel format
        // most players accept for H.264.
        return FFmpeg.execute(new String[]{"-y", "-framerate", "1/" + secondsPerImage, "-i", imgPattern,
                "-r", "25", "-pix_fmt", "yuv420p", "-c:v", "libx264", videoPath});
    }

    /**
     * The track is read from audioStartSeconds on and cut where the slides end. Both forms return
     * FFmpeg's result, 0 when the video was written.
     */
    public static int createVideo(String imgPattern, int secondsPerImage, int audioStartSeconds, String audioPath, String videoPath) {
        new File(videoPath).getParentFile().mkdirs();
        return FFmpeg.execute(new String[]{"-y", "-framerate", "1/" + secondsPerImage, "-i", imgPattern,
                "-ss", String.valueOf(audioStartSeconds), "-i", audioPath, "-map", "0:v", "-map", "1:a",
                "-r", "25", "-pix_fmt", "yuv420p", "-c:v", "libx264", "-c:a", "aac", "-shortest", videoPath});
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty folder. For a plain
     * file, listFiles returns null and the file itself is deleted.
     */
    public static void deleteFolder(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFolder(file);
            }
        }
        folder.delete();
    }

    public static void scanMedia(String path) {
        // path is relative to baseDir, so callers pass it without the storage root.
        MediaScannerConnection.scanFile(context, new String[]{baseDir + "/" + path}, null, null);
    }
}
