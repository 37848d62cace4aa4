/*
 * Declares the load settings' events; each fires as this class's observer offset plus the
 * constant's ordinal.
 */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.annotations.StateEvents;
import ly.img.android.pesdk.backend.model.state.manager.Settings;

/**
 * Settings of the image to load.
 */
public class EditorLoadSettings extends Settings<EditorLoadSettings.Event> {

  @StateEvents
  public enum Event {
    /**
     * revertState looks this name up.
     */
    STATE_REVERTED,
    SOURCE_IMAGE,
    SOURCE_IMAGE_INFO,
    PREVIEW_IMAGE_READY,
    IMAGE_IS_BROKEN
  }

  public EditorLoadSettings() {
    super(Event.class);
  }
}
