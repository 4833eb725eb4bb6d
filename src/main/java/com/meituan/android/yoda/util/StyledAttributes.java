package com.meituan.android.yoda.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import java.util.Arrays;

/**
 * Theme attributes read by their place in the caller's list. Android needs the ids in ascending
 * order; the ids are sorted here, and each index of the caller's list is mapped to its place.
 */
public final class StyledAttributes {
    public final TypedArray typedArray;
    private final int[] attrs;
    private final int[] sorted;

    private StyledAttributes(TypedArray typedArray, int[] attrs, int[] sorted) {
        this.typedArray = typedArray;
        this.attrs = attrs;
        this.sorted = sorted;
    }

    public static StyledAttributes obtain(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
        int[] sorted = attrs.clone();
        Arrays.sort(sorted);
        return new StyledAttributes(context.obtainStyledAttributes(set, sorted, defStyleAttr, defStyleRes), attrs, sorted);
    }

    public int getColor(int index, int defValue) {
        return typedArray.getColor(Arrays.binarySearch(sorted, attrs[index]), defValue);
    }
}
