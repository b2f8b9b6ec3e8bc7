// Stand-in for the PayPal Android SDK (not served by a registry here): parcels the SDK's values as arrays of their fields.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

abstract class PayPalParcel implements Parcelable {
    abstract Object[] fields();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeArray(fields());
    }

    static <T> Creator<T> creator(final Class<T> type, final Function<Object[], T> make) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                return make.apply(in.readArray(type.getClassLoader()));
            }

            @Override
            @SuppressWarnings("unchecked")
            public T[] newArray(int size) {
                return (T[]) Array.newInstance(type, size);
            }
        };
    }

    /** A JSON-ready map of the given keys and values; null values are left out. */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                map.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return map;
    }

    static Map<String, Object> client(String environment) {
        return map("environment", environment, "platform", "Android", "product_name", "PayPal-Android-SDK");
    }
}
