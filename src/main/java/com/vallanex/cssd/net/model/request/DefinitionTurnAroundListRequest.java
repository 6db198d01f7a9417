/*
 * Asks for one page of turnarounds filtered by turnaround id, status and item definition, with
 * paging through pageSize and pageIndex. It has only the implicit no-argument constructor, so
 * callers set each field afterwards.
 */
package com.vallanex.cssd.net.model.request;

import com.google.gson.annotations.SerializedName;

public final class DefinitionTurnAroundListRequest {
    @SerializedName("turnaroundId")
    public long turnAroundId;
    /**
     * Starts at -1 rather than 0, so a request that never sets the status sends -1.
     */
    @SerializedName("currentStatus")
    public int currentStatus = -1;
    /**
     * The key itemDefinitioinId is spelled this way, and Gson must match it exactly.
     */
    @SerializedName("itemDefinitioinId")
    public long definitionId;
    /**
     * Defaults to 20 rows per page, and pageIndex defaults to 0.
     */
    @SerializedName("pageSize")
    public int pageSize = 20;
    @SerializedName("pageIndex")
    public int pageIndex;

    public int getCurrentStatus() {
        return currentStatus;
    }

    public long getDefinitionId() {
        return definitionId;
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

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setDefinitionId(long definitionId) {
        this.definitionId = definitionId;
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
}
