/*
 * Backs a list of effect previews drawn from the shared ImageFilters.effectList. Each getView call
 * binds a row's holder, clears its image and starts an EffectTask on an 80 by 100 scaled copy of
 * the source bitmap. When the task finishes on the main thread, its EffectTaskListener stores the
 * result as the item's preview, hides the row's progress bar and shows the bitmap. The lastView
 * and lastHolder fields expose the most recently inflated row and the most recently bound holder
 * to other code.
 */
package today.mirroreffects;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.ArrayList;

import effects.EffectItem;
import filters.ImageFilters;

public class EffectAdapter extends BaseAdapter {
    public View lastView;
    public EffectViewHolder lastHolder;
    private EffectTask task;
    private Context context;
    private ArrayList<EffectItem> items;
    private Bitmap source;

    static class EffectViewHolder {
        ImageView image;
        ProgressBar progress;

        EffectViewHolder() {
        }
    }

    /**
     * Ties one task's result to the item and holder that were current when getView started that
     * task.
     */
    class EffectTaskListener implements EffectTask.ResultListener {
        final EffectViewHolder holder;
        final EffectItem item;

        EffectTaskListener(EffectItem item, EffectViewHolder holder) {
            this.item = item;
            this.holder = holder;
        }

        public void onResult(Bitmap bitmap) {
            this.item.setPreview(bitmap);
            this.holder.progress.setVisibility(View.GONE);
            this.holder.image.setImageBitmap(bitmap);
        }
    }

    public EffectAdapter(Context context, Bitmap source) {
        this.context = context;
        this.source = source;
        // Holds the shared list itself, so getCount and getItem follow whatever that list contains
        // at call time.
        this.items = ImageFilters.effectList;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public View getView(int position, View row, ViewGroup parent) {
        EffectItem item = this.items.get(position);
        EffectViewHolder holder;
        if (row == null) {
            row = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.effect_view, null);
            
            row.setDrawingCacheEnabled(true);
            holder = new EffectViewHolder();
            holder.progress = row.findViewById(R.id.progBar);
            holder.image = row.findViewById(R.id.image_effect);
            row.setTag(holder);
            this.lastView = row;
        } else {
            row.setDrawingCacheEnabled(true);
            holder = (EffectViewHolder) row.getTag();
        }
        // Clears the recycled row's previous preview while the new one renders.
        holder.image.setImageBitmap(null);

        // render the effect preview on a small copy in the background
        this.task = new EffectTask(this.context, Bitmap.createScaledBitmap(this.source, 80, 100, true), new EffectTaskListener(item, holder));
        // The id is passed as a one-element Integer array, which EffectTask.doInBackground casts
        // back to Integer[]; the task field keeps only the latest task started.
        this.task.execute(new Integer[]{item.getEffectId()});
        this.lastHolder = holder;
        return row;
    }

    public int getViewTypeCount() {
        return 1;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isEmpty() {
        return false;
    }

    public boolean isEnabled(int i) {
        return true;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    public boolean areAllItemsEnabled() {
        return true;
    }
}
