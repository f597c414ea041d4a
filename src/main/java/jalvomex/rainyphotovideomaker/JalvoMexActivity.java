/*
 * Runs the slideshow editor for a set of picked images: a reorderable grid of image URIs, a music
 * track, a frame theme, a color effect and a per-slide duration, with a preview that steps through
 * the images on a background thread. Tapping a grid item opens a full-screen edit dialog where
 * stickers, text and overlays are layered over the image; the result is captured, saved as a JPEG
 * and swapped into the list in place of the original. The forward button runs VideoCreateTask,
 * which scales each image to 640x640, layers the chosen effect and theme, writes numbered frames
 * through VideoUtils and builds an MP4, with or without the audio. Audio is chosen through a
 * picker, cut in RingEditActivity and read back in onResume. State is shared through static fields
 * and with ImagePickerActivity.pickedUris and StickerControlListener.savedSlideIndex, so those
 * lists and indexes must stay in step.
 */
package jalvomex.rainyphotovideomaker;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import jalvomex.rainyphotovideomaker.MyTouch.TouchDragListener;
import jalvomex.rainyphotovideomaker.RingtoneCutter.RingEditActivity;
import jalvomex.rainyphotovideomaker.RingtoneCutter.RingtoneHolder;
import jalvomex.rainyphotovideomaker.adapter.IconListAdapter;
import jalvomex.rainyphotovideomaker.adapter.ImageGridAdapter;
import jalvomex.rainyphotovideomaker.adapter.OverlayAdapter;
import jalvomex.rainyphotovideomaker.customdrag.DynamicGridView;
import jalvomex.rainyphotovideomaker.multiselect.ImagePickerActivity;
import jalvomex.rainyphotovideomaker.sticker.StickerControls;
import jalvomex.rainyphotovideomaker.sticker.StickerView;
import jalvomex.rainyphotovideomaker.utils.FontProvider;
import jalvomex.rainyphotovideomaker.utils.NetworkUtils;
import jalvomex.rainyphotovideomaker.utils.OverlayItem;
import jalvomex.rainyphotovideomaker.utils.VideoUtils;
import jalvomex.rainyphotovideomaker.view.EditDialog;
import jalvomex.rainyphotovideomaker.view.HorizontalListView;

/**
 * Implements the click, touch, segmented-group and interstitial ad listener interfaces itself, so
 * one onClick and one onTouch serve several views and are told apart by view id or by the view
 * passed in.
 */
