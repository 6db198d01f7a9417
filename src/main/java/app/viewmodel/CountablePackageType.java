/*
 * Parcelable pair of a RecyclingPackageType and a mutable count, so it can travel in a Bundle or
 * an Intent. writeToParcel writes the type and then the count, and CREATOR reads them back in that
 * same order.
 */
package app.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallanex.cssd.net.model.response.RecyclingPackageType;

/**
 * A package type chosen for a recycling, with how many of it are sent back.
 */
public final class CountablePackageType implements Parcelable {
    /**
     * Must read the fields in writeToParcel's order, or the count would be taken from the type's
     * bytes.
     */
    public static final Creator<CountablePackageType> CREATOR = new Creator<CountablePackageType>() {
        @Override
        public CountablePackageType createFromParcel(Parcel in) {
            // The type's class loader lets the nested parcelable be resolved when unparcelling.
            return new CountablePackageType(in.readParcelable(RecyclingPackageType.class.getClassLoader()), in.readInt());
        }

        @Override
        public CountablePackageType[] newArray(int size) {
            return new CountablePackageType[size];
        }
    };

    public final RecyclingPackageType recyclingPackageType;
    /**
     * Mutable and not checked, so any int, including zero or a negative value, is kept.
     */
    public int count;

    public CountablePackageType(RecyclingPackageType recyclingPackageType, int count) {
        this.recyclingPackageType = recyclingPackageType;
        this.count = count;
    }

    public RecyclingPackageType getRecyclingPackageType() {
        return recyclingPackageType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed on to the nested type's own writeToParcel.
        dest.writeParcelable(recyclingPackageType, flags);
        dest.writeInt(count);
    }
}
