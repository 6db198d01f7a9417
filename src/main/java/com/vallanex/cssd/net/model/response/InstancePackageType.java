/*
 * Holds the state of one tracked package instance as Gson parses it from the "instanceInfo"
 * object, including its status, last update and last event. It writes the same fields to an
 * Android Parcel and reads them back. The field order in writeToParcel is the format the Parcel
 * constructor reads. A presence byte guards the only nullable numeric field.
 */
package com.vallanex.cssd.net.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class InstancePackageType implements Parcelable {

    @SerializedName("id") public long id;
    @SerializedName("createdDate") public String createdDate;
    @SerializedName("createdUserID") public int createdUserId;
    @SerializedName("lastUpdate") public String lastUpdate;
    /**
     * The JSON key "deliveryPointId" fills the field named departmentId. Gson goes by the
     * annotation, so renaming the field does not affect parsing.
     */
    @SerializedName("deliveryPointId") public int departmentId;
    @SerializedName("lastTurnaroundId") public long lastTurnAroundId;
    @SerializedName("itemDefinitionID") public long definitionId;
    @SerializedName("itemInstanceStatusId") public int itemInstanceStatusId;
    @SerializedName("lastUpdateUserId") public int lastUpdateUserId;
    /**
     * Boxed, so a missing or null JSON value stays null instead of becoming 0. The parcel code
     * writes a presence byte before it.
     */
    @SerializedName("instanceRFIDEPCID") public Integer instanceRFIDEPCID;
    @SerializedName("lastEventId") public int lastEventId;
    @SerializedName("lastEvent") public String lastEvent;
    /**
     * Filled from the "statusString" key, separate from the numeric itemInstanceStatusId.
     */
    @SerializedName("statusString") public String status;


    public String getCreatedDate() {
        return createdDate;
    }

    public int getCreatedUserId() {
        return createdUserId;
    }

    public long getDefinitionId() {
        return definitionId;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public long getId() {
        return id;
    }

    public Integer getInstanceRFIDEPCID() {
        return instanceRFIDEPCID;
    }

    public int getItemInstanceStatusId() {
        return itemInstanceStatusId;
    }

    public String getLastEvent() {
        return lastEvent;
    }

    public int getLastEventId() {
        return lastEventId;
    }

    public long getLastTurnAroundId() {
        return lastTurnAroundId;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public int getLastUpdateUserId() {
        return lastUpdateUserId;
    }

    public String getStatus() {
        return status;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setCreatedUserId(int createdUserId) {
        this.createdUserId = createdUserId;
    }

    public void setDefinitionId(long definitionId) {
        this.definitionId = definitionId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInstanceRFIDEPCID(Integer instanceRFIDEPCID) {
        this.instanceRFIDEPCID = instanceRFIDEPCID;
    }

    public void setItemInstanceStatusId(int itemInstanceStatusId) {
        this.itemInstanceStatusId = itemInstanceStatusId;
    }

    public void setLastEvent(String lastEvent) {
        this.lastEvent = lastEvent;
    }

    public void setLastEventId(int lastEventId) {
        this.lastEventId = lastEventId;
    }

    public void setLastTurnAroundId(long lastTurnAroundId) {
        this.lastTurnAroundId = lastTurnAroundId;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setLastUpdateUserId(int lastUpdateUserId) {
        this.lastUpdateUserId = lastUpdateUserId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    // -------------------- PARCEL ----------------------
    @Override
    public int describeContents() {
        // Returns 0 because the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, createdDate, createdUserId, lastUpdate, departmentId,
        // lastTurnAroundId, definitionId, itemInstanceStatusId, lastUpdateUserId, the RFID value,
        // lastEventId, lastEvent, status. The Parcel constructor must read in exactly this order
        // and with the same long, int and string widths.
        dest.writeLong(this.id);
        dest.writeString(this.createdDate);
        dest.writeInt(this.createdUserId);
        dest.writeString(this.lastUpdate);
        dest.writeInt(this.departmentId);
        dest.writeLong(this.lastTurnAroundId);
        dest.writeLong(this.definitionId);
        dest.writeInt(this.itemInstanceStatusId);
        dest.writeInt(this.lastUpdateUserId);
        // A null value writes byte 0 alone. A value such as 15 writes byte 1 and then int 15.
        if (this.instanceRFIDEPCID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.instanceRFIDEPCID);
        }
        dest.writeInt(this.lastEventId);
        dest.writeString(this.lastEvent);
        dest.writeString(this.status);
    }

    /**
     * Empty constructor for Gson and direct use; the boxed RFID field starts as null.
     */
    public InstancePackageType() {
    }

    /**
     * Reads each field back in the same sequence writeToParcel used.
     */
    public InstancePackageType(Parcel in) {
        this.id = in.readLong();
        this.createdDate = in.readString();
        this.createdUserId = in.readInt();
        this.lastUpdate = in.readString();
        this.departmentId = in.readInt();
        this.lastTurnAroundId = in.readLong();
        this.definitionId = in.readLong();
        this.itemInstanceStatusId = in.readInt();
        this.lastUpdateUserId = in.readInt();
        // A marker of 0 means no int was written, so none is read here.
        if (in.readByte() == 0) {
            this.instanceRFIDEPCID = null;
        } else {
            this.instanceRFIDEPCID = in.readInt();
        }
        this.lastEventId = in.readInt();
        this.lastEvent = in.readString();
        this.status = in.readString();
    }

    /**
     * Found by readParcelable in InstancePackageDetail through this class's class loader.
     */
    public static final Parcelable.Creator<InstancePackageType> CREATOR =
            new Parcelable.Creator<InstancePackageType>() {
                @Override
                public InstancePackageType createFromParcel(Parcel source) {
                    return new InstancePackageType(source);
                }

                @Override
                public InstancePackageType[] newArray(int size) {
                    return new InstancePackageType[size];
                }
            };
}
