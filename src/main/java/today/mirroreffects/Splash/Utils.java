package today.mirroreffects.Splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

/**
 * State that the screens share, and the banner ad.
 */
public class Utils {
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public static Bitmap selectedBitmap;
    public static String selectedPath;
    // the app's folder under external storage, where the editor saves
    public static String folderName = "MirrorEffects";

    // adds the paths of the images in folder; a folder that doesn't exist adds none
    public static void loadImages(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                imagePaths.add(file.getPath());
            }
        }
    }

    public static void loadBanner(Activity activity, RelativeLayout holder) {
        AdView banner = new AdView(activity);
        holder.addView(banner);
        banner.loadAd(new AdRequest.Builder().build());
    }
}
