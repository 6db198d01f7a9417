/*
 * Holds one package type that Gson reads from the itemDefinitionId, itemName, itemTypeId and
 * itemTypeName keys, plus id. It can travel through an Android Parcel. equals and hashCode both
 * depend only on id, so two instances with the same id count as the same element in sets and in
 * list lookups, even when their names or type ids differ. The Parcel constructor and writeToParcel
 * share one fixed field order: int, long, String, long, String.
 */
package com.vallanex.cssd.net.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class RecyclingPackageType implements Parcelable {

    /**
     * Parcelable requires this static CREATOR. It is the only path to the private Parcel
     * constructor from outside the class.
     */
    public static final Creator<RecyclingPackageType> CREATOR = new Creator<RecyclingPackageType>() {
        @Override
        public RecyclingPackageType createFromParcel(Parcel in) {
            return new RecyclingPackageType(in);
        }

        @Override
        public RecyclingPackageType[] newArray(int size) {
            return new RecyclingPackageType[size];
        }
    };

    /**
     * 包类型ID
     */
    public int id;

    /**
     * 包类型定义ID
     */
    @SerializedName("itemDefinitionId")
    public long definitionId;

    /**
     * 包类型名称
     */
    @SerializedName("itemName")
    public String name;

    /**
     * 包类型Type ID
     */
    @SerializedName("itemTypeId")
    public long typeId;

    /**
     * 包类型Type名称
     */
    @SerializedName("itemTypeName")
    public String typeName;

    public RecyclingPackageType() {

    }

    /**
     * Values are read in the same order writeToParcel writes them. A mismatch, such as swapping
     * the two longs, would quietly put typeId into definitionId.
     */
    private RecyclingPackageType(Parcel in) {
        id = in.readInt();
        definitionId = in.readLong();
        name = in.readString();
        typeId = in.readLong();
        typeName = in.readString();
    }

    /**
     * The getClass check rejects null and any other type. After that, only id is compared, so
     * name, definitionId, typeId and typeName play no part in equality.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || RecyclingPackageType.class != obj.getClass()) {
            return false;
        }
        RecyclingPackageType that = (RecyclingPackageType) obj;
        return this.id == that.id;
    }

    public long getDefinitionId() {
        return definitionId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    @Override
    public int hashCode() {
        // Objects.hash over the single value id equals 31 + id; for example, id 7 hashes to 38.
        // Because it uses the same field as equals, equal objects always share a hash.
        return Objects.hash(id);
    }

    public void setDefinitionId(long definitionId) {
        this.definitionId = definitionId;
    }

    /**
     * Changing id changes both equality and hash. An instance already stored in a HashSet or
     * HashMap under its old id can then no longer be found there.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is unused. This order must match the Parcel constructor field for field.
        dest.writeInt(id);
        dest.writeLong(definitionId);
        dest.writeString(name);
        dest.writeLong(typeId);
        dest.writeString(typeName);
    }
}
