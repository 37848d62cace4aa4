package ly.img.android.opengl.textures;

import android.opengl.GLES20;

/**
 * A GL texture, created on first bind
 */
public class GlTexture {
    /**
     * The texture handle, -1 until it is created
     */
    protected int textureHandle = -1;
    private int filter = GLES20.GL_LINEAR;
    private int wrap = GLES20.GL_CLAMP_TO_EDGE;

    /**
     * Sets the behaviour, applied when the texture is bound
     *
     * @param filter the min and mag filter, like {@link GLES20#GL_LINEAR}
     * @param wrap   the wrap mode of s and t, like {@link GLES20#GL_CLAMP_TO_EDGE}
     */
    public void setBehave(int filter, int wrap) {
        // Takes effect on the next bind; the texture keeps its old parameters until then.
        this.filter = filter;
        this.wrap = wrap;
    }

    /**
     * Binds the texture to the active texture unit, creating it first if needed
     */
    protected void bind() {
        // Needs a current GL context; the handle belongs to that context.
        if (textureHandle == -1) {
            int[] handles = new int[1];
            GLES20.glGenTextures(1, handles, 0);
            textureHandle = handles[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle);
        // Set on every bind, so setBehave applies without recreating the texture.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filter);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filter);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrap);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrap);
    }

    /**
     * Binds the texture to a texture unit and points a sampler uniform at it
     *
     * @param uniformHandle the sampler uniform
     * @param textureUnit   the unit, like {@link GLES20#GL_TEXTURE0}
     */
    public void bindTexture(int uniformHandle, int textureUnit) {
        // Must come before bind, which binds to the active unit.
        GLES20.glActiveTexture(textureUnit);
        bind();
        // The sampler takes the unit index, e.g. GL_TEXTURE2 gives 2.
        GLES20.glUniform1i(uniformHandle, textureUnit - GLES20.GL_TEXTURE0);
    }
}
