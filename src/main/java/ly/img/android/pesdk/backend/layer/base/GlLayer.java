package ly.img.android.pesdk.backend.layer.base;

import android.graphics.Rect;
import android.support.annotation.WorkerThread;

import ly.img.android.pesdk.backend.model.chunk.Transformation;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * A layer drawn with OpenGL into the editor preview.
 */
public abstract class GlLayer implements LayerI {

    private final StateHandler stateHandler;
    protected EditorShowState showState;
    /**
     * The stage size, as of the frame being drawn
     */
    protected final Rect stage = new Rect();
    /**
     * The image to stage transformation, as of the frame being drawn
     */
    protected final Transformation transformationGlSafe = new Transformation();

    public GlLayer(StateHandler stateHandler) {
        this.stateHandler = stateHandler;
        // Fetched once; the handler returns the same instance for a class every time.
        this.showState = stateHandler.getStateModel(EditorShowState.class);
    }

    /**
     * Creates the GL objects; called on the GL thread.
     */
    public abstract void glSetup();

    protected abstract void onDrawLayer();

    protected void onAttachedToUI(StateHandler stateHandler) {
    }

    protected void onDetachedFromUI(StateHandler stateHandler) {
    }

    public void attachToUI() {
        onAttachedToUI(stateHandler);
    }

    public void detachFromUI() {
        onDetachedFromUI(stateHandler);
    }

    /**
     * Draws a frame with the current stage and transformation.
     */
    @WorkerThread
    public void glDrawLayer() {
        // Copied at frame start so onDrawLayer sees one consistent stage and transformation even
        // if they change meanwhile; copying keeps values, not the reference setTransformation
        // swaps.
        stage.set(showState.getStage());
        transformationGlSafe.set(showState.getTransformation());
        onDrawLayer();
    }

    /**
     * Asks the preview for a new frame.
     */
    public void render() {
        // Only marks the preview dirty; no drawing happens in this call.
        showState.notifyPropertyChanged(EditorShowState.Event.PREVIEW_DIRTY);
    }
}
