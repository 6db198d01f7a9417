/*
 * Sends a user id and a list of delivery point ids under deliveryPointIds. The single constructor
 * requires both values and keeps the list reference passed in.
 */
package com.vallanex.cssd.net.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PackageDataRequest {
    @SerializedName("userId")
    public int userId;
    @SerializedName("deliveryPointIds")
    public List<Integer> departmentIds;

    public PackageDataRequest(int userId, List<Integer> departmentIds) {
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
