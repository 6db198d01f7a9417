/*
 * Gson binds one package-detail reply into this object: the itemInfo object becomes a
 * PackageDetail, the contentList array becomes PackageComponent entries, and deliveryPointStr
 * becomes the department text. Each @SerializedName key must match the JSON key exactly, including
 * case, so Java field names can change freely but the annotation strings cannot. Only
 * PackageComponent implements Parcelable, so components can travel through an Android Parcel while
 * the outer object and its detail cannot. Keys absent from the reply leave numbers at 0 and
 * references null.
 */
package com.vallanex.cssd.net.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 包详情
 */
public final class PackageInfo {
    /** 具体详情 */
    @SerializedName("itemInfo")
    public PackageDetail packageDetail;
    /** 组件列表 */
    @SerializedName("contentList")
    public List<PackageComponent> packageComponentList;
    /** 科室 */
    @SerializedName("deliveryPointStr")
    public String department;

    /**
     * Returns the deliveryPointStr text as received; null when the reply has no such key.
     */
    public String getDepartment() {
        return department;
    }

    /**
     * Returns the list object Gson built, not a copy, so changes made by a caller show up here
     * too; null when contentList is absent.
     */
    public List<PackageComponent> getPackageComponentList() {
        return packageComponentList;
    }

    /**
     * Null when the reply lacks itemInfo, so callers must check before reading detail fields.
     */
    public PackageDetail getPackageDetail() {
        return packageDetail;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setPackageComponentList(List<PackageComponent> packageComponentList) {
        this.packageComponentList = packageComponentList;
    }

    public void setPackageDetail(PackageDetail packageDetail) {
        this.packageDetail = packageDetail;
    }

    /**
     * Flat record of the itemInfo object. Every field is a primitive or String set straight from
     * its key, with no validation and no derived values. A missing numeric key stays 0, which
     * cannot be told apart from a real 0.
     */
    public static class PackageDetail {
        /** 消毒批次类型 */
        @SerializedName("autoClaveBatchType")
        public String autoClaveBatchType;
        /** 消毒批次类型ID */
        @SerializedName("autoclaveBatchTypeId")
        public int autoclaveBatchTypeId;
        /** 类型编号 */
        @SerializedName("itemBaseTypeId")
        public int baseTypeId;
        /** 类型 */
        @SerializedName("itemBaseTypeName")
        public String baseTypeName;
        /** 复杂度 */
        @SerializedName("itemComplexityID")
        public int complexityId;
        /** 创建日期 */
        @SerializedName("createdDate")
        public String createdDate;
        /** 创建者 */
        @SerializedName("createdUserId")
        public int createdUserId;
        /** 创建名称 */
        @SerializedName("createdUserName")
        public String createdUserName;
        /** 客户对应的定义ID */
        @SerializedName("customerDefinitionID")
        public long customerDefinitionId;
        /** 定义ID */
        @SerializedName("itemDefinitionID")
        public long definitionId;
        /** 历史状态ID */
        @SerializedName("historyStatusID")
        public int historyStatusId;
        /** ID */
        @SerializedName("id")
        public int id;
        /** 生产者 */
        @SerializedName("manufacturer")
        public String manufacturer;
        /** 备案号 */
        @SerializedName("manufacturerRef")
        public String manufacturerRef;
        /** 名称 */
        @SerializedName("name")
        public String name;
        /** 版本发布类型 */
        @SerializedName("releaseType")
        public String releaseType;
        /** 版本发布类型ID */
        @SerializedName("releaseTypeID")
        public int releaseTypeId;
        /** 站点ID */
        @SerializedName("siteID")
        public int siteId;
        /** 状态 */
        @SerializedName("statusID")
        public int statusId;
        /** 组件数量 */
        @SerializedName("sumComponentCount")
        public int sumComponentCount;
        /** 按复杂度计算的组件数量 */
        @SerializedName("sumComponentCountByComplexity")
        public int sumComponentCountByComplexity;
        /** 实际仪器数量 */
        @SerializedName("sumInstrumentActural")
        public int sumInstrumentActual;
        /** 按复杂度计算的仪器数量 */
        @SerializedName("sumInstrumentByComplexity")
        public int sumInstrumentByComplexity;
        /** 类型编号 */
        @SerializedName("itemTypeId")
        public int typeId;
        /** 类型 */
        @SerializedName("itemTypeName")
        public String typeName;
        /** 版本号 */
        @SerializedName("version")
        public int version;
        /** 清洗批次类型 */
        @SerializedName("washBatchType")
        public String washBatchType;
        /** 清洗批次类型ID */
        @SerializedName("washBatchTypeId")
        public int washBatchTypeId;

        /**
         * Bound from autoClaveBatchType with a capital C, while the ID uses autoclaveBatchTypeId
         * in lower case; both spellings must stay exactly as they are for Gson to bind them.
         */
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

        /**
         * Filled from itemComplexityID with an upper-case ID suffix, unlike the itemBaseTypeId and
         * itemTypeId keys.
         */
        public int getComplexityId() {
            return complexityId;
        }

        /**
         * The creation date is the raw string from the reply; no parsing or time zone handling
         * happens here.
         */
        public String getCreatedDate() {
            return createdDate;
        }

        public int getCreatedUserId() {
            return createdUserId;
        }

        public String getCreatedUserName() {
            return createdUserName;
        }

        /**
         * Both definition IDs are long in this class, read from customerDefinitionID and
         * itemDefinitionID.
         */
        public long getCustomerDefinitionId() {
            return customerDefinitionId;
        }

        public long getDefinitionId() {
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

        /**
         * This count and the ByComplexity variants are copied as sent; nothing here recomputes
         * them from the component list.
         */
        public int getSumComponentCount() {
            return sumComponentCount;
        }

        public int getSumComponentCountByComplexity() {
            return sumComponentCountByComplexity;
        }

        /**
         * Bound to the JSON key sumInstrumentActural, so searches by wire name must use the
         * annotation spelling, not the field name.
         */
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

        /**
         * version is the plain integer from the reply; nothing here compares or increments it.
         */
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

        public void setCustomerDefinitionId(long customerDefinitionId) {
            this.customerDefinitionId = customerDefinitionId;
        }

        public void setDefinitionId(long definitionId) {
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
     * One entry of contentList that can be written to and read back from an Android Parcel.
     */
    public static class PackageComponent implements Parcelable {
        /** 数量 */
        @SerializedName("quantity")
        public int quantity;
        /** 定义ID */
        @SerializedName("itemDefinitionId")
        public long definitionId;
        /** 名称 */
        @SerializedName("itemName")
        public String name;
        /** 类型 */
        @SerializedName("itemTypeName")
        public String typeName;

        /**
         * definitionId is long here, bound from itemDefinitionId with a lower-case d, unlike
         * itemDefinitionID in PackageDetail.
         */
        public long getDefinitionId() {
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

        public void setDefinitionId(long definitionId) {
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
         * 0 tells Android the parcel holds no file descriptors; all four fields are plain values.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes quantity, definitionId, name and typeName in this order as int, long, String,
         * String. The Parcel constructor reads them back in the same order and types, so any
         * change here must be mirrored there or every later field shifts.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(quantity);
            dest.writeLong(definitionId);
            dest.writeString(name);
            dest.writeString(typeName);
        }

        /**
         * Android looks up this public static CREATOR field to rebuild components from a Parcel;
         * it delegates to the Parcel constructor.
         */
        public static final Creator<PackageComponent> CREATOR = new Creator<PackageComponent>() {
            @Override
            public PackageComponent createFromParcel(Parcel in) {
                return new PackageComponent(in);
            }

            @Override
            public PackageComponent[] newArray(int size) {
                // Returns an array of the requested size with every slot null, for the platform to
                // fill.
                return new PackageComponent[size];
            }
        };

        /**
         * Must read exactly what writeToParcel wrote: an int, a long, then two Strings. A null
         * name or typeName round-trips as null through writeString and readString.
         */
        public PackageComponent(Parcel in) {
            quantity = in.readInt();
            definitionId = in.readLong();
            name = in.readString();
            typeName = in.readString();
        }

        /**
         * The no-argument constructor sits beside the Parcel one, so code such as Gson can create
         * an empty component and then set its fields.
         */
        public PackageComponent() {

        }
    }
}
