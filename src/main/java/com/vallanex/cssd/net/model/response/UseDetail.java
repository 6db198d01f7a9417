/*
 * Holds one item-usage record decoded from a JSON response by Gson, which fills the public fields
 * directly by reflection, so the getters and setters are plain accessors that add no checks or
 * conversions. The @SerializedName annotations tie each field to a server key whose name differs
 * from the field, for example operationNo to operationNumber and itemdefinitionId to definitionId.
 * Fields without an annotation must match their key exactly. Keys missing from the response leave
 * primitives at 0 or false and references at null, and expiryDate and createdDateTime stay as
 * unparsed strings.
 */
package com.vallanex.cssd.net.model.response;

import com.google.gson.annotations.SerializedName;

public final class UseDetail {

    /**
     * Codes to compare against patientGender, which is a String, so a check must use equals with
     * these constants rather than a numeric comparison; any other value, or null when the key is
     * absent, matches neither.
     */
    public static final String MALE = "1", FEMALE = "2";
    @SerializedName("itemdefinitionId")
    public long definitionId;
    @SerializedName("itemName")
    public String name;
    /**
     * Has no annotation, so Gson reads this from a key named exactly id.
     */
    public int id;
    @SerializedName(value = "operationNo")
    public String operationNumber;
    @SerializedName("patientNo")
    public String patientNumber;
    @SerializedName(value = "patientSex")
    public String patientGender;
    public String patientName;
    @SerializedName("itemBaseTypeId")
    public int baseTypeId;
    @SerializedName("itemBaseTypeName")
    public String baseTypeName;
    @SerializedName(value = "operationRoomNo")
    public String operationRoomNumber;
    @SerializedName(value = "departmentStr")
    public String ownerDepartment;
    /**
     * Both counts have no annotation and default to 0 when their keys are missing, which cannot be
     * told apart from a real zero.
     */
    public int totalComponentCount;
    public int totalInstrumentCount;
    /**
     * A primitive long, so an absent turnaroundId decodes as 0, unlike instanceId below.
     */
    @SerializedName(value = "turnaroundId")
    public long turnAroundId;
    /**
     * Sent by the server separately from instanceId; nothing here keeps the two consistent.
     */
    @SerializedName(value = "hasInstance")
    public boolean hasInstance;
    /**
     * Boxed Long, so an absent or null itemInstanceId stays null; a caller that assigns
     * getInstanceId() to a long gets a NullPointerException in that case.
     */
    @SerializedName(value = "itemInstanceId")
    public Long instanceId;
    /**
     * Kept as the raw server text; nothing here parses or validates its format.
     */
    public String expiryDate;
    public String createdDateTime;
    public String departmentId;
    public String departmentName;

    public int getBaseTypeId() {
        return baseTypeId;
    }

    public String getBaseTypeName() {
        return baseTypeName;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public long getDefinitionId() {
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

    public Long getInstanceId() {
        return instanceId;
    }

    public String getName() {
        return name;
    }

    public String getOperationNumber() {
        return operationNumber;
    }

    public String getOperationRoomNumber() {
        return operationRoomNumber;
    }

    public String getOwnerDepartment() {
        return ownerDepartment;
    }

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

    public long getTurnAroundId() {
        return turnAroundId;
    }

    public boolean isHasInstance() {
        return hasInstance;
    }

    public void setBaseTypeId(int baseTypeId) {
        this.baseTypeId = baseTypeId;
    }

    public void setBaseTypeName(String baseTypeName) {
        this.baseTypeName = baseTypeName;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setDefinitionId(long definitionId) {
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

    public void setHasInstance(boolean hasInstance) {
        this.hasInstance = hasInstance;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInstanceId(Long instanceId) {
        this.instanceId = instanceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperationNumber(String operationNumber) {
        this.operationNumber = operationNumber;
    }

    public void setOperationRoomNumber(String operationRoomNumber) {
        this.operationRoomNumber = operationRoomNumber;
    }

    public void setOwnerDepartment(String ownerDepartment) {
        this.ownerDepartment = ownerDepartment;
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
}
