/*
 * Declares crop and rotation events; notifyPropertyChanged sends them to the bound state handler
 * and does nothing before binding.
 */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.annotations.StateEvents;
import ly.img.android.pesdk.backend.model.state.manager.Settings;

/**
 * Settings of the crop and rotation.
 */
public class TransformSettings extends Settings<TransformSettings.Event> {

  @StateEvents
  public enum Event {
    /**
     * revertState fires this constant by name.
     */
    STATE_REVERTED,
    ASPECT,
    CROP_RECT,
    ROTATION,
    ORIENTATION,
    ORIENTATION_OFFSET,
    HORIZONTAL_FLIP,
    CROP_RECT_TRANSLATE
  }

  public TransformSettings() {
    super(Event.class);
  }
}
