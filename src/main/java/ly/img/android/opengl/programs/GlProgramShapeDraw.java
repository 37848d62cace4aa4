/*
 * Builds a program from the default vertex and fragment shaders and feeds it one texture, through
 * the sampler u_image on texture unit 0.
 */
package ly.img.android.opengl.programs;

import android.opengl.GLES20;
import android.support.annotation.NonNull;

import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.opengl.textures.GlTexture;
import ly.img.android.pesdk.backend.brush.R;

/**
 * Draws a texture onto a shape
 */
public class GlProgramShapeDraw extends GlProgram {

    /**
     * -1 until the location is looked up on first use
     */
    private int u_image_handle = -1;

    public GlProgramShapeDraw() {
        super(
                new GlVertexShader(R.raw.vertex_shader_default),
                new GlFragmentShader(R.raw.fragment_shader_default)
        );
    }

    public void setUniformImage(@NonNull GlTexture u_image) {
        // The first call looks up the location, which also links the program; later calls reuse
        // the cached value.
        if (u_image_handle == -1) {
            u_image_handle = getUniform("u_image");
        }
        // glUniform1i sets the sampler of the current program, so use() should have run before
        // this call.
        u_image.bindTexture(u_image_handle, GLES20.GL_TEXTURE0);
    }
}
