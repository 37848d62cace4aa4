/*
 * Tests the brush layer's GL drawing under Robolectric, with GLES20 replaced by RecordingGLES20.
 * That shadow counts GL_POINTS vertices and keeps the last glUniform4f values. The first test caps
 * the static MAX_POINTS_DRAWN_PER_FRAME, feeds two strokes through BrushExample's Preview and
 * stroke, and checks three things: every stamp is drawn exactly once over several frames, the
 * first chunk reaches BrushHistoryCache, and a revert costs one empty frame. The second calls
 * PaintChunkDrawer.drawGl directly with a shared limit, and the third checks the color uniform
 * order. setUp resets the shadow's static fields and saves the cap, and tearDown restores the cap,
 * because static state outlives a test.
 */
package ly.img.android.pesdk.backend.brush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import ly.img.android.PESDK;
import ly.img.android.events.$EventAccessorMap;
import ly.img.android.pesdk.backend.brush.drawer.PaintChunkDrawer;
import ly.img.android.pesdk.backend.brush.models.Brush;
import ly.img.android.pesdk.backend.brush.models.PaintChunk;
import ly.img.android.pesdk.backend.layer.PaintGlLayer;
import ly.img.android.pesdk.backend.model.chunk.Transformation;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.opengl.programs.GlProgramBrushDraw;
import ly.img.android.pesdk.utils.RelativeContext;

