package ly.img.android.events;

import java.util.HashMap;

/**
 * Maps a listener class to its accessor class, an EventSetInterface with a no-arg constructor
 * that hands the events on to the listeners. The library puts nothing in it: callers add their
 * accessors.
 */
public class $EventAccessorMap {
    /**
     * Keyed by the listener class itself; adding a class twice keeps the last accessor.
     */
    public static final HashMap<Class, Class> classAccessorsMap = new HashMap<>();
}
