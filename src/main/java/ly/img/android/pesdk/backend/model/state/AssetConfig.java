/*
 * Declares the asset configuration's events for the state handler's event bus.
 */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.annotations.StateEvents;
import ly.img.android.pesdk.backend.model.state.manager.Settings;

/**
 * Configuration of the assets.
 */
public class AssetConfig extends Settings<AssetConfig.Event> {

  @StateEvents
  public enum Event {
    CONFIG_DIRTY,
    /**
     * Required, since revertState looks this constant up by name.
     */
    STATE_REVERTED
  }

  public AssetConfig() {
    super(Event.class);
  }
}
