/*
 * Declares the progress events; the id sent to the bus is this class's observer offset plus the
 * ordinal.
 */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.annotations.StateEvents;
import ly.img.android.pesdk.backend.model.state.manager.Settings;

/**
 * State of the preview and export progress.
 */
public class ProgressState extends Settings<ProgressState.Event> {

  @StateEvents
  public enum Event {
    /**
     * Reordering the constants changes their event ids.
     */
    PREVIEW_BUSY,
    PREVIEW_IDLE,
    EXPORT_START,
    EXPORT_FINISH,
    EXPORT_PROGRESS,
    STATE_REVERTED
  }

  public ProgressState() {
    super(Event.class);
  }
}
