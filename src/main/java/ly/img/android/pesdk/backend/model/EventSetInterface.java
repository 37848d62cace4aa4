package ly.img.android.pesdk.backend.model;

import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * An accessor: holds the registered listeners of one class and hands events on to them.
 */
public interface EventSetInterface {
    void setHandler(StateHandler stateHandler, boolean[] initStates);

    /**
     * Registers a listener object with this accessor; remove undoes it.
     */
    void add(Object object);

    void remove(Object object);
}
