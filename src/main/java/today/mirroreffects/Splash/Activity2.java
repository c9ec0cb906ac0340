/*
 * Lists saved images from the app folder on external storage in descending name order, with an ad
 * shown only while a network is connected. onCreate sets the layout and the ad. Every onResume
 * rebuilds the list, first loading paths into the shared Utils.imagePaths when storage reading is
 * allowed, or asking for the permission once. Tapping a row stores the decoded bitmap and its path
 * in Utils and opens Share_activity, which reads them. Back starts Splash rather than finishing
 * this screen.
 */
package today.mirroreffects.Splash;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.util.Collections;

import today.mirroreffects.R;

public class Activity2 extends Activity {
    private ImageView backButton;
    private ImageListAdapter adapter;
    private ListView listView;
    private LinearLayout adContainer;
    private TextView emptyText;
    private boolean permissionRequested;

    private void setupAd() {
        adContainer = findViewById(R.id.native_ad_container);
        if (isNetworkAvailable()) {
            adContainer.setVisibility(View.VISIBLE);
            ((NativeExpressAdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
            return;
        }
        // With no active network the container is hidden with GONE, so it takes no space.
        adContainer.setVisibility(View.GONE);
    }

    private void populateList() {
        this.emptyText = findViewById(R.id.novideoimg);
        this.listView = findViewById(R.id.lstList);
        // Runs before the size check, so a granted permission fills Utils.imagePaths in time for
        // the choice below between the empty text and the list.
        checkStoragePermission();
        if (Utils.imagePaths.size() <= 0) {
            this.emptyText.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
        } else {
            this.emptyText.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
        }
        this.backButton = findViewById(R.id.back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Activity2.this.finish();
            }
        });
        // newest first
        Collections.sort(Utils.imagePaths);
        // Sorting String paths is lexicographic, so reversing gives descending order, for example
        // b.jpg before a.jpg in the same folder.
        Collections.reverse(Utils.imagePaths);
        this.adapter = new ImageListAdapter(this, Utils.imagePaths);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent newIntent = new Intent(Activity2.this.getApplicationContext(), Share_activity.class);
                // position indexes Utils.imagePaths in its sorted, reversed order, the order the
                // adapter was built from; the decoded bitmap and path stay in Utils for
                // Share_activity.
                Utils.selectedBitmap = BitmapFactory.decodeFile(Utils.imagePaths.get(position));
                Utils.selectedPath = Utils.imagePaths.get(position);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Activity2.this.startActivity(newIntent);
            }
        });
    }

    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadImages();
        } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else if (!this.permissionRequested) {
            // Asked once per screen, as onResume runs again after each answer; further asking is
            // left to onRequestPermissionsResult. Request code 5 must match the case there.
            this.permissionRequested = true;
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
        }
    }

    private void loadImages() {
        Utils.imagePaths.clear();
        // Empties the shared list before Utils.loadImages is handed the folder named by
        // Utils.folderName under external storage, so repeated resumes start from an empty list.
        Utils.loadImages(new File(Environment.getExternalStorageDirectory().toString() + "/" + Utils.folderName + "/"));
    }

    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public void onBackPressed() {
        // Starts Splash without finishing this activity, so this activity stays in the back stack.
        startActivity(new Intent(getApplicationContext(), Splash.class));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two);
        // The list is not built here; onResume builds it, and onResume also runs after onCreate.
        setupAd();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 5:
                // Only one permission is requested, so grantResults[0] is its result. On refusal
                // the request is repeated unless the refusal is final ("don't ask again").
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The list on screen is rebuilt from these paths by populateList on the next
                    // resume.
                    loadImages();
                    return;
                } else if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    protected void onResume() {
        super.onResume();
        populateList();
    }
}
