package ly.img.android.pesdk.backend.brush;

import android.graphics.Bitmap;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ly.img.android.pesdk.backend.brush.models.PaintChunk;

/**
 * Keeps rendered painting states, one bitmap per chunk, while the chunk is referenced.
 */
public class BrushHistoryCache {
    /**
     * Weak keys: an entry goes once its chunk is no longer referenced. Synchronized, as the save
     * thread writes while callers read.
     */
    private static final Map<PaintChunk, Bitmap> cache = Collections.synchronizedMap(new WeakHashMap<PaintChunk, Bitmap>());
    /**
     * One thread, so saves run in call order; daemon, so it does not keep the process alive.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "BrushHistoryCache");
        thread.setDaemon(true);
        return thread;
    });

    private BrushHistoryCache() {
    }

    /**
     * Store the bitmap as the chunk's cache in the background
     *
     * @param chunk  the last chunk drawn into the bitmap
     * @param bitmap the painting up to and including the chunk
     */
    @AnyThread
    public static void saveCacheAsync(@NonNull final PaintChunk chunk, @NonNull final Bitmap bitmap) {
        // Stored later on the save thread; hasCache can still be false right after this returns.
        executor.execute(() -> cache.put(chunk, bitmap));
    }

    @AnyThread
    public static boolean hasCache(@NonNull PaintChunk chunk) {
        return cache.containsKey(chunk);
    }

    @AnyThread
    @Nullable
    public static Bitmap getCache(@NonNull PaintChunk chunk) {
        return cache.get(chunk);
    }
}
