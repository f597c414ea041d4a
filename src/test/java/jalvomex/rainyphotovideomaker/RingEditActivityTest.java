/*
 * Robolectric tests of the audio path from the editor through RingEditActivity. The first test
 * uses a provider that stands in for the media store, so that a picked track resolves to a real
 * file. The editor then hands that file to the trim screen, which writes a two-second cut into the
 * ringtones folder, and the resumed editor loads, plays and removes the cut. The second test
 * checks that bad input saves nothing and that backing out clears the editor's track. Static state
 * is reset after each test.
 */
package jalvomex.rainyphotovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.util.Random;

import jalvomex.rainyphotovideomaker.RingtoneCutter.RingEditActivity;
import jalvomex.rainyphotovideomaker.RingtoneCutter.RingtoneHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RingEditActivityTest {
    /**
     * Static because the provider instance that Robolectric creates reads it; each test sets it
     * before use.
     */
    static File track;

    // The device's media store: the picked track's file path in "_data".
    public static class MediaStoreProvider extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * The Uri and the query arguments are ignored, so any query gets one row with the track's
         * path.
         */
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{track.getPath()});
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    @After
    public void clear() {
        // Each test sets track before it gets here; the statics the activities share are put back
        // to empty.
        track.delete();
        JalvoMexActivity.currentAudioPath = null;
        RingtoneHolder.ringtoneName = "";
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void thePickedTrackIsCutAndTheEditorLoadsThePart() throws Exception {
        track = File.createTempFile("track", ".mp3");
        VideoCreateTaskTest.sine(track, 6);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ActivityController<JalvoMexActivity> editor = VideoCreateTaskTest.openEditor();
        editor.get().findViewById(R.id.btnAddAudio).performClick();
        ShadowActivity shadow = shadowOf(editor.get());
        // Answers the editor's pick request as if a track had been chosen; the id 7 does not
        // matter because query ignores the Uri.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/audio/media/7")));
        // The editor is expected to go straight on to the trim screen.
        Intent trim = shadow.getNextStartedActivity();
        assertEquals(RingEditActivity.class.getName(), trim.getComponent().getClassName());
        // Paused as it would be under the trim screen; resume below reloads it.
        editor.pause();

        RingEditActivity ring = Robolectric.buildActivity(RingEditActivity.class, trim).setup().get();
        // A random name keeps this run clear of a file left by an earlier one.
        String name = "t" + new Random().nextInt(1000000);
        File part = new File("/sdcard/media/audio/ringtones/" + name + ".mp3");
        try {
            type(ring, R.id.ring_start, "1");
            type(ring, R.id.ring_end, "3");
            type(ring, R.id.ring_name, name);
            // Start 1 and end 3 with a name lead to a save that closes the screen and records the
            // name and the cut's path.
            ring.findViewById(R.id.btnSave).performClick();
            assertTrue(ring.isFinishing());
            assertEquals(name, RingtoneHolder.ringtoneName);
            assertEquals(part.getPath(), JalvoMexActivity.currentAudioPath);
            // 3 - 1 = 2 seconds, within 0.1 s, read from the written file.
            assertEquals(2.0, Double.parseDouble(VideoCreateTaskTest.probe(part, "format=duration")), 0.1);

            // The shadow media player needs media info registered for a path before it can load
            // it; here 2000 ms long.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(part.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
            // On resume the editor picks up the cut, shows its seek bar and turns Add Audio into
            // Remove.
            editor.resume();
            assertEquals(View.VISIBLE, editor.get().findViewById(R.id.music_seek_bar).getVisibility());
            Button addAudio = (Button) editor.get().findViewById(R.id.btnAddAudio);
            assertEquals("Remove", addAudio.getText().toString());
            // The track plays and pauses from its own button; Remove drops it.
            ImageView play = (ImageView) editor.get().findViewById(R.id.imgPlayAudio);
            play.performClick();
            assertEquals(R.drawable.ic_movie_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
            play.performClick();
            assertEquals(R.drawable.ic_movie_play, shadowOf(play.getDrawable()).getCreatedFromResId());
            // Remove drops the track and turns the button back into Add Audio.
            addAudio.performClick();
            assertNull(JalvoMexActivity.currentAudioPath);
            assertEquals("Add Audio", addAudio.getText().toString());
        } finally {
            // Deletes the cut even when an assertion fails.
            VideoCreateTaskTest.deleteUp(part);
        }
    }

    @Test
    public void noNameOrNoTimeSavesNothing() {
        // This file is never created; only its path is needed.
        track = new File("/none.mp3");
        // The trim screen starts with this path already set, as if a track had been picked.
        JalvoMexActivity.currentAudioPath = track.getPath();
        RingEditActivity ring = Robolectric.buildActivity(RingEditActivity.class).setup().get();
        type(ring, R.id.ring_end, "3");
        // An end with no name is refused with a toast.
        ring.findViewById(R.id.btnSave).performClick();
        assertEquals("Enter a name and an end after the start", ShadowToast.getTextOfLatestToast());
        type(ring, R.id.ring_name, "t");
        // A name with an end of 0, not after the start, is refused too.
        type(ring, R.id.ring_end, "0");
        ring.findViewById(R.id.btnSave).performClick();
        // Both refusals showed a toast, and neither closed the screen nor set a name.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(ring.isFinishing());
        assertEquals("", RingtoneHolder.ringtoneName);
        // Back without a cut leaves the editor with no track.
        ring.onBackPressed();
        assertTrue(ring.isFinishing());
        // Backing out also clears the path that was set at the start.
        assertNull(JalvoMexActivity.currentAudioPath);
    }
}
