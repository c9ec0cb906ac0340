/*
 * Feeds a list with one row per image path. getView inflates image_list_item only when no recycled
 * row is given, then has Glide load the path into the thumbnail and shows the file's name without
 * its folder.
 */
package today.mirroreffects.Splash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import today.mirroreffects.R;

/**
 * Activity2's rows: one saved image each, its thumbnail and its file name.
 */
public class ImageListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The list passed in is kept as it is, so the count and the rows follow whatever it holds when
     * the list redraws.
     */
    private final ArrayList<String> paths;

    public ImageListAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    public int getCount() {
        return paths.size();
    }

    public Object getItem(int position) {
        return paths.get(position);
    }

    /**
     * Ids are positions, so an id does not stay with its path if the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.image_list_item, parent, false);
        }
        String path = paths.get(position);
        Glide.with(context).load(path).into((ImageView) row.findViewById(R.id.thumb));
        ((TextView) row.findViewById(R.id.name)).setText(new File(path).getName());
        return row;
    }
}
