package imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Shows an image from a file path or an http(s) address in an ImageView: it is read and decoded
 * off the UI thread and shown on it. An image that can't be read leaves the view as it was.
 */
public class ImageLoader {
    private final Handler uiHandler;
    private String address;

    private ImageLoader(Context context) {
        this.uiHandler = new Handler(context.getMainLooper());
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public static ImageLoader withActivity(Activity activity) {
        return new ImageLoader(activity);
    }

    public ImageLoader load(String address) {
        this.address = address;
        return this;
    }

    public void into(ImageView view) {
        new Thread(() -> {
            Bitmap bitmap = decode();
            if (bitmap != null) {
                uiHandler.post(() -> view.setImageBitmap(bitmap));
            }
        }).start();
    }

    private Bitmap decode() {
        if (!address.startsWith("http://") && !address.startsWith("https://")) {
            return BitmapFactory.decodeFile(address);
        }
        try (InputStream in = new URL(address).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
