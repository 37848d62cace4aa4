package ly.img.android.pesdk.backend.model.constant;

/**
 * How a revertible settings field is saved and put back.
 */
public enum RevertStrategy {
    /**
     * The value implements Settings.RevertibleInterface and saves and reverts itself.
     */
    REVERTIBLE_INTERFACE
}
