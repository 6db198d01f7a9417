/*
 * Parcelable id-and-text pair. writeToParcel writes the id and then the text, and CREATOR reads
 * them back in that same order.
 */
package com.vallanex.cssd.net.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Category of a complaint; lists show its text.
 */
public final class ComplaintCategory implements Parcelable {
    /**
     * Builds through the no-arg constructor and fills the fields in the order they were written.
     */
    public static final Creator<ComplaintCategory> CREATOR = new Creator<ComplaintCategory>() {
        @Override
        public ComplaintCategory createFromParcel(Parcel in) {
            ComplaintCategory category = new ComplaintCategory();
            category.id = in.readInt();
            category.text = in.readString();
            return category;
        }

        @Override
        public ComplaintCategory[] newArray(int size) {
            return new ComplaintCategory[size];
        }
    };

    public int id;
    public String text;

    /**
     * Lets list views show the text; a null text gives null.
     */
    @Override
    public String toString() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel.
        dest.writeInt(id);
        dest.writeString(text);
    }
}
