/*
 * Holds one item instance row as read from JSON by Gson, and can also be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must walk the fields in
 * exactly the same order and with the same types, because a Parcel carries no field names. CREATOR
 * links that constructor to Android's unparceling. Any field added to the class has to be added at
 * the same position in both methods.
 */
package com.vallanex.cssd.net.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class InstanceListResponse implements Parcelable {

    /**
     * A boxed Long so that a missing itemInstanceId can stay null; the parcel code encodes that
     * null with a flag byte.
     */
    @SerializedName("itemInstanceId")
    public Long instanceId;
    @SerializedName("deliveryPointId")
    public int departmentId;
    @SerializedName("deliveryPoint")
    public String departmentName;
    @SerializedName("itemDefinitionId")
    public long definitionId;
    @SerializedName("itemTypeId")
    public int itemTypeId;
    @SerializedName("itemType")
    public String itemType;
    @SerializedName("serviceRequirementId")
    public int serviceRequirementId;
    @SerializedName("extID")
    public String extID;
    @SerializedName("lastTurnaroundId")
    public long lastTurnAroundId;
    @SerializedName("currentStatus")
    public int currentStatus;
    @SerializedName("itemName")
    public String itemName;
    @SerializedName("lastUpdateDate")
    public String lastUpdateDate;

    /**
     * Gson and callers use this empty constructor; the Parcel constructor serves only unparceling.
     */
    public InstanceListResponse() {
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public long getDefinitionId() {
        return definitionId;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getExtID() {
        return extID;
    }

    public Long getInstanceId() {
        return instanceId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemType() {
        return itemType;
    }

    public int getItemTypeId() {
        return itemTypeId;
    }

    public long getLastTurnAroundId() {
        return lastTurnAroundId;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public int getServiceRequirementId() {
        return serviceRequirementId;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setDefinitionId(long definitionId) {
        this.definitionId = definitionId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setExtID(String extID) {
        this.extID = extID;
    }

    public void setInstanceId(Long instanceId) {
        this.instanceId = instanceId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setItemTypeId(int itemTypeId) {
        this.itemTypeId = itemTypeId;
    }

    public void setLastTurnAroundId(long lastTurnAroundId) {
        this.lastTurnAroundId = lastTurnAroundId;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public void setServiceRequirementId(int serviceRequirementId) {
        this.serviceRequirementId = serviceRequirementId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel cannot hold a null long, so a flag byte comes first: null writes 0 and nothing
        // else, while 42 writes 1 followed by the long 42.
        if (instanceId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(instanceId);
        }
        // From here the order is fixed: int, string, long, int, string, int, string, long, int,
        // string, string. writeString accepts null, and the matching readString returns null.
        dest.writeInt(this.departmentId);
        dest.writeString(this.departmentName);
        dest.writeLong(this.definitionId);
        dest.writeInt(this.itemTypeId);
        dest.writeString(this.itemType);
        dest.writeInt(this.serviceRequirementId);
        dest.writeString(this.extID);
        dest.writeLong(this.lastTurnAroundId);
        dest.writeInt(this.currentStatus);
        dest.writeString(this.itemName);
        dest.writeString(this.lastUpdateDate);
    }

    public InstanceListResponse(Parcel in) {
        // Reads the flag byte written first; on 0 no long follows, so the next read is
        // departmentId. Reading a long here when the flag is 0 would shift every later field.
        if (in.readByte() == 0) {
            instanceId = null;
        } else {
            instanceId = in.readLong();
        }
        // Mirrors the write order field by field, with the same type at each step.
        this.departmentId = in.readInt();
        this.departmentName = in.readString();
        this.definitionId = in.readLong();
        this.itemTypeId = in.readInt();
        this.itemType = in.readString();
        this.serviceRequirementId = in.readInt();
        this.extID = in.readString();
        this.lastTurnAroundId = in.readLong();
        this.currentStatus = in.readInt();
        this.itemName = in.readString();
        this.lastUpdateDate = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances; newArray only
     * allocates an empty typed array of the given size.
     */
    public static final Parcelable.Creator<InstanceListResponse> CREATOR = new Parcelable.Creator<InstanceListResponse>() {
        @Override
        public InstanceListResponse createFromParcel(Parcel source) {
            return new InstanceListResponse(source);
        }

        @Override
        public InstanceListResponse[] newArray(int size) {
            return new InstanceListResponse[size];
        }
    };
}
