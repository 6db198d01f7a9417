/*
 * Holds the body for creating a recycling order: the department, the expected pickup and delivery
 * times, the package types with quantities, the creating user, the site, a note and a
 * pre-processing flag. Each entry of the item list is a RecyclingPackageTypeInfoRequest serialized
 * inside the same JSON object. Keys come from SerializedName where present, so createdUserId goes
 * out as createdUserID and preProcessing as hasPreWash. siteId and note have no annotation, so
 * Gson's default naming keys them by field name. No constructor is declared, so Java supplies the
 * no-arg one and every value is filled through setters or fields.
 */
package com.vallanex.cssd.net.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class RecyclingAdditionRequest {
    /**
     * 科室ID。
     */
    @SerializedName("deliveryPointId")
    public int departmentId;

    /**
     * 预取货时间。
     */
    @SerializedName("backDate")
    public String expectedPickupDate;

    /**
     * 期望送达时间。
     */
    @SerializedName("deliveryDate")
    public String expectedReceiptDate;

    /**
     * 包类型信息列表。
     */
    @SerializedName("itemList")
    public List<RecyclingPackageTypeInfoRequest> recyclingPackageTypeInfoRequestList;

    /**
     * 用户ID。
     */
    @SerializedName("createdUserID")
    public int createdUserId;

    /**
     * 站点ID。
     */
    public int siteId;

    /**
     * 备注。
     */
    public String note;

    /**
     * 预处理状态。
     */
    @SerializedName("hasPreWash")
    public int preProcessing;

    public int getCreatedUserId() {
        return createdUserId;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public String getExpectedPickupDate() {
        return expectedPickupDate;
    }

    public String getExpectedReceiptDate() {
        return expectedReceiptDate;
    }

    public String getNote() {
        return note;
    }

    public int getPreProcessing() {
        return preProcessing;
    }

    public List<RecyclingPackageTypeInfoRequest> getRecyclingPackageTypeInfoRequestList() {
        return recyclingPackageTypeInfoRequestList;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setCreatedUserId(int createdUserId) {
        this.createdUserId = createdUserId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setExpectedPickupDate(String expectedPickupDate) {
        this.expectedPickupDate = expectedPickupDate;
    }

    public void setExpectedReceiptDate(String expectedReceiptDate) {
        this.expectedReceiptDate = expectedReceiptDate;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Sent as an int under hasPreWash; no range is checked here.
     */
    public void setPreProcessing(int preProcessing) {
        this.preProcessing = preProcessing;
    }

    /**
     * Stores the caller's list without copying it, so later changes to that list appear in the
     * sent body.
     */
    public void setRecyclingPackageTypeInfoRequestList(List<RecyclingPackageTypeInfoRequest> recyclingPackageTypeInfoRequestList) {
        this.recyclingPackageTypeInfoRequestList = recyclingPackageTypeInfoRequestList;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }
}
