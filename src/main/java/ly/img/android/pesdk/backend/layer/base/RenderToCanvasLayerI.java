package ly.img.android.pesdk.backend.layer.base;

import android.graphics.Canvas;
import android.graphics.Rect;

import ly.img.android.pesdk.backend.model.chunk.Transformation;

/**
 * A layer that draws itself onto the exported image.
 */
public interface RenderToCanvasLayerI {
    /**
     * Draws this layer onto the export canvas with the given transformation.
     */
    void renderToCanvas(Canvas canvas, Rect bufferRect, Rect stageRect, Transformation transformation);

    Rect getResultRect(Rect fullImageRect, float scaleFactor);

    boolean needFullImageRegion();
}
