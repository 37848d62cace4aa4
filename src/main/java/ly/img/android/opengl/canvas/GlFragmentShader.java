package ly.img.android.opengl.canvas;

import android.opengl.GLES20;
import android.support.annotation.RawRes;

/**
 * A fragment shader read from a raw resource
 */
public class GlFragmentShader extends GlShader {
    /**
     * The source is read and compiled only when a program using it links.
     */
    public GlFragmentShader(@RawRes int rawId) {
        super(GLES20.GL_FRAGMENT_SHADER, rawId);
    }
}
