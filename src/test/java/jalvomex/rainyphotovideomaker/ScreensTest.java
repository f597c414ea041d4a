/*
 * Robolectric tests of the home, exit, hub, theme, invite and image-picker screens. Network
 * fetches go to a local HttpServer that the JVM reaches through the http.proxyHost and
 * http.proxyPort properties. The server answers each path from answers with the current status and
 * counts the answered requests in hits. gate can hold requests back, so a test can check what
 * happens before a reply arrives. tearDown stops the server, clears the proxy properties and
 * empties the static lists the screens share.
 */
package jalvomex.rainyphotovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jalvomex.rainyphotovideomaker.multiselect.ImagePickerActivity;
import jalvomex.rainyphotovideomaker.utils.VideoUtils;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=jalvomex.";
    /**
     * Response bodies keyed by request path; a path with no entry gets a 404 with no body.
     */
    private final HashMap<String, String> answers = new HashMap<>();
    private HttpServer server;
    /**
     * The status for every known path; volatile because the server thread reads it.
     */
    private volatile int status = 200;
    /**
     * Written by the server thread and polled by the test thread.
     */
    private volatile int hits;
    /**
     * A count of 0 lets requests through at once; a test swaps in a count of 1 to hold them until
     * countDown.
     */
    private volatile CountDownLatch gate = new CountDownLatch(0);

    /** Answers path on www.appserver.example (via the proxy properties) with status and body. */
    private String serve(String path, String body) throws IOException {
        answers.put(path, body);
        // The first call starts the server on port 0, which lets the system pick a free port;
        // later calls only add answers.
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    try {
                        // Every request waits here until the test opens the gate.
                        gate.await();
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                    String answer = answers.get(ex.getRequestURI().getPath());
                    byte[] bytes = answer == null ? new byte[0] : answer.getBytes("UTF-8");
                    if (answer != null) {
                        hits++;
                    }
                    // A length of -1 tells HttpServer there is no body, so an empty or missing
                    // answer sends headers only.
                    ex.sendResponseHeaders(answer == null ? 404 : status, bytes.length == 0 ? -1 : bytes.length);
                    ex.getResponseBody().write(bytes);
                    ex.close();
                }
            });
            server.start();
            // Plain http requests to any host now go to this server.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        }
        // image URLs go straight to the local server (127.* bypasses the proxy)
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
    }

    @After
    public void tearDown() {
        if (server != null) {
            // Stops at once, without waiting for exchanges still open.
            server.stop(0);
        }
        // Other tests go back to direct connections.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        VideoUtils.appIcons.clear();
        VideoUtils.appNames.clear();
        VideoUtils.appLinks.clear();
        VideoUtils.themeImages.clear();
        VideoUtils.themeNames.clear();
        VideoUtils.themeLinks.clear();
        ImagePickerActivity.pickedUris.clear();
        JalvoMexActivity.returnToMain = false;
    }

    /** Runs main-looper work until the grid has an adapter (Volley and runOnUiThread post there). */
    private ListAdapter awaitAdapter(GridView grid) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 s, running main-looper work each round.
        for (int i = 0; i < 250 && grid.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(grid.getAdapter());
        return grid.getAdapter();
    }

    private String shownName(GridView grid, int position) {
        // A null convertView makes the adapter build a fresh item view.
        ViewGroup item = (ViewGroup) grid.getAdapter().getView(position, null, grid);
        return ((TextView) item.findViewById(R.id.itemName)).getText().toString();
    }

    private Intent nextStarted() {
        // Takes the next started activity off the queue, so each call returns a different one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void homeFetchesAppsOpensTileAndBackOpensExitInNewTask() throws Exception {
        serve("/photoeditorzone_splash/8/1",
                "{\"data\":[{\"app_name\":\"Cam\",\"app_link\":\"market://cam\",\"app_icon\":\"i.png\"}]}");
        // The closed gate holds the home screen's request until setup has finished.
        gate = new CountDownLatch(1);
        MainActivitySplash home = Robolectric.setupActivity(MainActivitySplash.class);
        gate.countDown();
        // Waits up to about 5 s for the request to be answered.
        for (int i = 0; i < 250 && hits < 1; i++) {
            Thread.sleep(20);
        }
        // Gives the response time to reach the app before the check below.
        Thread.sleep(300);
        // Answered; the shared lists change only when the UI thread runs.
        assertTrue(VideoUtils.appLinks.isEmpty());
        // Running the main looper applies the fetched app to the shared lists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[i.png]", VideoUtils.appIcons.toString());
        assertEquals("[Cam]", VideoUtils.appNames.toString());
        assertEquals("[market://cam]", VideoUtils.appLinks.toString());

        home.findViewById(R.id.lllove_pf).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The love tile opens its store page.
        assertEquals(STORE + "lovevideomaker", store.getDataString());
        home.findViewById(R.id.btn_start).performClick();
        assertEquals(Main_Tab_Activity.class.getName(), nextStarted().getComponent().getClassName());

        // Back opens the exit screen with exactly NEW_TASK and CLEAR_TASK and finishes home.
        home.onBackPressed();
        Intent exit = nextStarted();
        assertEquals(Last_activity.class.getName(), exit.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, exit.getFlags());
        assertTrue(home.isFinishing());
    }

    @Test
    public void exitScreenShowsPostedAppsAndOpensTappedPath() throws Exception {
        // The icon URL holds the port, which is known only once the server runs, so the real body
        // is set on the next line.
        String icon = serve("/Video_Maker_Api/api.php", "");
        answers.put("/Video_Maker_Api/api.php", "{\"api\":[{\"image\":\"" + icon + "\",\"name\":\"A\",\"path\":\"market://a\"},"
                + "{\"image\":\"" + icon + "\",\"name\":\"B\",\"path\":\"market://b\"}]}");
        Last_activity last = Robolectric.setupActivity(Last_activity.class);
        GridView grid = (GridView) last.findViewById(R.id.gridView);
        assertEquals(2, awaitAdapter(grid).getCount());
        String first = shownName(grid, 0);
        // Either order is accepted: removing the first name from "AB" leaves the other one, so "A"
        // first expects "B" second.
        assertEquals("AB".replace(first, ""), shownName(grid, 1));

        grid.performItemClick(null, 0, 0);
        assertEquals("market://" + first.toLowerCase(), nextStarted().getDataString());
    }

    @Test
    public void exitScreenServerErrorShowsToast() throws Exception {
        serve("/Video_Maker_Api/api.php", "{}");
        // Every known path now answers 500.
        status = 500;
        Robolectric.setupActivity(Last_activity.class);
        // Waits up to about 5 s for the error toast.
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hubClearsPicksAfterVideoOpensPickerAndShowsFetchedApps() throws Exception {
        // The icon path answers 200 with no body.
        VideoUtils.appIcons.add(serve("/icon.png", ""));
        VideoUtils.appNames.add("Cam");
        VideoUtils.appLinks.add("market://cam");
        ImagePickerActivity.pickedUris.add(Uri.parse("/sdcard/old.jpg"));
        JalvoMexActivity.returnToMain = true;
        Main_Tab_Activity hub = Robolectric.setupActivity(Main_Tab_Activity.class);
        // Opening the hub resets returnToMain and clears the old picks.
        assertFalse(JalvoMexActivity.returnToMain);
        assertTrue(ImagePickerActivity.pickedUris.isEmpty());

        hub.findViewById(R.id.btnCreateVideo).performClick();
        assertEquals(ImagePickerActivity.class.getName(), nextStarted().getComponent().getClassName());
        GridView grid = (GridView) hub.findViewById(R.id.gridApps);
        assertEquals("Cam", shownName(grid, 0));
        grid.performItemClick(null, 0, 0);
        assertEquals("market://cam", nextStarted().getDataString());

        // Started intents that no activity can handle now fail, as without a store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.performItemClick(null, 0, 0);
        // The failed start shows this toast instead.
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void themesFetchedOnceThenReusedAndOfflineShowsToast() throws Exception {
        String icon = serve("/theme_splash/155/1", "");
        // Real body with the icon URL, set after serve so the port is known.
        answers.put("/theme_splash/155/1",
                "{\"data\":[{\"theme_name\":\"Rain\",\"theme_link\":\"market://rain\",\"image\":\"" + icon + "\"}]}");
        Theme theme = Robolectric.setupActivity(Theme.class);
        GridView grid = (GridView) theme.findViewById(R.id.grid_More_Apps);
        awaitAdapter(grid);
        assertEquals("Rain", shownName(grid, 0));
        grid.performItemClick(null, 0, 0);
        assertEquals("market://rain", nextStarted().getDataString());

        // A second theme screen reuses the fetched list: one item and still only one request.
        Theme again = Robolectric.setupActivity(Theme.class);
        assertEquals(1, ((GridView) again.findViewById(R.id.grid_More_Apps)).getAdapter().getCount());
        assertEquals(1, hits);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: the theme screen is expected to toast and set no adapter.
        shadowOf(cm).setActiveNetworkInfo(null);
        Theme offline = Robolectric.setupActivity(Theme.class);
        assertEquals("No Internet Connection.", ShadowToast.getTextOfLatestToast());
        assertNull(((GridView) offline.findViewById(R.id.grid_More_Apps)).getAdapter());
    }

    @Test
    public void themesReopenedWhileTheFetchRunsAreListedOnceOnTheUiThread() throws Exception {
        String icon = serve("/theme_splash/155/1", "");
        answers.put("/theme_splash/155/1",
                "{\"data\":[{\"theme_name\":\"Rain\",\"theme_link\":\"market://rain\",\"image\":\"" + icon + "\"}]}");
        // Holding both requests so that two theme screens fetch at the same time.
        gate = new CountDownLatch(1);
        Robolectric.setupActivity(Theme.class);
        Theme again = Robolectric.setupActivity(Theme.class);
        gate.countDown();
        // Waits for both requests to be answered.
        for (int i = 0; i < 250 && hits < 2; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        // Both answers are in; the shared lists change only when the UI thread runs.
        assertTrue(VideoUtils.themeNames.isEmpty());
        GridView grid = (GridView) again.findViewById(R.id.grid_More_Apps);
        // Two answers arrived, yet the list holds one theme once the UI thread runs.
        assertEquals(1, awaitAdapter(grid).getCount());
        assertEquals("[Rain]", VideoUtils.themeNames.toString());
        assertEquals("[market://rain]", VideoUtils.themeLinks.toString());
    }

    @Test
    public void inviteSlideAndTileOpenTheirLinks() throws Exception {
        Invite_friends invite = Robolectric.setupActivity(Invite_friends.class);
        SliderLayout slider = (SliderLayout) invite.findViewById(R.id.slider);
        // The caption tells which slide shows first, so the expected link can follow it in either
        // order.
        String caption = slider.getCurrentSlider().getDescription();
        slider.getCurrentSlider().getView().performClick();
        String love = STORE + "lovevideomaker";
        String birthday = STORE + "birthdayvideomaker&hl=en";
        assertEquals(caption.startsWith("Love") ? love : birthday, nextStarted().getDataString());
        // The slider's own timer (real time) moves on to the other slide, and a tap opens its link.
        for (int i = 0; i < 250 && caption.equals(slider.getCurrentSlider().getDescription()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        slider.getCurrentSlider().getView().performClick();
        assertEquals(caption.startsWith("Love") ? birthday : love, nextStarted().getDataString());

        invite.findViewById(R.id.llphotovd).performClick();
        assertEquals(STORE + "photovideomakerwithmusic&hl=en", nextStarted().getDataString());
    }

    @Test
    public void pickerListsAfterPermissionPicksInTapOrderAndNeedsOne() throws Exception {
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dcim.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Two JPEGs, one with an upper-case .JPG, in different folders, plus a .txt file that also
        // holds JPEG bytes.
        for (String name : new String[]{"DCIM/a.jpg", "DCIM/Camera/b.JPG", "DCIM/notes.txt"}) {
            FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), name));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        }
        ImagePickerActivity picker = Robolectric.setupActivity(ImagePickerActivity.class);
        GridView grid = (GridView) picker.findViewById(R.id.gridImages);
        // The permission request shows up as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);
        // Before the grant the list is empty.
        assertEquals(0, grid.getAdapter().getCount());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        picker.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Only the two .jpg and .JPG files are listed; the .txt file is left out, though its bytes
        // are a JPEG too.
        assertEquals(2, grid.getAdapter().getCount());

        picker.findViewById(R.id.btnNext).performClick();
        // Next with nothing picked shows a toast and starts nothing.
        assertEquals("Select at least one image", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 0, 0);
        Object second = grid.getAdapter().getItem(1);
        Object first = grid.getAdapter().getItem(0);
        // Picks are kept in tap order: item 1 first, then item 0.
        assertEquals("[" + second + ", " + first + "]", ImagePickerActivity.pickedUris.toString());
        ImageView thumb = (ImageView) grid.getAdapter().getView(0, null, grid);
        assertNotNull(thumb.getDrawable());
        // A picked thumbnail is drawn at 40% opacity.
        assertEquals(0.4f, thumb.getAlpha(), 0.01f);

        picker.findViewById(R.id.btnNext).performClick();
        // With at least one pick, Next opens the editor.
        assertEquals(JalvoMexActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
