/*
 * Robolectric tests that run JalvoMexActivity over three solid-colour JPEGs and check its
 * behaviour through its views. open writes the images and builds the activity, shown reads which
 * colour a cell or preview displays, touch sends touch events, and editSecond and part reach the
 * per-image edit dialog and the text dialog inside it. The tests cover drag-reordering in the
 * grid, text, stickers and overlays in the edit dialog, saving with Done, the theme, effect and
 * slide time, and preview playback. The picked list and the saved slide index are static, so each
 * test resets them afterwards.
 */
package jalvomex.rainyphotovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import jalvomex.rainyphotovideomaker.customdrag.DynamicGridView;
import jalvomex.rainyphotovideomaker.multiselect.ImagePickerActivity;
import jalvomex.rainyphotovideomaker.sticker.StickerView;
import jalvomex.rainyphotovideomaker.utils.VideoUtils;
import jalvomex.rainyphotovideomaker.view.HorizontalListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * The order matches the 0, 1 and 2 that shown returns.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    /**
     * Set only by open, so each test calls open first.
     */
    private JalvoMexActivity editor;

    @After
    public void clear() {
        // Static lists outlive the activity; without this, the next test's editor would start with
        // six images.
        ImagePickerActivity.pickedUris.clear();
        StickerControlListener.savedSlideIndex = 0;
    }

    // Three picked JPEGs: red, green, blue.
    private void open() throws Exception {
        for (int i = 0; i < 3; i++) {
            Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[i]);
            // Files e0.jpg to e2.jpg in external storage, red, green and blue in that order.
            File file = new File(Environment.getExternalStorageDirectory(), "e" + i + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // A plain path without a scheme, so later code can turn the Uri's string back into a
            // File, as the Done test does.
            ImagePickerActivity.pickedUris.add(Uri.parse(file.getPath()));
        }
        // setup runs create, start and resume, so the picked list must be complete before this
        // line.
        editor = Robolectric.buildActivity(JalvoMexActivity.class).setup().get();
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, where view updates and callbacks wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Which of red, green, blue (0, 1, 2) an image view shows at its centre.
    private static int shown(View view) {
        // Assumes the view is an ImageView holding a BitmapDrawable.
        Bitmap b = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        int[] c = {Color.red(p), Color.green(p), Color.blue(p)};
        // Channels are checked in the order red, green, blue against 200 rather than an exact 255,
        // so small changes from JPEG compression still match; a pixel with no channel above 200
        // gives -1.
        return c[0] > 200 ? 0 : c[1] > 200 ? 1 : c[2] > 200 ? 2 : -1;
    }

    // A touch on the centre of the child at, dx to its right.
    private static void touch(View view, int action, View at, float dx) {
        long now = SystemClock.uptimeMillis();
        // at's x and y are relative to its parent, so the point is right only when at is a direct
        // child of view; the last argument is the meta state 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, at.getX() + at.getWidth() / 2f + dx, at.getY() + at.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the shared pool once it has been dispatched.
        event.recycle();
    }

    // Taps the second image: its edit dialog.
    private Dialog editSecond() {
        GridView grid = editor.findViewById(R.id.gridview);
        // Clicks position 1 with id 1, the green image.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        return ShadowDialog.getLatestDialog();
    }

    // The n-th view of the EditDialog: text, font, colour, OK.
    private static View part(Dialog dialog, int n) {
        // The dialog's content frame holds the LinearLayout EditDialog sets, and its children are
        // in the order EditDialog adds them.
        return ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(n);
    }

    @Test
    public void longPressAndDragSwapsImagesAndGridRedraws() throws Exception {
        open();
        // Snapshot of the order before the drag.
        Uri[] uris = JalvoMexActivity.selectedImageUris.toArray(new Uri[0]);
        DynamicGridView grid = editor.findViewById(R.id.gridview);
        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(0), 0);
        // Holding for a second lets the long-press fire and puts the grid in edit mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(grid.isEditMode());
        // Moving onto the centre of the second cell and releasing there drops the first image in
        // its place.
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(1), 0);
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(1), 0);
        idle();
        // Only the first two images are expected to trade places; the third stays.
        assertEquals(Arrays.asList(uris[1], uris[0], uris[2]), JalvoMexActivity.selectedImageUris);
        // The grid redraws after the swap: the first cell now shows green and the second red.
        assertEquals(1, shown(grid.getChildAt(0)));
        assertEquals(0, shown(grid.getChildAt(1)));
        assertEquals(2, shown(grid.getChildAt(2)));
        // Add image goes back to the picker, which is under the editor.
        editor.findViewById(R.id.addimage).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void textAndStickerThenDoneReplacesTheImageWithTheSavedJpeg() throws Exception {
        open();
        Uri before = JalvoMexActivity.selectedImageUris.get(1);
        // The green image's edit dialog, which holds the sticker layer.
        Dialog edit = editSecond();
        FrameLayout layer = edit.findViewById(R.id.fl_Sticker);
        edit.findViewById(R.id.btnText).performClick();
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) part(text, 0)).setText("Hi");
        // Part 3 is OK, which adds the "Hi" sticker.
        part(text, 3).performClick();
        edit.findViewById(R.id.btnSticker).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid_sticker)).performItemClick(null, 0, 0);
        // Stickers are added to the layer in order: the text sticker's group is child 0 with its
        // TextView first, and the image sticker is child 1.
        assertEquals("Hi", ((TextView) ((ViewGroup) layer.getChildAt(0)).getChildAt(0)).getText().toString());
        assertTrue(layer.getChildAt(1) instanceof StickerView);
        // Tapping the text shows its remove icon again.
        ViewGroup textSticker = (ViewGroup) layer.getChildAt(0);
        textSticker.performClick();
        // Child 1 of the text sticker is its remove icon.
        assertEquals(View.VISIBLE, textSticker.getChildAt(1).getVisibility());
        // Pending main-looper work runs before Done, so the composed layout is settled when it is
        // read.
        idle();
        View composed = edit.findViewById(R.id.frameSavedLayout);
        edit.findViewById(R.id.btnDone).performClick();
        Uri after = JalvoMexActivity.selectedImageUris.get(1);
        // Done is expected to put a new Uri in place of the old one at index 1, pointing to a file
        // that exists.
        assertNotEquals(before, after);
        assertTrue(new File(after.toString()).exists());
        Bitmap saved = BitmapFactory.decodeFile(after.toString());
        // The saved JPEG has the composed layout's width and height.
        assertEquals(composed.getWidth(), saved.getWidth());
        assertEquals(composed.getHeight(), saved.getHeight());
    }

    @Test
    public void themeEffectAndThreeSecondsReachTheEditorAndThePreview() throws Exception {
        open();
        editor.findViewById(R.id.imgTheme).performClick();
        ((GridView) editor.findViewById(R.id.grid_More_Apps)).performItemClick(null, 2, 2);
        editor.findViewById(R.id.imgFilter).performClick();
        ((GridView) editor.findViewById(R.id.grid_coloreffect)).performItemClick(null, 4, 4);
        ImageView frame = editor.findViewById(R.id.imgAllFrame);
        ImageView effect = editor.findViewById(R.id.imgAllFrameColor);
        assertEquals(R.drawable.frame3, shadowOf(frame.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.e5, shadowOf(effect.getDrawable()).getCreatedFromResId());

        editor.findViewById(R.id.imgTime).performClick();
        // button3 is the time option the test name calls three seconds.
        editor.findViewById(R.id.button3).performClick();
        ImageView preview = editor.findViewById(R.id.imgPreview);
        long start = System.currentTimeMillis();
        editor.findViewById(R.id.imgPlay).performClick();
        // Polls every 50 ms, running posted UI work each time, until the preview leaves red or 6 s
        // have passed.
        while (shown(preview) == 0 && System.currentTimeMillis() - start < 6000) {
            Thread.sleep(50);
            idle();
        }
        long took = System.currentTimeMillis() - start;
        // Pauses: the thread ends after its current sleep.
        editor.findViewById(R.id.imgPlay).performClick();
        assertEquals(1, shown(preview));
        // A three-second slide with 100 ms of slack: the preview must not move on before about
        // 2900 ms.
        assertTrue("advanced after " + took + " ms", took >= 2900);
    }

    @Test
    public void pauseAndPlayWithinASlideStillShowsOneSlideAtATime() throws Exception {
        open();
        editor.findViewById(R.id.imgTime).performClick();
        editor.findViewById(R.id.button1).performClick();
        ImageView preview = editor.findViewById(R.id.imgPreview);
        for (int i = 0; i < 3; i++) {
            // Three clicks: play, pause, then play again within the same slide.
            editor.findViewById(R.id.imgPlay).performClick();
        }
        long start = System.currentTimeMillis();
        // Lets 1400 ms pass while running the UI work the playback posts.
        while (System.currentTimeMillis() - start < 1400) {
            Thread.sleep(50);
            idle();
        }
        editor.findViewById(R.id.imgPlay).performClick();
        // After the resume, only one step to green is expected, not two slides moving at once.
        assertEquals(1, shown(preview));
    }

    @Test
    public void doneThatCannotSaveKeepsTheImageAndSaysSo() throws Exception {
        open();
        // A file where the app folder goes: the JPEG cannot be written.
        new File(Environment.getExternalStorageDirectory(), VideoUtils.appFolder).createNewFile();
        Uri before = JalvoMexActivity.selectedImageUris.get(1);
        Dialog edit = editSecond();
        // Lets the edit dialog finish its posted setup before Done.
        idle();
        edit.findViewById(R.id.btnDone).performClick();
        // When the JPEG cannot be written, the old Uri stays and a toast says so.
        assertEquals(before, JalvoMexActivity.selectedImageUris.get(1));
        assertEquals("Image not saved, try again..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyTextAddsNothing() throws Exception {
        open();
        Dialog edit = editSecond();
        edit.findViewById(R.id.btnText).performClick();
        Dialog text = ShadowDialog.getLatestDialog();
        // OK with no text typed: EditDialog closes without adding a sticker.
        part(text, 3).performClick();
        assertTrue(!text.isShowing());
        assertEquals(0, ((FrameLayout) edit.findViewById(R.id.fl_Sticker)).getChildCount());
    }

    @Test
    public void colourIsPickedAndTextAndFontCarryOver() throws Exception {
        open();
        Dialog edit = editSecond();
        edit.findViewById(R.id.btnText).performClick();
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) part(text, 0)).setText("Hi");
        ((Spinner) part(text, 1)).setSelection(2);
        // The Colour button hands the text and font to the picker and closes this dialog.
        part(text, 2).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Swatch 4 of 12 is at 120 degrees: green.
        ((ViewGroup) shadowOf(picker).getView()).getChildAt(4).performClick();
        // Confirming the picker opens a new EditDialog carrying the text, the font and the chosen
        // colour.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Dialog again = ShadowDialog.getLatestDialog();
        // The text typed before picking the colour is back in the new dialog.
        assertEquals("Hi", ((EditText) part(again, 0)).getText().toString());
        part(again, 3).performClick();
        TextView tv = (TextView) ((ViewGroup) ((FrameLayout) edit.findViewById(R.id.fl_Sticker)).getChildAt(0)).getChildAt(0);
        assertEquals(Color.GREEN, tv.getCurrentTextColor());
        assertEquals(Typeface.SERIF, tv.getTypeface());
    }

    @Test
    public void touchingAStickerTakesTheControlsAndItsCornerRemovesIt() throws Exception {
        open();
        Dialog edit = editSecond();
        FrameLayout layer = edit.findViewById(R.id.fl_Sticker);
        // Adds two image stickers, from positions 0 and 1 of the sticker grid.
        for (int i = 0; i < 2; i++) {
            edit.findViewById(R.id.btnSticker).performClick();
            ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid_sticker)).performItemClick(null, i, i);
        }
        idle();
        StickerView first = (StickerView) layer.getChildAt(0);
        StickerView second = (StickerView) layer.getChildAt(1);
        View firstRemove = first.getChildAt(1);
        View secondRemove = second.getChildAt(1);
        // The second lies on the first: the touch drags it away.
        touch(layer, MotionEvent.ACTION_DOWN, first, 0);
        touch(layer, MotionEvent.ACTION_MOVE, first, 100);
        touch(layer, MotionEvent.ACTION_UP, first, 100);
        // The drag moves the upper sticker the full 100 px from x = 0.
        assertEquals(100f, second.getX(), 0.01);
        // The lower sticker was not touched, so its remove icon stays hidden.
        assertEquals(View.INVISIBLE, firstRemove.getVisibility());
        // The second sticker has moved away, so a tap at the same point now reaches the first.
        touch(layer, MotionEvent.ACTION_DOWN, first, 0);
        touch(layer, MotionEvent.ACTION_UP, first, 0);
        // The tapped sticker takes the controls: its remove icon shows and the other one hides.
        assertEquals(View.VISIBLE, firstRemove.getVisibility());
        assertEquals(View.INVISIBLE, secondRemove.getVisibility());
        firstRemove.performClick();
        // The remove icon takes the first sticker out of the layer, and the second moves to index
        // 0.
        assertEquals(1, layer.getChildCount());
        assertEquals(second, layer.getChildAt(0));
    }

    @Test
    public void anOverlayShowsItsThumbnailAndAppliesItsDrawable() throws Exception {
        open();
        Dialog edit = editSecond();
        edit.findViewById(R.id.btnEffect).performClick();
        // Lets the overlay list lay out its item views.
        idle();
        HorizontalListView list = edit.findViewById(R.id.grid_Theme);
        View item = list.getChildAt(1);
        // The thumbnail at position 1 is et1, and choosing it applies e1 to the overlay, so both
        // use the same index.
        assertEquals(R.drawable.et1, shadowOf(((ImageView) item).getDrawable()).getCreatedFromResId());
        list.performItemClick(item, 1, 1);
        ImageView overlay = edit.findViewById(R.id.iv_Theme);
        assertEquals(R.drawable.e1, shadowOf(overlay.getDrawable()).getCreatedFromResId());
    }
}
