package ly.img.android.pesdk.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    /**
     * A task for the main thread.
     */
    public abstract static class MainThreadRunnable implements Runnable {
    }

    /**
     * Posts the runnable to the main looper, also when called on the main thread.
     */
    public static void runOnMainThread(MainThreadRunnable runnable) {
        // Each call builds a new Handler; the runnable runs only once the main looper handles it,
        // never inside this call.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
