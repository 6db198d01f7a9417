/*
 * Filters item instances by instance id, definition id and status, with paging. Every field starts
 * at 0 except pageSize, which starts at 20.
 */
package com.vallanex.cssd.net.model.request;

import com.google.gson.annotations.SerializedName;

public final class InstanceListRequest {

    @SerializedName("itemInstanceId")
    public long instanceId = 0;
    /**
     * Uses the same itemDefinitioinId key spelling as the turnaround list request.
     */
    @SerializedName("itemDefinitioinId")
    public long definitionId = 0;
    /**
     * Has no explicit start value, so it is 0 here, unlike the -1 default in the turnaround list
     * request.
     */
    @SerializedName("currentStatus")
    public int currentStatus;
    public long lastTurnAroundId = 0;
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

    public long getInstanceId() {
        return instanceId;
    }

    public long getLastTurnAroundId() {
        return lastTurnAroundId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setDefinitionId(long definitionId) {
        this.definitionId = definitionId;
    }

    public void setInstanceId(long instanceId) {
        this.instanceId = instanceId;
    }

    public void setLastTurnAroundId(long lastTurnAroundId) {
        this.lastTurnAroundId = lastTurnAroundId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
