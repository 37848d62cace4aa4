package ly.img.android.pesdk.backend.brush.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorInt;

/**
 * The brush a stroke is painted with.
 */
public class Brush implements Parcelable {
    /**
     * Final fields make a brush immutable, so many chunks can share one instance.
     */
    private final float size;
    private final float hardness;
    @ColorInt
    private final int color;

    /**
     * Create a brush
     *
     * @param size     the size relative to the shorter side of the image
     * @param hardness the hardness of the edge, 0 soft to 1 hard
     * @param color    the color
     */
    public Brush(float size, float hardness, @ColorInt int color) {
        // Example: size 0.05 on a 1000x800 image is 0.05 * 800 = 40 px.
        this.size = size;
        this.hardness = hardness;
        this.color = color;
    }

    /**
     * Reads in the same order writeToParcel writes: size, hardness, color. Change both together.
     */
    protected Brush(Parcel in) {
        size = in.readFloat();
        hardness = in.readFloat();
        color = in.readInt();
    }

    public float getSize() {
        return size;
    }

    public float getHardness() {
        return hardness;
    }

    @ColorInt
    public int getColor() {
        return color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(size);
        dest.writeFloat(hardness);
        dest.writeInt(color);
    }

    public static final Parcelable.Creator<Brush> CREATOR = new Parcelable.Creator<Brush>() {
        public Brush createFromParcel(Parcel source) {
            return new Brush(source);
        }

        public Brush[] newArray(int size) {
            return new Brush[size];
        }
    };
}
