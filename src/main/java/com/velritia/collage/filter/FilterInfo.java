/*
 * Model of one filter that can be written to a Parcel. The parcel carries id, name, sub as an int,
 * and matrix, and the constructor must read them in the same order writeToParcel writes them.
 */
package com.velritia.collage.filter;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * One filter of a group. Its program is a 4x4 colour matrix run by GPUImage's colour matrix
 * filter, whose intensity is the filter strength (0 = the input, 1 = the full effect).
 */
public class FilterInfo implements Parcelable {
    public int filterId;
    public String name;
    public boolean sub;
    public float[] matrix;

    public FilterInfo() {
    }

    protected FilterInfo(Parcel in) {
        filterId = in.readInt();
        name = in.readString();
        sub = in.readInt() == 1;
        // createFloatArray returns null where null was written, so a filter without a matrix stays
        // without one.
        matrix = in.createFloatArray();
    }

    public int getFilterId() {
        return filterId;
    }

    public GPUImageColorMatrixFilter getFilterProgram(float level) {
        // Builds a new GPUImage filter on every call; for example, level 0.5 mixes the input and
        // the matrix result half and half.
        return matrix == null ? null : new GPUImageColorMatrixFilter(level, matrix);
    }

    public GPUImageColorMatrixFilter getGlitchProgram(float level) {
        // The glitch list uses the same program as the normal list.
        return getFilterProgram(level);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(filterId);
        dest.writeString(name);
        dest.writeInt(sub ? 1 : 0);
        dest.writeFloatArray(matrix);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FilterInfo> CREATOR = new Creator<FilterInfo>() {
        @Override
        public FilterInfo createFromParcel(Parcel in) {
            return new FilterInfo(in);
        }

        @Override
        public FilterInfo[] newArray(int size) {
            return new FilterInfo[size];
        }
    };
}
