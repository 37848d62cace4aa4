package ly.img.android.pesdk.utils;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A set in insertion order. A loop over it goes on undisturbed when the set is changed meanwhile.
 */
public class CallSet<T> extends CopyOnWriteArraySet<T> {
}
