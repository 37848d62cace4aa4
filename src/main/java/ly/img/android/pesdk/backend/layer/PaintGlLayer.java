/*
 * Renders a brush painting as a GL layer over the image and turns single-touch motion events into
 * painting data. Touch input starts a chunk at a checkpoint, adds image-relative points and
 * finalizes the chunk on ACTION_UP, then requests a render. onDrawLayer draws chunks step by step:
 * each chunk is drawn into chunkBufferTexture and then merged into frameBufferTexture, with a
 * limit on points per frame; unfinished work is shown straight from chunkBufferTexture and another
 * render is requested. When clearFrameBuffer is set, the frame buffer is rebuilt from the newest
 * BrushHistoryCache snapshot, and new snapshots are saved once enough points have been drawn.
 * setImageRect must run before glSetup, because glSetup sizes the buffers from imageRect.
 */
package ly.img.android.pesdk.backend.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.view.MotionEvent;
import android.widget.Toast;

import ly.img.android.PESDK;
import ly.img.android.opengl.canvas.GlClearScissor;
import ly.img.android.opengl.canvas.GlRect;
import ly.img.android.opengl.canvas.GlShape;
import ly.img.android.opengl.programs.GlProgramShapeDraw;
import ly.img.android.opengl.textures.GlFrameBufferTexture;
import ly.img.android.opengl.textures.GlImageTexture;
import ly.img.android.pesdk.backend.brush.BrushHistoryCache;
import ly.img.android.pesdk.backend.brush.R;
import ly.img.android.pesdk.backend.brush.drawer.PaintChunkDrawer;
import ly.img.android.pesdk.backend.brush.drawer.PaintingDrawer;
import ly.img.android.pesdk.backend.brush.models.PaintChunk;
import ly.img.android.pesdk.backend.brush.models.Painting;
import ly.img.android.pesdk.backend.layer.base.GlLayer;
import ly.img.android.pesdk.backend.layer.base.RenderToCanvasLayerI;
import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.chunk.Transformation;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.utils.MemoryUtility;
import ly.img.android.pesdk.utils.RelativeContext;
import ly.img.android.pesdk.utils.TransformedMotionEvent;

/**
 * GL Layer that can be painted on
 */