/**
 * The GL preview of the brush layer, with GLES20 calls recorded.
 * Sizes are powers of two and strokes run along integral x, so every stamp count is exact.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GlPreviewTest.RecordingGLES20.class)
public class GlPreviewTest {
    /**
     * At 512x256 with strokes at whole-pixel x, stroke lengths come out as whole pixels.
     */
    private static final Rect IMAGE = new Rect(0, 0, 512, 256);
    // Diameter 1/32 x 256 = 8 px, so the stamp spacing is max(0.8, 1) = 1 px.
    private static final float SIZE = 1 / 32f;
    /**
     * Holds the cap from before the test so tearDown can put it back.
     */
    private int savedMax;

    @Implements(GLES20.class)
    public static class RecordingGLES20 extends ShadowGLES20 {
        /**
         * Static because the shadow methods are static; setUp clears both fields before each test.
         */
        static int points;
        static float[] color;

        @Implementation
        protected static void glDrawArrays(int mode, int first, int count) {
            // Only GL_POINTS draws are counted, one per vertex, so points equals the number of
            // brush stamps drawn.
            if (mode == GLES20.GL_POINTS) {
                points += count;
            }
        }

        @Implementation
        protected static void glUniform4f(int location, float x, float y, float z, float w) {
            // A new array on each call, so only the last upload is kept.
            color = new float[]{x, y, z, w};
        }
    }

    @Before
    public void setUp() {
        PESDK.init(RuntimeEnvironment.getApplication());
        RecordingGLES20.points = 0;
        RecordingGLES20.color = null;
        savedMax = PaintGlLayer.MAX_POINTS_DRAWN_PER_FRAME;
    }

    @After
    public void tearDown() {
        PaintGlLayer.MAX_POINTS_DRAWN_PER_FRAME = savedMax;
    }

    @Test
    public void framesContinueUntilBothStrokesAreDrawnAndFirstIsCached() throws Exception {
        // 200 is below the 481 stamps of the first stroke, so its drawing must span more than one
        // frame.
        PaintGlLayer.MAX_POINTS_DRAWN_PER_FRAME = 200;
        StateHandler stateHandler = new StateHandler();
        EditorShowState showState = stateHandler.getStateModel(EditorShowState.class);
        showState.setStage(IMAGE.width(), IMAGE.height());
        showState.setImageRect(IMAGE);
        BrushSettings brushSettings = stateHandler.getStateModel(BrushSettings.class);
        brushSettings.setBrushColor(Color.RED).setBrushSize(SIZE).setBrushHardness(0.8f);
        brushSettings.setInEditMode(true);
        PaintGlLayer layer = (PaintGlLayer) brushSettings.getLayer();
        layer.attachToUI();
        layer.setImageRect(IMAGE);
        layer.glSetup();

        $EventAccessorMap.classAccessorsMap.put(BrushExample.Preview.class, BrushExample.PreviewAccessor.class);
        BrushExample.Preview preview = new BrushExample.Preview(layer);
        stateHandler.registerListener(preview);

        Transformation imageToScreen = showState.getTransformation();
        // From x 16 to 496 is 480 px; at 1 px spacing that is 480 steps plus the start, 481
        // stamps.
        BrushExample.stroke(layer, imageToScreen, 16, 64, 496, 64); // 480 px: 481 stamps
        // 40 px gives 40 + 1 = 41 stamps.
        BrushExample.stroke(layer, imageToScreen, 100, 200, 140, 200); // 40 px: 41 stamps
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("frames: " + preview.frames, preview.frames > 1);
        // The sum matches exactly, so no stamp is redrawn and none is skipped across the frames.
        assertEquals(481 + 41, RecordingGLES20.points);
        PaintChunk first = brushSettings.getPainting().getPaintChunks().get(0);
        // Polls up to 500 times 10 ms, about 5 s, because the cache may be filled after the frames
        // have finished.
        for (int i = 0; i < 500 && !BrushHistoryCache.hasCache(first); i++) {
            Thread.sleep(10);
        }
        assertTrue(BrushHistoryCache.hasCache(first));

        // A revert drops both chunks: the next frame rebuilds an empty buffer and draws nothing.
        int framesBefore = preview.frames;
        brushSettings.revertState();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(framesBefore + 1, preview.frames);
        assertEquals(481 + 41, RecordingGLES20.points);
    }

    @Test
    public void drawGlStopsOnceTheLimitIsBelowZero() {
        // Three points along y 0.25 in relative coordinates; x from 0 to 1 over 512 px gives 512
        // px, so 513 stamps.
        PaintChunk chunk = new PaintChunk(new Brush(SIZE, 0.8f, Color.RED));
        chunk.addPoint(0, 0.25f);
        chunk.addPoint(0.5f, 0.25f);
        chunk.addPoint(1, 0.25f); // 512 px: 513 stamps
        PaintChunkDrawer drawer = new PaintChunkDrawer();
        drawer.setupForGl();
        drawer.setChunk(chunk, new RelativeContext(IMAGE));
        Matrix identity = new Matrix();

        // The limit is a one-element array so drawGl can lower it. The returned length is passed
        // back in so the next call resumes where the last one stopped.
        int[] limit = {0};
        // A limit of 0 still draws one block of 100 and leaves the limit at -100, so drawing stops
        // only once the limit is below zero.
        float length = drawer.drawGl(identity, 0, limit);
        assertEquals(100, RecordingGLES20.points);
        assertEquals(-100, limit[0]);
        assertEquals(100f, length, 0);

        limit[0] = 250;
        // From 250, three blocks of 100 bring the limit to 150, 50, then -50, so 300 more points
        // are drawn and the total is 400.
        length = drawer.drawGl(identity, length, limit);
        assertEquals(400, RecordingGLES20.points);
        assertEquals(-50, limit[0]);
        assertEquals(400f, length, 0);

        limit[0] = 100000;
        // With a large limit only the 113 remaining stamps are drawn, and the limit drops by
        // exactly that many.
        length = drawer.drawGl(identity, length, limit);
        assertEquals(513, RecordingGLES20.points);
        assertEquals(100000 - 113, limit[0]);
        assertTrue("length " + length, length > 512);
    }

    @Test
    public void setUniformColorUploadsInOrder() {
        // The four components reach glUniform4f unchanged and in the same order.
        new GlProgramBrushDraw().setUniformColor(0.1f, 0.2f, 0.3f, 0.4f);
        assertTrue(RecordingGLES20.color != null);
        assertEquals(0.1f, RecordingGLES20.color[0], 0);
        assertEquals(0.2f, RecordingGLES20.color[1], 0);
        assertEquals(0.3f, RecordingGLES20.color[2], 0);
        assertEquals(0.4f, RecordingGLES20.color[3], 0);
    }
}
