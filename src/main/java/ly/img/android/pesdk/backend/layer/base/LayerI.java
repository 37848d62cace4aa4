package ly.img.android.pesdk.backend.layer.base;

import android.graphics.Rect;
import android.support.annotation.NonNull;

import ly.img.android.pesdk.utils.TransformedMotionEvent;

/**
 * A layer of the editor that takes touches on the image.
 */
public interface LayerI {
    /**
     * Receives each touch on the image as a transformed event.
     */
    void onMotionEvent(@NonNull TransformedMotionEvent motionEvent);

    void setImageRect(@NonNull Rect imageRect);

    boolean isRelativeToCrop();
}
