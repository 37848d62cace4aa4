package ly.img.android.pesdk.backend.opengl.programs;

/**
 * Draws a painted chunk texture with the brush alpha
 */
public class GlProgramChunkDraw extends GlProgramBase_ChunkDraw {
}
