/*
 * Holds the filters and paging for a package turnaround query, serialized by Gson under the
 * SerializedName keys. definitionId is a primitive, so it always carries a number, 0 when unset.
 * instanceId and turnAroundId are boxed Long and stay null until set. Paging starts at pageIndex 0
 * with pageSize 20 unless a setter changes them.
 */
package com.vallanex.cssd.net.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 请求包流转信息参数。
 */
public final class PackageTurnAroundRequest {
    /**
     * 包类型ID。
     */
    @SerializedName("itemDefinitionId")
    public long definitionId;
    /**
     * 包实例ID。
     */
    @SerializedName("itemInstanceId")
    public Long instanceId;

    /**
     * 流转ID。
     */
    @SerializedName("turnaroundId")
    public Long turnAroundId;

    /**
     * 最小时间。
     */
    @SerializedName("dateStart")
    public String dateStart;

    /**
     * 最大时间。
     */
    @SerializedName("dateEnd")
    public String dateEnd;

    /**
     * 页码。
     */
    @SerializedName("pageIndex")
    public int pageIndex;

    /**
     * 每页数量。
     */
    @SerializedName("pageSize")
    public int pageSize = 20;

    public String getDateEnd() {
        return dateEnd;
    }

    public String getDateStart() {
        return dateStart;
    }

    public long getDefinitionId() {
        return definitionId;
    }

    public Long getInstanceId() {
        return instanceId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public Long getTurnAroundId() {
        return turnAroundId;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public void setDefinitionId(long definitionId) {
        this.definitionId = definitionId;
    }

    /**
     * Passing null clears the instance filter, which a primitive long could not express.
     */
    public void setInstanceId(Long instanceId) {
        this.instanceId = instanceId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * No bound is checked here, so 0 or a negative size reaches the request as given.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTurnAroundId(Long turnAroundId) {
        this.turnAroundId = turnAroundId;
    }
}
