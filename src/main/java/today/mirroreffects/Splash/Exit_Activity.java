/*
 * Runs the exit screen: a yes button that closes the app's task, a no button that returns to
 * Splash, and a grid of app entries that opens each entry's link when a network is connected. The
 * grid uses Splash.appList when it has entries, shuffling it after the adapter is set, and
 * otherwise the list from Splash.getCachedApps. The click handler reads adapter.items, the same
 * list object the adapter holds, so positions match what is drawn. Back presses are ignored, so
 * the buttons are the only ways out.
 */
package today.mirroreffects.Splash;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;

import today.mirroreffects.R;

public class Exit_Activity extends Activity {
    ExitAdapter adapter;
    TextView noButton;
    private GridView exitGrid;
    TextView yesButton;

    /**
     * Closes every activity of this task, sends the ACTION_CLOSE broadcast to any receivers
     * listening for it, then finishes this one; exceptions are only printed.
     */
    class ExitClickListener implements View.OnClickListener {
        ExitClickListener() {
        }

        @SuppressLint({"NewApi"})
        public void onClick(View v) {
            try {
                Exit_Activity.this.finishAffinity();
                Exit_Activity.this.sendBroadcast(new Intent("ACTION_CLOSE"));
                Exit_Activity.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class ExitAdapter extends BaseAdapter {
        Context context;
        ArrayList<AppItem> items;
        LayoutInflater inflater;

        private class ExitViewHolder {
            ImageView icon;
            ImageView installIcon;
            TextView name;


        }

        public ExitAdapter(Context context, ArrayList<AppItem> items) {
            this.context = context;
            // Keeps the given list itself, so later changes to it, such as the shuffle in
            // onCreate, show in the grid.
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return this.items.size();
        }

        public Object getItem(int position) {
            // Returns the position boxed, not the app item.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ExitViewHolder holder;
            if (convertView == null) {
                holder = new ExitViewHolder();
                convertView = this.inflater.inflate(R.layout.splash_adview_listitem, null);
                
                convertView.setTag(holder);
            } else {
                holder = (ExitViewHolder) convertView.getTag();
            }
            // Views are looked up on every call, recycled or not, so the holder saves only the
            // allocation, not the lookups.
            holder.icon = convertView.findViewById(R.id.appicon);
            holder.name = convertView.findViewById(R.id.appname);
            holder.installIcon = convertView.findViewById(R.id.install);
            holder.name.setText(this.items.get(position).getName());
            // Glide loads the icon and install images from their URLs asynchronously into the row.
            Glide.with(this.context).load(this.items.get(position).getIconUrl()).into(holder.icon);
            Glide.with(this.context).load(this.items.get(position).getInstallImageUrl()).into(holder.installIcon);
            return convertView;
        }
    }

    public boolean isNetworkAvailable() {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // Null info means no active network; any exception from the lookup is printed and
            // counted as offline.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Left empty, so back does nothing on this screen.
     */
    public void onBackPressed() {
    }


    @TargetApi(Build.VERSION_CODES.M)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        this.yesButton = findViewById(R.id.btnyes);
        this.noButton = findViewById(R.id.btnno);
        this.exitGrid = findViewById(R.id.list_exit);
        AdManager.showAd(this);

        // prefer the loaded app list, fall back to the cached one
        try {
            if (Splash.appList.size() >= 1) {
                this.adapter = new ExitAdapter(this, Splash.appList);
                this.exitGrid.setAdapter(this.adapter);
                // Shuffling after setAdapter still reorders what is shown, since the adapter holds
                // this same list.
                Collections.shuffle(Splash.appList);
            } else if (Splash.getCachedApps(getApplicationContext(), Splash.cachedAppsKey) != null && Splash.getCachedApps(getApplicationContext(), Splash.cachedAppsKey).size() > 0) {
                this.adapter = new ExitAdapter(this, Splash.getCachedApps(getApplicationContext(), Splash.cachedAppsKey));
                this.exitGrid.setAdapter(this.adapter);
            }
        } catch (Exception e) {
        }
        this.exitGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Exit_Activity.this.isNetworkAvailable()) {
                    try {
                        // position indexes the list the grid shows, appList or the cached one; any
                        // failure building or starting the view intent is swallowed.
                        Uri link = Uri.parse(Exit_Activity.this.adapter.items.get(position).getLink().toString());
                        Exit_Activity.this.startActivity(new Intent(Intent.ACTION_VIEW, link));
                    } catch (Exception e) {
                    }
                } else {
                    // Shown instead of opening the link when no network is connected.
                    Toast.makeText(Exit_Activity.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.yesButton.setOnClickListener(new ExitClickListener());
        this.noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent homeIntent = new Intent(Exit_Activity.this, Splash.class);
                    // CLEAR_TOP brings an existing Splash in the back stack forward and removes
                    // the activities above it; this screen then finishes.
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Exit_Activity.this.startActivity(homeIntent);
                    Exit_Activity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
