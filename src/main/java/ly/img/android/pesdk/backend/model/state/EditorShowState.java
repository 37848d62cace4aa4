package ly.img.android.pesdk.backend.model.state;

import android.graphics.Rect;

import ly.img.android.pesdk.annotations.StateEvents;
import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.chunk.Transformation;
import ly.img.android.pesdk.backend.model.state.manager.Settings;

/**
 * State of the editor screen: the stage, the image rect on it and its transformation.
 */
public class EditorShowState extends Settings<EditorShowState.Event> {

  /**
   * STATE_REVERTED is looked up by name in Settings.revertState.
   */
  @StateEvents
  public enum Event {
    CHANGE_SIZE,
    IMAGE_RECT,
    EDIT_MODE,
    IS_READY,
    CANVAS_MODE,
    STAGE_OVERLAP,
    PREVIEW_IS_READY,
    TRANSFORMATION,
    UI_OVERLAY_INVALID,
    LAYER_DOUBLE_TAPPED,
    PREVIEW_DIRTY,
    PREVIEW_RENDERED,
    LAYER_TOUCH_START,
    LAYER_TOUCH_END,
    STATE_REVERTED
  }

  private final Rect stage = new Rect();
  private final Rect imageRect = new Rect();
  private Transformation transformation = new Transformation();

  public EditorShowState() {
    super(Event.class);
  }

  public void setStage(int width, int height) {
    stage.set(0, 0, width, height);
    notifyPropertyChanged(Event.CHANGE_SIZE);
  }

  /**
   * Returns the live rect, not a copy; GlLayer copies it per frame.
   */
  public Rect getStage() {
    return stage;
  }

  public void setImageRect(Rect imageRect) {
    this.imageRect.set(imageRect);
    notifyPropertyChanged(Event.IMAGE_RECT);
  }

  public void setTransformation(Transformation transformation) {
    // Keeps the caller's object, so changing it afterwards changes this state without an event.
    this.transformation = transformation;
    notifyPropertyChanged(Event.TRANSFORMATION);
  }

  public Transformation getTransformation() {
    return transformation;
  }

  /**
   * The image rect mapped by the transformation and clipped to the stage.
   *
   * @param transformation the image to stage transformation
   * @param out            the rect to write into
   * @return out
   */
  public MultiRect getVisibleImageRegion(Transformation transformation, MultiRect out) {
    out.set(imageRect);
    transformation.mapRect(out);
    // intersect leaves out unchanged when there is no overlap, hence setEmpty. Example: image
    // 100x100 scaled by 2 on a 150x120 stage gives 0, 0, 150, 120.
    if (!out.intersect(0, 0, stage.width(), stage.height())) {
      out.setEmpty();
    }
    return out;
  }
}
