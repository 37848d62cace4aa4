package ly.img.android.pesdk.utils;

import android.graphics.Rect;
import android.support.annotation.NonNull;

/**
 * Converts points between absolute coordinates and coordinates relative (0..1) to a rect.
 */
public class RelativeContext {
    private final float left;
    private final float top;
    private final float width;
    private final float height;

    /**
     * Create a context for the rect
     *
     * @param rect the reference rect
     */
    public RelativeContext(@NonNull Rect rect) {
        // Values are copied, so later changes to rect are not seen.
        left = rect.left;
        top = rect.top;
        width = rect.width();
        height = rect.height();
    }

    /**
     * Map an absolute point into relative coordinates, in place
     *
     * @param xy the point, changed in place
     * @return xy
     */
    @NonNull
    public float[] toRelative(@NonNull float[] xy) {
        // A zero width or height gives infinite or NaN results. Example: rect 100, 50 to 500, 250
        // maps x 300 to 0.5.
        xy[0] = (xy[0] - left) / width;
        xy[1] = (xy[1] - top) / height;
        return xy;
    }

    /**
     * Map a relative point into absolute coordinates, in place
     *
     * @param xy the point, changed in place
     * @return xy
     */
    @NonNull
    public float[] toAbsolute(@NonNull float[] xy) {
        xy[0] = xy[0] * width + left;
        xy[1] = xy[1] * height + top;
        return xy;
    }

    /**
     * Get the shorter side of the rect, brush sizes are relative to it
     *
     * @return min(width, height)
     */
    public float getShorterSide() {
        // Example: 400x200 gives 200, so brush size 0.05 is 10 px.
        return Math.min(width, height);
    }
}
