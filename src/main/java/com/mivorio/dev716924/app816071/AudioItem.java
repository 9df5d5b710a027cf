/*
 * Parcelable value with no fields: writing adds nothing to the parcel, and reading builds a fresh
 * instance without consuming any data, so instances can travel in Intents and Bundles carrying no
 * state.
 */
package com.mivorio.dev716924.app816071;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    AudioItem() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public final AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }

        @Override
        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
