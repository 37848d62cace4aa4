package ly.img.android;

/**
 * Features of the editor that a licence may unlock.
 */
public enum Feature {
    /**
     * The only feature listed; PESDK.hasFeature unlocks none in this library.
     */
    BRUSH
}
