package today.mirroreffects.Splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import today.mirroreffects.MirrorActivity;
import today.mirroreffects.R;

/**
 * Home screen: starts the editor on a picked photo and opens the saved images; back opens
 * Exit_Activity. It loads the promoted apps that Exit_Activity shows from the feed at feed_url.
 */
public class Splash extends Activity {
    private static final int PICK_PHOTO = 1;
    public static ArrayList<AppItem> appList = new ArrayList<>();
    // the SharedPreferences file and key that keep the feed's text
    public static String cachedAppsKey = "cached_apps";

    // the apps of the feed kept under key, or null when none was kept
    public static ArrayList<AppItem> getCachedApps(Context context, String key) {
        String feed = context.getSharedPreferences(cachedAppsKey, MODE_PRIVATE).getString(key, null);
        try {
            return feed == null ? null : parseApps(context, feed);
        } catch (Exception e) {
            return null;
        }
    }

    // the feed's apps, their image addresses resolved against the feed's own
    private static ArrayList<AppItem> parseApps(Context context, String feed) throws Exception {
        URL base = new URL(context.getString(R.string.feed_url));
        JSONArray apps = new JSONObject(feed).getJSONArray("apps");
        ArrayList<AppItem> items = new ArrayList<>();
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            items.add(new AppItem(app.getString("name"), new URL(base, app.getString("icon")).toString(),
                    new URL(base, app.getString("install")).toString(), app.getString("link")));
        }
        return items;
    }

    // off the UI thread; a feed that can't be read leaves appList and the cache as they were
    private void loadApps() {
        new Thread(() -> {
            try (InputStream in = new URL(getString(R.string.feed_url)).openStream()) {
                String feed = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                ArrayList<AppItem> apps = parseApps(this, feed);
                getSharedPreferences(cachedAppsKey, MODE_PRIVATE).edit().putString(cachedAppsKey, feed).apply();
                appList = apps;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        loadApps();
    }

    public void pickPhoto(View v) {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
    }

    public void openSaved(View v) {
        startActivity(new Intent(this, Activity2.class));
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            startActivity(new Intent(this, MirrorActivity.class).setData(data.getData()));
        }
    }

    public void onBackPressed() {
        startActivity(new Intent(this, Exit_Activity.class));
    }
}
