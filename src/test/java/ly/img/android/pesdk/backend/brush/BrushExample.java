/*
 * Runs one brush session end to end under Robolectric, doing the job the editor screen would do.
 * It builds a StateHandler with a 400x300 stage and image rect, configures BrushSettings and sets
 * up its PaintGlLayer. It registers a Preview whose accessor draws one frame on each main-thread
 * PREVIEW_DIRTY, feeds two synthetic strokes, then idles the main looper so the queued frames run.
 * It then prints the brush values, the point count of each chunk and the number of frames drawn.
 * Finally it renders the layer into a bitmap and saves it as a PNG; GlPreviewTest reuses Preview,
 * PreviewAccessor and stroke.
 */
package ly.img.android.pesdk.backend.brush;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import ly.img.android.PESDK;
import ly.img.android.events.$EventAccessorMap;
import ly.img.android.events.$EventCall_EditorShowState_PREVIEW_DIRTY_MainThread;
import ly.img.android.pesdk.backend.brush.models.Painting;
import ly.img.android.pesdk.backend.layer.PaintGlLayer;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.chunk.Transformation;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.utils.CallSet;
import ly.img.android.pesdk.utils.TransformedMotionEvent;

/**
 * The example: plays the editor screen's part for the brush tool.
 * Run it with {@code mvn -B test -Dtest=BrushExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class BrushExample {

    /**
     * The editor's preview: draws a frame of the brush layer whenever the preview is dirty.
     */
    public static class Preview {
        final PaintGlLayer layer;
        /**
         * Counted by drawFrame, so tests can read how many times PREVIEW_DIRTY actually reached
         * this preview.
         */
        int frames = 0;

        Preview(PaintGlLayer layer) {
            this.layer = layer;
        }

        void drawFrame() {
            layer.glDrawLayer();
            frames++;
        }
    }

    /**
     * The accessor of {@link Preview}: hands PREVIEW_DIRTY on, on the main thread.
     */
    public static class PreviewAccessor implements EventSetInterface, $EventCall_EditorShowState_PREVIEW_DIRTY_MainThread {
        /**
         * add casts to Preview, so only Preview objects may be handed to this accessor; any other
         * type throws ClassCastException.
         */
        private final CallSet<Preview> previews = new CallSet<>();

        /**
         * The accessor needs neither the handler nor the initial states, so this is empty.
         */
        @Override
        public void setHandler(StateHandler stateHandler, boolean[] initStates) {
        }

        @Override
        public void add(Object object) {
            previews.add((Preview) object);
        }

        @Override
        public void remove(Object object) {
            previews.remove(object);
        }

        @Override
        public void $callEvent_EditorShowState_PREVIEW_DIRTY_MainThread() {
            // Each registered preview draws exactly one frame per delivered event.
            for (Preview preview : previews) {
                preview.drawFrame();
            }
        }
    }

    @Test
    public void run() throws Exception {
        // Must run before the StateHandler and its state models are created.
        PESDK.init(RuntimeEnvironment.getApplication());
        StateHandler stateHandler = new StateHandler();
        Rect imageRect = new Rect(0, 0, 400, 300);
        EditorShowState showState = stateHandler.getStateModel(EditorShowState.class);
        showState.setStage(400, 300);
        showState.setImageRect(imageRect);

        BrushSettings brushSettings = stateHandler.getStateModel(BrushSettings.class);
        // Following the size rule in GlPreviewTest's SIZE comment, 0.05 of the 300 px side gives a
        // 15 px diameter.
        brushSettings.setBrushColor(Color.RED).setBrushSize(0.05f).setBrushHardness(0.8f);
        // Without edit mode the layer ignores touches, as PaintGlLayerTest shows.
        brushSettings.setInEditMode(true);
        stateHandler.getStateModel(LayerListSettings.class).addLayer(brushSettings);

        PaintGlLayer layer = (PaintGlLayer) brushSettings.getLayer();
        // The order is attach, image rect, then GL setup, and all three happen before any motion
        // event or frame.
        layer.attachToUI();
        layer.setImageRect(imageRect);
        layer.glSetup();

        // The mapping must exist before registerListener, or the preview finds no accessor and is
        // ignored, as StateEventsTest shows for a plain Object.
        $EventAccessorMap.classAccessorsMap.put(Preview.class, PreviewAccessor.class);
        Preview preview = new Preview(layer);
        stateHandler.registerListener(preview);

        // Read once, after the stage and image rect are set; each TransformedMotionEvent inverts
        // it to map screen points back to image coordinates.
        Transformation imageToScreen = showState.getTransformation();
        stroke(layer, imageToScreen, 50, 50, 350, 80);
        stroke(layer, imageToScreen, 60, 250, 340, 150);
        // Runs the main-thread work queued by the strokes, including PREVIEW_DIRTY deliveries, so
        // frames is final before it is printed.
        shadowOf(Looper.getMainLooper()).idle();

        // %08X prints the color as eight hex digits, alpha first.
        System.out.printf("brush: color #%08X, size %s, hardness %s%n", brushSettings.getBrushColor(),
                brushSettings.getBrushSize(), brushSettings.getBrushHardness());
        Painting.PaintingChunkList chunks = brushSettings.getPainting().getPaintChunks();
        for (int i = 0; i < chunks.size(); i++) {
            System.out.println("stroke " + (i + 1) + ": " + chunks.get(i).getPointCount() + " points");
        }
        System.out.println("frames drawn: " + preview.frames);

        Bitmap result = Bitmap.createBitmap(imageRect.width(), imageRect.height(), Bitmap.Config.ARGB_8888);
        // The source and destination rects are the same, and an empty Transformation is passed.
        layer.renderToCanvas(new Canvas(result), imageRect, imageRect, new Transformation());
        // try-with-resources closes the stream even if compress throws; the target directory must
        // already exist.
        try (FileOutputStream out = new FileOutputStream("target/brush-example.png")) {
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Stroke 1 goes from (50, 50) to (350, 80), so at x 200, halfway along, its y is 50 + 30 /
        // 2 = 65.
        System.out.printf("pixel (200, 65) under stroke 1: #%08X%n", result.getPixel(200, 65));
        System.out.println("saved target/brush-example.png");
    }

    /**
     * Feeds a straight one-finger stroke: DOWN, MOVEs, UP.
     */
    static void stroke(PaintGlLayer layer, Transformation imageToScreen, float x1, float y1, float x2, float y2) {
        // One downTime is shared by all events of the stroke, and event times step by 10 ms.
        long downTime = SystemClock.uptimeMillis();
        int steps = 20;
        // i runs from 0 to 20 inclusive, giving 21 events: DOWN, 19 MOVEs, then UP. For stroke 1,
        // i = 10 lands at (200, 65).
        for (int i = 0; i <= steps; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(downTime, downTime + i * 10, action,
                    x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps, 0);
            layer.onMotionEvent(new TransformedMotionEvent(event, imageToScreen));
            // The event is recycled once onMotionEvent returns, so the layer must not keep the
            // MotionEvent itself.
            event.recycle();
        }
    }
}
