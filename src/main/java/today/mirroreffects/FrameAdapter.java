/*
 * Shows a list of frame drawables, given as resource ids, and marks the row whose position equals
 * MirrorActivity.selectedFrame with a highlight background.
 */
package today.mirroreffects;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class FrameAdapter extends BaseAdapter {
    public View lastView;
    Context context;
    /**
     * Drawable resource ids, one per row; getCount is their count.
     */
    int[] frames;

    static class FrameViewHolder {
        ImageView icon;

        FrameViewHolder() {
        }
    }

    public FrameAdapter(Context ctx, int[] frames) {
        this.context = ctx;
        this.frames = frames;
    }

    public int getCount() {
        return frames.length;
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int pos, View row, ViewGroup parent) {

        FrameViewHolder holder;

        if (row == null) {
            row = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listitem_frame, null);
            
            row.setDrawingCacheEnabled(true);
            holder = new FrameViewHolder();
            holder.icon = row.findViewById(R.id.image_frame);
            row.setTag(holder);
            lastView = row;
        } else {

            row.setDrawingCacheEnabled(true);
            holder = (FrameViewHolder) row.getTag();
        }
        // Rebinds the icon on every call, because recycled rows still carry the drawable of the
        // position they last showed.
        holder.icon.setImageResource(this.frames[pos]);
        // highlight the currently selected frame
        if (pos == MirrorActivity.selectedFrame) {
            row.setBackgroundColor(Color.parseColor("#009fe8"));
        } else {
            // The reset to transparent is needed because a recycled row may still carry the
            // highlight from the selected position.
            row.setBackgroundColor(Color.TRANSPARENT);
        }
        return row;
    }
}
