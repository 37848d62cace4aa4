package ly.img.android.opengl.textures;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.support.annotation.Nullable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A texture that can be drawn into through its frame buffer
 */
public class GlFrameBufferTexture extends GlTexture {
    private final int width;
    private final int height;
    private int frameBufferHandle = -1;
    private final int[] previousViewport = new int[4];

    public GlFrameBufferTexture(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected void bind() {
        // Checked before super.bind creates the handle, so storage is allocated only once.
        boolean isNew = textureHandle == -1;
        super.bind();
        if (isNew) {
            // null data allocates width x height RGBA storage without filling it.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        }
    }

    /**
     * Binds the frame buffer, creating it and the texture first if needed
     */
    private void bindFrameBuffer() {
        if (frameBufferHandle == -1) {
            // The texture has to exist before it can be attached to the frame buffer.
            bind();
            int[] handles = new int[1];
            GLES20.glGenFramebuffers(1, handles, 0);
            frameBufferHandle = handles[0];
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferHandle);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, textureHandle, 0);
        } else {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferHandle);
        }
    }

    /**
     * Directs drawing into this texture, with the viewport set to its size
     *
     * @param clear true to clear it to transparent first
     */
    public void startRecord(boolean clear) {
        bindFrameBuffer();
        // Saved for stopRecord; a second startRecord before stopRecord overwrites it.
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, previousViewport, 0);
        GLES20.glViewport(0, 0, width, height);
        if (clear) {
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
    }

    /**
     * Directs drawing back to the screen and restores the viewport of {@link #startRecord(boolean)}
     */
    public void stopRecord() {
        // Binds the default frame buffer 0, not whichever one was bound before startRecord.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(previousViewport[0], previousViewport[1], previousViewport[2], previousViewport[3]);
    }

    /**
     * Reads the pixels of this texture
     *
     * @param reuse a bitmap of this size to read into, or null for a new one
     * @return the bitmap holding the pixels
     */
    public Bitmap copyToRaw(@Nullable Bitmap reuse) {
        // A reused bitmap has to be width x height ARGB_8888 so the buffer fits it.
        Bitmap bitmap = reuse != null ? reuse : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 4 bytes per RGBA pixel, e.g. 512 x 512 takes 1,048,576 bytes.
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        bindFrameBuffer();
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        // Leaves frame buffer 0 bound, whatever was bound before.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // copyPixelsFromBuffer reads from the buffer position, so it has to be back at 0.
        buffer.rewind();
        bitmap.copyPixelsFromBuffer(buffer);
        return bitmap;
    }
}
