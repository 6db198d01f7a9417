/*
 * Parcelable shipping address. The private Parcel constructor, reached through CREATOR, reads the
 * fields in exactly the order writeToParcel writes them.
 */
package com.vallanex.cssd.net.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shipping address of the cloud account.
 */
public final class ShippingAddress implements Parcelable {
    public static final Creator<ShippingAddress> CREATOR = new Creator<ShippingAddress>() {
        @Override
        public ShippingAddress createFromParcel(Parcel in) {
            return new ShippingAddress(in);
        }

        @Override
        public ShippingAddress[] newArray(int size) {
            return new ShippingAddress[size];
        }
    };

    public int id;
    public String contactName;
    public String contactPhone;
    public String country;
    public String province;
    public String city;
    public String district;
    public String line1;
    public boolean isDefault;

    /**
     * Private, so from Java only CREATOR can build one; the field order must match writeToParcel.
     */
    private ShippingAddress(Parcel in) {
        id = in.readInt();
        contactName = in.readString();
        contactPhone = in.readString();
        country = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        line1 = in.readString();
        // Any non-zero byte reads as true.
        isDefault = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(contactName);
        dest.writeString(contactPhone);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(line1);
        // The boolean travels as one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (isDefault ? 1 : 0));
    }
}
