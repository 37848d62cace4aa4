package ly.img.android.pesdk.backend.model.state;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ly.img.android.Feature;
import ly.img.android.PESDK;
import ly.img.android.pesdk.annotations.StateEvents;
import ly.img.android.pesdk.backend.brush.models.Brush;
import ly.img.android.pesdk.backend.brush.models.Painting;
import ly.img.android.pesdk.backend.layer.PaintGlLayer;
import ly.img.android.pesdk.backend.layer.base.LayerI;
import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * Settings of the brush tool.
 */
public class BrushSettings extends LayerListSettings.LayerSettings<BrushSettings.Event> {

  private int DEFAULT_COLOR = Color.WHITE;

  @StateEvents
  public enum Event {
    STATE_REVERTED,
    SIZE,
    COLOR,
    HARDNESS,
    EDIT_MODE
  }

  @FloatRange(from = 0.000001, to = 1.0)
  private float brushSize = 0.05f;
  private float brushHardness = .5f;
  /**
   * Null means no color has been chosen yet.
   */
  private Integer brushColor = null;

  /**
   * Reverting goes through the Painting's own revert interface rather than replacing the field.
   */
  @Settings.RevertibleField(strategy = RevertStrategy.REVERTIBLE_INTERFACE)
  private Painting painting;

  /**
   * Default constructor
   */
  public BrushSettings() {
    super(Event.class);
    painting = new Painting();
  }

  @Nullable
  public Integer layerCanvasMode() {
    return 2;
  }

  @Override
  protected void onBind(StateHandler stateHandler) {
    super.onBind(stateHandler);

    // This runs after super.onBind, so the initial snapshot is taken once the handler is attached.
    // Later reverts return to this state.
    saveInitState();
  }

  /**
   * Get the actual brush size
   * The size is relative to the shortest side of the image
   *
   * @return the size a brush
   */
  public float getBrushSize() {
    return brushSize;
  }

  /**
   * Set the actual brush size
   * The size is relative to the shortest side of the image
   * Size should be between 0.000001 and 1.0
   *
   * @param brushSize the size a brush
   * @return the current object to chain multiple method calls
   */
  public BrushSettings setBrushSize(float brushSize) {
    // The value is stored as given with no clamping, so callers must keep it within the annotated
    // range.
    this.brushSize = brushSize;
    notifyPropertyChanged(Event.SIZE);
    return this;
  }

  /**
   * Get the brush hardness.
   * If the hardness is high the brush stamp will cast a hard edge to the canvas.
   * If the hardness is low by contrast the stamp will be soft in the edge.
   * <p>
   * This value is between 0.0f and 1.0f
   *
   * @return The actual hardness
   */
  public float getBrushHardness() {
    return brushHardness;
  }

  /**
   * See {@link #getBrushHardness()} for further information.
   * <p>
   * This value is between 0.0f and 1.0f
   *
   * @param brushHardness The new value
   * @return the current object to chain multiple method calls
   */
  public BrushSettings setBrushHardness(float brushHardness) {
    this.brushHardness = brushHardness;
    notifyPropertyChanged(Event.HARDNESS);
    return this;
  }

  /**
   * Do we know any  color in the brush settings ?
   *
   * @return has a color
   */
  public boolean hasBrushColor() {
    return brushColor != null;
  }

  /**
   * Get the color of the actual brush
   *
   * @return the actual brush color
   * @see #hasBrushColor()
   * @see #setBrushColor(int)
   */
  public int getBrushColor() {
    // This is only a fallback. Nothing is stored, so hasBrushColor keeps returning false.
    if (brushColor == null) {
      return DEFAULT_COLOR;
    }
    return brushColor;
  }

  /**
   * Set a new color for the brush
   *
   * @param color new color
   * @return the current object to chain multiple method calls
   */
  public BrushSettings setBrushColor(int color) {
    brushColor = color;
    notifyPropertyChanged(Event.COLOR);
    return this;
  }

  /**
   * This returns the current settings packed into the brush model
   *
   * @return new Brush Model with the actual values of the settings
   */
  public Brush getBrush() {
    return new Brush(brushSize, brushHardness, getBrushColor());
  }

  /**
   * The Painting hold all Strokes made with the brush
   *
   * @return the painting model
   */
  public Painting getPainting() {
    return painting;
  }

  @Override
  @NonNull
  protected LayerI createLayer() {
    return new PaintGlLayer(getSettingsHandler(), this);
  }

  @Override
  public float getScaleDownFactor() {
    return 1.0f;
  }

  @Override
  public String getLayerToolId() {
    return "imgly_tool_brush";
  }

  @Override
  public boolean isSingleton() {
    // Only one brush layer is kept in the layer list.
    return true;
  }

  /**
   * Describe the kinds of special objects contained in this Parcelable's
   * marshaled representation
   *
   * @return a bitmask indicating the set of special object types marshaled by this Parcelable
   * object instance.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Flatten this object in to a Parcel
   *
   * @param dest  The Parcel in which the object should be written
   * @param flags Additional flags about how the object should be written
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // The Parcel constructor checks the same feature, so both sides skip these fields together.
    // The four values must be read back in exactly this order, or the stream misaligns.
    if (PESDK.hasFeature(Feature.BRUSH)) {
      dest.writeFloat(brushSize);
      dest.writeFloat(brushHardness);
      // writeValue is used rather than writeInt so an unset (null) color survives the round trip
      // and hasBrushColor still reports false afterwards.
      dest.writeValue(brushColor);
      dest.writeParcelable(painting, flags);
    }
  }

  protected BrushSettings(Parcel in) {
    super(in);
    if (PESDK.hasFeature(Feature.BRUSH)) {
      brushSize = in.readFloat();
      brushHardness = in.readFloat();
      //noinspection ConstantConditions
      brushColor = (Integer) in.readValue(Integer.class.getClassLoader());

      painting = in.readParcelable(Painting.class.getClassLoader());
    }
    // This covers both a missing brush feature and a null Painting in the parcel, so getPainting
    // never returns null after unparceling.
    if (painting == null) {
      painting = new Painting();
    }
  }

  /**
   * This field need to be an object which is called CREATOR
   * used by Parcelable
   */
  public static final Parcelable.Creator<BrushSettings> CREATOR = new Parcelable.Creator<BrushSettings>() {
    public BrushSettings createFromParcel(Parcel source) {
      return new BrushSettings(source);
    }

    public BrushSettings[] newArray(int size) {
      return new BrushSettings[size];
    }
  };

  /**
   * This returns if there was drawn at least one stroke in the settings.
   *
   * @return has drawn a stroke
   */
  public boolean hasNonDefaults() {
    Painting.PaintingChunkList paintChunks = painting.getPaintChunks();
    // The chunk list is locked only while its size is read. More than zero chunks means at least
    // one stroke was drawn.
    paintChunks.lock();
    boolean hasStroke = paintChunks.size() > 0;
    paintChunks.unlock();

    return hasStroke;
  }

  /**
   * This is a special method for brush settings,
   * because the sequence of the layer decide over how the brush strokes are painted on the canvas
   */
  public void bringToFront() {
    // Layer order decides how strokes combine with the other layers, so moving this layer to the
    // front changes the rendered result.
    getStateModel(LayerListSettings.class).bringLayerToFront(this);
  }

}
