package ly.img.android.opengl.canvas;

import android.opengl.GLES20;
import android.support.annotation.RawRes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import ly.img.android.PESDK;

/**
 * A shader whose source is a raw resource, compiled when its program links
 */
abstract class GlShader {
    private final int type;
    @RawRes
    private final int rawId;

    /**
     * type is GL_VERTEX_SHADER or GL_FRAGMENT_SHADER, passed by the two subclasses.
     */
    GlShader(int type, @RawRes int rawId) {
        this.type = type;
        this.rawId = rawId;
    }

    /**
     * Reads the source, creates and compiles the shader
     *
     * @return the shader handle
     */
    int compile() {
        // Needs a current GL context; the handle belongs to that context.
        int handle = GLES20.glCreateShader(type);
        GLES20.glShaderSource(handle, readSource());
        GLES20.glCompileShader(handle);
        return handle;
    }

    private String readSource() {
        // Needs PESDK.init to have run, otherwise getAppContext gives null.
        try (InputStream in = PESDK.getAppContext().getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Reads in 1 KB blocks until end of stream, so a source of any size fits.
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            // The raw resource is decoded as UTF-8.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // An unreadable source gives a shader that does not compile.
            return "";
        }
    }
}
