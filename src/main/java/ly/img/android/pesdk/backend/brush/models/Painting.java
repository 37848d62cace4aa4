package ly.img.android.pesdk.backend.brush.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.pesdk.backend.model.state.manager.Settings;

/**
 * All strokes painted with the brush.
 */
public class Painting implements Parcelable, Settings.RevertibleInterface {
    private final PaintingChunkList paintChunks;
    /**
     * Copy-on-write, so callbacks may add or remove listeners while an event is being delivered.
     */
    private final CopyOnWriteArrayList<Callback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Read without the list lock; addPoint copies it to a local so a concurrent finalize cannot
     * null it between check and use.
     */
    private PaintChunk openChunk = null;

    /**
     * Create an empty painting
     */
    public Painting() {
        paintChunks = new PaintingChunkList(new ArrayList<PaintChunk>());
    }

    /**
     * openChunk stays null, so a stroke open when parcelled comes back closed; callbacks are not
     * parcelled.
     */
    protected Painting(Parcel in) {
        paintChunks = new PaintingChunkList(in.createTypedArrayList(PaintChunk.CREATOR));
    }

    /**
     * Get the strokes; lock the list while reading it
     *
     * @return the chunk list
     */
    @NonNull
    public PaintingChunkList getPaintChunks() {
        return paintChunks;
    }

    /**
     * Start a new stroke; it is added to the list at once
     *
     * @param brush the brush of the stroke
     */
    public void startPaintChunk(@NonNull Brush brush) {
        PaintChunk chunk = new PaintChunk(brush);
        // The chunk is added under the lock so a reader holding it sees a whole list; callbacks
        // run after unlock.
        paintChunks.lock();
        paintChunks.chunks.add(chunk);
        openChunk = chunk;
        paintChunks.unlock();
        for (Callback callback : callbacks) {
            callback.paintingChunkCreate(this, chunk);
        }
    }

    /**
     * Add a point to the open stroke, ignored if none is open
     *
     * @param rel the relative x, y
     */
    public void addPoint(@NonNull float[] rel) {
        PaintChunk chunk = openChunk;
        if (chunk == null) {
            return;
        }
        // rel must hold at least two values; only rel[0] and rel[1] are read.
        chunk.addPoint(rel[0], rel[1]);
        for (Callback callback : callbacks) {
            callback.paintingHasChanged(this);
        }
    }

    /**
     * Close the open stroke
     *
     * @return false if no stroke was open
     */
    public boolean finalizePaintChunk() {
        // Closing a stroke fires no callback.
        if (openChunk == null) {
            return false;
        }
        openChunk = null;
        return true;
    }

    public void addCallback(@NonNull Callback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(@NonNull Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * @return a copy of the chunk list
     */
    @Override
    public Object createSavedState() {
        paintChunks.lock();
        // A shallow copy: the chunks are shared, so points added later to a saved chunk also show
        // in the saved state.
        ArrayList<PaintChunk> saved = new ArrayList<>(paintChunks.chunks);
        paintChunks.unlock();
        return saved;
    }

    /**
     * Put a saved chunk list back
     *
     * @param saved a state from {@link #createSavedState()}
     */
    @Override
    @SuppressWarnings("unchecked")
    public void revertState(Object saved) {
        List<PaintChunk> savedChunks = (List<PaintChunk>) saved;
        // Chunks are matched with equals, which PaintChunk does not override, so by identity.
        ArrayList<PaintChunk> dropped = new ArrayList<>();
        paintChunks.lock();
        // An open stroke is closed, since it may be one of the dropped chunks.
        openChunk = null;
        for (PaintChunk chunk : paintChunks.chunks) {
            if (!savedChunks.contains(chunk)) {
                dropped.add(chunk);
            }
        }
        paintChunks.chunks.clear();
        paintChunks.chunks.addAll(savedChunks);
        paintChunks.unlock();
        // Callbacks run outside the lock; each gets every destroy before its list change.
        for (Callback callback : callbacks) {
            for (PaintChunk chunk : dropped) {
                callback.paintingChunkDestroy(this, chunk);
            }
            callback.paintingChunkListChanged(this);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        paintChunks.lock();
        dest.writeTypedList(paintChunks.chunks);
        paintChunks.unlock();
    }

    public static final Parcelable.Creator<Painting> CREATOR = new Parcelable.Creator<Painting>() {
        public Painting createFromParcel(Parcel source) {
            return new Painting(source);
        }

        public Painting[] newArray(int size) {
            return new Painting[size];
        }
    };

    /**
     * The list of strokes, guarded by a lock.
     */
    public static class PaintingChunkList {
        private final ArrayList<PaintChunk> chunks;
        private final ReentrantLock lock = new ReentrantLock();

        PaintingChunkList(ArrayList<PaintChunk> chunks) {
            this.chunks = chunks;
        }

        public void lock() {
            lock.lock();
        }

        public void unlock() {
            lock.unlock();
        }

        public int size() {
            return chunks.size();
        }

        public PaintChunk get(int i) {
            return chunks.get(i);
        }
    }

    /**
     * Listener of painting changes.
     */
    public interface Callback {
        void paintingHasChanged(@NonNull Painting p);

        void paintingChunkCreate(@NonNull Painting p, PaintChunk newPaintChunk);

        void paintingChunkDestroy(@NonNull Painting p, PaintChunk removedPaintChunk);

        void paintingChunkListChanged(@NonNull Painting p);
    }
}
