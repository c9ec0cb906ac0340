package today.mirroreffects;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import effects.EffectItem;
import today.mirroreffects.Splash.Activity2;
import today.mirroreffects.Splash.Utils;

/**
 * The editor: shows the photo of the intent's data Uri in a MirrorEffectView, with a list of
 * effects, a grid of frames and a row of tints, and saves what it shows.
 */
public class MirrorActivity extends Activity {
    // the index into frames that FrameAdapter highlights
    public static int selectedFrame;
    private final int[] frames = {R.drawable.frame_red, R.drawable.frame_green, R.drawable.frame_gold};
    private MirrorEffectView mirror;
    private Bitmap photo;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            photo = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // a photo that can't be read closes the editor
        if (photo == null) {
            finish();
            return;
        }
        mirror = new MirrorEffectView(this);
        MirrorEffectView.image = findViewById(R.id.photo);
        mirror.overlay1 = findViewById(R.id.overlay1);
        mirror.overlay2 = findViewById(R.id.overlay2);
        mirror.overlay3 = findViewById(R.id.overlay3);
        mirror.overlay4 = findViewById(R.id.overlay4);
        mirror.container = findViewById(R.id.container);
        mirror.getImageView().setImageBitmap(photo);

        ListView effects = findViewById(R.id.effects);
        effects.setAdapter(new EffectAdapter(this, photo));
        // a null result leaves the image as it was
        effects.setOnItemClickListener((parent, view, position, id) -> new EffectTask(this, photo, bitmap -> {
            if (bitmap != null) {
                mirror.getImageView().setImageBitmap(bitmap);
            }
        }).execute(new Integer[]{((EffectItem) parent.getItemAtPosition(position)).getEffectId()}));

        GridView frameGrid = findViewById(R.id.frames);
        FrameAdapter frameAdapter = new FrameAdapter(this, frames);
        frameGrid.setAdapter(frameAdapter);
        frameGrid.setOnItemClickListener((parent, view, position, id) -> {
            selectedFrame = position;
            mirror.overlay1.setImageResource(frames[position]);
            mirror.overlay1.setVisibility(View.VISIBLE);
            frameAdapter.notifyDataSetChanged();
        });
    }

    // the tint buttons carry their colour as their tag
    public void tint(View button) {
        mirror.setColor(Color.parseColor((String) button.getTag()));
    }

    public void noFrame(View button) {
        mirror.hideOverlays();
    }

    // draws the photo with its tint and frame into a JPEG in the app's folder and lists it
    public void save(View button) {
        Bitmap shot = Bitmap.createBitmap(mirror.container.getWidth(), mirror.container.getHeight(), Bitmap.Config.ARGB_8888);
        mirror.container.draw(new Canvas(shot));
        File folder = new File(Environment.getExternalStorageDirectory(), Utils.folderName);
        folder.mkdirs();
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, null);
        startActivity(new Intent(this, Activity2.class));
    }
}
