/*
 * Checks ImageFilters on tiny bitmaps whose pixels can be worked out by hand: the per-pixel
 * filters on one colour, and the 3x3 convolution at corners and on a flat image.
 */
package filters;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageFiltersTest {
    /**
     * Colors fill the bitmap row by row, so the first colour is pixel (0,0).
     */
    private static Bitmap image(int width, int height, int... colors) {
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void pixelFiltersComputeEachChannelAndLeaveTheSource() {
        Bitmap source = image(1, 1, Color.rgb(100, 150, 200));
        // Grey is 0.299*100 + 0.587*150 + 0.114*200 = 140.75, which rounds to 141.
        assertEquals(Color.rgb(141, 141, 141), ImageFilters.toGrayscale(source).getPixel(0, 0));
        assertEquals(Color.rgb(155, 105, 55), ImageFilters.invertColors(source).getPixel(0, 0));
        // Blue 200 + 80 = 280 clamps to 255, as does blue boosted by 67 percent, 334; green
        // boosted by 30 percent is 150 * 1.3 = 195.
        assertEquals(Color.rgb(180, 230, 255), ImageFilters.adjustBrightness(source, 80).getPixel(0, 0));
        assertEquals(Color.rgb(100, 0, 0), ImageFilters.applyColorFilter(source, 255, 0, 0).getPixel(0, 0));
        assertEquals(Color.rgb(100, 195, 200), ImageFilters.boostChannel(source, 2, 30).getPixel(0, 0));
        assertEquals(Color.rgb(100, 150, 255), ImageFilters.boostChannel(source, 3, 67).getPixel(0, 0));
        // Each filter built a new bitmap, so the source still holds its colour.
        assertEquals(Color.rgb(100, 150, 200), source.getPixel(0, 0));
    }

    @Test
    public void convolutionRepeatsEdgePixels() {
        int black = Color.BLACK;
        Bitmap corner = image(3, 3, Color.WHITE, black, black, black, black, black, black, black, black);
        Bitmap smoothed = ImageFilters.smooth(corner);
        // the corner counts itself four times past the edges: 4 * 255 / 9
        assertEquals(Color.rgb(113, 113, 113), smoothed.getPixel(0, 0));
        // The centre's window holds the white corner once, 255 / 9 rounding to 28; the far
        // corner's clamped window never reaches it.
        assertEquals(Color.rgb(28, 28, 28), smoothed.getPixel(1, 1));
        assertEquals(black, smoothed.getPixel(2, 2));
        // on a flat image the emboss kernel sums to nothing, edges included, leaving its offset
        Bitmap embossed = ImageFilters.emboss(image(2, 2, black, black, black, black));
        assertEquals(Color.rgb(128, 128, 128), embossed.getPixel(0, 0));
        assertEquals(Color.rgb(128, 128, 128), embossed.getPixel(1, 1));
    }
}
