package ly.img.android.pesdk.ui.utils;

/**
 * Memory helpers.
 */
public class MemoryUtility {

    /**
     * Get the memory the heap can still grow to use
     *
     * @return max heap size less the used memory, in bytes
     */
    public static long getMaxFreeMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Example: max 256 MB, total 100 MB, free 40 MB gives 256 - 60 = 196 MB.
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }
}
