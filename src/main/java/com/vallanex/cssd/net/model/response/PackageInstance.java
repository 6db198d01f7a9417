/*
 * Gson binds a package reply with an itemInfo object and a contentList array into a PackageDetail
 * plus a list of PackageComponent entries. The nested types use the same JSON keys as those in
 * PackageInfo but are separate classes. Here the detail's definition IDs and the component's
 * definitionId are int rather than long. There is no department field, so Gson skips a
 * deliveryPointStr key in the reply, and only the component type can go through an Android Parcel.
 */
package com.vallanex.cssd.net.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageInstance {
    /**
     * Null when itemInfo is absent; callers must check before reading detail values.
     */
    @SerializedName("itemInfo")
    public PackageDetail packageDetail;
    /**
     * contentList entries in reply order; the getter returns this same list, not a copy.
     */
    @SerializedName("contentList")
    public List<PackageComponent> packageComponentList;

    public List<PackageComponent> getPackageComponentList() {
        return packageComponentList;
    }

    public PackageDetail getPackageDetail() {
        return packageDetail;
    }

    public void setPackageComponentList(List<PackageComponent> packageComponentList) {
        this.packageComponentList = packageComponentList;
    }

    public void setPackageDetail(PackageDetail packageDetail) {
        this.packageDetail = packageDetail;
    }

    /**
     * Flat copy of itemInfo: each field is taken as sent, nothing is computed or checked, and a
     * missing key leaves 0 or null.
     */
    public static class PackageDetail {
        /**
         * This key has a capital C, while the ID key below is all lower-case autoclave; each must
         * match the reply exactly.
         */
        @SerializedName("autoClaveBatchType")
        public String autoClaveBatchType;
        @SerializedName("autoclaveBatchTypeId")
        public int autoclaveBatchTypeId;
        @SerializedName("itemBaseTypeId")
        public int baseTypeId;
        @SerializedName("itemBaseTypeName")
        public String baseTypeName;
        /**
         * The upper-case ID suffix appears here and on customerDefinitionID, itemDefinitionID,
         * historyStatusID, releaseTypeID, siteID and statusID, while the type keys use Id.
         */
        @SerializedName("itemComplexityID")
        public int complexityId;
        /**
         * Kept as the raw date string; no parsing is done here.
         */
        @SerializedName("createdDate")
        public String createdDate;
        @SerializedName("createdUserId")
        public int createdUserId;
        @SerializedName("createdUserName")
        public String createdUserName;
        /**
         * Held as int, where PackageInfo uses long; Gson rejects a number outside the int range
         * for this field rather than truncating it.
         */
        @SerializedName("customerDefinitionID")
        public int customerDefinitionId;
        @SerializedName("itemDefinitionID")
        public int definitionId;
        @SerializedName("historyStatusID")
        public int historyStatusId;
        @SerializedName("id")
        public int id;
        @SerializedName("manufacturer")
        public String manufacturer;
        @SerializedName("manufacturerRef")
        public String manufacturerRef;
        @SerializedName("name")
        public String name;
        @SerializedName("releaseType")
        public String releaseType;
        @SerializedName("releaseTypeID")
        public int releaseTypeId;
        @SerializedName("siteID")
        public int siteId;
        @SerializedName("statusID")
        public int statusId;
        /**
         * Counts arrive precomputed; nothing here derives them from contentList.
         */
        @SerializedName("sumComponentCount")
        public int sumComponentCount;
        @SerializedName("sumComponentCountByComplexity")
        public int sumComponentCountByComplexity;
        /**
         * The wire key is sumInstrumentActural, which differs from the Java field name; keep the
         * annotation string as it is.
         */
        @SerializedName("sumInstrumentActural")
        public int sumInstrumentActual;
        @SerializedName("sumInstrumentByComplexity")
        public int sumInstrumentByComplexity;
        @SerializedName("itemTypeId")
        public int typeId;
        @SerializedName("itemTypeName")
        public String typeName;
        /**
         * Plain integer from the reply; nothing here compares versions.
         */
        @SerializedName("version")
        public int version;
        @SerializedName("washBatchType")
        public String washBatchType;
        @SerializedName("washBatchTypeId")
        public int washBatchTypeId;

        public String getAutoClaveBatchType() {
            return autoClaveBatchType;
        }

        public int getAutoclaveBatchTypeId() {
            return autoclaveBatchTypeId;
        }

        public int getBaseTypeId() {
            return baseTypeId;
        }

        public String getBaseTypeName() {
            return baseTypeName;
        }

        public int getComplexityId() {
            return complexityId;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public int getCreatedUserId() {
            return createdUserId;
        }

        public String getCreatedUserName() {
            return createdUserName;
        }

        public int getCustomerDefinitionId() {
            return customerDefinitionId;
        }

        public int getDefinitionId() {
            return definitionId;
        }

        public int getHistoryStatusId() {
            return historyStatusId;
        }

        public int getId() {
            return id;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public String getManufacturerRef() {
            return manufacturerRef;
        }

        public String getName() {
            return name;
        }

        public String getReleaseType() {
            return releaseType;
        }

        public int getReleaseTypeId() {
            return releaseTypeId;
        }

        public int getSiteId() {
            return siteId;
        }

        public int getStatusId() {
            return statusId;
        }

        public int getSumComponentCount() {
            return sumComponentCount;
        }

        public int getSumComponentCountByComplexity() {
            return sumComponentCountByComplexity;
        }

        public int getSumInstrumentActual() {
            return sumInstrumentActual;
        }

        public int getSumInstrumentByComplexity() {
            return sumInstrumentByComplexity;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public int getVersion() {
            return version;
        }

        public String getWashBatchType() {
            return washBatchType;
        }

        public int getWashBatchTypeId() {
            return washBatchTypeId;
        }

        public void setAutoClaveBatchType(String autoClaveBatchType) {
            this.autoClaveBatchType = autoClaveBatchType;
        }

        public void setAutoclaveBatchTypeId(int autoclaveBatchTypeId) {
            this.autoclaveBatchTypeId = autoclaveBatchTypeId;
        }

        public void setBaseTypeId(int baseTypeId) {
            this.baseTypeId = baseTypeId;
        }

        public void setBaseTypeName(String baseTypeName) {
            this.baseTypeName = baseTypeName;
        }

        public void setComplexityId(int complexityId) {
            this.complexityId = complexityId;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        public void setCreatedUserId(int createdUserId) {
            this.createdUserId = createdUserId;
        }

        public void setCreatedUserName(String createdUserName) {
            this.createdUserName = createdUserName;
        }

        public void setCustomerDefinitionId(int customerDefinitionId) {
            this.customerDefinitionId = customerDefinitionId;
        }

        public void setDefinitionId(int definitionId) {
            this.definitionId = definitionId;
        }

        public void setHistoryStatusId(int historyStatusId) {
            this.historyStatusId = historyStatusId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public void setManufacturerRef(String manufacturerRef) {
            this.manufacturerRef = manufacturerRef;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setReleaseType(String releaseType) {
            this.releaseType = releaseType;
        }

        public void setReleaseTypeId(int releaseTypeId) {
            this.releaseTypeId = releaseTypeId;
        }

        public void setSiteId(int siteId) {
            this.siteId = siteId;
        }

        public void setStatusId(int statusId) {
            this.statusId = statusId;
        }

        public void setSumComponentCount(int sumComponentCount) {
            this.sumComponentCount = sumComponentCount;
        }

        public void setSumComponentCountByComplexity(int sumComponentCountByComplexity) {
            this.sumComponentCountByComplexity = sumComponentCountByComplexity;
        }

        public void setSumInstrumentActual(int sumInstrumentActual) {
            this.sumInstrumentActual = sumInstrumentActual;
        }

        public void setSumInstrumentByComplexity(int sumInstrumentByComplexity) {
            this.sumInstrumentByComplexity = sumInstrumentByComplexity;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setWashBatchType(String washBatchType) {
            this.washBatchType = washBatchType;
        }

        public void setWashBatchTypeId(int washBatchTypeId) {
            this.washBatchTypeId = washBatchTypeId;
        }
    }

    /**
     * One contentList entry that can be written to and read back from an Android Parcel.
     */
    public static class PackageComponent implements Parcelable {
        @SerializedName("quantity")
        public int quantity;
        /**
         * Bound from itemDefinitionId with a lower-case d, unlike the detail's itemDefinitionID.
         * It is held as int, so the parcel code writes and reads it with writeInt and readInt.
         */
        @SerializedName("itemDefinitionId")
        public int definitionId;
        @SerializedName("itemName")
        public String name;
        @SerializedName("itemTypeName")
        public String typeName;

        /**
         * Returns int here, so callers moving between this type and PackageInfo.PackageComponent
         * must convert to or from long.
         */
        public int getDefinitionId() {
            return definitionId;
        }

        public String getName() {
            return name;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setDefinitionId(int definitionId) {
            this.definitionId = definitionId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        /**
         * 0 means no file descriptors are inside; every field is a plain value.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes int, int, String, String in this order; the Parcel constructor must read the same
         * types in the same order, or the fields are misread.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(quantity);
            dest.writeInt(definitionId);
            dest.writeString(name);
            dest.writeString(typeName);
        }

        /**
         * Android uses this public static CREATOR field to rebuild a component; it hands the
         * Parcel to the matching constructor.
         */
        public static final Creator<PackageComponent> CREATOR = new Creator<PackageComponent>() {
            @Override
            public PackageComponent createFromParcel(Parcel in) {
                return new PackageComponent(in);
            }

            @Override
            public PackageComponent[] newArray(int size) {
                // Returns an array of the requested size filled with nulls.
                return new PackageComponent[size];
            }
        };

        /**
         * Mirrors writeToParcel exactly: two ints, then name and typeName, which may come back
         * null.
         */
        public PackageComponent(Parcel in) {
            quantity = in.readInt();
            definitionId = in.readInt();
            name = in.readString();
            typeName = in.readString();
        }

        /**
         * The empty constructor lets code such as Gson build a blank component before setting
         * fields.
         */
        public PackageComponent() {

        }
    }
}
