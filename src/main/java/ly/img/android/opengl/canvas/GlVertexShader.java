package ly.img.android.opengl.canvas;

import android.opengl.GLES20;
import android.support.annotation.RawRes;

/**
 * A vertex shader read from a raw resource
 */
public class GlVertexShader extends GlShader {
    /**
     * The source is read and compiled only when a program using it links.
     */
    public GlVertexShader(@RawRes int rawId) {
        super(GLES20.GL_VERTEX_SHADER, rawId);
    }
}