public class PaintGlLayer extends GlLayer implements RenderToCanvasLayerI,
        Painting.Callback {
    /**
     * Point budget for one onDrawLayer pass, and also the number of points that must be drawn
     * before a new cache snapshot is taken.
     */
    public static int MAX_POINTS_DRAWN_PER_FRAME = 5000;
    /**
     * One-element array so that PaintChunkDrawer.drawGl can lower the remaining budget in place; a
     * negative value after the call means the budget ran out.
     */
    private final int[] limitDrawPoints = {MAX_POINTS_DRAWN_PER_FRAME};
    @NonNull
    private MultiRect imageRect = MultiRect.obtain();
    private BrushSettings brushSettings;
    private GlProgramShapeDraw shapeDrawProgram;
    private GlRect imageShape;
    private GlShape stageShape;
    private GlImageTexture cacheDrawTexture;
    private GlFrameBufferTexture frameBufferTexture;
    private GlFrameBufferTexture chunkBufferTexture;
    private RelativeContext relativeImageContext;
    private RelativeContext relativeBufferContext;
    /**
     * Offset within the current chunk already drawn into chunkBufferTexture; 0 means the chunk has
     * not been started, so its buffer is cleared on the next record.
     */
    private float lastDrawnChunkLength = 0;
    /**
     * Index of the next chunk to merge; chunks below it are already in frameBufferTexture.
     */
    private int lastDrawnChunkIndex = 0;
    /**
     * When true, the next onDrawLayer rebuilds frameBufferTexture from the newest cached snapshot
     * instead of continuing incrementally.
     */
    private boolean clearFrameBuffer = true;
    /**
     * Points drawn since the last snapshot; a snapshot is only taken once this reaches
     * MAX_POINTS_DRAWN_PER_FRAME.
     */
    private int pointDrawCountSinceLastCache = 0;
    /**
     * Reused output array for interpolated touch positions, so no array is allocated per event.
     */
    private float[] pointAllocation = new float[2];

    /**
     * Here we maps the correct coordinates of bitmap to gl.<br>
     * This is needed because the buffer width is aligned to 8 pixel.<br>
     * This means the gl buffer has different size, but the content of image begins in the top-left corner.
     */
    private static Matrix mapCordsToOpenGlMatrix = new Matrix();

    /**
     * The holder of the paint
     */
    protected Painting painting;
    private PaintChunkDrawer paintChunkDrawer;

    /**
     * True if touch events are ignored until the next checkpoint
     */
    protected boolean ignoreEvents = false;
    /**
     * True if this layer is set up and can paint
     */
    protected boolean isAvailable = false;
    /**
     * Extra width that pads the buffer width to a multiple of 8; e.g. a width of 1001 leaves a
     * remainder of 1, which gives an overhang of 7 and a buffer width of 1008.
     */
    private float imageRectWidthOverhang;
    private GlClearScissor glDrawScissor;
    private GlClearScissor glDisplayScissor;
    protected boolean isValidEventChain = false;
    /**
     * Index of the last chunk that existed when this layer was created; -1 for an empty painting.
     */
    private int firstSaveStateChunkId = 0;


    /**
     * Create a PaintLayer
     */
    public PaintGlLayer(StateHandler stateHandler, BrushSettings brushSettings) {
        super(stateHandler);
        this.brushSettings = brushSettings;
        this.painting = brushSettings.getPainting();
        // The chunk list is locked only while its size is read.
        this.painting.getPaintChunks().lock();
        this.firstSaveStateChunkId = painting.getPaintChunks().size() - 1;
        this.painting.getPaintChunks().unlock();
    }

    public void glSetup() {
        glDrawScissor = new GlClearScissor();
        glDisplayScissor = new GlClearScissor();
        shapeDrawProgram = new GlProgramShapeDraw();
        cacheDrawTexture = new GlImageTexture();
        cacheDrawTexture.setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
        // A width that is already a multiple of 8, such as 1000, gives 0, so the buffers match the
        // image exactly.
        imageRectWidthOverhang = imageRect.width() % 8 == 0 ? 0 : 8 - imageRect.width() % 8;

        frameBufferTexture = new GlFrameBufferTexture(
                Math.round(imageRect.width() + imageRectWidthOverhang),
                Math.round(imageRect.height()));
        frameBufferTexture.setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
        chunkBufferTexture = new GlFrameBufferTexture(
                Math.round(imageRect.width() + imageRectWidthOverhang),
                Math.round(imageRect.height()));
        chunkBufferTexture.setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);

        // Example: width 1001 with overhang 7 gives 1008/1001, about 1.007.
        float widthRatio = (imageRect.width() + imageRectWidthOverhang) / imageRect.width();
        float[] realPoints = new float[]{
                0, 0,
                0, 1,
                1, 0,
                1, 1
        };
        GlShape.normalizeToVertexCords(realPoints, 1, 1);
        float[] stageGlPoint = new float[]{
                0, 0,
                0, 1,
                widthRatio, 0,
                widthRatio, 1
        };

        // Maps the widened corner set onto the real corners, so chunk coordinates drawn into the
        // padded buffer keep the image's own scale. The matrix is static, so the most recent
        // glSetup of any instance sets it.
        mapCordsToOpenGlMatrix.setPolyToPoly(stageGlPoint, 0, realPoints, 0, 4);

        paintChunkDrawer = new PaintChunkDrawer();
        paintChunkDrawer.setupForGl();
        imageShape = new GlRect(false);
        stageShape = new GlShape(true);
        // Set last, once every GL object above exists.
        isAvailable = true;
    }

    @Override
    protected void onDetachedFromUI(StateHandler stateHandler) {
        // Counterpart of the addCallback in onAttachedToUI, so painting changes stop triggering
        // renders after detach.
        painting.removeCallback(this);
        super.onDetachedFromUI(stateHandler);
    }

    /**
     * Applies touch events on the layer
     *
     * @param motionEvent the motion event from touch
     */
    @MainThread
    public void onMotionEvent(@NonNull TransformedMotionEvent motionEvent) {
        // Ignore if not in edit mode
        if (!brushSettings.isInEditMode()) {
            return;
        }
        // Only single touch paints
        if (motionEvent.getPointerCount() != 1) {
            return;
        }
        // A checkpoint starts a new chunk
        if (motionEvent.isCheckpoint()) {
            // Memory is checked only when a new chunk would start. After the warning, ignoreEvents
            // suppresses both further toasts and the rest of the gesture until a later checkpoint
            // finds enough memory.
            if (!hasMemoryToDraw()) {
                if (!ignoreEvents) {
                    Toast.makeText(
                            PESDK.getAppContext(),
                            R.string.pesdk_brush_text_bufferOverflowWarning,
                            Toast.LENGTH_SHORT
                    ).show();
                    ignoreEvents = true;
                }
                return;
            }
            //// Here we got a checkpoint ////
            ignoreEvents = false;
            painting.startPaintChunk(brushSettings.getBrush());
            // Marks that this touch sequence has a chunk to add points to.
            isValidEventChain = true;
        }
        if (ignoreEvents) {
            return;
        }
        // Events arriving without a preceding checkpoint, or after ACTION_UP ended the chain, are
        // dropped.
        if (!isValidEventChain) {
            // No chunk was started for this event chain
            return;
        }

        float[] absPos = motionEvent.getInterpolatedPosition(pointAllocation);

        // Needs setImageRect to have run first; points are stored relative to the image rect.
        float[] relPos = relativeImageContext.toRelative(absPos);
        painting.addPoint(relPos);
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            // Check if the task is success or not
            if (painting.finalizePaintChunk()) {
                paintingChunkFinished();
            }
            isValidEventChain = false;
        }

        // Request a redraw
        render();
    }

    public boolean isRelativeToCrop() {
        return false;
    }

    @AnyThread
    private boolean hasMemoryToDraw() {
        // Requires room for 16 bytes per stage pixel; e.g. a 1080 x 1920 stage needs more than
        // 33,177,600 bytes free.
        return MemoryUtility.getMaxFreeMemory() > stage.width() * stage.height() * 4 * 4;
    }

    /**
     * Registers this layer as painting callback
     */
    @Override
    protected void onAttachedToUI(StateHandler stateHandler) {
        super.onAttachedToUI(stateHandler);
        // showState is needed later by updateDisplayScissor.
        showState = stateHandler.getStateModel(EditorShowState.class);

        painting.addCallback(this);
    }


    @WorkerThread
    public void renderToCanvas(Canvas canvas, Rect bufferRect, Rect stageRect, Transformation transformation) {
        // save and restore keep the concatenated transformation from affecting later drawing on
        // the same canvas.
        canvas.save();
        canvas.concat(transformation);
        // Draws the whole painting on the canvas through PaintingDrawer, mapping relative points
        // onto bufferRect, rather than through the GL textures.
        new PaintingDrawer(painting, new RelativeContext(bufferRect)).draw(canvas, false);
        canvas.restore();
    }

    /**
     * The painting always covers the full image, whatever the scale factor.
     */
    public Rect getResultRect(Rect fullImageRect, float scaleFactor) {
        return fullImageRect;
    }

    public boolean needFullImageRegion() {
        return true;
    }

    /**
     * Set the image rect to paint
     *
     * @param imageRect the image rect of the image
     */
    @MainThread
    public void setImageRect(@NonNull Rect imageRect) {
        this.relativeImageContext = new RelativeContext(imageRect);
        // Both contexts are built from the same rect; one maps touch input, the other is used when
        // drawing chunks.
        this.relativeBufferContext = new RelativeContext(imageRect);
        this.imageRect.set(imageRect);
    }

    @Override
    public boolean equals(Object o) {
        // All instances of exactly this class compare equal, regardless of state.
        return o != null && getClass() == o.getClass();
    }

    /**
     * If the painting change, call {@link #render()}
     *
     * @param currentPainting the changed painting
     */
    @Override
    public void paintingHasChanged(@NonNull Painting currentPainting) {
        render();
    }

    /**
     * If the current chunk is done, call {@link #render()}
     */
    public void paintingChunkFinished() {
        render();
    }

    @Override
    public void paintingChunkCreate(@NonNull Painting currentPainting, PaintChunk newPaintChunk) {
        render();
    }

    @Override
    public void paintingChunkDestroy(@NonNull Painting currentPainting, PaintChunk removedPaintChunk) {
        // A removed chunk may already be merged into frameBufferTexture, so the buffer must be
        // rebuilt.
        clearFrameBuffer = true;
        render();
    }

    @Override
    public void paintingChunkListChanged(@NonNull Painting currentPainting) {
        int size;
        Painting.PaintingChunkList buffer = currentPainting.getPaintChunks();
        buffer.lock();
        size = buffer.size();
        buffer.unlock();

        // Example: with 5 chunks merged (index 5), an undo down to 4 chunks gives 4 <= 5, so the
        // frame buffer is rebuilt.
        if (size <= lastDrawnChunkIndex) {
            clearFrameBuffer = true;
        }
        render();
    }

    protected void onDrawLayer() {
        glDrawScissor.enable();
        PaintChunk chunkNeedCached = null;
        boolean drawNotFinished = false;

        Painting.PaintingChunkList chunks = painting.getPaintChunks();
        // The list stays locked for the whole pass and is released just before a follow-up render
        // is requested.
        chunks.lock();
        //////
        // Get the last finish save state
        //////
        if (clearFrameBuffer) {
            lastDrawnChunkLength = 0;
            frameBufferTexture.startRecord(true);
            // Clamps to the last existing chunk; an empty list gives -1.
            lastDrawnChunkIndex = Math.min(lastDrawnChunkIndex, chunks.size() - 1);
            // Walks backwards to the newest chunk with a cached bitmap and resumes after it.
            // Example: 6 chunks, with a cache only at index 3: indices 5 and 4 miss, 3 is drawn,
            // and drawing resumes at 4. Index 0 is never looked up.
            while (lastDrawnChunkIndex > 0) {
                Bitmap cacheBitmap = BrushHistoryCache.getCache(chunks.get(lastDrawnChunkIndex));
                if (cacheBitmap == null) {
                    lastDrawnChunkIndex--;
                } else {

                    stageShape.enable(shapeDrawProgram);
                    cacheDrawTexture.setBitmap(cacheBitmap);
                    shapeDrawProgram.setUniformImage(cacheDrawTexture);
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                    stageShape.disable();
                    lastDrawnChunkIndex++;
                    break;
                }
            }
            // Turns the -1 of an empty list into 0.
            lastDrawnChunkIndex = lastDrawnChunkIndex < 0 ? 0 : lastDrawnChunkIndex;
            clearFrameBuffer = false;
            frameBufferTexture.stopRecord();
        }
        // draw all other steps
        limitDrawPoints[0] = MAX_POINTS_DRAWN_PER_FRAME;
        while (lastDrawnChunkIndex < chunks.size()) {
            // The chunk buffer is cleared only when a chunk starts from offset 0, so a partly
            // drawn chunk continues across frames.
            chunkBufferTexture.startRecord(lastDrawnChunkLength == 0);
            // draw to chunkBufferTexture

            PaintChunk paintChunk = chunks.get(lastDrawnChunkIndex);
            paintChunkDrawer.setChunk(paintChunk, relativeBufferContext);
            // drawGl resumes at lastDrawnChunkLength and returns the new offset, spending from
            // limitDrawPoints.
            lastDrawnChunkLength = paintChunkDrawer.drawGl(mapCordsToOpenGlMatrix, lastDrawnChunkLength, limitDrawPoints);

            // Stops when the budget is spent or at the last chunk. The last chunk is never merged
            // here; it stays in chunkBufferTexture, and later frames continue it from its stored
            // offset.
            if (((limitDrawPoints[0] < 0) || (lastDrawnChunkIndex >= chunks.size() - 1))) {
                pointDrawCountSinceLastCache += MAX_POINTS_DRAWN_PER_FRAME - limitDrawPoints[0];
                chunkBufferTexture.stopRecord();
                if (limitDrawPoints[0] < 0) {
                    drawNotFinished = true;
                }
                // stop here; the unfinished chunk is drawn directly from chunkBufferTexture
                break;
            }
            // The chunk is complete, so the next one starts from offset 0.
            lastDrawnChunkLength = 0;
            lastDrawnChunkIndex++;
            // Only chunks past firstSaveStateChunkId become snapshot candidates; the newest merged
            // one wins.
            if (lastDrawnChunkIndex >= firstSaveStateChunkId) {
                chunkNeedCached = paintChunk;
            } else {
                chunkNeedCached = null;
            }
            pointDrawCountSinceLastCache += MAX_POINTS_DRAWN_PER_FRAME - limitDrawPoints[0];
            chunkBufferTexture.stopRecord();
            // draws the chunkBufferTexture to frameBufferTexture
            frameBufferTexture.startRecord(false);
            // Merges the finished chunk into the frame buffer with the chunk's own draw program.
            stageShape.enable(paintChunkDrawer.getChunkDrawGlProgram(chunkBufferTexture));
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            stageShape.disable();
            frameBufferTexture.stopRecord();
        }

        // Too few points since the last snapshot, so no new snapshot this frame.
        if (pointDrawCountSinceLastCache < MAX_POINTS_DRAWN_PER_FRAME) {
            chunkNeedCached = null;
        }

        // Widened on the right by the overhang so the padded texture keeps the image scale; bottom
        // and top are given in reverse order to the image rect.
        final MultiRect overshiftRectBuffer = MultiRect.obtain(
                imageRect.getLeft(),
                imageRect.getBottom(),
                imageRect.getRight() + imageRectWidthOverhang,
                imageRect.getTop()
        );

        imageShape.setShape(overshiftRectBuffer, transformationGlSafe, stage.width(), stage.height());
        // The pooled rect is only needed while setShape runs.
        overshiftRectBuffer.recycle();
        // Restricts the display draws to the visible image region.
        updateDisplayScissor();
        glDisplayScissor.enable();
        imageShape.enable(shapeDrawProgram);
        shapeDrawProgram.setUniformImage(frameBufferTexture);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        imageShape.disable();

        // A partly drawn or unmerged last chunk is overlaid straight from chunkBufferTexture.
        if (lastDrawnChunkLength != 0) {
            imageShape.enable(paintChunkDrawer.getChunkDrawGlProgram(chunkBufferTexture));
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            imageShape.disable();
        }
        glDisplayScissor.disable();

        // The snapshot copies the whole frame buffer, which holds every merged chunk. The counter
        // resets even when a cache for that chunk already existed.
        if (chunkNeedCached != null && hasMemoryToDraw()) {
            if (!BrushHistoryCache.hasCache(chunkNeedCached)) {
                BrushHistoryCache.saveCacheAsync(chunkNeedCached, frameBufferTexture.copyToRaw(null));
            }
            pointDrawCountSinceLastCache = 0;
        }
        chunks.unlock();
        // An exhausted budget schedules another pass that continues where this one stopped.
        if (drawNotFinished) {
            render();
        }
    }

    @WorkerThread
    private void updateDisplayScissor() {
        final MultiRect displayRect = MultiRect.obtain();
        // The display rect is pooled and only read while the scissor is set.
        glDisplayScissor.set(showState.getVisibleImageRegion(transformationGlSafe, displayRect), stage.width(), stage.height());
        displayRect.recycle();
    }
}
