package ly.img.android.pesdk.utils;

import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.view.MotionEvent;

import ly.img.android.pesdk.backend.model.chunk.Transformation;

/**
 * A screen MotionEvent that gives its positions in image coordinates.
 */
public class TransformedMotionEvent {
    private final MotionEvent event;
    private final Matrix screenToImage = new Matrix();

    /**
     * Create a transformed event
     *
     * @param event         the screen event
     * @param imageToScreen the transformation from image to screen coordinates
     */
    public TransformedMotionEvent(@NonNull MotionEvent event, @NonNull Transformation imageToScreen) {
        this.event = event;
        // The inverse is computed once per event, so each position lookup only maps points from
        // screen space to image space.
        imageToScreen.invert(screenToImage);
    }

    public int getPointerCount() {
        return event.getPointerCount();
    }

    public int getActionMasked() {
        return event.getActionMasked();
    }

    /**
     * A checkpoint is a change of the pointers: down, pointer down or pointer up
     *
     * @return true if the event is a checkpoint
     */
    public boolean isCheckpoint() {
        int action = event.getActionMasked();
        return action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_POINTER_DOWN
                || action == MotionEvent.ACTION_POINTER_UP;
    }

    /**
     * Get the mean position of all pointers in image coordinates
     *
     * @param out array of at least 2 receiving x, y
     * @return out
     */
    @NonNull
    public float[] getInterpolatedPosition(@NonNull float[] out) {
        int count = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        // The mean is taken in screen space. For example, pointers at (10, 20) and (30, 40) give
        // (20, 30).
        out[0] = x / count;
        out[1] = y / count;
        // Maps the mean in place, as one point, into image coordinates.
        screenToImage.mapPoints(out, 0, out, 0, 1);
        return out;
    }
}
