package today.mirroreffects;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

public class TestSupport {
    // runs the main looper until done holds, for work that other threads hand back to it
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    // a 40x50 image of one grey, 90 90 90
    public static File writeImage(File file) throws IOException {
        Bitmap image = Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.rgb(90, 90, 90));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Robolectric's native runtime can abort the JVM when its first file read runs off the
        // main thread, as the image loader's do, so one is made here first
        BitmapFactory.decodeFile(file.getPath());
        return file;
    }
}
