package ly.img.android.pesdk.backend.model.chunk;

import android.graphics.RectF;
import android.support.annotation.NonNull;

import java.util.ArrayDeque;

/**
 * A pooled RectF.
 */
public class MultiRect extends RectF {
    /**
     * Rects recycled beyond this many are dropped and left to the garbage collector.
     */
    private static final int MAX_POOL_SIZE = 20;
    private static final ArrayDeque<MultiRect> pool = new ArrayDeque<>();

    /**
     * Get an empty rect from the pool or a new one
     *
     * @return an empty rect, give it back with {@link #recycle()}
     */
    @NonNull
    public static MultiRect obtain() {
        MultiRect rect;
        synchronized (pool) {
            // poll returns null on an empty pool; push and poll both use the head, so the last
            // recycled rect is reused first.
            rect = pool.poll();
        }
        if (rect == null) {
            return new MultiRect();
        }
        // Cleared outside the lock, since the rect is no longer in the pool.
        rect.setEmpty();
        return rect;
    }

    /**
     * Get a rect from the pool or a new one, set to the given bounds
     *
     * @return the rect, give it back with {@link #recycle()}
     */
    @NonNull
    public static MultiRect obtain(float left, float top, float right, float bottom) {
        MultiRect rect = obtain();
        rect.set(left, top, right, bottom);
        return rect;
    }

    /**
     * Give this rect back to the pool. It must not be used afterwards.
     */
    public void recycle() {
        synchronized (pool) {
            if (pool.size() < MAX_POOL_SIZE) {
                pool.push(this);
            }
        }
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }
}
