/*
 * Renders one effect onto a bitmap off the main thread and hands the result back to a listener.
 * execute is called with a single effect id, and doInBackground passes the array to applyEffect,
 * which picks an ImageFilters call by id and returns its bitmap. onPostExecute then runs on the
 * main thread and forwards that bitmap through notifyResult to the ResultListener given at
 * construction. As with any AsyncTask, each instance can be executed only once.
 */
package today.mirroreffects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;

import filters.ImageFilters;

public class EffectTask extends AsyncTask {
    private final String tag = "ProcessingAsyncTask";
    Context context;
    ResultListener listener;
    Bitmap source = null;

    /**
     * Receives the filtered bitmap on the main thread, or null when the id has no case in
     * applyEffect.
     */
    public interface ResultListener {
        void onResult(Bitmap bitmap);
    }

    public EffectTask(Context context, Bitmap source, ResultListener listener) {
        this.context = context;
        this.source = source;
        this.listener = listener;
    }

    // maps an effect id to its filter; unknown ids give null
    protected Bitmap applyEffect(Integer... params) {
        Bitmap filteredBitmap = null;
        // Only params[0] is read, and it is unboxed here, so a null id throws and an empty array
        // fails on the index. Ids 0 to 26 each have a case, and some share a filter with other
        // arguments: for example, 3 and 4 call reduceColorDepth with 32 and 64, and 14, 15 and 16
        // call applyToning with different triples.
        switch (params[0]) {
            case 0:
                 filteredBitmap = ImageFilters.toGrayscale(this.source);
                 break;
            case 1:
                 filteredBitmap = ImageFilters.invertColors(this.source);
                 break;
            case 2:
                 filteredBitmap = ImageFilters.adjustBrightness(this.source, 80);
                 break;
            case 3:
                 filteredBitmap = ImageFilters.reduceColorDepth(this.source, 32);
                 break;
            case 4:
                 filteredBitmap = ImageFilters.reduceColorDepth(this.source, 64);
                 break;
            case 5:
                 filteredBitmap = ImageFilters.smooth(this.source);
                 break;
            case 6:
                 filteredBitmap = ImageFilters.adjustGamma(this.source, 1.8d, 1.8d, 1.8d);
                 break;
            case 7:
                 filteredBitmap = ImageFilters.emboss(this.source);
                 break;
            case 8:
                 filteredBitmap = ImageFilters.blur(this.source, 2);
                 break;
            case 9:
                 filteredBitmap = ImageFilters.applyShading(this.source, Color.YELLOW);
                 break;
            case 10:
                 filteredBitmap = ImageFilters.adjustContrast(this.source, 100.0d);
                 break;
            case 11:
                 filteredBitmap = ImageFilters.addWatermark(this.source, "", new Point(200, 200), Color.GREEN, 80, 24, false);
                 break;
            case 12:
                 filteredBitmap = ImageFilters.rotateHue(this.source, 70.0d);
                 break;
            case 13:
                 filteredBitmap = ImageFilters.engrave(this.source);
                 break;
            case 14:
                 filteredBitmap = ImageFilters.applyToning(this.source, 10, 1.5d, 0.6d, 0.12d);
                 break;
            case 15:
                 filteredBitmap = ImageFilters.applyToning(this.source, 10, 0.88d, 2.45d, 1.43d);
                 break;
            case 16:
                 filteredBitmap = ImageFilters.applyToning(this.source, 10, 1.2d, 0.87d, 2.1d);
                 break;
            case 17:
                 filteredBitmap = ImageFilters.boostChannel(this.source, 1, 40.0f);
                 break;
            case 18:
                 filteredBitmap = ImageFilters.applyColorFilter(this.source, 255.0d, 0.0d, 0.0d);
                 break;
            case 19:
                 filteredBitmap = ImageFilters.applyColorFilter(this.source, 0.0d, 255.0d, 0.0d);
                 break;
            case 20:
                 filteredBitmap = ImageFilters.boostChannel(this.source, 3, 67.0f);
                 break;
            case 21:
                 filteredBitmap = ImageFilters.applyColorFilter(this.source, 0.0d, 0.0d, 255.0d);
                 break;
            case 22:
                 filteredBitmap = ImageFilters.applySepia(this.source);
                 break;
            case 23:
                 filteredBitmap = ImageFilters.applyShading(this.source, Color.CYAN);
                 break;
                case 24:
                 filteredBitmap = ImageFilters.adjustSaturation(this.source, 100);
                 break;
                case 25:
                 filteredBitmap = ImageFilters.applyShading(this.source, Color.GREEN);
                 break;
            case 26:
                 filteredBitmap = ImageFilters.boostChannel(this.source, 2, 30.0f);
                 break;

        }


        // Any id outside 0 to 26 falls through the switch, leaving filteredBitmap null.
        return filteredBitmap;
    }

    /**
     * Runs on the main thread with the value doInBackground returned, which is a Bitmap or null,
     * so the cast holds.
     */
    protected void onPostExecute(Object processedBitmap) {
        notifyResult((Bitmap) processedBitmap);
    }

    protected Object doInBackground(Object[] params) {
        // The cast works because execute is given an Integer[], and varargs then passes that array
        // itself as params rather than wrapping it.
        return applyEffect((Integer[]) params);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Reached only from onPostExecute, so the listener is called once per finished task, on the
     * main thread.
     */
    protected void notifyResult(Bitmap processedBitmap) {
        super.onPostExecute(processedBitmap);
        this.listener.onResult(processedBitmap);
    }
}
