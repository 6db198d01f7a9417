/*
 * Carries the user, site and delivery-point ids for a status data query under userId, siteId and
 * deliveryPointIds, matching the two count requests field for field. The no-arg constructor leaves
 * the ids at 0 and the list null. The three-argument constructor sets all three.
 */
package com.vallanex.cssd.net.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 状态数据的请求参数。
 */
public final class StatusDataRequest {
    /**
     * 用户ID。
     */
    @SerializedName("userId")
    public int userId;

    /**
     * 站点ID。
     */
    @SerializedName("siteId")
    public int siteId;

    /**
     * 送达点ID的集合。
     */
    @SerializedName("deliveryPointIds")
    public List<Integer> departmentIds;

    public StatusDataRequest() {
    }

    public List<Integer> getDepartmentIds() {
        return departmentIds;
    }

    public int getSiteId() {
        return siteId;
    }

    public int getUserId() {
        return userId;
    }

    public void setDepartmentIds(List<Integer> departmentIds) {
        this.departmentIds = departmentIds;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * departmentIds is kept by reference, not copied.
     */
    public StatusDataRequest(int userId, int siteId, List<Integer> departmentIds) {
        this.userId = userId;
        this.siteId = siteId;
        this.departmentIds = departmentIds;
    }
}
