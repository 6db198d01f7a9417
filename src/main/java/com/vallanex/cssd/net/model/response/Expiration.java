/*
 * Describes one packed item and when its use expires, with its definition, turnaround and instance
 * ids, base type and department, all filled by Gson from a list response.
 */
package com.vallanex.cssd.net.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public final class Expiration {

    /**
     * Held as an int, while turnAroundId and instanceId below are longs.
     */
    @SerializedName("itemDefinitionId")
    public int definitionId;

    @SerializedName("turnaroundId")
    public long turnAroundId;

    @SerializedName("itemInstanceId")
    public long instanceId;

    @SerializedName("itemName")
    public String name;

    /**
     * Gson parses this into a Date using the date format its instance is configured with. A string
     * in any other format makes deserialization fail rather than leaving the field null.
     */
    @SerializedName("packUseExpiryDate")
    public Date expiryDate;

    @SerializedName("itemBaseTypeId")
    public int baseTypeId;

    @SerializedName("itemBaseTypeName")
    public String baseTypeName;

    @SerializedName("deliveryPointId")
    public int departmentId;

    @SerializedName("deliveryPointName")
    public String departmentName;

    public int getDefinitionId() {
        return definitionId;
    }

    public long getTurnAroundId() {
        return turnAroundId;
    }

    public long getInstanceId() {
        return instanceId;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the Date object held in this record itself, so calling setTime on the result also
     * changes this record.
     */
    public Date getExpiryDate() {
        return expiryDate;
    }

    public int getBaseTypeId() {
        return baseTypeId;
    }

    public String getBaseTypeName() {
        return baseTypeName;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDefinitionId(int definitionId) {
        this.definitionId = definitionId;
    }

    public void setTurnAroundId(long turnAroundId) {
        this.turnAroundId = turnAroundId;
    }

    public void setInstanceId(long instanceId) {
        this.instanceId = instanceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setBaseTypeId(int baseTypeId) {
        this.baseTypeId = baseTypeId;
    }

    public void setBaseTypeName(String baseTypeName) {
        this.baseTypeName = baseTypeName;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }
}
