/*
 * Tests PaintGlLayer and BrushSettings under Robolectric, on a 200x100 image whose stage has the
 * same size. setUp builds a green brush of size 0.2 in edit mode and attaches the layer. The
 * helpers touch and stroke push single-pointer events through TransformedMotionEvent into the
 * layer. The tests check that a stroke becomes one chunk of relative points, and which touches
 * paint nothing. They also cover the out-of-memory warning, the exported pixels, the parcel round
 * trip, and that the brush appears only once in the layer list.
 */
package ly.img.android.pesdk.backend.brush;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcel;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import ly.img.android.PESDK;
import ly.img.android.pesdk.backend.brush.models.PaintChunk;
import ly.img.android.pesdk.backend.layer.PaintGlLayer;
import ly.img.android.pesdk.backend.layer.base.LayerI;
import ly.img.android.pesdk.backend.model.chunk.Transformation;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.utils.TransformedMotionEvent;

/**
 * Each test gets a fresh StateHandler, settings and layer from setUp.
 */
@RunWith(RobolectricTestRunner.class)
public class PaintGlLayerTest {

    /**
     * Another kind of layer for the layer list.
     */
    public static class OtherLayerSettings extends LayerListSettings.LayerSettings<AssetConfig.Event> {
        /**
         * A non-brush LayerSettings, used only as a second entry in the layer list.
         */
        public OtherLayerSettings() {
            super(AssetConfig.Event.class);
        }

        @Override
        protected LayerI createLayer() {
            // No test asks this entry for its layer.
            return null;
        }

        @Override
        public float getScaleDownFactor() {
            return 1;
        }

        @Override
        public String getLayerToolId() {
            return "other";
        }
    }

    /**
     * The same size as the stage set in setUp, so touch coordinates divide by 200 and 100 to give
     * relative points.
     */
    private final Rect imageRect = new Rect(0, 0, 200, 100);
    private StateHandler stateHandler;
    private EditorShowState showState;
    private BrushSettings brushSettings;
    private PaintGlLayer layer;

    @Before
    public void setUp() {
        PESDK.init(RuntimeEnvironment.getApplication());
        stateHandler = new StateHandler();
        showState = stateHandler.getStateModel(EditorShowState.class);
        showState.setStage(200, 100);
        showState.setImageRect(imageRect);
        brushSettings = stateHandler.getStateModel(BrushSettings.class);
        // Hardness is not set here, so the brush keeps its default.
        brushSettings.setBrushColor(Color.GREEN).setBrushSize(0.2f);
        brushSettings.setInEditMode(true);
        // glSetup is not called here; only the memory test calls it.
        layer = (PaintGlLayer) brushSettings.getLayer();
        layer.attachToUI();
        layer.setImageRect(imageRect);
    }

