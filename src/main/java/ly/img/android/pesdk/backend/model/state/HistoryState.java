/*
 * Declares the undo history's events; the settings base class sends them to the state handler's
 * bus.
 */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.annotations.StateEvents;
import ly.img.android.pesdk.backend.model.state.manager.Settings;

/**
 * State of the undo history.
 */
public class HistoryState extends Settings<HistoryState.Event> {

  @StateEvents
  public enum Event {
    UNDO,
    REDO,
    HISTORY_LEVEL_LIST_CREATED,
    CURRENT_STATE_UPDATED,
    HISTORY_CREATED,
    /**
     * revertState fires this constant by name.
     */
    STATE_REVERTED
  }

  public HistoryState() {
    super(Event.class);
  }
}
