package ly.img.android.pesdk.backend.model;

/**
 * Calls one event on an accessor.
 */
public interface EventCall {
    /**
     * Invoked once per accessor to hand one event to it.
     */
    void call(EventSetInterface eventSet);
}