public class JalvoMexActivity extends AppCompatActivity implements OnClickListener, OnTouchListener, OnCheckedChangeListener, InterstitialAdListener {
    /**
     * onCreate points this at the same list object as ImagePickerActivity.pickedUris, so grid
     * reordering, edited-image replacement and video building all change that shared list; a
     * result for request 13 can replace it with a new list.
     */
    public static ArrayList<Uri> selectedImageUris = new ArrayList<>();
    /**
     * Path of the chosen audio file; null means no music, and both the add/remove button and
     * VideoCreateTask branch on it. It is cleared on back, on add-image, on removal and once a
     * video has been created.
     */
    public static String currentAudioPath;
    /**
     * Set to true just before Main_Tab_Activity is started after a video was created.
     */
    public static boolean returnToMain = false;
    private SegmentedGroup radioGroup;
    LinearLayout slideImagePanel;
    ImageView addImageButton;
    /**
     * Index into pickedImageUris of the slide the preview shows; written by the preview thread and
     * read inside the runnable it posts to the UI thread.
     */
    private int slideIndex;
    /**
     * Seconds each image stays on screen, used both by the preview's sleep and by
     * VideoUtils.createVideo; the segmented group sets it to 1 through 5, default 2.
     */
    int slideDurationSeconds = 2;
    LinearLayout musicSeekBarLayout;
    SweetAlertDialog progressDialog;
    /**
     * Kept so that a new start of the preview can interrupt the thread left from the previous one.
     */
    private Thread slideshowThread;
    private LinearLayout musicPanel;
    private LinearLayout imageEditPanel;
    private LinearLayout colorFilterPanel;
    private LinearLayout themePanel;
    private LinearLayout musicBar;
    ImageView forwardButton;
    private ImageView musicButton;
    public int mediaIndex = 0;
    private ImageView filterButton;
    private ImageView timeButton;
    private ImageView editButton;
    private ImageView playButton;
    private ImageView previewImageView;
    private ImageView themeImageView;
    private ImageView colorEffectImageView;
    private ImageView playAudioButton;
    private ImageView themeButton;
    private SeekBar audioSeekBar;
    SeekBar audioSeekBar2;
    private TextView audioTitleView;
    private TextView durationView;
    private Button addAudioButton;
    private GridView themeGrid;
    private GridView colorEffectGrid;
    /**
     * Request code of the audio picker; onActivityResult compares against it to tell the audio
     * result from the image result with request code 13.
     */
    private int audioRequestCode = 1;
    /**
     * Loop condition of the preview thread; setting it false stops the thread after its current
     * sleep, not at once.
     */
    private boolean playing = true;
    /**
     * Millisecond position of the player, refreshed each second and turned into the mm:ss label.
     */
    private int audioPosition;
    private int audioDuration;
    private DynamicGridView imageGrid;
    private RelativeLayout frameLayout;
    /**
     * Distance between the finger's raw screen position and the dragged view's margins, taken on
     * ACTION_DOWN so the view keeps its offset under the finger while it moves.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    private ArrayList<Integer> stickerResIds;
    private ArrayList<Integer> themeResIds;
    private ArrayList<Integer> colorEffectResIds;
    /**
     * Ids of image stickers only; hideStickerControls walks this list.
     */
    private ArrayList<Integer> stickerViewIds = new ArrayList<>();
    /**
     * Ids of every image sticker plus the remove icon of every text sticker; hideOverlayControls
     * walks this list before the edit dialog is captured, so none of those controls end up in the
     * saved image.
     */
    private ArrayList<Integer> allOverlayViewIds = new ArrayList<>();
    private OverlayAdapter stickerAdapter;
    private FrameLayout textLayout;
    /**
     * Set to 1 once a free text field is added in the edit dialog; while it is 1 the dialog's key
     * listener no longer dismisses on back.
     */
    private int textMode;
    private FrameLayout stickerLayout;
    private InterstitialAd interstitialAd;
    /**
     * Replaced by loadAudio each time a track loads and by a fresh player after a failed load, so
     * isPlaying can be called before any track was chosen.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Created with the activity, so it posts to the main thread; it runs the one-second audio
     * progress task, and onDestroy removes everything posted to it.
     */
    private final Handler handler = new Handler();
    private Runnable audioProgressTask;
    public int imageIndex = 0;
    /**
     * Its parity decides what the preview play button does: an odd count after the increment
     * plays, an even one pauses.
     */
    int playToggleCount = 0;
    /**
     * Taken from ImagePickerActivity.pickedUris when the activity object is built; the preview
     * thread reads images from it.
     */
    ArrayList<Uri> pickedImageUris = ImagePickerActivity.pickedUris;
    private int selectedColorIndex = -1;
    /**
     * Lets the inner listeners and the background task reach the activity as a Context.
     */
    final Context activityContext = this;
    ArrayList<Bitmap> bitmaps = new ArrayList<>();
    ArrayList<OverlayItem> overlayItems;
    /**
     * Index into themeResIds of the chosen frame theme; used only while themeSelected is true.
     */
    private int themeIndex;
    private int colorEffectIndex;
    /**
     * Both flags are set true by a tap in their grid and reset in onCreate; VideoCreateTask draws
     * a layer onto each frame only when its flag is true.
     */
    private boolean themeSelected = false;
    private boolean colorEffectSelected = false;
    /**
     * Receives the result of EditDialog: addTextSticker places finished text in the edit dialog,
     * and pickColor lets the user choose a color and then reopens EditDialog with it.
     */
    OverlayListener textListener = new OverlayListener() {
        // Id of the most recently added text sticker's container; the text and remove icon take
        // the two ids below it.
        public int randomId;

        // Builds a text sticker as a RelativeLayout holding the text centered and a 30dp remove
        // icon at the right edge, makes the container draggable and adds it to stickerLayout of
        // the open edit dialog.
        @Override
        public void addTextSticker(String text, int color, String selectedFontName, String string) {
            TextView tv = new TextView(JalvoMexActivity.this);
            tv.setText(text);
            tv.setTextColor(color);

            // setTextSize(float) takes scaled pixels, so the text follows the user's font size
            // setting.
            tv.setTextSize(30);

            // Font names are matched without case, and each test stands alone, so a name that
            // matches none of them keeps the default typeface; only "BLACKJAR" also turns bold,
            // while "Black Jar" uses the same font in regular weight.
            if (selectedFontName.equalsIgnoreCase("BLACKJAR")) {
                Typeface mainFont = FontProvider.blackJar(JalvoMexActivity.this);
                tv.setTypeface(mainFont, Typeface.BOLD);
            }


            if (selectedFontName.equalsIgnoreCase("Black Jar")) {
                Typeface mainFont = FontProvider.blackJar(JalvoMexActivity.this);
                tv.setTypeface(mainFont);
            }
            if (selectedFontName.equalsIgnoreCase("BLK CHCRY")) {
                Typeface mainFont = FontProvider.blkChcry(JalvoMexActivity.this);
                tv.setTypeface(mainFont);
            }
            if (selectedFontName.equalsIgnoreCase("Constanb")) {
                Typeface mainFont = FontProvider.constanb(JalvoMexActivity.this);
                tv.setTypeface(mainFont);
            }

            if (selectedFontName.equalsIgnoreCase("Sans serif")) {
                Typeface mainFont = Typeface.SANS_SERIF;
                tv.setTypeface(mainFont);

            }
            if (selectedFontName.equalsIgnoreCase("Monospace")) {
                Typeface mainFont = Typeface.MONOSPACE;
                tv.setTypeface(mainFont);

            }
            if (selectedFontName.equalsIgnoreCase("Serif")) {
                Typeface mainFont = Typeface.SERIF;
                tv.setTypeface(mainFont);

            }
            if (selectedFontName.equalsIgnoreCase("Normal")) {
                Typeface mainFont = Typeface.DEFAULT;
                tv.setTypeface(mainFont);

            }


            if (selectedFontName.equalsIgnoreCase("hemi_head")) {
                Typeface mainFont = FontProvider.hemiHead(JalvoMexActivity.this);
                tv.setTypeface(mainFont);
            }
            if (selectedFontName.equalsIgnoreCase("hotpizza")) {
                Typeface mainFont = FontProvider.hotPizza(JalvoMexActivity.this);
                tv.setTypeface(mainFont);
            }

            if (selectedFontName.equalsIgnoreCase("RINGM")) {
                Typeface mainFont = FontProvider.ringM(JalvoMexActivity.this);
                tv.setTypeface(mainFont);
            }
            if (selectedFontName.equalsIgnoreCase("SFSportsNightNS")) {
                Typeface mainFont = FontProvider.sfSportsNightNs(JalvoMexActivity.this);
                tv.setTypeface(mainFont);
            }
            if (selectedFontName.equalsIgnoreCase("ShindlerFont")) {
                Typeface mainFont = FontProvider.shindlerFont(JalvoMexActivity.this);
                tv.setTypeface(mainFont);
            }

            if (selectedFontName.equalsIgnoreCase("Font Style1")) {
                Typeface mainFont = FontProvider.fontStyle1(JalvoMexActivity.this);
                tv.setTypeface(mainFont);
            }
            if (selectedFontName.equalsIgnoreCase("Font Style2")) {
                Typeface mainFont = FontProvider.fontStyle2(JalvoMexActivity.this);
                tv.setTypeface(mainFont);
            }

            if (selectedFontName.equalsIgnoreCase("Font Style3")) {
                Typeface mainFont = FontProvider.fontStyle3(JalvoMexActivity.this);
                tv.setTypeface(mainFont);
            }
            if (selectedFontName.equalsIgnoreCase("Font Style4")) {
                Typeface mainFont = FontProvider.fontStyle4(JalvoMexActivity.this);
                tv.setTypeface(mainFont);
            }
            if (selectedFontName.equalsIgnoreCase("Font Style5")) {
                Typeface mainFont = FontProvider.fontStyle5(JalvoMexActivity.this);
                tv.setTypeface(mainFont);
            }
            if (selectedFontName.equalsIgnoreCase("Font Style6")) {
                Typeface mainFont = FontProvider.fontStyle6(JalvoMexActivity.this);
                tv.setTypeface(mainFont);
            }
            if (selectedFontName.equalsIgnoreCase("Font Style7")) {
                Typeface mainFont = FontProvider.fontStyle7(JalvoMexActivity.this);
                tv.setTypeface(mainFont);
            }
            if (selectedFontName.equalsIgnoreCase("Font Style8")) {
                Typeface mainFont = FontProvider.fontStyle8(JalvoMexActivity.this);
                tv.setTypeface(mainFont);
            }
            if (selectedFontName.equalsIgnoreCase("Font Style9")) {
                Typeface mainFont = FontProvider.fontStyle9(JalvoMexActivity.this);
                tv.setTypeface(mainFont);
            }
            if (selectedFontName.equalsIgnoreCase("Font Style10")) {
                Typeface mainFont = FontProvider.fontStyle10(JalvoMexActivity.this);
                tv.setTypeface(mainFont);
            }
            if (selectedFontName.equalsIgnoreCase("Font Style11")) {
                Typeface mainFont = FontProvider.fontStyle11(JalvoMexActivity.this);
                tv.setTypeface(mainFont);
            }
            // Positive random id; id - 1 is the remove icon, id - 2 the text
            randomId = new Random().nextInt();
            // Subtracting twice the value flips a negative id to positive, for example -5 - (-10)
            // = 5.
            if (randomId < 0) {
                randomId -= randomId * 2;
            }
            // The container fills the width and wraps its height; the text inside is centered in
            // it.
            RelativeLayout rl = new RelativeLayout(JalvoMexActivity.this);
            LayoutParams rlParam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            LayoutParams rlSubParam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            rlSubParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            tv.setLayoutParams(rlSubParam);
            // The fixed offsets let the click handlers find siblings by arithmetic: with randomId
            // 500 the text gets 498, the remove icon 499 and the container 500, so a container
            // click looks up 499 and an icon click looks up 500.
            tv.setId(randomId - 2);
            rl.addView(tv);

            ImageView iv = new ImageView(JalvoMexActivity.this);
            iv.setImageResource(R.drawable.remove);
            iv.setId(randomId - 1);
            // Only the icon's id is recorded, so hideOverlayControls hides the remove icon before
            // capture while the text itself stays visible.
            allOverlayViewIds.add(randomId - 1);
            rl.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Tapping the container shows its remove icon again, found inside the
                    // container at the container's id minus one.
                    view.findViewById(view.getId() - 1).setVisibility(View.VISIBLE);
                }
            });

            iv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Looking up id + 1 from frameLayout finds the whole container, so tapping the
                    // icon hides the entire text sticker, not just the icon.
                    frameLayout.findViewById(v.getId() + 1).setVisibility(View.GONE);
                }
            });
            // dpToPixels turns 30dp into pixels for both sides, for example 90px at 480 dpi.
            LayoutParams rlp = new LayoutParams(
                    dpToPixels(30, JalvoMexActivity.this), dpToPixels(30, getApplicationContext()));
            // Align it to parent's right
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rl.addView(iv, rlp);
            // Dragging of the container is handled by MyTouch.TouchDragListener.
            rl.setOnTouchListener(new TouchDragListener());
            rl.setId(randomId);
            stickerLayout.addView(rl, rlParam);

        }

        // When the chooser's "ok" button is pressed, the callback gets the chosen color and opens
        // a new EditDialog carrying the same text and font name with that color; "cancel" does
        // nothing.
        @Override
        public void pickColor(final String text, final String fontName) {
            com.a.a.a.b
                    .a(activityContext)
                    .a("Choose color")
                    .a(selectedColorIndex)
                    .a(com.a.a.c_2.a.FLOWER)
                    .b(12)

                    .a(new com.a.a.d() {

                        @Override
                        public void a(int selectedColor) {

                        }
                    })
                    .a("ok", new com.a.a.a.a() {
                        @Override
                        public void a(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                            // The new EditDialog gets textListener again, so its result still
                            // comes back through addTextSticker.
                            new EditDialog(JalvoMexActivity.this, textListener, selectedColor, text, fontName).show();

                            if (allColors != null) {
                                StringBuilder sb = null;
                                for (Integer color : allColors) {
                                    if (color != null) {
                                        if (sb == null) {
                                            sb = new StringBuilder("Color List:");
                                        }
                                        sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                    }
                                }
                            }
                        }
                    })
                    .a("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .a(true)
                    .c(getResources().getColor(android.R.color.holo_blue_bright))
                    .a()
                    .show();
        }
    };
    /**
     * Passed into every StickerView, so a sticker can make the activity hide the controls of all
     * image stickers.
     */
    StickerControls.HideControlsListener hideControlsCallback = new StickerControls.HideControlsListener() {
        @Override
        public void hideControls() {
            hideStickerControls();
        }
    };

    /**
     * Sets up the editor: full-screen window, layout, the shared image list, view binding, the
     * image grid, the first preview image and the banner ad; it expects at least one picked image,
     * since get(0) throws on an empty list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_video_maker);
        // Assigns the same list object, not a copy, so every later change here is seen through
        // ImagePickerActivity.pickedUris as well.
        selectedImageUris = ImagePickerActivity.pickedUris;
        themeSelected = false;
        colorEffectSelected = false;

        bindViews();
        imageEditPanel.setVisibility(View.VISIBLE);
        setupImageGrid();
        // The preview starts on the first image before any playback.
        previewImageView.setImageURI(selectedImageUris.get(0));

        loadAds();
    }

    /**
     * Shows the banner container and requests an ad only when NetworkUtils reports a connection;
     * otherwise the container is set to GONE so it takes no space.
     */
    public void loadAds() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.llAds);

        if (NetworkUtils.isOnline(this)) {
            ll.setVisibility(View.VISIBLE);
            AdView adView = (AdView) this.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            ll.setVisibility(View.GONE);
        }
    }

    /**
     * Runs whenever the activity comes back to the front, including on return from
     * RingEditActivity, so a freshly cut ringtone is picked up here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        applyCutRingtone();
        System.gc();
    }

    /**
     * Loads the file RingEditActivity left behind, taken from RingtoneHolder.ringtoneName and the
     * fixed ringtones folder, for example "song" becomes "/sdcard/media/audio/ringtones/song.mp3";
     * nothing happens if that file does not exist.
     */
    private void applyCutRingtone() {
        String fileName = String.valueOf(RingtoneHolder.ringtoneName);
        // Clearing the name right after reading it keeps a later resume from loading the same
        // ringtone again.
        RingtoneHolder.ringtoneName = "";
        String audioSelectedPath = "/sdcard/media/audio/ringtones/" + fileName + ".mp3";
        File trigetFile = new File(audioSelectedPath);
        System.out.println("DD=" + trigetFile);
        if (trigetFile.exists()) {
            try {
                System.out.println("DD=" + audioSelectedPath);
                loadAudio(Uri.parse(audioSelectedPath), false);
                // With audio loaded, the seek bar row is shown and the preview's play button is
                // hidden, so playback goes through the audio play button, which also starts the
                // slideshow.
                musicSeekBarLayout.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.INVISIBLE);
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), "try again..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Looks up the editor's views, sets which panels start visible and attaches the click and
     * check listeners; onCreate must call it before anything else touches these fields.
     */
    public void bindViews() {
        forwardButton = (ImageView) findViewById(R.id.forward);
        addImageButton = (ImageView) findViewById(R.id.addimage);
        musicButton = (ImageView) findViewById(R.id.imgMusic);
        themeButton = (ImageView) findViewById(R.id.imgTheme);
        filterButton = (ImageView) findViewById(R.id.imgFilter);
        timeButton = (ImageView) findViewById(R.id.imgTime);
        editButton = (ImageView) findViewById(R.id.imgEdit);
        playButton = (ImageView) findViewById(R.id.imgPlay);
        themeImageView = (ImageView) findViewById(R.id.imgAllFrame);
        colorEffectImageView = (ImageView) findViewById(R.id.imgAllFrameColor);
        previewImageView = (ImageView) findViewById(R.id.imgPreview);
        playAudioButton = (ImageView) findViewById(R.id.imgPlayAudio);
        radioGroup = (SegmentedGroup) findViewById(R.id.radioGroup);

        imageEditPanel = (LinearLayout) findViewById(R.id.llImageEdit);
        musicPanel = (LinearLayout) findViewById(R.id.llMusicPlayer);
        themePanel = (LinearLayout) findViewById(R.id.lltheme);
        colorFilterPanel = (LinearLayout) findViewById(R.id.llColorFilter);
        slideImagePanel = (LinearLayout) findViewById(R.id.llSlideImage);
        musicBar = (LinearLayout) findViewById(R.id.musicbar);
        musicSeekBarLayout = (LinearLayout) findViewById(R.id.music_seek_bar);
        addAudioButton = (Button) findViewById(R.id.btnAddAudio);
        themeGrid = (GridView) findViewById(R.id.grid_More_Apps);

        // Only the music bar starts visible here; onCreate shows the image edit panel right after
        // this call.
        imageEditPanel.setVisibility(View.GONE);
        musicPanel.setVisibility(View.GONE);
        slideImagePanel.setVisibility(View.GONE);
        themePanel.setVisibility(View.GONE);
        musicBar.setVisibility(View.VISIBLE);

        musicButton.setOnClickListener(this);
        themeButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        previewImageView.setOnClickListener(this);
        addAudioButton.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);


        // Going back to add images pauses the music, clears the audio path and finishes this
        // activity, returning to the one below it.
        addImageButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                } catch (Exception x) {

                }
                currentAudioPath = null;
                finish();
            }
        });
        // The toggle follows the player's real state rather than a flag, and playing also starts
        // the slideshow so images advance with the music.
        playAudioButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    playing = false;
                    playAudioButton.setImageResource(R.drawable.ic_movie_play);
                    // The seek bar is moved to the current position before pausing, so it shows
                    // where playback stopped.
                    audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                    mediaPlayer.pause();
                } else {
                    playing = true;
                    startSlideshow();
                    mediaPlayer.start();
                    playAudioButton.setImageResource(R.drawable.ic_movie_pause);
                    updateAudioProgress();
                }
            }
        });
        // Pauses the music first, then starts VideoCreateTask; the empty String array is passed
        // through as its parameters.
        forwardButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                } catch (Exception x) {
                }
                new VideoCreateTask().execute(new String[0]);
            }
        });
    }

    /**
     * Rebuilds the grid adapter over selectedImageUris each time, so it shows edited and reordered
     * images; a long press starts dragging, a move swaps the two URIs and a tap opens the edit
     * dialog.
     */
    public void setupImageGrid() {
        imageGrid = (DynamicGridView) findViewById(R.id.gridview);
        imageGrid.setAdapter(new ImageGridAdapter(this, selectedImageUris,
                3));
        System.out.println("DD-" + selectedImageUris);
        System.out.println("DD-" + selectedImageUris.size());
        imageGrid.setOnDragListener(new DynamicGridView.DragCallback() {
            @Override
            public void onDragStarted(int position) {
                Log.e("position", "drag started at position " + position);
            }

            @Override
            public void onPositionChanged(int oldPosition, int newPosition) {
                Log.d("drag position", String.format("drag item position changed from %d to %d", oldPosition, newPosition));
                // Edit mode ends after the first move, so each drag moves one item.
                if (imageGrid.isEditMode()) {
                    imageGrid.stopEditMode();
                }
                // Swapping in the backing list keeps slide order equal to grid order, for example
                // [a, b, c] with a move from 0 to 2 becomes [c, b, a].
                Collections.swap(selectedImageUris, oldPosition, newPosition);
            }
        });
        imageGrid.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no item click fires after it.
                imageGrid.startEditMode(position);
                return true;
            }
        });
        imageGrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes both the URI and its position, so the edited image can later replace the
                // one at that position.
                showEditDialog(JalvoMexActivity.this, selectedImageUris.get(position), position);
            }
        });
    }

    /**
     * Shows the music panel, hides the other panels and sets the music bar from whether audio is
     * loaded.
     */
    public void showMusicPanel() {
        musicPanel.setVisibility(View.VISIBLE);
        imageEditPanel.setVisibility(View.GONE);
        slideImagePanel.setVisibility(View.GONE);
        themePanel.setVisibility(View.GONE);
        colorFilterPanel.setVisibility(View.GONE);
        updateMusicBarVisibility();
    }

    /**
     * Shows the image grid panel and rebuilds the grid, so changes from the edit dialog appear.
     */
    public void showImageEditPanel() {
        imageEditPanel.setVisibility(View.VISIBLE);
        musicPanel.setVisibility(View.GONE);
        slideImagePanel.setVisibility(View.GONE);
        themePanel.setVisibility(View.GONE);
        colorFilterPanel.setVisibility(View.GONE);

        setupImageGrid();
    }

    /**
     * Shows the color effect panel and builds its grid on every call.
     */
    public void showFilterPanel() {
        colorFilterPanel.setVisibility(View.VISIBLE);
        imageEditPanel.setVisibility(View.GONE);
        musicPanel.setVisibility(View.GONE);
        slideImagePanel.setVisibility(View.GONE);
        themePanel.setVisibility(View.GONE);

        setupColorEffects();
    }

    /**
     * Fills the effect grid from colorEffectResources; a tap shows that effect over the preview
     * and stores its index, which VideoCreateTask later looks up in this same list.
     */
    private void setupColorEffects() {
        colorEffectGrid = (GridView) findViewById(R.id.grid_coloreffect);
        colorEffectResIds = new ArrayList<>();
        colorEffectResIds.clear();
        colorEffectResIds = colorEffectResources();
        IconListAdapter adapter = new IconListAdapter(this, colorEffectResIds);
        colorEffectGrid.setAdapter(adapter);
        colorEffectGrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long ID) {
                // The index is valid only against a list in colorEffectResources order, which
                // every rebuild keeps.
                colorEffectImageView.setImageResource(colorEffectResIds.get(index));
                colorEffectIndex = index;
                colorEffectSelected = true;
            }
        });
    }

    /**
     * Shows the slide duration panel, where the segmented group sets slideDurationSeconds.
     */
    public void showSlidePanel() {
        slideImagePanel.setVisibility(View.VISIBLE);
        musicPanel.setVisibility(View.GONE);
        imageEditPanel.setVisibility(View.GONE);
        themePanel.setVisibility(View.GONE);
        colorFilterPanel.setVisibility(View.GONE);
    }

    /**
     * The music bar is visible only while an audio path is set.
     */
    public void updateMusicBarVisibility() {
        if (currentAudioPath != null) {
            musicBar.setVisibility(View.VISIBLE);
        } else {
            musicBar.setVisibility(View.GONE);
        }
    }

    /**
     * Stops pending progress updates before releasing the player, so no posted task reaches a
     * released player, and cancels a progress dialog still showing so its window is not leaked.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every callback and message posted to this handler.
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Routes clicks of the views bound in bindViews by view id; ids with no case are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgPlay:
                // First tap makes the count 1, odd, so the slideshow plays; the second makes it 2,
                // even, so playing turns false and the thread ends after its sleep. The thread
                // lowers the count on the last slide, so the next tap plays again.
                playToggleCount++;
                if (playToggleCount % 2 == 0) {
                    playing = false;
                    playButton.setImageResource(R.drawable.ic_movie_play);
                } else {
                    playing = true;
                    startSlideshow();
                    playButton.setImageResource(R.drawable.ic_movie_pause);
                }
                break;
            case R.id.imgMusic:
                slideIndex = 0;
                showMusicPanel();
                break;
            case R.id.imgTheme:
                showThemePanel();

                // The theme list is rebuilt in frameResources order, so a stored themeIndex stays
                // valid however often the panel is opened.
                themeResIds = new ArrayList<>();
                themeResIds.clear();
                themeResIds = frameResources();
                IconListAdapter adapter = new IconListAdapter(this, themeResIds);
                themeGrid.setAdapter(adapter);
                themeGrid.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int index, long ID) {
                        // Shows the chosen frame over the preview and records its index for the
                        // video.
                        themeImageView.setImageResource(themeResIds.get(index));
                        themeIndex = index;
                        themeSelected = true;
                    }
                });
                break;
            case R.id.imgFilter:
                showFilterPanel();
                break;
            case R.id.imgTime:
                showSlidePanel();
                break;
            case R.id.imgEdit:
                showImageEditPanel();
                break;
            case R.id.btnAddAudio:
                // With audio loaded the button acts as "Remove": it pauses, clears the path,
                // releases the player and brings back the preview's play button.
                if (currentAudioPath != null) {
                    try {
                        if (mediaPlayer.isPlaying()) {
                            playing = false;
                            playAudioButton.setImageResource(R.drawable.ic_movie_play);
                            audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                            mediaPlayer.pause();
                        }
                    } catch (Exception e) {
                    }
                    currentAudioPath = null;
                    try {
                        mediaPlayer.release();
                    } catch (Exception e) {

                    }
                    musicBar.setVisibility(View.VISIBLE);
                    musicSeekBarLayout.setVisibility(View.INVISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    addAudioButton.setText("Add Audio");
                    audioTitleView.setText("");
                } else {
                    // Before Android 6.0 the storage permission is granted at install, so the
                    // picker opens at once; from 6.0 on it opens only if the permission is already
                    // held.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        pickAudio();
                    } else {
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            pickAudio();
                        } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Asks for storage read access with request code 1.
                            this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

                        }
                    }
                }
                break;
        }
    }

    /**
     * Shows the theme grid and hides the music, image and slide panels.
     */
    private void showThemePanel() {
        musicPanel.setVisibility(View.GONE);
        imageEditPanel.setVisibility(View.GONE);
        slideImagePanel.setVisibility(View.GONE);
        themePanel.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the system picker over external audio; the choice arrives in onActivityResult under
     * audioRequestCode, and any playing music is paused meanwhile.
     */
    public void pickAudio() {
        Intent pickSongIntent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickSongIntent, audioRequestCode);
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playAudioButton.setImageResource(R.drawable.ic_movie_play);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the player with one for audioUri, sizes the seek bar to the track and shows its
     * file name; on any failure it puts an empty player in place, clears the audio path and shows
     * a toast.
     */
    public void loadAudio(Uri audioUri, boolean play) {
        try {
            // MediaPlayer.create returns null when the track cannot be prepared, so the
            // getDuration call below then throws and the catch path runs.
            mediaPlayer = MediaPlayer.create(this, audioUri);
            audioSeekBar = (SeekBar) findViewById(R.id.seekAudio);
            audioSeekBar2 = (SeekBar) findViewById(R.id.seekAudio2);
            audioTitleView = (TextView) findViewById(R.id.audiopathtitle);
            durationView = (TextView) findViewById(R.id.txtDuration);
            // The seek bar range is the track length in milliseconds, for example 180000 for a
            // three-minute track, so progress maps straight to a seek position.
            this.audioSeekBar.setMax(this.mediaPlayer.getDuration());
            audioDuration = mediaPlayer.getDuration();
            audioPosition = mediaPlayer.getCurrentPosition();
            // The label "Remove" makes the next press of this button take the removal branch in
            // onClick.
            addAudioButton.setText("Remove");

            if (play) {
                this.mediaPlayer.start();
                updateAudioProgress();
                addAudioButton.setText("Add Audio");
                audioTitleView.setText("");
            }


            // Each touch on the seek bar goes through seekOnTouch.
            audioSeekBar.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return seekOnTouch(view);
                }
            });

            // Only the last path segment is shown, for example "song.mp3".
            audioTitleView.setText(new File(audioUri.toString()).getName());
            musicBar.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
            // A player that was created is stopped and released before being replaced.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            // A fresh player keeps the play and remove buttons working after a failed load.
            mediaPlayer = new MediaPlayer();
            Toast.makeText(getApplicationContext(), "Music load failed...Try Agian !!", Toast.LENGTH_SHORT).show();
            currentAudioPath = null;
            audioTitleView.setText("");
        }
    }

    /**
     * While music plays, seeks to the bar's progress and returns false so the SeekBar also handles
     * the touch; while paused it returns true, consuming the touch so the bar does not move.
     */
    private boolean seekOnTouch(View view) {
        boolean result = true;
        if (mediaPlayer.isPlaying()) {
            result = false;
            SeekBar sb = (SeekBar) view;
            mediaPlayer.seekTo(sb.getProgress());
        }
        return result;
    }

    /**
     * Moves the seek bar to the current position; while playing it posts a task one second later
     * that calls this method again and updates the elapsed label, so updates repeat each second
     * until playback stops.
     */
    public void updateAudioProgress() {
        try {
            audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());

        } catch (Exception e) {
        }

        try {
            if (mediaPlayer.isPlaying()) {
                // A new task is built on each call and posted once, so each call leads to at most
                // one further update.
                audioProgressTask = new Runnable() {
                    @Override
                    public void run() {
                        updateAudioProgress();
                        try {
                            audioPosition = mediaPlayer.getCurrentPosition();

                            // Seconds within the current minute: 75300 ms gives 75 - 60 = 15.
                            long second = TimeUnit.MILLISECONDS.toSeconds(audioPosition) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(audioPosition));
                            // Below ten seconds the second gets a leading zero from the format, so
                            // 65000 ms shows "01:05"; otherwise 75300 ms shows "01:15".
                            if (second < 10) {
                                String s = "0" + Long.toString(second);
                                long s2 = Long.parseLong(s);
                                durationView.setText("" + String.format("0%d:0%d",
                                        TimeUnit.MILLISECONDS.toMinutes(audioPosition),
                                        s2));
                            } else {
                                durationView.setText("" + String.format("0%d:%d",
                                        TimeUnit.MILLISECONDS.toMinutes(audioPosition),
                                        second)

                                );
                            }
                        } catch (Exception ex) {
                        }
                    }
                };
                // One second between updates.
                this.handler.postDelayed(audioProgressTask, 1000);
            } else {

                // When the player is not playing, the chain ends here and the player is paused.
                this.mediaPlayer.pause();

            }
        } catch (Exception e) {
        }
    }

    /**
     * A result for request 13 replaces the image list; an audio pick turns the chosen URI into a
     * file path and opens RingEditActivity, whose cut file is loaded in onResume. Results with
     * other request codes are left to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers are ignored.
        if (resultCode == RESULT_OK) {

            // The image list is replaced whole with the list from the "image_uris" extra, which
            // may be null.
            if (requestCode == 13) {
                selectedImageUris = data.getParcelableArrayListExtra("image_uris");
                if (selectedImageUris != null) {
                    System.out.println("DD-" + selectedImageUris);
                }
            } else if (requestCode == audioRequestCode) {

                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playAudioButton.setImageResource(R.drawable.ic_movie_play);
                    }
                } catch (Exception x) {
                }
                Log.d("Switch Audio Case", "Start");
                // The path comes from the media store's _data column.
                currentAudioPath = getPathFromUri(data.getData());
                Log.d("File Audio--" + currentAudioPath, "Select File" + currentAudioPath);
                Log.d("Activity Audio select", "Start");
                // Audio is not loaded here; RingEditActivity cuts it, and applyCutRingtone loads
                // the result on return.
                Intent intent = new Intent(this, RingEditActivity.class);
                startActivity(intent);
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playAudioButton.setImageResource(R.drawable.ic_movie_play);
                    }
                } catch (Exception e) {

                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps the five segmented buttons to 1 through 5 seconds per slide; any other id leaves the
     * duration as it was.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.button1:
                slideDurationSeconds = 1;
                break;
            case R.id.button2:
                slideDurationSeconds = 2;
                break;
            case R.id.button3:
                slideDurationSeconds = 3;
                break;
            case R.id.button4:
                slideDurationSeconds = 4;
                break;
            case R.id.button5:
                slideDurationSeconds = 5;
                break;
        }
    }

    /**
     * Queries the _data column for the URI and returns the first row's value;
     * getColumnIndexOrThrow throws IllegalArgumentException when the column is absent.
     */
    public String getPathFromUri(Uri uri) {
        String[] filePathColumn = new String[]{"_data"};
        CursorLoader cursorLoader = new CursorLoader(getApplicationContext(), uri, filePathColumn, null, null, null);
        // loadInBackground runs the query on the calling thread and returns the cursor directly.
        Cursor cursor = cursorLoader.loadInBackground();
        int columnIndex = cursor.getColumnIndexOrThrow("_data");
        cursor.moveToFirst();
        String picturePath = cursor.getString(columnIndex);
        cursor.close();
        return picturePath;
    }

    /**
     * Resumes the preview from the saved slide index; the thread shows a slide on the UI thread,
     * sleeps for the slide duration, advances, and stops at the end. With 3 images at 2 s, slides
     * 0, 1 and 2 show at 0, 2 and 4 s; after the third sleep the index reaches 3, playing turns
     * false and the saved index goes back to 0.
     */
    public void startSlideshow() {

        Log.i("TIMER", "START");

        // Starting from the saved index lets a paused preview continue at the slide where it
        // stopped.
        slideIndex = StickerControlListener.savedSlideIndex;
        // A thread still sleeping from an earlier play ends instead of raising slideIndex too.
        if (slideshowThread != null) {
            slideshowThread.interrupt();
        }

        slideshowThread = new Thread() {
            @Override
            public void run() {
                // Each pass checks playing, so a pause ends the loop after the current sleep.
                while (playing) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Log.v("Image Set", "Start"); //Set Image on playimage imageview in preview one by one
                            previewImageView.setImageURI(pickedImageUris.get(slideIndex));
                            // The UI runnable saves the index it showed, so a later start resumes
                            // there.
                            StickerControlListener.savedSlideIndex = slideIndex;

                            // On the last slide the icon goes back to play and the count drops by
                            // one, so the next tap has odd parity and plays again.
                            if (slideIndex + 1 == ImagePickerActivity.pickedUris.size()) {
                                Log.e("in run imageset", "in run imageset");

                                playButton.setImageResource(R.drawable.ic_movie_play);
                                playToggleCount--;

                            }

                        }
                    });

                    try {
                        Log.w("In TRY METHOD", "TRY");
                        Thread.sleep(slideDurationSeconds * 1000); //Set Slide Duration time
                        // Advancing after the sleep gives the first slide a full duration on
                        // screen.
                        slideIndex++; //Increment Image position
                        //End Thread Condition
                        if (slideIndex == ImagePickerActivity.pickedUris.size()) {

                            // After the last image the loop stops and the next preview starts from
                            // the first slide.
                            playing = false;
                            StickerControlListener.savedSlideIndex = 0;
                        }
                        Log.d("Image Change", "value" + slideIndex);
                    } catch (InterruptedException e) {
                        Log.w("In CATCH METHOD", "CATCH");
                        e.printStackTrace();
                        // An interrupt from a newer start ends this thread at once.
                        return;
                    }

                }
            }
        };

        slideshowThread.start();
    }


    /**
     * Opens a full-screen edit dialog for one image; it reassigns frameLayout, textLayout and
     * stickerLayout to this dialog's views, so the sticker and text helpers act on whichever
     * dialog was opened last. Done captures the layered view, saves it and puts the saved path in
     * the list at selectedPosition.
     */
    public void showEditDialog(final Activity activity, final Uri imgUri, final int selectedPosition) {

        final Dialog dialog = new Dialog(activity, R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back reaches the key listener set below instead of closing the dialog
        // directly.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_editimage);

        Display display = getWindowManager().getDefaultDisplay();
        display.getWidth();
        display.getHeight();
        final ImageView imgPreview = (ImageView) dialog.findViewById(R.id.imgEditPrievr);
        final ImageView imgFrame = (ImageView) dialog.findViewById(R.id.imgSetFrame);
        final ImageView imgTheme = (ImageView) dialog.findViewById(R.id.iv_Theme);
        ImageView doneButton = (ImageView) dialog.findViewById(R.id.btnDone);
        ImageView cancelButton = (ImageView) dialog.findViewById(R.id.btnCancle);
        ImageView stickerButton = (ImageView) dialog.findViewById(R.id.btnSticker);
        ImageView textButton = (ImageView) dialog.findViewById(R.id.btnText);
        ImageView frameButton = (ImageView) dialog.findViewById(R.id.btnFrame);
        ImageView snapTextButton = (ImageView) dialog.findViewById(R.id.btnSnapText);
        ImageView effectButton = (ImageView) dialog.findViewById(R.id.btnEffect);

        // These fields are overwritten on every open, so ids collected from earlier dialogs are no
        // longer found under the new frameLayout.
        frameLayout = (RelativeLayout) dialog.findViewById(R.id.frameSavedLayout);
        textLayout = (FrameLayout) dialog.findViewById(R.id.snaptext_layout);
        stickerLayout = (FrameLayout) dialog.findViewById(R.id.fl_Sticker);
        final HorizontalListView gridTheme = (HorizontalListView) dialog.findViewById(R.id.grid_Theme);
        // The URI's string form is decoded as a file path, so entries in the list are expected to
        // be plain paths like the ones saveBitmap returns.
        Bitmap bitmap = BitmapFactory.decodeFile(imgUri.toString());
        final SeekBar sb_Theme_opacity = (SeekBar) dialog.findViewById(R.id.sb_Theme_Opacity);
        imgPreview.setImageBitmap(bitmap);

        frameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideStickerControls();
            }
        });

        // Adds a free, editable text field over the image and sets textMode to 1, after hiding the
        // overlay grid and opacity bar.
        snapTextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                textMode = 1;
                hideStickerControls();
                gridTheme.setVisibility(View.INVISIBLE);
                if (sb_Theme_opacity.getVisibility() == View.VISIBLE) {
                    sb_Theme_opacity.setVisibility(View.INVISIBLE);
                }
                addEditText();
            }
        });
        // Toggles the overlay grid and opacity bar together; each tap also re-registers the
        // opacity listener, resets the bar to 50 and rebuilds the overlay list.
        effectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideStickerControls();
                if (sb_Theme_opacity.getVisibility() == View.VISIBLE) {
                    gridTheme.setVisibility(View.INVISIBLE);
                    sb_Theme_opacity.setVisibility(View.INVISIBLE);
                } else if (sb_Theme_opacity.getVisibility() == View.INVISIBLE) {
                    gridTheme.setVisibility(View.VISIBLE);
                    sb_Theme_opacity.setVisibility(View.VISIBLE);
                }

                sb_Theme_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // setAlpha(int) takes 0 to 255; a progress of 50 gives an alpha of 125.
                        imgTheme.setAlpha((int) (progress * 2.5));

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                // Setting the progress goes through the listener registered above, so the
                // overlay's alpha is set to match.
                sb_Theme_opacity.setProgress(50);

                // overlayItems has to be filled before the adapter and click handler below read
                // it.
                loadOverlayItems();
                stickerAdapter = new OverlayAdapter(activity, overlayItems);
                gridTheme.setAdapter(stickerAdapter);
                gridTheme.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // First item clears the overlay
                        if (position == 0) {
                            imgTheme.setImageDrawable(null);
                        } else {
                            // Other positions show the item's icon resource stretched over the
                            // whole image and hide the grid.
                            int itemResId = overlayItems.get(position).getIconRes();
                            imgTheme.setImageDrawable(getResources().getDrawable((itemResId)));
                            imgTheme.setScaleType(ImageView.ScaleType.FIT_XY);
                            gridTheme.setVisibility(View.INVISIBLE);
                        }

                    }
                });

            }
        });
        // Opens a second, translucent dialog listing the frames; picking one sets it on imgFrame
        // and closes that dialog.
        frameButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gridTheme.setVisibility(View.INVISIBLE);
                hideStickerControls();
                if (sb_Theme_opacity.getVisibility() == View.VISIBLE) {
                    sb_Theme_opacity.setVisibility(View.INVISIBLE);
                }
                // This local dialog shadows the edit dialog, so the dismiss in the click handler
                // closes only the frame picker.
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_addframe);

                themeResIds = new ArrayList<>();
                themeResIds.clear();
                themeResIds = frameResources();

                GridView frameGrid = (GridView) dialog.findViewById(R.id.gridFrame);
                IconListAdapter adapter = new IconListAdapter(activity, themeResIds);
                frameGrid.setAdapter(adapter);

                frameGrid.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int index, long ID) {
                        // The index is looked up in themeResIds, rebuilt just above in
                        // frameResources order.
                        imgFrame.setImageResource(themeResIds.get(index));
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        // Hides controls, captures frameLayout with everything layered on it, writes it as a JPEG
        // and then closes the dialog.
        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Runs before the capture, so remove icons and sticker controls are not drawn into
                // the saved image.
                hideOverlayControls();

                Bitmap savedBitmapFrame = captureView(frameLayout);

                String savedPath = saveBitmap(savedBitmapFrame);


                // Replaced only if the JPEG was written and the original URI is still in the
                // list. The edited file then takes the tapped position, keeping the slide order.
                if (savedPath != null && selectedImageUris.contains(imgUri)) {
                    selectedImageUris.set(selectedPosition, Uri.parse(savedPath));
                    showImageEditPanel();
                }
                // The dialog closes whether or not the save worked.
                dialog.dismiss();
            }
        });

        // Returning true consumes every key, so nothing else reacts to keys while the dialog is
        // open.
        dialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int arg1, KeyEvent arg2) {
                // Back closes the dialog only while no free text field has been added.
                if (arg1 == KeyEvent.KEYCODE_BACK && textMode != 1) {
                    dialog.dismiss();
                }
                return true;
            }
        });

        stickerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gridTheme.setVisibility(View.INVISIBLE);

                hideStickerControls();
                if (sb_Theme_opacity.getVisibility() == View.VISIBLE) {
                    sb_Theme_opacity.setVisibility(View.INVISIBLE);
                }
                // The sticker picker adds its sticker to stickerLayout of this dialog.
                showStickerDialog(JalvoMexActivity.this);

            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Opens EditDialog with empty text; the finished text comes back through
        // textListener.addTextSticker.
        textButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gridTheme.setVisibility(View.INVISIBLE);
                hideStickerControls();
                if (sb_Theme_opacity.getVisibility() == View.VISIBLE) {
                    sb_Theme_opacity.setVisibility(View.INVISIBLE);
                }
                hideStickerControls();
                new EditDialog(JalvoMexActivity.this, "", textListener).show();
            }
        });

        dialog.show();
    }

    /**
     * For every id in allOverlayViewIds, a StickerView found under frameLayout has its controls
     * hidden and an ImageView is set to GONE; an id not found there gives null, which fails both
     * checks and is skipped.
     */
    private void hideOverlayControls() {
        for (int i = 0; i < allOverlayViewIds.size(); i++) {
            View loopedView = frameLayout.findViewById(allOverlayViewIds.get(i));

            if (loopedView instanceof StickerView) {
                StickerView sticker = (StickerView) loopedView;
                sticker.setControlItemsHidden(true);
            }
            if (loopedView instanceof ImageView) {
                ImageView textSticker = (ImageView) loopedView;
                textSticker.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same walk over stickerViewIds only, so text stickers keep their remove icons visible.
     */
    private void hideStickerControls() {


        for (int i = 0; i < stickerViewIds.size(); i++) {
            View loopedView = frameLayout.findViewById(stickerViewIds.get(i));

            if (loopedView instanceof StickerView) {
                StickerView sticker = (StickerView) loopedView;
                sticker.setControlItemsHidden(true);
            }
            if (loopedView instanceof ImageView) {
                ImageView textSticker = (ImageView) loopedView;
                textSticker.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Callbacks from EditDialog back into the activity; textListener is the implementation passed
     * to it.
     */
    public interface OverlayListener {
        void addTextSticker(String text, int color, String selectedFontName, String string);

        void pickColor(String text, String fontname);
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size, background first and the
     * view on top; the view must be laid out, since a width or height of 0 makes createBitmap
     * throw.
     */
    public static Bitmap captureView(View view) {
        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        // Without a background, the canvas is cleared to transparent before the view is drawn.
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.TRANSPARENT);
        view.draw(canvas);
        return screenshot;
    }

    /**
     * Writes a JPEG at quality 100 into the app folder on external storage and returns its
     * absolute path, or null with a toast when it could not be written.
     */
    private String saveBitmap(Bitmap bitmap) {

        // The folder is created on first use.
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + VideoUtils.appFolder);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        // File names join a 12-hour time with the date and a random number from 0 to 9999, so two
        // saves in the same second rarely share a name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh_mm_ss_dd_MM_yyyy");
        String formattedDate = dateFormat.format(new Date()).toString();
        Random generator = new Random();
        int n = generator.nextInt(10000);
        String fname = "Image-" + formattedDate + "_" + n + ".jpg";
        File file = new File(myDir, fname);
        try (OutputStream fOut = new FileOutputStream(file)) {
            // compress reports a failed write, such as a full disk, by returning false.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)) {
                throw new IOException("JPEG not written");
            }
            fOut.flush();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Image not saved, try again..", Toast.LENGTH_SHORT).show();
            return null;
        }
        // Registers the new file with the media scanner so gallery apps can see it.
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
        return file.toString();
    }


    /**
     * Scales dp by densityDpi / 160, for example 30dp at 320 dpi gives 60px; the result is
     * truncated to an int.
     */
    private static int dpToPixels(float dp, Context context) {
        return (int) (context.getResources().getDisplayMetrics().densityDpi / 160.0F * dp);
    }

    /**
     * Shows the sticker grid in a dialog sized to 93% of the display; picking one adds a new
     * StickerView with a positive random id to stickerLayout.
     */
    public void showStickerDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sticker);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // For a 1080-pixel-wide display the width is 1080 - 75.6 = 1004.4, cast to 1004.
        lp.width = (int) (width - (width * 0.07));
        lp.height = (int) (height - (height * 0.07));
        dialog.getWindow().setAttributes(lp);

        GridView stickerGrid = (GridView) dialog.findViewById(R.id.grid_sticker);
        stickerResIds = new ArrayList<>();
        stickerResIds.clear();
        stickerResIds = stickerResources();
        IconListAdapter adapter = new IconListAdapter(activity, stickerResIds);
        stickerGrid.setAdapter(adapter);

        stickerGrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long ID) {
                // Controls on existing stickers are hidden before the new one is added.
                dialog.dismiss();
                hideStickerControls();
                StickerView sticker = new StickerView(JalvoMexActivity.this, hideControlsCallback);
                sticker.setImageResource(stickerResIds.get(index));
                // The same sign flip as for text stickers makes the id positive.
                int id = new Random().nextInt();
                if (id < 0) {
                    id -= id * 2;
                }
                sticker.setId(id);
                // Recorded in both lists, so both hideStickerControls and hideOverlayControls
                // reach it.
                stickerViewIds.add(id);
                allOverlayViewIds.add(id);
                stickerLayout.addView(sticker);
            }
        });
        dialog.show();
    }

    /**
     * Thirty sticker drawables; grid positions map to this order.
     */
    private ArrayList<Integer> stickerResources() {
        ArrayList<Integer> stickerResList = new ArrayList<>();
        stickerResList.clear();
        stickerResList.add(R.drawable.s1);
        stickerResList.add(R.drawable.s2);
        stickerResList.add(R.drawable.s3);
        stickerResList.add(R.drawable.s4);
        stickerResList.add(R.drawable.s5);
        stickerResList.add(R.drawable.s6);
        stickerResList.add(R.drawable.s7);
        stickerResList.add(R.drawable.s8);
        stickerResList.add(R.drawable.s9);
        stickerResList.add(R.drawable.s10);
        stickerResList.add(R.drawable.s11);
        stickerResList.add(R.drawable.s12);
        stickerResList.add(R.drawable.s13);
        stickerResList.add(R.drawable.s14);
        stickerResList.add(R.drawable.s15);
        stickerResList.add(R.drawable.s16);
        stickerResList.add(R.drawable.s17);
        stickerResList.add(R.drawable.s18);
        stickerResList.add(R.drawable.s19);
        stickerResList.add(R.drawable.s20);
        stickerResList.add(R.drawable.s21);
        stickerResList.add(R.drawable.s22);
        stickerResList.add(R.drawable.s23);
        stickerResList.add(R.drawable.s24);
        stickerResList.add(R.drawable.s25);
        stickerResList.add(R.drawable.s26);
        stickerResList.add(R.drawable.s27);
        stickerResList.add(R.drawable.s28);
        stickerResList.add(R.drawable.s29);
        stickerResList.add(R.drawable.s30);
        return stickerResList;
    }

    /**
     * Twenty frame drawables; the theme grid, the frame dialog and VideoCreateTask all index lists
     * built here, so the order must not change.
     */
    private ArrayList<Integer> frameResources() {
        ArrayList<Integer> frameResList = new ArrayList<>();
        frameResList.clear();
        frameResList.add(R.drawable.frame1);
        frameResList.add(R.drawable.frame2);
        frameResList.add(R.drawable.frame3);
        frameResList.add(R.drawable.frame4);
        frameResList.add(R.drawable.frame5);
        frameResList.add(R.drawable.frame6);
        frameResList.add(R.drawable.frame7);
        frameResList.add(R.drawable.frame8);
        frameResList.add(R.drawable.frame9);
        frameResList.add(R.drawable.frame10);
        frameResList.add(R.drawable.frame11);
        frameResList.add(R.drawable.frame12);
        frameResList.add(R.drawable.frame13);
        frameResList.add(R.drawable.frame14);
        frameResList.add(R.drawable.frame15);
        frameResList.add(R.drawable.frame16);
        frameResList.add(R.drawable.frame17);
        frameResList.add(R.drawable.frame18);
        frameResList.add(R.drawable.frame19);
        frameResList.add(R.drawable.frame20);
        return frameResList;
    }

    /**
     * Twenty-one effect drawables; colorEffectIndex from the grid is looked up in a list of this
     * order.
     */
    private ArrayList<Integer> colorEffectResources() {
        ArrayList<Integer> colLorList = new ArrayList<>();
        colLorList.clear();
        colLorList.add(R.drawable.e1);
        colLorList.add(R.drawable.e2);
        colLorList.add(R.drawable.e3);
        colLorList.add(R.drawable.e4);
        colLorList.add(R.drawable.e5);
        colLorList.add(R.drawable.e6);
        colLorList.add(R.drawable.e7);
        colLorList.add(R.drawable.e8);
        colLorList.add(R.drawable.e9);
        colLorList.add(R.drawable.e10);
        colLorList.add(R.drawable.e11);
        colLorList.add(R.drawable.e12);
        colLorList.add(R.drawable.e13);
        colLorList.add(R.drawable.e14);
        colLorList.add(R.drawable.e15);
        colLorList.add(R.drawable.e16);
        colLorList.add(R.drawable.e17);
        colLorList.add(R.drawable.e18);
        colLorList.add(R.drawable.e19);
        colLorList.add(R.drawable.e20);
        colLorList.add(R.drawable.e21);
        return colLorList;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    /**
     * Shows the interstitial only when it exists and reports itself loaded.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    /**
     * onPreExecute shows a progress dialog and reads the seek bar on the UI thread, doInBackground
     * writes the frames and builds the video off the UI thread, and onPostExecute reports the
     * outcome.
     */
    private class VideoCreateTask extends AsyncTask {

        /**
         * True only while the first image is written, which makes that image produce two frames.
         */
        boolean duplicateFirstFrame;
        /**
         * Number given to the next frame file.
         */
        int frameCount;
        /**
         * Whole seconds of the seek bar position, for example 45800 ms gives 45, passed to
         * createVideo along with the audio path.
         */
        private int audioSeconds;


        private VideoCreateTask() {
        }

        /**
         * Hands the params on to buildVideo and returns its path, or null.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            return buildVideo((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object obj) {
            showResult((String) obj);
        }

        /**
         * Runs on the UI thread before the background work, which is why the seek bar is read here
         * and not in buildVideo.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new SweetAlertDialog(JalvoMexActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.getProgressHelper().setBarColor(JalvoMexActivity.this.getResources().getColor(R.color.colorPrimary));
            progressDialog.setTitleText("Creating Video...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            if (currentAudioPath != null) {
                // Read only when audio is set.
                audioSeconds = audioSeekBar.getProgress() / 1000;
            }

            duplicateFirstFrame = true;
        }

        /**
         * Makes one frame per image, plus a second frame for the first image, with the color
         * effect and then the theme drawn on top; then builds the video from the frame pattern and
         * returns its path, or null when createVideo does not return 0.
         */
        protected String buildVideo(String... params) {

            for (int imageUriId = 0; imageUriId < JalvoMexActivity.selectedImageUris.size(); imageUriId += 1) {
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                String selectedPath = JalvoMexActivity.selectedImageUris.get(imageUriId).toString();
                Bitmap imageBitmap = BitmapFactory.decodeFile(selectedPath, bmOptions);
                // Every image is stretched to 640x640 without filtering, so non-square images lose
                // their aspect ratio and all layers line up.
                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, 640, 640, false);
                Bitmap bmTemp = null;
                // The color effect goes on first, over the scaled photo.
                if (colorEffectSelected) {
                    Bitmap colorFrameBitmap = BitmapFactory.decodeResource(activityContext.getResources(), JalvoMexActivity.this.colorEffectResIds.get(colorEffectIndex));
                    colorFrameBitmap = Bitmap.createScaledBitmap(colorFrameBitmap, 640, 640, false);
                    bmTemp = mergeBitmaps(imageBitmap, colorFrameBitmap);
                }
                // The theme is drawn on top, over the effect result when there is one, or straight
                // over the photo.
                if (themeSelected) {
                    Bitmap imageFrameBitmap = BitmapFactory.decodeResource(activityContext.getResources(), JalvoMexActivity.this.themeResIds.get(themeIndex));
                    imageFrameBitmap = Bitmap.createScaledBitmap(imageFrameBitmap, 640, 640, false);
                    if (bmTemp != null) {
                        bmTemp = mergeBitmaps(bmTemp, imageFrameBitmap);
                    } else {
                        bmTemp = mergeBitmaps(imageBitmap, imageFrameBitmap);
                    }

                } else {
                    // With neither layer chosen, the scaled photo is written as is.
                    if (bmTemp == null) {
                        bmTemp = imageBitmap;
                    }

                }

                // Frame numbers: with three images, the first writes frames 0 and 1, the second
                // frame 2 and the third frame 3, four frames in total.
                if (duplicateFirstFrame) {
                    frameCount = imageUriId;
                }

                VideoUtils.saveFrame(bmTemp, frameCount);
                frameCount += 1;

                // The first image is written twice
                if (duplicateFirstFrame) {
                    VideoUtils.saveFrame(bmTemp, frameCount);
                    frameCount += 1;
                }

                duplicateFirstFrame = false;
            }

            // The video's name carries a 24-hour timestamp.
            String imgDateTime = new SimpleDateFormat("HH_mm_ss_yyyy_MM_dd").format(new Date());
            // The %d is left in place; VideoUtils.createVideo gets this pattern, not a list of
            // files.
            String imgPath = VideoUtils.baseDir + "/" + VideoUtils.appFolder + "/" + VideoUtils.imageFolder + "/image_%d.jpg";
            String videoPath = VideoUtils.baseDir + "/" + VideoUtils.appFolder + "/" + VideoUtils.videoFolder + "/Video_" + imgDateTime + ".mp4";
            System.out.println("DD-" + imgPath);
            Log.e("img", imgPath);
            System.out.println("DD-" + videoPath);

            int result;
            // Uses the overload with audio only when a track is set.
            if (currentAudioPath != null) {
                result = VideoUtils.createVideo(imgPath, slideDurationSeconds, audioSeconds, currentAudioPath, videoPath);
            } else {
                result = VideoUtils.createVideo(imgPath, slideDurationSeconds, videoPath);
            }

            // null tells showResult that no video was written.
            return result == 0 ? videoPath : null;
        }

        /**
         * Dismisses the progress dialog; on success it shows a confirmation whose OK deletes the
         * frame folder, starts Main_Tab_Activity and finishes this activity.
         */
        protected void showResult(String filepath) {
            super.onPostExecute(filepath);
            // The progress dialog closes whether or not a video was created.
            progressDialog.dismiss();
            if (filepath == null) {
                // The frames go so a later try starts clean, and the editor stays as it is.
                VideoUtils.deleteFolder(new File(VideoUtils.baseDir + "/" + VideoUtils.appFolder + "/" + VideoUtils.imageFolder));
                new SweetAlertDialog(JalvoMexActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Video not created, try again..").show();
                return;
            }

            SweetAlertDialog sweetalert = new SweetAlertDialog(JalvoMexActivity.this);

            sweetalert.setTitleText("Successfully created.!").setConfirmText("OK").changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            sweetalert.show();
            sweetalert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(final SweetAlertDialog sweetalert) {
                    // The numbered frames are deleted only once the user confirms.
                    VideoUtils.deleteFolder(new File(VideoUtils.baseDir + "/" + VideoUtils.appFolder + "/" + VideoUtils.imageFolder));
                    VideoUtils.scanMedia(VideoUtils.appFolder + "/" + VideoUtils.imageFolder);
                    Intent returnIntent = new Intent(JalvoMexActivity.this, Main_Tab_Activity.class);
                    // The flag is set before the main activity starts.
                    returnToMain = true;
                    startActivity(returnIntent);
                    finish();
                    sweetalert.dismiss();
                }

            });

            // Cleared as soon as the success dialog shows, before OK is tapped.
            currentAudioPath = null;

        }
    }

    /**
     * super finishes the activity first; the audio path is cleared and the music paused after
     * that.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        currentAudioPath = null;
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playAudioButton.setImageResource(R.drawable.ic_movie_play);
            }
        } catch (Exception x) {
        }
    }

    /**
     * View.generateViewId needs API 17, the level this annotation names.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void addEditText() {
        EditText editText = new EditText(this);
        // A generated id keeps the field from sharing an id with other views in the layout.
        editText.setId(EditText.generateViewId());
        editText.setIncludeFontPadding(false);
        editText.setPadding(10, 10, 10, 10);
        editText.setTextSize(20);
        editText.setBackgroundColor(getResources().getColor(R.color.black_trans));
        editText.requestFocus();
        editText.setTextColor(getResources().getColor(R.color.white));
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        if (editText.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Forces the soft keyboard open so the user can type right away.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        // Full width, and the height of the text.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        editText.setLayoutParams(params);
        editText.setGravity(Gravity.CENTER);
        // Uses this activity's onTouch, which drags the field up and down.
        editText.setOnTouchListener(this);
        textLayout.addView(editText);
    }

    /**
     * Moves a view vertically with the finger: ACTION_DOWN stores the offset between the raw Y and
     * topMargin, and ACTION_MOVE sets topMargin to the new Y minus that offset. Down at Y 800 with
     * topMargin 300 stores 500; a move to 900 sets topMargin to 400.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();

        // ACTION_MASK strips the pointer index, so multi-touch events match their base action.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                // The view must use FrameLayout.LayoutParams, as addEditText sets, or the cast
                // throws.
                touchOffsetX = X - lParams.leftMargin;
                touchOffsetY = Y - lParams.topMargin;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();

                layoutParams.topMargin = Y - touchOffsetY;
                layoutParams.bottomMargin = -50;
                view.setLayoutParams(layoutParams);
                break;
        }
        textLayout.invalidate();
        // Returning true consumes every event, so the view's own touch handling does not run.
        return true;
    }

    /**
     * Builds the overlay list for the edit dialog; position 0 is the "none" entry the click
     * handler treats as clearing the overlay.
     */
    private void loadOverlayItems() {
        overlayItems = new ArrayList<>();
        overlayItems.clear();

        // The first entry must stay first, since the click handler clears the overlay at position
        // 0.
        overlayItems.add(new OverlayItem(R.drawable.ic_panel_none, R.drawable.ic_panel_none));
        overlayItems.add(new OverlayItem(R.drawable.et1, R.drawable.e1));
        overlayItems.add(new OverlayItem(R.drawable.et2, R.drawable.e2));
        overlayItems.add(new OverlayItem(R.drawable.et3, R.drawable.e3));
        overlayItems.add(new OverlayItem(R.drawable.et4, R.drawable.e4));
        overlayItems.add(new OverlayItem(R.drawable.et5, R.drawable.e5));
        overlayItems.add(new OverlayItem(R.drawable.et6, R.drawable.e6));
        overlayItems.add(new OverlayItem(R.drawable.et7, R.drawable.e7));
        overlayItems.add(new OverlayItem(R.drawable.et8, R.drawable.e8));
        overlayItems.add(new OverlayItem(R.drawable.et9, R.drawable.e9));
        overlayItems.add(new OverlayItem(R.drawable.et10, R.drawable.e10));
        overlayItems.add(new OverlayItem(R.drawable.et11, R.drawable.e11));
        overlayItems.add(new OverlayItem(R.drawable.et12, R.drawable.e12));
        overlayItems.add(new OverlayItem(R.drawable.et13, R.drawable.e13));
        overlayItems.add(new OverlayItem(R.drawable.et14, R.drawable.e14));
        overlayItems.add(new OverlayItem(R.drawable.et15, R.drawable.e15));
        overlayItems.add(new OverlayItem(R.drawable.et16, R.drawable.e16));
        overlayItems.add(new OverlayItem(R.drawable.et17, R.drawable.e17));
        overlayItems.add(new OverlayItem(R.drawable.et18, R.drawable.e18));
        overlayItems.add(new OverlayItem(R.drawable.et19, R.drawable.e19));
        overlayItems.add(new OverlayItem(R.drawable.et20, R.drawable.e20));
    }

    /**
     * Returns a new bitmap with bmp1's size and config, with bmp1 drawn and bmp2 drawn over it at
     * the origin; bmp2's transparency decides how much of bmp1 shows through.
     */
    private Bitmap mergeBitmaps(Bitmap bmp1, Bitmap bmp2) {
        // Taking bmp1's size means any part of bmp2 beyond it is cut off; both inputs are scaled
        // to 640x640 first, so they match.
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        Matrix matrix = new Matrix();
        canvas.drawBitmap(bmp1, matrix, null);
        canvas.drawBitmap(bmp2, matrix, null);
        return bmOverlay;
    }
}
