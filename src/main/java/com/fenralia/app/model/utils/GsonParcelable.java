/*
 * Passes a model through a Parcel as one JSON string: writeToParcel writes it with Gson, and the
 * Creator from creator(type) reads it back into a new object of that class.
 */
package com.fenralia.app.model.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/** A model handed between screens as its JSON: written with Gson, and read back by creator(). */
public abstract class GsonParcelable implements Parcelable {
    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    @SuppressWarnings("unchecked")
    public static <T> Creator<T> creator(Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                // Reads the single string that writeToParcel wrote.
                return new Gson().fromJson(in.readString(), type);
            }

            @Override
            public T[] newArray(int size) {
                // A generic T[] can't be created directly, so Array.newInstance builds a real
                // array of the class, and the cast is unchecked.
                return (T[]) java.lang.reflect.Array.newInstance(type, size);
            }
        };
    }
}
