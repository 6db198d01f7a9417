/*
 * Carries a user, a site and a list of delivery point ids for a complaint count query, with Gson
 * writing departmentIds under deliveryPointIds. The list is stored as the caller's reference, not
 * copied, so changes made to it before serialization show up in the request.
 */
package com.vallanex.cssd.net.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ComplaintCountRequest {
    @SerializedName("userId")
    public int userId;
    @SerializedName("siteId")
    public int siteId;
    @SerializedName("deliveryPointIds")
    public List<Integer> departmentIds;

    public ComplaintCountRequest() {
    }

    public ComplaintCountRequest(int userId, int siteId, List<Integer> departmentIds) {
        this.userId = userId;
        this.siteId = siteId;
        this.departmentIds = departmentIds;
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
}
