package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.annotations.StateEvents;
import ly.img.android.pesdk.backend.layer.base.LayerI;
import ly.img.android.pesdk.backend.model.state.manager.Settings;

/**
 * The layers of the image, in drawing order: the last is drawn on top.
 */
public class LayerListSettings extends Settings<LayerListSettings.Event> {

  @StateEvents
  public enum Event {
    STATE_REVERTED,
    ADD_LAYER,
    LAYER_LIST,
    REMOVE_LAYER,
    SELECTED_LAYER,
    BACKGROUND_COLOR,
    BRING_TO_FRONT,
    PREVIEW_DIRTY
  }

  private final List<LayerSettings> layerSettingsList = new ArrayList<>();

  public LayerListSettings() {
    super(Event.class);
  }

  /**
   * Adds a layer on top. A singleton layer whose class is already listed is not added again.
   */
  public synchronized void addLayer(LayerSettings layerSettings) {
    if (layerSettings.isSingleton()) {
      for (LayerSettings listed : layerSettingsList) {
        // Exact class match: a subclass of a listed singleton is still added.
        if (listed.getClass() == layerSettings.getClass()) {
          // A duplicate is dropped silently, without ADD_LAYER.
          return;
        }
      }
    }
    layerSettingsList.add(layerSettings);
    notifyPropertyChanged(Event.ADD_LAYER);
  }

  public List<LayerSettings> getLayerSettingsList() {
    // Returns the list itself, not a copy.
    return layerSettingsList;
  }

  /**
   * Moves the layer to the end of the list, so it is drawn last.
   */
  public synchronized void bringLayerToFront(LayerSettings layerSettings) {
    // No event if the layer was not listed.
    if (layerSettingsList.remove(layerSettings)) {
      layerSettingsList.add(layerSettings);
      notifyPropertyChanged(Event.BRING_TO_FRONT);
    }
  }

  /**
   * Settings of a layer, which creates the layer that draws it.
   */
  public static abstract class LayerSettings<E extends Enum<E>> extends Settings<E> {

    private LayerI layer;
    private boolean inEditMode = false;

    public LayerSettings(Class<E> eventClass) {
      super(eventClass);
    }

    /**
     * Only the event class is read here; subclasses read their own fields after it.
     */
    protected LayerSettings(Parcel in) {
      super(in);
    }

    protected abstract LayerI createLayer();

    /**
     * The layer of these settings, created on first use.
     */
    public synchronized LayerI getLayer() {
      // Synchronized so concurrent callers get one layer, not two.
      if (layer == null) {
        layer = createLayer();
      }
      return layer;
    }

    public abstract float getScaleDownFactor();

    public abstract String getLayerToolId();

    /**
     * Layers are not singletons unless a subclass overrides this.
     */
    public boolean isSingleton() {
      return false;
    }

    public boolean isInEditMode() {
      return inEditMode;
    }

    public void setInEditMode(boolean inEditMode) {
      this.inEditMode = inEditMode;
    }
  }
}
