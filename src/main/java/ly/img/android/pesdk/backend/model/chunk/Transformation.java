package ly.img.android.pesdk.backend.model.chunk;

import android.graphics.Matrix;

/**
 * A transformation matrix, e.g. from image to screen coordinates.
 */
public class Transformation extends Matrix {

    /**
     * Create an identity transformation
     */
    public Transformation() {
        // A new Matrix is identity, so points map unchanged until set.
        super();
    }
}
