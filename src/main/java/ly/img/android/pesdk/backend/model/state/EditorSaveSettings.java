/*
 * Declares the save settings' events, fired through the state handler's event bus once bound.
 */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.annotations.StateEvents;
import ly.img.android.pesdk.backend.model.state.manager.Settings;

/**
 * Settings of the image to save.
 */
public class EditorSaveSettings extends Settings<EditorSaveSettings.Event> {

  @StateEvents
  public enum Event {
    OUTPUT_PATH,
    JPEG_QUALITY,
    CHANGE_SIZE,
    /**
     * Needed, since revertState fires it by name.
     */
    STATE_REVERTED
  }

  public EditorSaveSettings() {
    super(Event.class);
  }
}
