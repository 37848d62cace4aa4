package ly.img.android.pesdk.backend.brush.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.Arrays;

/**
 * One stroke: a brush and its points in relative coordinates. Thread-safe.
 */
public class PaintChunk implements Parcelable {
    private final Brush brush;
    /**
     * Flat x, y pairs; only the first 2 * pointCount entries are valid, the rest is spare
     * capacity.
     */
    private float[] points;
    private int pointCount;

    /**
     * Create an empty stroke
     *
     * @param brush the brush of the stroke
     */
    public PaintChunk(@NonNull Brush brush) {
        this.brush = brush;
        this.points = new float[32];
        this.pointCount = 0;
    }

    protected PaintChunk(Parcel in) {
        brush = in.readParcelable(Brush.class.getClassLoader());
        points = in.createFloatArray();
        // The array holds exactly the parcelled pairs, so it is full and the next addPoint grows
        // it.
        pointCount = points.length / 2;
    }

    @NonNull
    public Brush getBrush() {
        return brush;
    }

    /**
     * Add a point
     *
     * @param x relative x
     * @param y relative y
     */
    public synchronized void addPoint(float x, float y) {
        // The + 2 lets an empty array from a parcel grow: 0 * 2 + 2 = 2. From 32 floats, the 17th
        // point grows it to 66.
        if (points.length < pointCount * 2 + 2) {
            points = Arrays.copyOf(points, points.length * 2 + 2);
        }
        points[pointCount * 2] = x;
        points[pointCount * 2 + 1] = y;
        pointCount++;
    }

    public synchronized int getPointCount() {
        return pointCount;
    }

    /**
     * Get a copy of the points
     *
     * @return the relative x, y pairs, length 2 * point count
     */
    @NonNull
    public synchronized float[] getPoints() {
        return Arrays.copyOf(points, pointCount * 2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(brush, flags);
        dest.writeFloatArray(getPoints());
    }

    public static final Parcelable.Creator<PaintChunk> CREATOR = new Parcelable.Creator<PaintChunk>() {
        public PaintChunk createFromParcel(Parcel source) {
            return new PaintChunk(source);
        }

        public PaintChunk[] newArray(int size) {
            return new PaintChunk[size];
        }
    };
}
