/*
 * Describes one item definition row in a list response, parsed by Gson. It gives the row's ids,
 * type, version, department and service requirement, plus its last turnaround and update time.
 * Every field is a primitive or a String, so a key missing from the JSON yields 0 or null instead
 * of an error. Callers therefore cannot tell a real 0 from an absent value.
 */
package com.vallanex.cssd.net.model.response;

import com.google.gson.annotations.SerializedName;

public final class DefinitionTurnAroundListResponse {

    /**
     * Raw status code as sent; this class defines no constants for it.
     */
    @SerializedName("currentStatus")
    public int currentStatus;

    /**
     * A long, so ids beyond the int range parse without overflow.
     */
    @SerializedName("itemDefinitionId")
    public long definitionId;

    /**
     * The department text comes from "deliveryPoint" and its id from "deliveryPointId".
     */
    @SerializedName("deliveryPoint")
    public String department;

    @SerializedName("deliveryPointId")
    public int departmentId;

    @SerializedName("extId")
    public String extId;

    /**
     * Id of the most recent turnaround; 0 when the key is missing.
     */
    @SerializedName("lastTurnaroundId")
    public long lastTurnAroundId;

    /**
     * Kept as the raw string. No date parsing happens here, unlike Expiration.expiryDate.
     */
    @SerializedName("lastUpdateDate")
    public String lastUpdateDate;

    @SerializedName("itemName")
    public String name;

    @SerializedName("itemTypeId")
    public int typeId;

    @SerializedName("itemType")
    public String typeName;

    @SerializedName("itemVersion")
    public int version;

    @SerializedName("serviceRequirementId")
    public int serviceRequirementId;

    public int getCurrentStatus() {
        return currentStatus;
    }

    public long getDefinitionId() {
        return definitionId;
    }

    public String getDepartment() {
        return department;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public String getExtId() {
        return extId;
    }

    public long getLastTurnAroundId() {
        return lastTurnAroundId;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public String getName() {
        return name;
    }

    public int getServiceRequirementId() {
        return serviceRequirementId;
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

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setDefinitionId(long definitionId) {
        this.definitionId = definitionId;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public void setLastTurnAroundId(long lastTurnAroundId) {
        this.lastTurnAroundId = lastTurnAroundId;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServiceRequirementId(int serviceRequirementId) {
        this.serviceRequirementId = serviceRequirementId;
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
}
