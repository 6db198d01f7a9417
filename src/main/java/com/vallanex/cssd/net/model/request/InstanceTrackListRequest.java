/*
 * Asks for one page of track entries for an item instance, keyed by a boxed instance id and a
 * definition id sent under itemTypeDefintionId. The instance id is a Long that starts as null,
 * while the long definitionId starts at 0 and pageSize at 20.
 */
package com.vallanex.cssd.net.model.request;

import com.google.gson.annotations.SerializedName;

public final class InstanceTrackListRequest {
    @SerializedName("itemInstanceId")
    public Long instanceId;
    @SerializedName("itemTypeDefintionId")
    public long definitionId;
    @SerializedName("pageSize")
    public int pageSize = 20;
    @SerializedName("pageIndex")
    public int pageIndex;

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

    public void setDefinitionId(long definitionId) {
        this.definitionId = definitionId;
    }

    public void setInstanceId(Long instanceId) {
        this.instanceId = instanceId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
