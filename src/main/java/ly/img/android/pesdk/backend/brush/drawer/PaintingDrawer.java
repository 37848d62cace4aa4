/*
 * Renders a painting with the Android Canvas: each chunk, in list order, becomes a row of circles
 * along its path, spaced by the same rule the GL drawer uses. The chunk list stays locked while it
 * is read. Each chunk is drawn into its own layer at full opacity and composited once with the
 * colour's alpha, so overlapping stamps within a chunk do not darken beyond that alpha.
 */
package ly.img.android.pesdk.backend.brush.drawer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import ly.img.android.pesdk.backend.brush.models.Brush;
import ly.img.android.pesdk.backend.brush.models.PaintChunk;
import ly.img.android.pesdk.backend.brush.models.Painting;
import ly.img.android.pesdk.utils.RelativeContext;

/**
 * Draws a painting onto a canvas.
 */
public class PaintingDrawer {
    private final Painting painting;
    private final RelativeContext context;
    private final Paint stampPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Create a drawer
     *
     * @param painting the painting to draw
     * @param context  the rect the painting is drawn into
     */
    public PaintingDrawer(@NonNull Painting painting, @NonNull RelativeContext context) {
        this.painting = painting;
        this.context = context;
    }

    /**
     * Draw every stroke in order
     *
     * @param canvas the canvas to draw on
     * @param clear  true to clear the canvas first
     */
    @WorkerThread
    public void draw(@NonNull Canvas canvas, boolean clear) {
        if (clear) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        Painting.PaintingChunkList chunks = painting.getPaintChunks();
        // Unlocking in finally releases the list even if drawing a chunk throws.
        chunks.lock();
        try {
            for (int i = 0; i < chunks.size(); i++) {
                drawChunk(canvas, chunks.get(i));
            }
        } finally {
            chunks.unlock();
        }
    }

    private void drawChunk(Canvas canvas, PaintChunk chunk) {
        Brush brush = chunk.getBrush();
        float[] points = chunk.getPoints();
        float radius = brush.getSize() * context.getShorterSide() / 2f;
        // The negated test also skips a NaN radius.
        if (points.length < 2 || !(radius > 0)) {
            return;
        }
        RectF bounds = new RectF();
        float[] xy = new float[2];
        for (int i = 0; i < points.length; i += 2) {
            xy[0] = points[i];
            xy[1] = points[i + 1];
            context.toAbsolute(xy);
            points[i] = xy[0];
            points[i + 1] = xy[1];
            if (i == 0) {
                bounds.set(xy[0], xy[1], xy[0], xy[1]);
            } else {
                bounds.union(xy[0], xy[1]);
            }
        }
        // Grows the box by the radius plus one pixel so end stamps and their antialiased edge fit:
        // points spanning x 100 to 200 with radius 10 give a layer from 89 to 211.
        bounds.inset(-radius - 1, -radius - 1);

        int color = brush.getColor();
        int opaque = color | 0xFF000000;
        // Kept within 0..1 so the gradient stops 0, hardness, 1 stay in rising order.
        float hardness = Math.max(0f, Math.min(1f, brush.getHardness()));
        if (hardness < 1f) {
            // Centred at the origin because stamp() translates to each point; it fades to the same
            // colour at zero alpha.
            stampPaint.setShader(new RadialGradient(0, 0, radius,
                    new int[]{opaque, opaque, color & 0x00FFFFFF},
                    new float[]{0f, hardness, 1f},
                    Shader.TileMode.CLAMP));
        } else {
            stampPaint.setShader(null);
        }
        stampPaint.setColor(opaque);

        canvas.saveLayerAlpha(bounds, Color.alpha(color));
        // A radius of 20 gives a diameter of 40 and a step of 4 pixels.
        float step = PaintChunkDrawer.stampSpacing(radius * 2f);
        stamp(canvas, points[0], points[1], radius);
        float walked = 0;
        float next = step;
        for (int i = 2; i < points.length; i += 2) {
            float ax = points[i - 2];
            float ay = points[i - 1];
            float dx = points[i] - ax;
            float dy = points[i + 1] - ay;
            float length = (float) Math.sqrt(dx * dx + dy * dy);
            // next always stays above walked, so a zero-length segment never enters the loop and t
            // never divides by zero.
            while (next <= walked + length) {
                float t = (next - walked) / length;
                stamp(canvas, ax + dx * t, ay + dy * t, radius);
                next += step;
            }
            walked += length;
        }
        canvas.restore();
    }

    private void stamp(Canvas canvas, float x, float y, float radius) {
        canvas.save();
        canvas.translate(x, y);
        canvas.drawCircle(0, 0, radius, stampPaint);
        canvas.restore();
    }
}
