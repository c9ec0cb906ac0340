package filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;

import effects.EffectItem;

/**
 * The effects that EffectTask applies. Each returns a new bitmap computed from the source's pixels
 * and leaves the source as it was; channels are clamped to 0..255 and alpha is kept.
 */
public class ImageFilters {
    /** One item for each effect id that EffectTask knows, 0 to 26, in that order. */
    public static ArrayList<EffectItem> effectList = new ArrayList<>();

    static {
        for (int id = 0; id <= 26; id++) {
            effectList.add(new EffectItem(id));
        }
    }

    private interface PixelOp {
        int apply(int r, int g, int b);
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }

    private static int rgb(double r, double g, double b) {
        return Color.rgb(clamp(r), clamp(g), clamp(b));
    }

    private static double gray(int r, int g, int b) {
        return 0.299 * r + 0.587 * g + 0.114 * b;
    }

    private static int[] pixels(Bitmap source) {
        int width = source.getWidth();
        int[] pixels = new int[width * source.getHeight()];
        source.getPixels(pixels, 0, width, 0, 0, width, source.getHeight());
        return pixels;
    }

    // the one pixel loop: op maps each pixel's r, g, b to a new colour
    private static Bitmap map(Bitmap source, PixelOp op) {
        int[] pixels = pixels(source);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = (c & 0xff000000) | (op.apply(Color.red(c), Color.green(c), Color.blue(c)) & 0xffffff);
        }
        return Bitmap.createBitmap(pixels, source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    }

    // the one 3x3 convolution: kernel is row-major, the sum is divided by divisor and offset added;
    // pixels past an edge repeat the nearest edge pixel
    private static Bitmap convolve(Bitmap source, int[] kernel, int divisor, int offset) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] in = pixels(source);
        int[] out = new int[in.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double r = 0, g = 0, b = 0;
                for (int k = 0; k < 9; k++) {
                    int px = Math.min(width - 1, Math.max(0, x + k % 3 - 1));
                    int py = Math.min(height - 1, Math.max(0, y + k / 3 - 1));
                    int c = in[py * width + px];
                    r += kernel[k] * Color.red(c);
                    g += kernel[k] * Color.green(c);
                    b += kernel[k] * Color.blue(c);
                }
                int c = in[y * width + x];
                out[y * width + x] = (c & 0xff000000) | (rgb(r / divisor + offset, g / divisor + offset, b / divisor + offset) & 0xffffff);
            }
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap toGrayscale(Bitmap source) {
        return map(source, (r, g, b) -> {
            double v = gray(r, g, b);
            return rgb(v, v, v);
        });
    }

    public static Bitmap invertColors(Bitmap source) {
        return map(source, (r, g, b) -> rgb(255 - r, 255 - g, 255 - b));
    }

    public static Bitmap adjustBrightness(Bitmap source, int amount) {
        return map(source, (r, g, b) -> rgb(r + amount, g + amount, b + amount));
    }

    // rounds each channel down to a multiple of step
    public static Bitmap reduceColorDepth(Bitmap source, int step) {
        return map(source, (r, g, b) -> rgb(r / step * step, g / step * step, b / step * step));
    }

    public static Bitmap smooth(Bitmap source) {
        return convolve(source, new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1}, 9, 0);
    }

    public static Bitmap adjustGamma(Bitmap source, double red, double green, double blue) {
        return map(source, (r, g, b) -> rgb(255 * Math.pow(r / 255.0, 1 / red), 255 * Math.pow(g / 255.0, 1 / green), 255 * Math.pow(b / 255.0, 1 / blue)));
    }

    public static Bitmap emboss(Bitmap source) {
        return convolve(source, new int[]{-1, -1, 0, -1, 0, 1, 0, 1, 1}, 1, 128);
    }

    // a Gaussian 3x3 blur, applied passes times
    public static Bitmap blur(Bitmap source, int passes) {
        Bitmap result = source;
        for (int i = 0; i < passes; i++) {
            result = convolve(result, new int[]{1, 2, 1, 2, 4, 2, 1, 2, 1}, 16, 0);
        }
        return result;
    }

    // multiplies each channel by the colour's
    public static Bitmap applyShading(Bitmap source, int color) {
        return applyColorFilter(source, Color.red(color), Color.green(color), Color.blue(color));
    }

    // amount from -100 to 100 spreads the channels away from or towards the middle grey
    public static Bitmap adjustContrast(Bitmap source, double amount) {
        double factor = Math.pow((100 + amount) / 100, 2);
        return map(source, (r, g, b) -> rgb((r - 127.5) * factor + 127.5, (g - 127.5) * factor + 127.5, (b - 127.5) * factor + 127.5));
    }

    // draws text with its baseline starting at location
    public static Bitmap addWatermark(Bitmap source, String text, Point location, int color, int alpha, int size, boolean underline) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setAlpha(alpha);
        paint.setTextSize(size);
        paint.setUnderlineText(underline);
        new Canvas(result).drawText(text, location.x, location.y, paint);
        return result;
    }

    public static Bitmap rotateHue(Bitmap source, double degrees) {
        return map(source, (r, g, b) -> {
            float[] hsv = new float[3];
            Color.RGBToHSV(r, g, b, hsv);
            hsv[0] = (float) (((hsv[0] + degrees) % 360 + 360) % 360);
            return Color.HSVToColor(hsv);
        });
    }

    public static Bitmap engrave(Bitmap source) {
        return convolve(source, new int[]{-2, 0, 0, 0, 2, 0, 0, 0, 0}, 1, 95);
    }

    // grey, then each channel raised by depth times its weight
    public static Bitmap applyToning(Bitmap source, int depth, double red, double green, double blue) {
        return map(source, (r, g, b) -> {
            double v = gray(r, g, b);
            return rgb(v + depth * red, v + depth * green, v + depth * blue);
        });
    }

    // raises one channel (1 red, 2 green, 3 blue) by percent
    public static Bitmap boostChannel(Bitmap source, int channel, float percent) {
        double factor = 1 + percent / 100.0;
        return map(source, (r, g, b) -> rgb(channel == 1 ? r * factor : r, channel == 2 ? g * factor : g, channel == 3 ? b * factor : b));
    }

    // scales each channel by its weight out of 255
    public static Bitmap applyColorFilter(Bitmap source, double red, double green, double blue) {
        return map(source, (r, g, b) -> rgb(r * red / 255, g * green / 255, b * blue / 255));
    }

    public static Bitmap applySepia(Bitmap source) {
        return map(source, (r, g, b) -> rgb(0.393 * r + 0.769 * g + 0.189 * b, 0.349 * r + 0.686 * g + 0.168 * b, 0.272 * r + 0.534 * g + 0.131 * b));
    }

    // amount in percent: 100 doubles each channel's distance from the pixel's grey
    public static Bitmap adjustSaturation(Bitmap source, int amount) {
        double factor = 1 + amount / 100.0;
        return map(source, (r, g, b) -> {
            double v = gray(r, g, b);
            return rgb(v + (r - v) * factor, v + (g - v) * factor, v + (b - v) * factor);
        });
    }
}
