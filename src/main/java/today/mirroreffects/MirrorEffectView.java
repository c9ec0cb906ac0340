/*
 * A layout holding one image, which every instance shares through a static field, plus four
 * overlay images that can be hidden together; setColor tints the image with a gray-plus-offset
 * color matrix.
 */
package today.mirroreffects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MirrorEffectView extends RelativeLayout {
    public static ImageView image;
    boolean frozen;
    ImageView overlay1;
    ImageView overlay2;
    ImageView overlay3;
    ImageView overlay4;
   RelativeLayout container;

    public void hideOverlays() {
        // INVISIBLE keeps each overlay's space in the layout, unlike GONE.
        this.overlay1.setVisibility(View.INVISIBLE);
        this.overlay2.setVisibility(View.INVISIBLE);
        this.overlay3.setVisibility(View.INVISIBLE);
        this.overlay4.setVisibility(View.INVISIBLE);
    }

    public ImageView getImageView() {
        return image;
    }

    @SuppressLint({"NewApi"})
    public float getOpacity() {
        return image.getAlpha();
    }

    public void setColor(int color) {
        image.getDrawable().setColorFilter(null);
        // Each output channel is 0.33 times the sum of red, green and blue, plus that channel of
        // the color, with alpha unchanged; for a pixel (90, 120, 150) and a color with red 50, red
        // becomes 0.33 × 360 + 50 = 168.8.
        image.getDrawable().setColorFilter(new ColorMatrixColorFilter(new float[]{0.33f, 0.33f, 0.33f, 0.0f, Color.red(color), 0.33f, 0.33f, 0.33f, 0.0f, Color.green(color), 0.33f, 0.33f, 0.33f, 0.0f, Color.blue(color), 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
        image.setTag(color);
       container.performLongClick();
    }

    public void setFreeze(boolean freeze) {
        this.frozen = freeze;
    }

    protected MirrorEffectView(Context context) {
        super(context);
    }
}
