package ly.img.android.pesdk.backend.model.state.manager;

import java.util.HashMap;

import ly.img.android.pesdk.backend.brush.PESDKEvents;

/**
 * Holds the settings of one editor session and its event bus.
 */
public class StateHandler implements SettingsHolderInterface {

    private final EventHandlerInterface eventHandler;
    private final HashMap<Class, Settings> stateModels = new HashMap<>();

    public StateHandler() {
        eventHandler = new PESDKEvents(this);
        eventHandler.init(this);
    }

    /**
     * Gives the one instance of the settings class for this handler, created and bound on first use.
     */
    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends Settings> T getStateModel(Class<T> stateClass) {
        T model = (T) stateModels.get(stateClass);
        if (model == null) {
            try {
                // Each settings class needs an accessible no-argument constructor; otherwise this
                // throws RuntimeException.
                model = stateClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            // Stored before onBind, so a getStateModel call from onBind returns this same
            // instance.
            stateModels.put(stateClass, model);
            model.onBind(this);
        }
        return model;
    }

    public void registerListener(Object object) {
        eventHandler.register(object);
    }

    public void unregisterListener(Object object) {
        eventHandler.unregister(object);
    }

    /**
     * Fires the event of a settings class through the event bus.
     */
    void onStateChangeEvent(Class settingsClass, Enum event) {
        // Example: offset 20 and an event with ordinal 3 give id 23, so reordering enum constants
        // changes ids.
        eventHandler.onStateChangeEvent(eventHandler.getObserverOffset(settingsClass) + event.ordinal());
    }
}
