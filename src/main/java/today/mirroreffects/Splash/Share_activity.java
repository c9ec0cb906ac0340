/*
 * Shows the image at Utils.selectedPath together with its path, and lets the user close the screen
 * or delete the file after a confirmation dialog. Deleting removes the file and its media store
 * entry, then brings Activity2 back with CLEAR_TOP. onDestroy clears the shared
 * Utils.selectedBitmap that Activity2 set before opening this screen.
 */
package today.mirroreffects.Splash;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;

import today.mirroreffects.R;

public class Share_activity extends Activity {


    private ImageView deleteButton;
    private Bitmap bitmap;
    ImageView previewImage;
    TextView pathText;

    private Uri uri;

    class DeleteClickListener implements View.OnClickListener {

        class CancelDeleteListener implements View.OnClickListener {
            final Dialog dialog;

            CancelDeleteListener(Dialog dialog) {
                this.dialog = dialog;
            }

            public void onClick(View v) {
                // Cancelling only closes the dialog, leaving the file untouched.
                this.dialog.dismiss();
            }
        }

        class ConfirmDeleteListener implements View.OnClickListener {
            final Dialog dialog;

            ConfirmDeleteListener(Dialog dialog) {
                this.dialog = dialog;
            }

            public void onClick(View v) {

                // Deletes the file, then its media store row so galleries stop listing it, then
                // reopens Activity2 in place of the list below and this screen, and its onResume
                // reloads the list.
                File file = new File(Utils.selectedPath);
                if (file.exists()) {
                    file.delete();
                }
                file.delete();
                Share_activity.this.deleteFromMediaStore(Share_activity.this.getContentResolver(), new File(Utils.selectedPath));
                this.dialog.dismiss();


                Share_activity.this.startActivity(new Intent(Share_activity.this.getApplicationContext(), Activity2.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            }
        }

        DeleteClickListener() {
        }

        public void onClick(View v) {


            // A new dialog is built on each tap; Theme_Translucent, the dropped title and the
            // transparent window background show only the delete_confirmation layout over this
            // screen.
            final Dialog dialog = new Dialog(Share_activity.this, android.R.style.Theme_Translucent);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.delete_confirmation);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A touch outside cancels the dialog the same way as the no button.
            dialog.setCanceledOnTouchOutside(true);
            TextView btnYes = dialog.findViewById(R.id.delete_yes);
            TextView btnNo = dialog.findViewById(R.id.delete_no);
            btnYes.setOnClickListener(new ConfirmDeleteListener(dialog));
            btnNo.setOnClickListener(new CancelDeleteListener(dialog));
            dialog.show();


        }
    }

    class CloseClickListener implements View.OnClickListener {
        CloseClickListener() {
        }

        public void onClick(View v) {
            // Bound to the view with id image in onCreate.
            Share_activity.this.finish();
        }
    }

    // removes the file's entry from the media store, by canonical path first, then by absolute path
    public void deleteFromMediaStore(ContentResolver contentResolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            // If resolving the canonical path fails, both lookups use the absolute path, so the
            // second delete is skipped.
            canonicalPath = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        String absolutePath = file.getAbsolutePath();
        // Deletes rows of the external Files table whose _data column equals the path. The
        // absolute path is tried only if no row matched and it differs from the canonical one, for
        // example through a symbolic link.
        if (contentResolver.delete(uri, "_data=?", new String[]{canonicalPath}) == 0) {
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri, "_data=?", new String[]{absolutePath});
            }
        }
    }

    public void onBackPressed() {
        // Finishes explicitly, returning to the activity below.
        finish();
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);
        Utils.loadBanner(this, findViewById(R.id.adView));
        this.previewImage = findViewById(R.id.imgphoto);
        // Glide starts an asynchronous load of the file, while the decoded bitmap below is set at
        // once.
        Glide.with(this).load(Utils.selectedPath).into(this.previewImage);
        this.pathText = findViewById(R.id.text_path);
        this.deleteButton = findViewById(R.id.deleteimg);
        // Decodes the full file on the main thread; decodeFile returns null if the file cannot be
        // decoded.
        this.bitmap = BitmapFactory.decodeFile(Utils.selectedPath);
        this.previewImage.setImageBitmap(this.bitmap);
        this.pathText.setText(Utils.selectedPath);
        this.uri = Uri.parse(Utils.selectedPath);
        this.deleteButton.setOnClickListener(new DeleteClickListener());
        findViewById(R.id.image).setOnClickListener(new CloseClickListener());
    }

    protected void onDestroy() {
        // Drops the shared reference that Activity2 set on item click.
        Utils.selectedBitmap = null;
        super.onDestroy();
    }
}
