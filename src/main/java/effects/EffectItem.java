package effects;

import android.graphics.Bitmap;

/**
 * One effect of ImageFilters.effectList: its id, which EffectTask maps to a filter, and the
 * preview that EffectAdapter caches on it.
 */
public class EffectItem {
    private final int effectId;
    private Bitmap preview;

    public EffectItem(int effectId) {
        this.effectId = effectId;
    }

    public int getEffectId() {
        return effectId;
    }

    public void setPreview(Bitmap preview) {
        this.preview = preview;
    }
}
