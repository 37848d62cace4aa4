package ly.img.android.opengl.canvas;

import android.support.annotation.NonNull;

import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.chunk.Transformation;

/**
 * A textured quad placed by a rect in image coordinates
 */
public class GlRect extends GlShape {
    /**
     * Scratch array, overwritten on each call; setVertices copies it into the shape's buffer.
     */
    private final float[] vertices = new float[8];

    public GlRect(boolean isStatic) {
        super(isStatic);
    }

    /**
     * Places the quad at the rect, mapped through the transformation onto the stage. The corner
     * given as top gets the texture coordinate t = 1 and the one given as bottom t = 0.
     *
     * @param rect           the rect in image coordinates
     * @param transformation maps image to stage pixels
     * @param stageWidth     the stage width in pixels
     * @param stageHeight    the stage height in pixels
     */
    public void setShape(@NonNull MultiRect rect, @NonNull Transformation transformation, int stageWidth, int stageHeight) {
        // Bottom corner first, matching the texture coordinates (0,0), (0,1), (1,0), (1,1).
        vertices[0] = rect.getLeft();
        vertices[1] = rect.getBottom();
        vertices[2] = rect.getLeft();
        vertices[3] = rect.getTop();
        vertices[4] = rect.getRight();
        vertices[5] = rect.getBottom();
        vertices[6] = rect.getRight();
        vertices[7] = rect.getTop();
        // Maps in place from image to stage pixels before normalizing.
        transformation.mapPoints(vertices);
        // e.g. stage x 250 on a stage 1000 wide becomes -0.5.
        normalizeToVertexCords(vertices, stageWidth, stageHeight);
        // Screen y points down, GL y up.
        for (int i = 1; i < vertices.length; i += 2) {
            // Negated after normalizing: stage y 0 becomes GL 1, stage y = height becomes GL -1.
            vertices[i] = -vertices[i];
        }
        setVertices(vertices);
    }
}