    /**
     * Down time and event time are both 0; the transformation is read fresh from showState on each
     * touch.
     */
    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        layer.onMotionEvent(new TransformedMotionEvent(event, showState.getTransformation()));
        event.recycle();
    }

    /**
     * A horizontal stroke at y 50 from x 20 to 180, as DOWN, MOVE, UP.
     */
    private void stroke() {
        touch(MotionEvent.ACTION_DOWN, 20, 50);
        touch(MotionEvent.ACTION_MOVE, 100, 50);
        touch(MotionEvent.ACTION_UP, 180, 50);
    }

    private int chunkCount() {
        return brushSettings.getPainting().getPaintChunks().size();
    }

    @Test
    public void touchStrokeBecomesOneChunk() {
        assertFalse(brushSettings.hasNonDefaults());
        touch(MotionEvent.ACTION_DOWN, 20, 10);
        touch(MotionEvent.ACTION_MOVE, 100, 50);
        touch(MotionEvent.ACTION_UP, 180, 90);

        assertEquals(1, chunkCount());
        PaintChunk chunk = brushSettings.getPainting().getPaintChunks().get(0);
        assertEquals(Color.GREEN, chunk.getBrush().getColor());
        assertEquals(0.2f, chunk.getBrush().getSize(), 0f);
        // 0.5 is the default hardness, since setUp never sets one.
        assertEquals(0.5f, chunk.getBrush().getHardness(), 0f);
        // Points are interleaved x, y and relative to the image: (20, 10) over 200x100 gives (0.1,
        // 0.1), and (180, 90) gives (0.9, 0.9).
        assertArrayEquals(new float[]{0.1f, 0.1f, 0.5f, 0.5f, 0.9f, 0.9f}, chunk.getPoints(), 1e-6f);
        assertTrue(brushSettings.hasNonDefaults());
    }

    @Test
    public void touchesThatPaintNothing() {
        // moves with no DOWN before them, and after an UP
        touch(MotionEvent.ACTION_MOVE, 100, 50);
        // A MOVE and an UP with no DOWN before them start no chunk.
        touch(MotionEvent.ACTION_UP, 100, 50);
        assertEquals(0, chunkCount());
        stroke();
        // A MOVE after the UP does not extend the finished chunk, which keeps its 3 points.
        touch(MotionEvent.ACTION_MOVE, 120, 50);
        assertEquals(3, brushSettings.getPainting().getPaintChunks().get(0).getPointCount());

        // two fingers
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // A POINTER_DOWN for pointer index 1 with two pointers at the origin; a second finger must
        // not start a chunk.
        MotionEvent twoFingers = MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        layer.onMotionEvent(new TransformedMotionEvent(twoFingers, showState.getTransformation()));
        assertEquals(1, chunkCount());

        // not in edit mode
        brushSettings.setInEditMode(false);
        stroke();
        assertEquals(1, chunkCount());
    }

    @Test
    public void tooLittleMemoryShowsTheWarningOnceAndPaintsNothing() {
        layer.glSetup();
        // 11000 * 11000 * 16 bytes is about 1.9 GB; the frame drawn next, at this stage size, is
        // where the shortage is hit.
        showState.setStage(11000, 11000); // needs 11000 * 11000 * 16 bytes, over the test heap
        layer.glDrawLayer();
        stroke();
        // Two strokes still give only one toast, so the warning is shown once.
        stroke();
        assertEquals(0, chunkCount());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pesdk_brush_text_bufferOverflowWarning),
                ShadowToast.getTextOfLatestToast());

        // Back at the small stage, a new frame lets painting resume, and no second toast appears.
        showState.setStage(200, 100);
        layer.glDrawLayer();
        stroke();
        assertEquals(1, chunkCount());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void exportDrawsTheBrushColorUnderTheStrokesOnly() {
        stroke();
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);

        layer.renderToCanvas(new Canvas(bitmap), imageRect, imageRect, new Transformation());

        // (100, 50) lies on the stroke and (20, 50) is its start point.
        assertEquals(Color.GREEN, bitmap.getPixel(100, 50));
        assertEquals(Color.GREEN, bitmap.getPixel(20, 50));
        // Following the size rule in GlPreviewTest, 0.2 of the 100 px side gives about a 10 px
        // radius. So 30 px above the line, and 15 px past the end at x 180, stay transparent.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(100, 20));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(195, 50));
    }

    @Test
    public void parcelWithoutLicenceKeepsDefaultsAndAnEmptyPainting() {
        // A non-default hardness and a stroke are set, yet the restored object must show neither
        // of them.
        brushSettings.setBrushHardness(0.9f);
        stroke();
        Parcel parcel = Parcel.obtain();
        brushSettings.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        BrushSettings restored = BrushSettings.CREATOR.createFromParcel(parcel);

        assertFalse(restored.hasBrushColor());
        assertEquals(0.05f, restored.getBrushSize(), 0f);
        assertEquals(0.5f, restored.getBrushHardness(), 0f);
        assertNotNull(restored.getPainting());
        assertEquals(0, restored.getPainting().getPaintChunks().size());
        // The reader consumes exactly what the writer wrote, so nothing is left in the parcel.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
    }

    @Test
    public void brushLayerIsOneSingletonInTheLayerList() {
        LayerListSettings layerList = stateHandler.getStateModel(LayerListSettings.class);
        OtherLayerSettings other = new OtherLayerSettings();
        layerList.addLayer(brushSettings);
        layerList.addLayer(other);
        // Adding the same settings again, or a second BrushSettings instance, leaves one brush
        // entry and keeps its first position.
        layerList.addLayer(brushSettings);
        layerList.addLayer(new BrushSettings());
        assertEquals(Arrays.asList(brushSettings, other), layerList.getLayerSettingsList());

        // bringToFront moves the brush entry to the end of the list.
        brushSettings.bringToFront();

        assertEquals(Arrays.asList(other, brushSettings), layerList.getLayerSettingsList());
        // Moving it keeps the same layer instance and does not create a new one.
        assertSame(layer, brushSettings.getLayer());
    }
}
