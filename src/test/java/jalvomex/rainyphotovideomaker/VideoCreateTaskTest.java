/*
 * The picker is fed two real JPEGs, and the intent it starts opens the editor. createVideo presses
 * forward and waits for the progress dialog to close. The tests then check the output with the
 * machine's ffprobe and ffmpeg, and clear() resets the static state they share.
 */
package jalvomex.rainyphotovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import jalvomex.rainyphotovideomaker.RingtoneCutter.RingtoneHolder;
import jalvomex.rainyphotovideomaker.multiselect.ImagePickerActivity;
import jalvomex.rainyphotovideomaker.utils.VideoUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoCreateTaskTest {
    /**
     * These fields are static, so without this reset one test's picks, audio path or flag would
     * carry into the next test.
     */
    @After
    public void clear() {
        ImagePickerActivity.pickedUris.clear();
        JalvoMexActivity.currentAudioPath = null;
        JalvoMexActivity.returnToMain = false;
    }

    // As the app does: two JPEGs in DCIM, both picked, Next.
    static ActivityController<JalvoMexActivity> openEditor() throws Exception {
        // The red image is written as p0.jpg and the blue one as p1.jpg in external DCIM.
        File dcim = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            FileOutputStream out = new FileOutputStream(new File(dcim, "p" + i + ".jpg"));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        }
        // The permission is granted before the picker is built, so the picker already has it when
        // it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        GridView grid = picker.findViewById(R.id.gridImages);
        // Items are clicked by position with no view; positions 0 and 1 are the first two grid
        // cells.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        picker.findViewById(R.id.btnNext).performClick();
        // The intent the picker started is reused as is, so the editor receives the same extras as
        // it would on a device.
        Intent next = shadowOf(picker).getNextStartedActivity();
        return Robolectric.buildActivity(JalvoMexActivity.class, next).setup();
    }

    static File createVideo(JalvoMexActivity editor) throws Exception {
        editor.findViewById(R.id.forward).performClick();
        // The loop waits at most 300 × 100 ms, about 30 s. Idling the main looper on each pass
        // runs whatever the background work posted, including the dismissal of the dialog.
        for (int i = 0; i < 300 && editor.progressDialog.isShowing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File newest = null;
        // If the folder does not exist, listFiles returns null and the loop throws. On equal
        // timestamps the first file listed is kept, because the comparison is strict.
        for (File f : new File(VideoUtils.baseDir + "/" + VideoUtils.appFolder + "/" + VideoUtils.videoFolder).listFiles()) {
            if (newest == null || f.lastModified() > newest.lastModified()) {
                newest = f;
            }
        }
        return newest;
    }

    static String probe(File media, String entries) throws Exception {
        // With csv=p=0, ffprobe prints only the values, one line per stream, so two streams come
        // back as "video\naudio". The exit code is not checked.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", media.getPath()).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return out;
    }

    static void sine(File mp3, int seconds) throws Exception {
        // The lavfi sine source makes a 440 Hz tone, and ffmpeg picks the output format from the
        // .mp3 extension. inheritIO shows any error in the test output.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, mp3.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
    }

    // The file, then each parent folder left empty.
    static void deleteUp(File file) {
        // File.delete returns false on a folder that still has entries, so such folders stay. The
        // loop stops before the root, whose getParent is null.
        for (File f = file; f != null && f.getParent() != null; f = f.getParentFile()) {
            f.delete();
        }
    }

    @Test
    public void forwardWritesTheSlideshowAndOkOpensTheHub() throws Exception {
        JalvoMexActivity editor = openEditor().get();
        File video = createVideo(editor);
        File frames = new File(VideoUtils.baseDir + "/" + VideoUtils.appFolder + "/" + VideoUtils.imageFolder);
        // The first image is saved twice: three frames of 2 s (the default).
        assertEquals(3, frames.list().length);
        // Three frames at 2 s each gives 6.0 s, with a tolerance of ±0.1.
        assertEquals(6.0, Double.parseDouble(probe(video, "format=duration")), 0.1);
        // No audio path was set, so only a video stream is expected.
        assertEquals("video", probe(video, "stream=codec_type"));

        // Confirming the success dialog should remove the frame folder, set returnToMain and start
        // Main_Tab_Activity.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertFalse(frames.exists());
        assertTrue(JalvoMexActivity.returnToMain);
        assertEquals(Main_Tab_Activity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVideoThatCannotBeWrittenIsNotReportedAsCreated() throws Exception {
        JalvoMexActivity editor = openEditor().get();
        // A file where the videos folder goes: ffmpeg cannot write the MP4.
        File videos = new File(VideoUtils.baseDir + "/" + VideoUtils.appFolder + "/" + VideoUtils.videoFolder);
        // The folder is replaced by a plain file of the same name.
        VideoUtils.deleteFolder(videos);
        videos.getParentFile().mkdirs();
        videos.createNewFile();
        try {
            editor.findViewById(R.id.forward).performClick();
            for (int i = 0; i < 300 && editor.progressDialog.isShowing(); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            TextView title = ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.title_text);
            assertEquals("Video not created, try again..", title.getText().toString());
            // Even when the video fails, the frame folder next to it is expected to be removed.
            assertFalse(new File(videos.getParentFile(), VideoUtils.imageFolder).exists());
        } finally {
            // Deleting the file lets later tests create the real videos folder again.
            videos.delete();
        }
    }

    @Test
    public void theCutTrackGoesIntoTheVideo() throws Exception {
        // The random suffix keeps the name from clashing with a file left by another run.
        File part = new File("/sdcard/media/audio/ringtones/t" + new Random().nextInt(1000000) + ".mp3");
        part.getParentFile().mkdirs();
        try {
            sine(part, 8);
            // Without this registration, ShadowMediaPlayer cannot prepare the file. The 8000 ms
            // length matches the 8 s tone, and the preparation delay is 0.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(part.getPath()), new ShadowMediaPlayer.MediaInfo(8000, 0));
            // As RingEditActivity leaves it.
            RingtoneHolder.ringtoneName = part.getName().replace(".mp3", "");
            JalvoMexActivity.currentAudioPath = part.getPath();
            File video = createVideo(openEditor().get());
            // Both streams are expected, which shows the cut track was muxed in.
            assertEquals("video\naudio", probe(video, "stream=codec_type"));
        } finally {
            deleteUp(part);
        }
    }
}
