package ly.img.android.pesdk.backend.model.state.manager;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ly.img.android.pesdk.backend.model.constant.RevertStrategy;

/**
 * Base of all settings: bound to a StateHandler, it fires its events through the handler's bus.
 *
 * @param <E> the event enum of the settings class
 */
public abstract class Settings<E extends Enum<E>> implements Parcelable {

    /**
     * Marks a field whose value is saved by {@link #saveInitState()} and put back by {@link #revertState()}.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface RevertibleField {
        RevertStrategy strategy();
    }

    /**
     * A value that saves and reverts its own state.
     */
    public interface RevertibleInterface {
        Object createSavedState();

        void revertState(Object saved);
    }

    private final Class<E> eventClass;
    private StateHandler stateHandler;
    /**
     * Snapshots per field, from saveInitState; a field without one is left as is on revert.
     */
    private final HashMap<Field, Object> initState = new HashMap<>();

    protected Settings(Class<E> eventClass) {
        this.eventClass = eventClass;
    }

    @SuppressWarnings("unchecked")
    protected Settings(Parcel in) {
        // Only the event class is parcelled here; stateHandler stays null until bound. Subclasses
        // write their fields after super.writeToParcel to match this read order.
        eventClass = (Class<E>) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(eventClass);
    }

    protected void onBind(StateHandler stateHandler) {
        this.stateHandler = stateHandler;
    }

    public StateHandler getSettingsHandler() {
        return stateHandler;
    }

    /**
     * Needs a bound handler; before onBind this throws a NullPointerException.
     */
    public <T extends Settings> T getStateModel(Class<T> stateClass) {
        return stateHandler.getStateModel(stateClass);
    }

    /**
     * Fires the event, once this settings object is bound to a StateHandler.
     */
    public void notifyPropertyChanged(E event) {
        // Events fired before onBind, e.g. from a constructor, are dropped.
        if (stateHandler != null) {
            stateHandler.onStateChangeEvent(getClass(), event);
        }
    }

    /**
     * Keeps a snapshot of every field marked {@link RevertibleField}.
     */
    protected void saveInitState() {
        initState.clear();
        for (Field field : revertibleFields()) {
            // Every marked field must hold a non-null RevertibleInterface; the strategy is not
            // checked.
            initState.put(field, ((RevertibleInterface) read(field)).createSavedState());
        }
    }

    /**
     * Gives every revertible field its snapshot back and fires STATE_REVERTED.
     */
    public void revertState() {
        for (Field field : revertibleFields()) {
            if (initState.containsKey(field)) {
                ((RevertibleInterface) read(field)).revertState(initState.get(field));
            }
        }
        // Fired even when nothing was saved; an event enum without STATE_REVERTED makes valueOf
        // throw IllegalArgumentException.
        notifyPropertyChanged(Enum.valueOf(eventClass, "STATE_REVERTED"));
    }

    private List<Field> revertibleFields() {
        List<Field> fields = new ArrayList<>();
        // Stops at Settings, so its own fields are never collected; setAccessible lets private
        // fields be read.
        for (Class clazz = getClass(); clazz != Settings.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                if (field.isAnnotationPresent(RevertibleField.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private Object read(Field field) {
        try {
            return field.get(this);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
