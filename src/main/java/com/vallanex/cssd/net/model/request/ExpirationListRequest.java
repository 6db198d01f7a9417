/*
 * Asks for one page of expiration entries filtered by turnaround id, item base type, user,
 * delivery points and a date range. Every field carries @SerializedName, and userId goes out as
 * currentUserId. Instances come from the implicit no-argument constructor and are filled through
 * setters.
 */
package com.vallanex.cssd.net.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ExpirationListRequest {
    @SerializedName("turnaroundId")
    public long turnAroundId;
    @SerializedName("itemBaseTypeId")
    public int baseTypeId;
    @SerializedName("currentUserId")
    public int userId;
    @SerializedName("deliveryPointIds")
    public List<Integer> departmentIds;
    /**
     * Both dates are plain strings passed through without parsing, so their format is whatever the
     * caller writes.
     */
    @SerializedName("dateStart")
    public String dateStart;
    @SerializedName("dateEnd")
    public String dateEnd;
    /**
     * Defaults to 20 rows per page, and pageIndex defaults to 0.
     */
    @SerializedName("pageSize")
    public int pageSize = 20;
    @SerializedName("pageIndex")
    public int pageIndex;

    public int getBaseTypeId() {
        return baseTypeId;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public String getDateStart() {
        return dateStart;
    }

    public List<Integer> getDepartmentIds() {
        return departmentIds;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getTurnAroundId() {
        return turnAroundId;
    }

    public int getUserId() {
        return userId;
    }

    public void setBaseTypeId(int baseTypeId) {
        this.baseTypeId = baseTypeId;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public void setDepartmentIds(List<Integer> departmentIds) {
        this.departmentIds = departmentIds;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTurnAroundId(long turnAroundId) {
        this.turnAroundId = turnAroundId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
