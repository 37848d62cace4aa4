package ly.img.android.opengl.canvas;

import android.opengl.GLES20;
import android.support.annotation.NonNull;

import ly.img.android.pesdk.backend.model.chunk.MultiRect;

/**
 * A scissor box that limits drawing to a region of the stage
 */
public class GlClearScissor {
    private boolean isSet = false;
    private int x;
    private int y;
    private int width;
    private int height;

    /**
     * Keeps the region as scissor box
     *
     * @param region      the region in stage pixels, y pointing down
     * @param stageWidth  the stage width in pixels
     * @param stageHeight the stage height in pixels
     */
    public void set(@NonNull MultiRect region, int stageWidth, int stageHeight) {
        // The GL scissor box has its origin at the bottom left.
        x = Math.round(region.getLeft());
        // Flips y: a region bottom of 900 on a 1000-pixel stage gives GL y = 100.
        y = Math.round(stageHeight - region.getBottom());
        // Right and left are rounded separately, so width is a whole number of pixels.
        width = Math.round(region.getRight()) - x;
        // Flipped top minus flipped bottom, e.g. top 700 gives 300 - 100 = 200.
        height = Math.round(stageHeight - region.getTop()) - y;
        isSet = true;
    }

    /**
     * Scissors to the set region, or turns scissoring off when none is set
     */
    public void enable() {
        // With no region set, scissoring is turned off rather than keeping an older box.
        if (isSet) {
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            GLES20.glScissor(x, y, width, height);
        } else {
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        }
    }

    public void disable() {
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
    }
}
