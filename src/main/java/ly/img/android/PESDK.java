package ly.img.android;

import android.content.Context;

/**
 * Entry point of the SDK: keeps the application context and answers the licence check.
 */
public class PESDK {

    /**
     * Null until init runs; shader loading reads it, so init must come first.
     */
    private static Context appContext;

    /**
     * Initializes the SDK
     *
     * @param context any context of the application
     */
    public static void init(Context context) {
        // Keeps the application context rather than the given one, so an activity passed here is
        // not held.
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The licence check. No licence ships with this library, so no feature is unlocked.
     *
     * @param feature the feature to check
     * @return true if the licence unlocks the feature
     */
    public static boolean hasFeature(Feature feature) {
        return false;
    }
}
