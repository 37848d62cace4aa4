/*
 * StateHandler builds its bus and calls init in its constructor; each event id is observer offset
 * plus ordinal.
 */
package ly.img.android.pesdk.backend.model.state.manager;

/**
 * The event bus of a StateHandler.
 */
public interface EventHandlerInterface {
    void init(SettingsHolderInterface model);

    void register(Object object);

    void unregister(Object object);

    void onStateChangeEvent(int eventId);

    int getObserverOffset(Class clazz);
}
