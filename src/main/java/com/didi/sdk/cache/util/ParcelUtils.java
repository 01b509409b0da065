/*
 * Converts a Parcelable to the raw bytes of a pooled Parcel and back through its Creator. Each
 * Parcel is recycled in finally, even when writing or creating throws.
 */
package com.didi.sdk.cache.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Turns a Parcelable into its parcel bytes and back.
 */
public class ParcelUtils {

    public static byte[] marshall(final Parcelable value) {
        final Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    public static <T> T parse(final byte[] bytes, final Parcelable.Creator<T> creator) {
        final Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // Unmarshalling leaves the position at the end, so it is rewound before the creator
            // reads.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
