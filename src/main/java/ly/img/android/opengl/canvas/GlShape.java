package ly.img.android.opengl.canvas;

import android.opengl.GLES20;
import android.support.annotation.NonNull;
import android.support.annotation.Size;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A textured quad, drawn as a triangle strip of four vertices. It covers the full viewport until
 * its vertices are set.
 */
public class GlShape {
    /**
     * Pairs match TEXTURE_CORDS one to one; as a triangle strip the four corners make two
     * triangles.
     */
    private static final float[] FULL_VIEWPORT_VERTICES = {
            -1, -1,
            -1, 1,
            1, -1,
            1, 1
    };
    /**
     * Plain texture coordinates, so texture row 0 lands at GL y = -1
     */
    private static final float[] TEXTURE_CORDS = {
            0, 0,
            0, 1,
            1, 0,
            1, 1
    };

    /**
     * Direct, native-order buffers, since glVertexAttribPointer reads client memory outside the
     * Java heap.
     */
    private final FloatBuffer vertexBuffer = createBuffer(FULL_VIEWPORT_VERTICES);
    private final FloatBuffer textureBuffer = createBuffer(TEXTURE_CORDS);
    /**
     * -1 until enable runs; disable uses the handles of the last enable.
     */
    private int positionHandle = -1;
    private int texCoordHandle = -1;

    /**
     * @param isStatic true if the vertices never change. The vertices live in client memory, so
     *                 both kinds are handled the same way.
     */
    public GlShape(boolean isStatic) {
    }

    private static FloatBuffer createBuffer(float[] values) {
        // 4 bytes per float, e.g. 8 values take 32 bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // Rewound to 0 so GL reads from the first value.
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * Maps 0..w and 0..h to -1..1 in place
     *
     * @param points x,y pairs
     */
    public static void normalizeToVertexCords(@NonNull float[] points, float w, float h) {
        // i + 1 < length skips a trailing odd value.
        for (int i = 0; i + 1 < points.length; i += 2) {
            // e.g. x = 0 gives -1, x = w / 2 gives 0, x = w gives 1.
            points[i] = points[i] / w * 2 - 1;
            points[i + 1] = points[i + 1] / h * 2 - 1;
        }
    }

    /**
     * Sets the vertex positions in GL coordinates, in the order of the texture coordinates
     * (0,0), (0,1), (1,0), (1,1)
     */
    protected void setVertices(@Size(8) float[] vertices) {
        // Copies exactly 8 values; a shorter array throws.
        vertexBuffer.put(vertices, 0, 8).position(0);
    }

    /**
     * Makes the program current and binds a_position and a_texCoord to this shape
     */
    public void enable(@NonNull GlProgram program) {
        program.use();
        // Looked up on each enable, since one shape may be drawn with different programs.
        positionHandle = program.getAttribute("a_position");
        texCoordHandle = program.getAttribute("a_texCoord");
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
    }

    /**
     * Disables the attribute arrays of the last {@link #enable(GlProgram)}
     */
    public void disable() {
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
    }
}
