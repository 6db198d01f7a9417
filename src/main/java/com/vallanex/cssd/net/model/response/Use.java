/*
 * Holds one use record: patient, department, operation and package fields, built by Gson or by the
 * full constructor. It travels through an Android Parcel in a fixed order of fifteen fields: an
 * int, a String, a long, ten Strings, then two ints. The Parcel constructor and writeToParcel must
 * keep that order together. patientGender is kept as the server's raw string and can be compared
 * against the MALE and FEMALE codes. departmentId and definitionId are Strings here, unlike the
 * numeric ids in the other response classes.
 */
package com.vallanex.cssd.net.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 使用单详情
 */
public final class Use implements Parcelable {

    /**
     * These are String codes, so patientGender must be compared to them with equals, not ==. A
     * gender string matching neither constant is kept as it is.
     */
    public static final String MALE = "1";
    public static final String FEMALE = "2";

    /**
     * Android looks up this static CREATOR to rebuild instances. createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array of nulls.
     */
    public static final Creator<Use> CREATOR = new Creator<Use>() {
        @Override
        public Use createFromParcel(Parcel in) {
            return new Use(in);
        }

        @Override
        public Use[] newArray(int size) {
            return new Use[size];
        }
    };

    /**
     * 使用单ID
     */
    public int id;

    /**
     * 创建时间
     */
    public String createdDateTime;

    /**
     * 使用记录ID
     */
    @SerializedName("turnaroundId")
    public long turnAroundId;

    /**
     * 病人姓名
     */
    public String patientName;

    /**
     * 病人编号
     */
    @SerializedName("patientNo")
    public String patientNumber;

    /**
     * 病人性别
     */
    @SerializedName("patientSex")
    public String patientGender;

    /**
     * 科室ID
     */
    public String departmentId;

    /**
     * 科室名称
     */
    public String departmentName;

    /**
     * 手术编号
     */
    @SerializedName("operationNo")
    public String operationNumber;

    /**
     * 手术房号
     */
    @SerializedName("operationRoomNo")
    public String operationRoomNumber;

    /**
     * 包定义ID
     */
    @SerializedName("itemdefinitionId")
    public String definitionId;

    /**
     * 包名称
     */
    public String itemName;

    /**
     * 有效期
     */
    public String expiryDate;

    /**
     * 器械数量
     */
    public int totalInstrumentCount;

    /**
     * 部件数量
     */
    public int totalComponentCount;

    /**
     * All ints and the long start at 0 and all Strings at null. Gson can use this constructor
     * before setting the fields from JSON.
     */
    public Use() {

    }

    /**
     * The reads follow writeToParcel exactly. Inserting a field in one method but not the other
     * shifts each later value onto the wrong field, for example moving patientNumber into
     * patientGender.
     */
    public Use(Parcel in) {
        id = in.readInt();
        createdDateTime = in.readString();
        turnAroundId = in.readLong();
        patientName = in.readString();
        patientNumber = in.readString();
        patientGender = in.readString();
        departmentId = in.readString();
        departmentName = in.readString();
        operationNumber = in.readString();
        operationRoomNumber = in.readString();
        definitionId = in.readString();
        itemName = in.readString();
        expiryDate = in.readString();
        totalInstrumentCount = in.readInt();
        totalComponentCount = in.readInt();
    }

    /**
     * Arguments are purely positional, with long runs of adjacent String parameters. Passing two
     * Strings in swapped order, such as departmentId and departmentName, compiles without error
     * and stores them in the wrong fields.
     */
    public Use(int id, String createdDateTime, long turnAroundId, String patientName, String patientNumber, String patientGender, String departmentId, String departmentName, String operationNumber, String operationRoomNumber, String definitionId, String itemName, String expiryDate, int totalInstrumentCount, int totalComponentCount) {
        this.id = id;
        this.createdDateTime = createdDateTime;
        this.turnAroundId = turnAroundId;
        this.patientName = patientName;
        this.patientNumber = patientNumber;
        this.patientGender = patientGender;
        this.departmentId = departmentId;
        this.departmentName = departmentName;
        this.operationNumber = operationNumber;
        this.operationRoomNumber = operationRoomNumber;
        this.definitionId = definitionId;
        this.itemName = itemName;
        this.expiryDate = expiryDate;
        this.totalInstrumentCount = totalInstrumentCount;
        this.totalComponentCount = totalComponentCount;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public String getDefinitionId() {
        return definitionId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public int getId() {
        return id;
    }

    public String getItemName() {
        return itemName;
    }

    public String getOperationNumber() {
        return operationNumber;
    }

    public String getOperationRoomNumber() {
        return operationRoomNumber;
    }

    /**
     * This returns the raw code string, which can be compared against MALE ("1") or FEMALE ("2").
     * It is null if the server sent no patientSex.
     */
    public String getPatientGender() {
        return patientGender;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientNumber() {
        return patientNumber;
    }

    public int getTotalComponentCount() {
        return totalComponentCount;
    }

    public int getTotalInstrumentCount() {
        return totalInstrumentCount;
    }

    /**
     * The value is a long read from the JSON key turnaroundId, so it can exceed the int range used
     * by id.
     */
    public long getTurnAroundId() {
        return turnAroundId;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setDefinitionId(String definitionId) {
        this.definitionId = definitionId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setOperationNumber(String operationNumber) {
        this.operationNumber = operationNumber;
    }

    public void setOperationRoomNumber(String operationRoomNumber) {
        this.operationRoomNumber = operationRoomNumber;
    }

    public void setPatientGender(String patientGender) {
        this.patientGender = patientGender;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPatientNumber(String patientNumber) {
        this.patientNumber = patientNumber;
    }

    public void setTotalComponentCount(int totalComponentCount) {
        this.totalComponentCount = totalComponentCount;
    }

    public void setTotalInstrumentCount(int totalInstrumentCount) {
        this.totalInstrumentCount = totalInstrumentCount;
    }

    public void setTurnAroundId(long turnAroundId) {
        this.turnAroundId = turnAroundId;
    }

    /**
     * Returning 0 states that no file descriptors are written; every field is an int, a long or a
     * String.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. The fifteen writes must stay in the same order as the reads in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(createdDateTime);
        dest.writeLong(turnAroundId);
        dest.writeString(patientName);
        dest.writeString(patientNumber);
        dest.writeString(patientGender);
        dest.writeString(departmentId);
        dest.writeString(departmentName);
        dest.writeString(operationNumber);
        dest.writeString(operationRoomNumber);
        dest.writeString(definitionId);
        dest.writeString(itemName);
        dest.writeString(expiryDate);
        dest.writeInt(totalInstrumentCount);
        dest.writeInt(totalComponentCount);
    }

}
