package ly.img.android.pesdk.backend.opengl.programs;

/**
 * Draws brush stamps as GL points
 */
public class GlProgramBrushDraw extends GlProgramBase_BrushDraw {
}
