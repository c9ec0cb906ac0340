/*
 * Drives MirrorActivity under Robolectric on a photo written by TestSupport, reading pixels back
 * from the drawn container to check effect previews, the id to effect mapping, effect taps, frames
 * and tints, then checks that saving lists the new file. The photo shows grey 90 with no effect,
 * frame or tint, and inverting that gives 255 - 90 = 165.
 */
package today.mirroreffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static today.mirroreffects.TestSupport.waitFor;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.IOException;

import filters.ImageFilters;
import today.mirroreffects.Splash.Activity2;
import today.mirroreffects.Splash.Utils;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private MirrorActivity editor;
    private File photo;

    @Before
    public void openEditor() throws IOException {
        // selectedFrame is static, so it is set back before each test rather than keeping a frame
        // that another test tapped.
        MirrorActivity.selectedFrame = 0;
        photo = TestSupport.writeImage(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"));
        // The photo reaches the editor as the intent's data Uri, which onCreate decodes.
        editor = Robolectric.buildActivity(MirrorActivity.class, new Intent().setData(Uri.fromFile(photo))).setup().get();
        // Runs what is queued on the main thread, so the views are laid out before a test draws
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the colour shown at height y in the middle of the photo, which fills the container's height
    private int shownPixel(int y) {
        View container = editor.findViewById(R.id.container);
        // Renders the container the way MirrorActivity.save does, so this is the pixel a save
        // would write.
        Bitmap shot = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
        container.draw(new Canvas(shot));
        return shot.getPixel(shot.getWidth() / 2, y);
    }

    @Test
    public void effectAdapterShowsEachEffectsPreview() throws InterruptedException {
        EffectAdapter adapter = new EffectAdapter(editor, BitmapFactory.decodeFile(photo.getPath()));
        // One row per item of ImageFilters.effectList, ids 0 to 26.
        assertEquals(27, adapter.getCount());
        View row = adapter.getView(1, null, new FrameLayout(editor));
        ImageView preview = row.findViewById(R.id.image_effect);
        // Row 1 carries effect 1, the inversion; its preview is read only once the row's progress
        // bar is gone.
        waitFor(() -> row.findViewById(R.id.progBar).getVisibility() == View.GONE);
        Bitmap inverted = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(80, inverted.getWidth());
        assertEquals(Color.rgb(165, 165, 165), inverted.getPixel(40, 50));
    }

    @Test
    public void effectTaskMapsEachIdAndGivesNullForAnUnknownOne() {
        Bitmap source = BitmapFactory.decodeFile(photo.getPath());
        EffectTask task = new EffectTask(editor, source, null);
        for (int id = 0; id < ImageFilters.effectList.size(); id++) {
            // Every listed id yields a bitmap, id 1 inverting 90 to 165; 27, one past the last,
            // yields null, which the editor's click handler skips.
            assertNotNull(task.applyEffect(ImageFilters.effectList.get(id).getEffectId()));
        }
        assertEquals(Color.rgb(165, 165, 165), task.applyEffect(1).getPixel(0, 0));
        assertNull(task.applyEffect(27));
    }

    @Test
    public void tappedEffectChangesThePhoto() throws InterruptedException {
        ListView effects = editor.findViewById(R.id.effects);
        // Row 1 runs EffectTask with effect 1, and its result reaches the photo asynchronously,
        // hence the wait.
        effects.performItemClick(null, 1, 1);
        waitFor(() -> shownPixel(100) == Color.rgb(165, 165, 165));
    }

    @Test
    public void tappedFrameShowsOverThePhotoAndMovesTheHighlight() {
        GridView frames = editor.findViewById(R.id.frames);
        // Position 1 selects frames[1], the green frame; idling lets the grid redraw after
        // notifyDataSetChanged.
        frames.performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, MirrorActivity.selectedFrame);
        // Only the selected cell carries the highlight colour; the cell selected before turns
        // transparent.
        assertEquals(0xff009fe8, ((ColorDrawable) frames.getChildAt(1).getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) frames.getChildAt(0).getBackground()).getColor());
        // the green frame's border lies over the photo's corner
        assertEquals(Color.rgb(0x43, 0xa0, 0x47), shownPixel(2));
        editor.findViewById(R.id.no_frame).performClick();
        // no_frame hides the overlays, so the photo's own grey shows at the corner again.
        assertEquals(Color.rgb(90, 90, 90), shownPixel(2));
    }

    @Test
    public void tintColoursThePhoto() {
        editor.findViewById(R.id.tint_red).performClick();
        // each channel is the grey average 0.99 * 90 plus the tint's: red 200 clamps at 255
        assertEquals(Color.rgb(255, 89, 89), shownPixel(100));
    }

    @Test
    public void saveWritesWhatIsShownAndListsItFirst() throws IOException {
        // An older image already in the save folder; the save is named by the current time in
        // milliseconds, so it comes ahead of 1000.jpg.
        File older = TestSupport.writeImage(new File(android.os.Environment.getExternalStorageDirectory(), Utils.folderName + "/1000.jpg"));
        editor.findViewById(R.id.save).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(Activity2.class.getName(), next.getComponent().getClassName());
        // Granted before Activity2 starts, so it lists the folder without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(Activity2.class, next).setup();
        assertEquals(2, Utils.imagePaths.size());
        String saved = Utils.imagePaths.get(0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved));
        Bitmap image = BitmapFactory.decodeFile(saved);
        // The JPEG is as wide as the container because save draws the container at its own size;
        // its path was also passed to the media scanner.
        assertEquals(editor.findViewById(R.id.container).getWidth(), image.getWidth());
        assertEquals(older.getPath(), Utils.imagePaths.get(1));
    }
}
