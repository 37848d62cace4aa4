package ly.img.android.opengl.canvas;

import android.opengl.GLES20;
import android.support.annotation.NonNull;

/**
 * A GL program of a vertex and a fragment shader, compiled and linked on first use
 */
public class GlProgram {
    private final GlVertexShader vertexShader;
    private final GlFragmentShader fragmentShader;
    private int programHandle;
    private boolean isLinked = false;

    public GlProgram(@NonNull GlVertexShader vertexShader, @NonNull GlFragmentShader fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * Compiles and links on the first call only; needs a current GL context on this thread.
     */
    private int getHandle() {
        if (!isLinked) {
            // Set before compiling, so a failed compile or link is never retried and the handle is
            // kept.
            isLinked = true;
            programHandle = GLES20.glCreateProgram();
            int vertexHandle = vertexShader.compile();
            int fragmentHandle = fragmentShader.compile();
            GLES20.glAttachShader(programHandle, vertexHandle);
            GLES20.glAttachShader(programHandle, fragmentHandle);
            GLES20.glLinkProgram(programHandle);
            // The shaders are freed together with the program.
            GLES20.glDeleteShader(vertexHandle);
            GLES20.glDeleteShader(fragmentHandle);
        }
        return programHandle;
    }

    /**
     * Makes this program current, linking it first if needed
     */
    public void use() {
        GLES20.glUseProgram(getHandle());
    }

    /**
     * @return the location of the uniform
     */
    public int getUniform(@NonNull String name) {
        // Gives -1 when the program has no active uniform of that name.
        return GLES20.glGetUniformLocation(getHandle(), name);
    }

    /**
     * @return the location of the attribute
     */
    public int getAttribute(@NonNull String name) {
        // Gives -1 when the program has no active attribute of that name.
        return GLES20.glGetAttribLocation(getHandle(), name);
    }
}
