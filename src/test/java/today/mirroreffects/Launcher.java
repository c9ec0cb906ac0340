package today.mirroreffects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.io.IOException;

import today.mirroreffects.Splash.Splash;

/**
 * Not a test: the app's start under Robolectric, its host here. It launches Splash, prints the
 * texts on its screen and writes the screen to target/splash.png. README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void launch() throws IOException {
        View screen = Robolectric.buildActivity(Splash.class).setup().get().getWindow().getDecorView();
        printTexts(screen);
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/splash.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
