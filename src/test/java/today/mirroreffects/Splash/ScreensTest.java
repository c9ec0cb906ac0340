/*
 * Drives the Splash package's screens under Robolectric: Splash's buttons and back key, the feed
 * Splash fetches and caches and Exit_Activity shows, Exit_Activity's taps offline and online and
 * its two buttons, Activity2's permission requests and folder listing, and Share_activity's
 * display and deletion of the chosen image. Splash.appList and Utils.imagePaths are static and
 * shared by these screens, so each test starts with both empty.
 */
package today.mirroreffects.Splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static today.mirroreffects.TestSupport.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowContentResolver.DeleteStatement;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import today.mirroreffects.MirrorActivity;
import today.mirroreffects.R;
import today.mirroreffects.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder that MirrorActivity.save writes to and Activity2 lists.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), Utils.folderName);

    @Before
    public void reset() {
        Splash.appList = new ArrayList<>();
        Utils.imagePaths.clear();
    }

    private static String startedClass(Activity activity) {
        // Takes the next start the shadow recorded, so each start is seen once.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashControlsOpenTheEditorTheSavedImagesAndTheExitScreen() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        splash.findViewById(R.id.pick_photo).performClick();
        // pick_photo starts the gallery pick for a result; the test hands back a chosen Uri
        // instead of a real pick.
        Intent pick = shadowOf(splash).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("file:///photo.jpg");
        shadowOf(splash).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // On RESULT_OK with data Splash starts MirrorActivity carrying the same Uri; the start is
        // only recorded, so the made-up file is never opened.
        Intent editor = shadowOf(splash).getNextStartedActivity();
        assertEquals(MirrorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo, editor.getData());
        splash.findViewById(R.id.saved_images).performClick();
        assertEquals(Activity2.class.getName(), startedClass(splash));
        // Back does not close Splash; it starts Exit_Activity.
        splash.onBackPressed();
        assertEquals(Exit_Activity.class.getName(), startedClass(splash));
    }

    @Test
    public void splashLoadsTheFeedAndExitShowsItFromTheCacheWhenTheListIsEmpty() throws Exception {
        // Nothing is cached yet, so the lookup gives null.
        assertNull(Splash.getCachedApps(app, Splash.cachedAppsKey));
        int port = Uri.parse(app.getString(R.string.feed_url)).getPort();
        // A local server on feed_url's port answers each path with the file of that path under
        // stubs, so the feed and the image addresses it names, resolved against the feed's
        // address, all come from there.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(Paths.get("stubs", exchange.getRequestURI().getPath()));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Splash.onCreate fetches the feed on a background thread, hence the wait for appList
            // to hold both apps.
            Robolectric.buildActivity(Splash.class).setup();
            waitFor(() -> Splash.appList.size() == 2);
            assertEquals("Photo Frames", Splash.appList.get(0).getName());
            // The same fetch stored the feed text, which parses again to two apps.
            assertEquals(2, Splash.getCachedApps(app, Splash.cachedAppsKey).size());

            // With appList empty, Exit_Activity can get its two apps only from that cache.
            Splash.appList = new ArrayList<>();
            Exit_Activity exit = Robolectric.buildActivity(Exit_Activity.class).setup().get();
            GridView grid = exit.findViewById(R.id.list_exit);
            assertEquals(2, grid.getAdapter().getCount());
            ImageView icon = grid.getChildAt(1).findViewById(R.id.appicon);
            // The icon loads asynchronously from the server, so its size is read only once a
            // drawable is set.
            waitFor(() -> icon.getDrawable() != null);
            assertEquals(48, icon.getDrawable().getIntrinsicWidth());
            grid.performItemClick(null, 1, 1);
            assertEquals("market://details?id=com.example.collage", shadowOf(exit).getNextStartedActivity().getDataString());
        } finally {
            // Stopped in finally, so the port is released even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void exitOpensATappedAppOnlyOnlineAndItsButtonsCloseOrReturn() {
        // Empty image addresses are enough, as only the name and link are checked.
        Splash.appList.add(new AppItem("Photo Frames", "", "", "market://details?id=frames"));
        Exit_Activity exit = Robolectric.buildActivity(Exit_Activity.class).setup().get();
        GridView grid = exit.findViewById(R.id.list_exit);
        assertEquals("Photo Frames", ((TextView) grid.getChildAt(0).findViewById(R.id.appname)).getText());
        grid.performItemClick(null, 0, 0);
        assertEquals("market://details?id=frames", shadowOf(exit).getNextStartedActivity().getDataString());
        // With no active network the same tap shows a toast and starts nothing.
        shadowOf((ConnectivityManager) exit.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        grid.performItemClick(null, 0, 0);
        assertEquals("Start Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(exit).getNextStartedActivity());
        // btnno returns to Splash; btnyes then finishes the exit screen.
        exit.findViewById(R.id.btnno).performClick();
        assertEquals(Splash.class.getName(), startedClass(exit));
        exit.findViewById(R.id.btnyes).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void savedImagesAskForPermissionUntilAFinalRefusalThenListNewestFirstAndOpenTheTappedOne() throws Exception {
        TestSupport.writeImage(new File(folder, "1000.jpg"));
        File newest = TestSupport.writeImage(new File(folder, "2000.png"));
        // Two images and a text file that the listing must leave out.
        new File(folder, "notes.txt").createNewFile();
        ActivityController<Activity2> controller = Robolectric.buildActivity(Activity2.class).setup();
        Activity2 list = controller.get();
        // Lacking the permission, Activity2 asks for it on start and shows novideoimg; 0 is
        // View.VISIBLE.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(list).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, list.findViewById(R.id.novideoimg).getVisibility());
        // a refusal that may change is asked again once; a final one is not asked again
        for (boolean mayAskAgain : new boolean[]{true, false}) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, mayAskAgain);
            // Robolectric runs the permission request as an activity for result; -1 is
            // PERMISSION_DENIED, and the pause and resume give Activity2 its chance to ask again.
            shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{-1}));
            controller.pause().resume();
        }
        // After the final refusal no request is pending.
        assertNull(shadowOf(list).getNextStartedActivityForResult());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The grant is set on the app and reported to the activity; 0 is PERMISSION_GRANTED.
        list.onRequestPermissionsResult(5, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        controller.pause().resume();
        ListView rows = list.findViewById(R.id.lstList);
        // Robolectric's ListView makes no child rows by itself; populateItems creates them so
        // getChildAt works.
        shadowOf(rows).populateItems();
        // 8 is View.GONE: the empty-state view hides once images are listed.
        assertEquals(8, list.findViewById(R.id.novideoimg).getVisibility());
        assertEquals(2, rows.getAdapter().getCount());
        // 2000.png comes ahead of 1000.jpg and notes.txt is left out; the thumbnail loads
        // asynchronously through Glide.
        assertEquals("2000.png", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText());
        ImageView thumb = rows.getChildAt(0).findViewById(R.id.thumb);
        waitFor(() -> thumb.getDrawable() != null);

        rows.performItemClick(null, 0, 0);
        // A tapped row stores its path in Utils.selectedPath and starts Share_activity.
        assertEquals(Share_activity.class.getName(), startedClass(list));
        assertEquals(newest.getPath(), Utils.selectedPath);
        list.findViewById(R.id.back).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void shareShowsTheImageDeletesItOnlyOnYesAndCloses() throws Exception {
        File image = TestSupport.writeImage(new File(folder, "1000.jpg"));
        // Share_activity shows whatever path Utils.selectedPath holds.
        Utils.selectedPath = image.getPath();
        // a media store that keeps no rows: Robolectric's own deletes only by an item's address
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        Share_activity share = Robolectric.buildActivity(Share_activity.class).setup().get();
        assertEquals(image.getPath(), ((TextView) share.findViewById(R.id.text_path)).getText().toString());
        ImageView photo = share.findViewById(R.id.imgphoto);
        waitFor(() -> photo.getDrawable() != null);
        Bitmap shown = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        photo.draw(new Canvas(shown));
        // Once loaded, the image view draws the file's grey 90 at its centre.
        assertEquals(Color.rgb(90, 90, 90), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        share.findViewById(R.id.deleteimg).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.delete_no).performClick();
        assertTrue(image.exists());
        // The delete button opens a confirmation dialog; no dismisses it and keeps the file.
        assertFalse(dialog.isShowing());

        share.findViewById(R.id.deleteimg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_yes).performClick();
        assertFalse(image.exists());
        // Yes deletes the file and the media store row whose _data is its canonical path; get(0)
        // is that row, since no made no delete.
        DeleteStatement row = shadowOf(share.getContentResolver()).getDeleteStatements().get(0);
        assertEquals("_data=?", row.getWhere());
        assertEquals(image.getCanonicalPath(), row.getSelectionArgs()[0]);
        Intent back = shadowOf(share).getNextStartedActivity();
        assertEquals(Activity2.class.getName(), back.getComponent().getClassName());
        // Share_activity then returns to Activity2 with FLAG_ACTIVITY_CLEAR_TOP, which clears the
        // activities above an Activity2 already on the stack.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        share.findViewById(R.id.image).performClick();
        // Clicking the view with id image finishes Share_activity.
        assertTrue(share.isFinishing());
    }
}
