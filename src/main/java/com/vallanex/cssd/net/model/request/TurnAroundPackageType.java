/*
 * Describes one package in circulation: its turnaround id, names, item and instance ids, hospital
 * definition, department, expiry text, and instrument and component totals, read from JSON under
 * the SerializedName keys. equals and hashCode both use only turnAroundId, so identity rests on
 * that field alone. Two objects with the same turnaround id but different names or counts are the
 * same element in sets, maps and List.contains. turnAroundId is a long here, while the other ids
 * are int.
 */
package com.vallanex.cssd.net.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * 包类型。
 */
public final class TurnAroundPackageType {
    /**
     * 流转ID。
     */
    @SerializedName("turnaroundId")
    public long turnAroundId;

    /**
     * 名称。
     */
    @SerializedName("itemName")
    public String itemName;

    /**
     * 类型名称。
     */
    @SerializedName("itemTypeName")
    public String itemTypeName;

    /**
     * 编号ID。
     */
    @SerializedName("itemId")
    public int itemId;

    /**
     * 实例ID。
     */
    @SerializedName("itemInstanceId")
    public int itemInstanceId;

    /**
     * 医院定义ID。
     */
    @SerializedName("hospitalDefinitionId")
    public int hospitalDefinitionId;

    /**
     * 科室ID。
     */
    @SerializedName("departmentId")
    public int departmentId;

    /**
     * 失效期。
     */
    @SerializedName("packUseExpiryDate")
    public String expiry;

    /**
     * 器械总数。
     */
    @SerializedName("totalInstrumentCount")
    public int totalInstrumentCount;

    /**
     * 器件总数。
     */
    @SerializedName("totalComponentCount")
    public int totalComponentCount;

    /**
     * Comparing classes with getClass means only TurnAroundPackageType instances can match. The
     * class is final, so no subclass can break symmetry.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || TurnAroundPackageType.class != o.getClass()) return false;
        TurnAroundPackageType that = (TurnAroundPackageType) o;
        // Only the turnaround id is compared. For example, two objects with turnAroundId 7 are
        // equal even if their itemName differs.
        return turnAroundId == that.turnAroundId;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public String getExpiry() {
        return expiry;
    }

    public int getHospitalDefinitionId() {
        return hospitalDefinitionId;
    }

    public int getItemId() {
        return itemId;
    }

    public int getItemInstanceId() {
        return itemInstanceId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemTypeName() {
        return itemTypeName;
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

    @Override
    public int hashCode() {
        // Objects.hash boxes the long and hashes a one-element array, so turnAroundId 7 gives 31 *
        // 1 + 7 = 38. It uses the same single field as equals, which keeps the two consistent.
        return Objects.hash(turnAroundId);
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setHospitalDefinitionId(int hospitalDefinitionId) {
        this.hospitalDefinitionId = hospitalDefinitionId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setItemInstanceId(int itemInstanceId) {
        this.itemInstanceId = itemInstanceId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemTypeName(String itemTypeName) {
        this.itemTypeName = itemTypeName;
    }

    public void setTotalComponentCount(int totalComponentCount) {
        this.totalComponentCount = totalComponentCount;
    }

    public void setTotalInstrumentCount(int totalInstrumentCount) {
        this.totalInstrumentCount = totalInstrumentCount;
    }

    /**
     * Changing this while the object sits in a hash-based set or map leaves it stored under the
     * old hash, so lookups miss it. Remove the object, update it, then re-add it.
     */
    public void setTurnAroundId(long turnAroundId) {
        this.turnAroundId = turnAroundId;
    }
}
