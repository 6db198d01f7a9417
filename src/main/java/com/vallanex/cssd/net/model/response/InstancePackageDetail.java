/*
 * Carries one package instance as parsed by Gson: the instance record, the definition it was built
 * from, and its list of components. The outer class and its two nested classes all implement
 * Parcelable, so the whole graph can be passed between Android components. The outer writeToParcel
 * hands the instance and the definition to their own writers and writes the components as a typed
 * list. Each writer and its matching Parcel constructor must handle fields in the same order with
 * the same encodings. A Parcel carries no field names, so any mismatch shifts every later read.
 */
package com.vallanex.cssd.net.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class InstancePackageDetail implements Parcelable {

    /**
     * Filled from the JSON key "instanceInfo". It travels through writeParcelable and
     * readParcelable, which record the concrete class name, so a null value comes back as null.
     */
    @SerializedName("instanceInfo") public InstancePackageType instancePackageType;
    @SerializedName("itemInfo") public PackageDefinitionDetail itemInfo;
    /**
     * Filled from "contentList" and may be null when the key is absent. writeTypedList and
     * createTypedArrayList carry a null list back as null, not as an empty list.
     */
    @SerializedName("contentList") public List<PackageComponent> packageComponentList;

    public InstancePackageType getInstancePackageType() {
        return instancePackageType;
    }

    public PackageDefinitionDetail getItemInfo() {
        return itemInfo;
    }

    public List<PackageComponent> getPackageComponentList() {
        return packageComponentList;
    }

    public void setInstancePackageType(InstancePackageType instancePackageType) {
        this.instancePackageType = instancePackageType;
    }

    public void setItemInfo(PackageDefinitionDetail itemInfo) {
        this.itemInfo = itemInfo;
    }

    public void setPackageComponentList(List<PackageComponent> packageComponentList) {
        this.packageComponentList = packageComponentList;
    }

    // -------------------- PARCEL ----------------------
    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order instance, definition, components. The Parcel constructor reads in
        // this same order, so any reordering here must be mirrored there.
        dest.writeParcelable(this.instancePackageType, flags);
        dest.writeParcelable(this.itemInfo, flags);
        dest.writeTypedList(this.packageComponentList);
    }

    /**
     * No-argument constructor, used by Gson when parsing and for direct construction. All three
     * fields start as null until set or parsed.
     */
    public InstancePackageDetail() {
    }

    public InstancePackageDetail(Parcel in) {
        // The class loader lets readParcelable resolve the class name that writeParcelable stored
        // and locate that class's CREATOR.
        this.instancePackageType = in.readParcelable(InstancePackageType.class.getClassLoader());
        this.itemInfo = in.readParcelable(PackageDefinitionDetail.class.getClassLoader());
        // Passes the component CREATOR directly because writeTypedList stores elements without
        // class names.
        this.packageComponentList = in.createTypedArrayList(PackageComponent.CREATOR);
    }

    /**
     * Android looks up this static field by the exact name CREATOR to rebuild instances, so it
     * must stay public, static and named this way.
     */
    public static final Parcelable.Creator<InstancePackageDetail> CREATOR =
            new Parcelable.Creator<InstancePackageDetail>() {
                @Override
                public InstancePackageDetail createFromParcel(Parcel source) {
                    return new InstancePackageDetail(source);
                }

                @Override
                public InstancePackageDetail[] newArray(int size) {
                    // Array factory that Parcel uses when reading arrays of this type; every slot
                    // starts as null.
                    return new InstancePackageDetail[size];
                }
            };

    /**
     * One entry of the component list: a quantity of one item definition held in the package. Its
     * four fields go into the Parcel as int, long, string, string, in that fixed order.
     */
    public static class PackageComponent implements Parcelable {

        @SerializedName("quantity") public int quantity;
        /**
         * Held as a long, like definitionId in the definition and instance classes, so values
         * beyond the int range fit.
         */
        @SerializedName("itemDefinitionId") public long definitionId;
        @SerializedName("itemName") public String name;
        @SerializedName("itemTypeName") public String typeName;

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

        // -------------------- PARCEL ----------------------
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order quantity, definitionId, name, typeName must match the reads in the Parcel
            // constructor. writeString accepts null, and the matching readString returns null.
            dest.writeInt(this.quantity);
            dest.writeLong(this.definitionId);
            dest.writeString(this.name);
            dest.writeString(this.typeName);
        }

        public PackageComponent() {
        }

        /**
         * Reads in the exact order writeToParcel wrote. For example, a component with quantity 3
         * and id 42 is written as int 3 followed by long 42. The reads must consume them in that
         * sequence, or the long would pick up the wrong bytes.
         */
        public PackageComponent(Parcel in) {
            this.quantity = in.readInt();
            this.definitionId = in.readLong();
            this.name = in.readString();
            this.typeName = in.readString();
        }

        /**
         * Used by createTypedArrayList in the outer Parcel constructor to rebuild each component.
         */
        public static final Creator<PackageComponent> CREATOR = new Creator<PackageComponent>() {
            @Override
            public PackageComponent createFromParcel(Parcel source) {
                return new PackageComponent(source);
            }

            @Override
            public PackageComponent[] newArray(int size) {
                return new PackageComponent[size];
            }
        };
    }

    /**
     * Definition of the packaged item, with 33 server fields. When a JSON key is missing, a
     * primitive field keeps 0 or false and a boxed Integer or Boolean field stays null. The parcel
     * code preserves that null-versus-value difference by writing an extra marker byte for each
     * boxed field.
     */
    public static class PackageDefinitionDetail implements Parcelable {
        @SerializedName("id") public int id;
        @SerializedName("itemTypeId") public int itemTypeId;
        @SerializedName("name") public String name;
        @SerializedName("version") public int version;
        @SerializedName("createdDate") public String createdDate;
        @SerializedName("createdUserId") public int createdUserId;
        @SerializedName("statusID") public int statusId;
        @SerializedName("manufacturer") public String manufacturer;
        @SerializedName("manufacturerRef") public String manufacturerRef;
        @SerializedName("itemComplexityID") public int itemComplexityId;
        /**
         * Gson matches the annotation string, not the field name. Keys here and below must stay
         * exactly as written, even where they differ from the field's spelling.
         */
        @SerializedName("sumInstrumentActural") public int sumInstrumentActual;
        @SerializedName("sumInstrumentByComplexity") public int sumInstrumentByComplexity;
        /**
         * One of the two long fields in this class, alongside customerDefinitionId. Both are
         * written with writeLong and read back with readLong.
         */
        @SerializedName("itemDefinitionID") public long definitionId;
        @SerializedName("itemUpdateTypeID") public int itemUpdateTypeId;
        @SerializedName("historyStatusID") public int historyStatusId;
        @SerializedName("releaseTypeID") public int releaseTypeId;
        @SerializedName("customerDefinitionID") public long customerDefinitionId;
        @SerializedName("siteID") public int siteId;
        @SerializedName("prefferedAutoclaveBatchTypeID") public int preferredAutoclaveBatchTypeId;
        /**
         * Unlike the autoclave preference above it, the wash preference is boxed and may be null.
         * The parcel encodes it with a presence byte.
         */
        @SerializedName("prefferedWashBatchTypeID") public Integer preferredWashBatchTypeId;
        @SerializedName("sumComponentCount") public int sumComponentCount;
        @SerializedName("sumComponentCountByComplexity") public int sumComponentCountByComplexity;
        @SerializedName("legacyId") public Integer legacyId;
        @SerializedName("legacyIsContainer") public Boolean legacyIsContainer;
        @SerializedName("itemManufacturerID") public Integer itemManufacturerId;
        /**
         * Primitive boolean, so a missing key reads as false. The parcel stores it as a single 1
         * or 0 byte.
         */
        @SerializedName("lockIndividualInstrumentBinding") public boolean lockIndividualInstrumentBinding;
        @SerializedName("nameCategory") public String nameCategory;
        @SerializedName("specification") public String specification;
        @SerializedName("udi") public String udi;
        @SerializedName("notIndidualTraceability") public Boolean notIndividualTraceability;
        @SerializedName("recommendedUsage") public Integer recommendedUsage;
        @SerializedName("maintenanceCycle") public Integer maintenanceCycle;
        /**
         * Last field both in declaration order and in the parcel format.
         */
        @SerializedName("itemTypeName") public String itemTypeName;

        public String getCreatedDate() {
            return createdDate;
        }

        public int getCreatedUserId() {
            return createdUserId;
        }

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

        public int getItemComplexityId() {
            return itemComplexityId;
        }

        public Integer getItemManufacturerId() {
            return itemManufacturerId;
        }

        public int getItemTypeId() {
            return itemTypeId;
        }

        public String getItemTypeName() {
            return itemTypeName;
        }

        public int getItemUpdateTypeId() {
            return itemUpdateTypeId;
        }

        public Integer getLegacyId() {
            return legacyId;
        }

        public Boolean getLegacyIsContainer() {
            return legacyIsContainer;
        }

        public Integer getMaintenanceCycle() {
            return maintenanceCycle;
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

        public String getNameCategory() {
            return nameCategory;
        }

        public Boolean getNotIndividualTraceability() {
            return notIndividualTraceability;
        }

        public int getPreferredAutoclaveBatchTypeId() {
            return preferredAutoclaveBatchTypeId;
        }

        public Integer getPreferredWashBatchTypeId() {
            return preferredWashBatchTypeId;
        }

        public Integer getRecommendedUsage() {
            return recommendedUsage;
        }

        public int getReleaseTypeId() {
            return releaseTypeId;
        }

        public int getSiteId() {
            return siteId;
        }

        public String getSpecification() {
            return specification;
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

        public String getUdi() {
            return udi;
        }

        public int getVersion() {
            return version;
        }

        public boolean isLockIndividualInstrumentBinding() {
            return lockIndividualInstrumentBinding;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        public void setCreatedUserId(int createdUserId) {
            this.createdUserId = createdUserId;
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

        public void setItemComplexityId(int itemComplexityId) {
            this.itemComplexityId = itemComplexityId;
        }

        public void setItemManufacturerId(Integer itemManufacturerId) {
            this.itemManufacturerId = itemManufacturerId;
        }

        public void setItemTypeId(int itemTypeId) {
            this.itemTypeId = itemTypeId;
        }

        public void setItemTypeName(String itemTypeName) {
            this.itemTypeName = itemTypeName;
        }

        public void setItemUpdateTypeId(int itemUpdateTypeId) {
            this.itemUpdateTypeId = itemUpdateTypeId;
        }

        public void setLegacyId(Integer legacyId) {
            this.legacyId = legacyId;
        }

        public void setLegacyIsContainer(Boolean legacyIsContainer) {
            this.legacyIsContainer = legacyIsContainer;
        }

        public void setLockIndividualInstrumentBinding(boolean lockIndividualInstrumentBinding) {
            this.lockIndividualInstrumentBinding = lockIndividualInstrumentBinding;
        }

        public void setMaintenanceCycle(Integer maintenanceCycle) {
            this.maintenanceCycle = maintenanceCycle;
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

        public void setNameCategory(String nameCategory) {
            this.nameCategory = nameCategory;
        }

        public void setNotIndividualTraceability(Boolean notIndividualTraceability) {
            this.notIndividualTraceability = notIndividualTraceability;
        }

        public void setPreferredAutoclaveBatchTypeId(int preferredAutoclaveBatchTypeId) {
            this.preferredAutoclaveBatchTypeId = preferredAutoclaveBatchTypeId;
        }

        public void setPreferredWashBatchTypeId(Integer preferredWashBatchTypeId) {
            this.preferredWashBatchTypeId = preferredWashBatchTypeId;
        }

        public void setRecommendedUsage(Integer recommendedUsage) {
            this.recommendedUsage = recommendedUsage;
        }

        public void setReleaseTypeId(int releaseTypeId) {
            this.releaseTypeId = releaseTypeId;
        }

        public void setSiteId(int siteId) {
            this.siteId = siteId;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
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

        public void setUdi(String udi) {
            this.udi = udi;
        }

        public void setVersion(int version) {
            this.version = version;
        }


        // -------------------- PARCEL ----------------------
        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order is the wire format. The Parcel constructor reads fields in the same
            // sequence, so a new field has to go at the same position in both methods.
            dest.writeInt(this.id);
            dest.writeInt(this.itemTypeId);
            dest.writeString(this.name);
            dest.writeInt(this.version);
            dest.writeString(this.createdDate);
            dest.writeInt(this.createdUserId);
            dest.writeInt(this.statusId);
            dest.writeString(this.manufacturer);
            dest.writeString(this.manufacturerRef);
            dest.writeInt(this.itemComplexityId);
            dest.writeInt(this.sumInstrumentActual);
            dest.writeInt(this.sumInstrumentByComplexity);
            dest.writeLong(this.definitionId);
            dest.writeInt(this.itemUpdateTypeId);
            dest.writeInt(this.historyStatusId);
            dest.writeInt(this.releaseTypeId);
            dest.writeLong(this.customerDefinitionId);
            dest.writeInt(this.siteId);
            dest.writeInt(this.preferredAutoclaveBatchTypeId);
            // Nullable ints use a presence byte. A null value writes only byte 0. A value such as
            // 7 writes byte 1 followed by int 7, which tells the reader whether an int follows.
            if (this.preferredWashBatchTypeId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(this.preferredWashBatchTypeId);
            }
            dest.writeInt(this.sumComponentCount);
            dest.writeInt(this.sumComponentCountByComplexity);
            // Same presence-byte scheme as the wash preference above.
            if (this.legacyId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(this.legacyId);
            }
            // Nullable Booleans are packed into one byte with three states: null becomes 0, true
            // becomes 1, false becomes 2. This keeps a false value distinct from an absent one.
            dest.writeByte((byte) (this.legacyIsContainer == null ? 0 :
                    (this.legacyIsContainer ? 1 : 2)));
            if (this.itemManufacturerId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(this.itemManufacturerId);
            }
            // A primitive boolean has no null state, so it takes only 1 or 0.
            dest.writeByte((byte) (this.lockIndividualInstrumentBinding ? 1 : 0));
            dest.writeString(this.nameCategory);
            dest.writeString(this.specification);
            dest.writeString(this.udi);
            // Same three-state byte as legacyIsContainer.
            dest.writeByte((byte) (this.notIndividualTraceability == null ? 0 :
                    (this.notIndividualTraceability ? 1 : 2)));
            if (this.recommendedUsage == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(this.recommendedUsage);
            }
            if (this.maintenanceCycle == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(this.maintenanceCycle);
            }
            // Last value written; the final read in the constructor must be this string.
            dest.writeString(this.itemTypeName);
        }

        /**
         * Empty constructor for Gson and for direct construction. Boxed fields start as null and
         * primitives at 0 or false.
         */
        public PackageDefinitionDetail() {
        }

        /**
         * Mirrors writeToParcel field by field. Each read must consume exactly the bytes its
         * matching write produced, or every later field is misread.
         */
        public PackageDefinitionDetail(Parcel in) {
            this.id = in.readInt();
            this.itemTypeId = in.readInt();
            this.name = in.readString();
            this.version = in.readInt();
            this.createdDate = in.readString();
            this.createdUserId = in.readInt();
            this.statusId = in.readInt();
            this.manufacturer = in.readString();
            this.manufacturerRef = in.readString();
            this.itemComplexityId = in.readInt();
            this.sumInstrumentActual = in.readInt();
            this.sumInstrumentByComplexity = in.readInt();
            this.definitionId = in.readLong();
            this.itemUpdateTypeId = in.readInt();
            this.historyStatusId = in.readInt();
            this.releaseTypeId = in.readInt();
            this.customerDefinitionId = in.readLong();
            this.siteId = in.readInt();
            this.preferredAutoclaveBatchTypeId = in.readInt();
            // A marker of 0 means the writer had null and wrote no int, so no int is read. Any
            // other marker means an int follows.
            if (in.readByte() == 0) {
                this.preferredWashBatchTypeId = null;
            } else {
                this.preferredWashBatchTypeId = in.readInt();
            }
            this.sumComponentCount = in.readInt();
            this.sumComponentCountByComplexity = in.readInt();
            if (in.readByte() == 0) {
                this.legacyId = null;
            } else {
                this.legacyId = in.readInt();
            }
            byte tmpLegacyIsContainer = in.readByte();
            // Decodes the three-state byte: 0 gives null, 1 gives true, and 2 gives false because
            // the comparison with 1 fails.
            this.legacyIsContainer = tmpLegacyIsContainer == 0 ? null : tmpLegacyIsContainer == 1;
            if (in.readByte() == 0) {
                this.itemManufacturerId = null;
            } else {
                this.itemManufacturerId = in.readInt();
            }
            // Any non-zero byte reads as true, matching the 1 or 0 the writer emits.
            this.lockIndividualInstrumentBinding = in.readByte() != 0;
            this.nameCategory = in.readString();
            this.specification = in.readString();
            this.udi = in.readString();
            byte tmpNotIndidualTraceability = in.readByte();
            // Decoded the same way as legacyIsContainer: 0 gives null, 1 gives true, 2 gives
            // false.
            this.notIndividualTraceability =
                    tmpNotIndidualTraceability == 0 ? null : tmpNotIndidualTraceability == 1;
            if (in.readByte() == 0) {
                this.recommendedUsage = null;
            } else {
                this.recommendedUsage = in.readInt();
            }
            if (in.readByte() == 0) {
                this.maintenanceCycle = null;
            } else {
                this.maintenanceCycle = in.readInt();
            }
            // Final read, paired with the last writeString in writeToParcel.
            this.itemTypeName = in.readString();
        }

        /**
         * Found by readParcelable in the outer Parcel constructor to rebuild the definition.
         */
        public static final Creator<PackageDefinitionDetail> CREATOR =
                new Creator<PackageDefinitionDetail>() {
                    @Override
                    public PackageDefinitionDetail createFromParcel(Parcel source) {
                        return new PackageDefinitionDetail(source);
                    }

                    @Override
                    public PackageDefinitionDetail[] newArray(int size) {
                        return new PackageDefinitionDetail[size];
                    }
                };
    }
}
