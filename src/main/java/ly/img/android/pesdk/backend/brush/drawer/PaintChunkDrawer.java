package ly.img.android.pesdk.backend.brush.drawer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.support.annotation.WorkerThread;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import ly.img.android.opengl.textures.GlFrameBufferTexture;
import ly.img.android.opengl.textures.GlImageTexture;
import ly.img.android.pesdk.backend.brush.models.Brush;
import ly.img.android.pesdk.backend.brush.models.PaintChunk;
import ly.img.android.pesdk.backend.opengl.programs.GlProgramBrushDraw;
import ly.img.android.pesdk.backend.opengl.programs.GlProgramChunkDraw;
import ly.img.android.pesdk.utils.RelativeContext;

/**
 * Draws a paint chunk in GL as brush stamps along its path
 */
@WorkerThread
public class PaintChunkDrawer {
    /**
     * The most stamps drawn with one draw call
     */
    private static final int BATCH = 100;
    /**
     * The width and height of the stamp bitmap
     */
    private static final int STAMP_SIZE = 64;

    private GlProgramBrushDraw brushProgram;
    private GlProgramChunkDraw chunkProgram;
    private GlImageTexture stampTexture;
    /**
     * NaN equals no hardness, so the first updateStamp always builds the stamp.
     */
    private float stampHardness = Float.NaN;
    private final float[] batchPoints = new float[BATCH * 2];
    private final FloatBuffer batchBuffer = ByteBuffer.allocateDirect(BATCH * 2 * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
    private PaintChunk chunk;
    private RelativeContext context;

    public PaintChunkDrawer() {
    }

    /**
     * Creates the programs and the stamp texture, on the GL thread
     */
    public void setupForGl() {
        brushProgram = new GlProgramBrushDraw();
        chunkProgram = new GlProgramChunkDraw();
        stampTexture = new GlImageTexture();
        // Reset so the stamp is uploaded into the new texture even if the hardness is unchanged.
        stampHardness = Float.NaN;
        updateStamp();
    }

    /**
     * Sets the chunk to draw
     *
     * @param chunk   the chunk
     * @param context the context of its relative points
     */
    public void setChunk(@NonNull PaintChunk chunk, @NonNull RelativeContext context) {
        this.chunk = chunk;
        this.context = context;
        updateStamp();
    }

    /**
     * Rebuilds the stamp texture when the hardness of the brush changed
     */
    private void updateStamp() {
        // Does nothing until both setupForGl and setChunk have run, or when the hardness is
        // unchanged.
        if (stampTexture == null || chunk == null || chunk.getBrush().getHardness() == stampHardness) {
            return;
        }
        stampHardness = chunk.getBrush().getHardness();
        Bitmap stamp = createStamp(stampHardness);
        stampTexture.setBitmap(stamp);
        // The texture keeps its own copy after upload, so the bitmap can be freed.
        stamp.recycle();
    }

    /**
     * A white disc, opaque inside the hardness radius and fading linearly towards the edge
     */
    private static Bitmap createStamp(float hardness) {
        int[] pixels = new int[STAMP_SIZE * STAMP_SIZE];
        // 32 texels for a 64-texel stamp.
        float radius = STAMP_SIZE / 2f;
        // At least one texel wide, so a hard edge is still smooth.
        float softEdge = Math.max(1 - hardness, 1 / radius);
        for (int y = 0; y < STAMP_SIZE; y++) {
            for (int x = 0; x < STAMP_SIZE; x++) {
                // Measured from texel centres, in radii: 0 at the centre, 1 at the disc edge.
                float distance = (float) Math.hypot(x + 0.5f - radius, y + 0.5f - radius) / radius;
                // e.g. hardness 0.5 at distance 0.75 gives (1 - 0.75) / 0.5 = 0.5; outside the
                // disc alpha is 0.
                float alpha = Math.min(Math.max((1 - distance) / softEdge, 0), 1);
                // Only alpha carries the disc shape.
                pixels[y * STAMP_SIZE + x] = Color.argb(Math.round(alpha * 255), 255, 255, 255);
            }
        }
        return Bitmap.createBitmap(pixels, STAMP_SIZE, STAMP_SIZE, Bitmap.Config.ARGB_8888);
    }

    /**
     * The distance between two stamps, the same in the preview and on the exported image
     *
     * @param diameter the brush diameter in pixels
     * @return the spacing in pixels, at least 1
     */
    static float stampSpacing(float diameter) {
        // e.g. diameter 50 gives 5 pixels; below 10 pixels it stays 1, so every step moves
        // forward.
        return Math.max(diameter / 10, 1);
    }

    private static void enableBlending() {
        // The shaders give premultiplied colours.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    /**
     * Draws the stamps of the chunk from a path length on, batch by batch, as long as the limit
     * is not below 0. A call may overshoot the limit by up to one batch.
     *
     * @param relativeToGl maps relative points to GL coordinates
     * @param startLength  the path length in pixels of the first stamp to draw
     * @param limit        limit[0] is decreased by the number of stamps drawn
     * @return the path length of the first stamp not drawn
     */
    public float drawGl(@NonNull Matrix relativeToGl, float startLength, @NonNull @Size(1) int[] limit) {
        float[] points = chunk.getPoints();
        int count = points.length / 2;
        // An empty chunk draws nothing and gives back the same length.
        if (count == 0) {
            return startLength;
        }
        Brush brush = chunk.getBrush();
        // Brush size is a fraction of the shorter side, e.g. 0.05 on 1000 pixels gives 50.
        float diameter = brush.getSize() * context.getShorterSide();
        float spacing = stampSpacing(diameter);

        // The path length at each point, in absolute pixels
        float[] lengths = new float[count];
        float[] point = new float[2];
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < count; i++) {
            point[0] = points[i * 2];
            point[1] = points[i * 2 + 1];
            // Absolute only for measuring; stamps are placed in relative points and mapped by
            // relativeToGl.
            context.toAbsolute(point);
            if (i > 0) {
                lengths[i] = lengths[i - 1] + (float) Math.hypot(point[0] - lastX, point[1] - lastY);
            }
            lastX = point[0];
            lastY = point[1];
        }
        float pathLength = lengths[count - 1];
        float distance = startLength;
        // Already past the end; nothing to draw and the length is given back unchanged.
        if (distance > pathLength) {
            return distance;
        }

        enableBlending();
        brushProgram.use();
        brushProgram.setUniformBrushSize(diameter);
        brushProgram.setUniformImage(stampTexture);
        int color = brush.getColor();
        // Alpha 1 here; the brush colour's alpha is set when the chunk texture is drawn.
        brushProgram.setUniformColor(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, 1f);
        int positionHandle = brushProgram.getAttribute("a_position");
        GLES20.glEnableVertexAttribArray(positionHandle);

        int segment = 0;
        // The limit is checked only before each batch, so the last batch can take it below 0.
        while (distance <= pathLength && limit[0] >= 0) {
            int stamps = 0;
            for (; stamps < BATCH && distance <= pathLength; stamps++, distance += spacing) {
                // Stops at count - 2 so next stays in range; segment only moves forward, as
                // distance only grows.
                while (segment < count - 2 && lengths[segment + 1] < distance) {
                    segment++;
                }
                // segment + 1, except for a single point, where both are 0.
                int next = Math.min(segment + 1, count - 1);
                float segmentLength = lengths[next] - lengths[segment];
                // A zero-length segment, from a repeated point, puts the stamp on its start
                // instead of dividing by 0.
                float fraction = segmentLength > 0 ? (distance - lengths[segment]) / segmentLength : 0;
                // e.g. fraction 0.25 between x 0.2 and 0.6 gives 0.3.
                batchPoints[stamps * 2] = points[segment * 2] + (points[next * 2] - points[segment * 2]) * fraction;
                batchPoints[stamps * 2 + 1] = points[segment * 2 + 1] + (points[next * 2 + 1] - points[segment * 2 + 1]) * fraction;
            }
            // Maps only the stamps filled in this batch.
            relativeToGl.mapPoints(batchPoints, 0, batchPoints, 0, stamps);
            // Rewound to 0 so GL reads the batch from its first point.
            batchBuffer.put(batchPoints, 0, stamps * 2).position(0);
            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, batchBuffer);
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, stamps);
            limit[0] -= stamps;
        }
        GLES20.glDisableVertexAttribArray(positionHandle);
        // The first length not drawn; passing it back as startLength resumes where this call
        // stopped.
        return distance;
    }

    /**
     * Makes the chunk program current, drawing the texture with the alpha of the brush colour
     *
     * @param texture the texture the chunk was drawn into
     * @return the chunk program
     */
    @NonNull
    public GlProgramChunkDraw getChunkDrawGlProgram(@NonNull GlFrameBufferTexture texture) {
        enableBlending();
        chunkProgram.use();
        chunkProgram.setUniformImage(texture);
        // The brush alpha is applied once, to the whole chunk texture.
        chunkProgram.setUniformAlpha(Color.alpha(chunk.getBrush().getColor()) / 255f);
        return chunkProgram;
    }
}
