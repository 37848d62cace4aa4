package ly.img.android.opengl.textures;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.support.annotation.NonNull;

/**
 * A texture holding a bitmap
 */
public class GlImageTexture extends GlTexture {

    /**
     * Uploads the bitmap into the texture
     */
    public void setBitmap(@NonNull Bitmap bitmap) {
        // Binds to the active unit, creating the texture on the first upload.
        bind();
        // Level 0 only; the texture takes the bitmap's size.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }
}
