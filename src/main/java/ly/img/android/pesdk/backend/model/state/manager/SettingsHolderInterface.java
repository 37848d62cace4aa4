package ly.img.android.pesdk.backend.model.state.manager;

/**
 * Holds one instance of each settings class.
 */
public interface SettingsHolderInterface {
    <T extends Settings> T getStateModel(Class<T> stateClass);
}
