/*
 * Pairs a user id, sent as currentUserId, with a list of delivery point ids, sent as
 * deliveryPointIds. The only constructor takes both values, and the list reference is stored as
 * given.
 */
package com.vallanex.cssd.net.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ExpirationDataRequest {
    @SerializedName("currentUserId")
    public int userId;
    @SerializedName("deliveryPointIds")
    public List<Integer> departmentIds;

    public ExpirationDataRequest(int userId, List<Integer> departmentIds) {
        this.userId = userId;
        this.departmentIds = departmentIds;
    }

    public List<Integer> getDepartmentIds() {
        return departmentIds;
    }

    public int getUserId() {
        return userId;
    }

    public void setDepartmentIds(List<Integer> departmentIds) {
        this.departmentIds = departmentIds;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
