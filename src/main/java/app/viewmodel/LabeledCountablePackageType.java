/*
 * Parcelable wrapper that adds nullable remarks to a CountablePackageType. Parcelling nests: the
 * type, then its count, then the remarks string, and CREATOR reads them back in that same order.
 */
package app.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A counted package type with the remarks written for it.
 */
public final class LabeledCountablePackageType implements Parcelable {
    public static final Creator<LabeledCountablePackageType> CREATOR = new Creator<LabeledCountablePackageType>() {
        @Override
        public LabeledCountablePackageType createFromParcel(Parcel in) {
            // Read order must match writeToParcel: the nested parcelable first, then the remarks.
            return new LabeledCountablePackageType(in.readParcelable(CountablePackageType.class.getClassLoader()), in.readString());
        }

        @Override
        public LabeledCountablePackageType[] newArray(int size) {
            return new LabeledCountablePackageType[size];
        }
    };

    public final CountablePackageType countablePackageType;
    /**
     * May be null; writeString and readString carry a null through unchanged.
     */
    public String remarks;

    public LabeledCountablePackageType(CountablePackageType countablePackageType, String remarks) {
        this.countablePackageType = countablePackageType;
        this.remarks = remarks;
    }

    public CountablePackageType getCountablePackageType() {
        return countablePackageType;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested object writes its own type and count before the remarks string follows.
        dest.writeParcelable(countablePackageType, flags);
        dest.writeString(remarks);
    }
}
