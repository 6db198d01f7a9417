/*
 * Carries the user id and delivery-point ids for a usage data query under the keys userId and
 * deliveryPointIds. Only a two-argument constructor is declared, so callers must supply both
 * values up front; the setters can replace them later.
 */
package com.vallanex.cssd.net.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 使用的请求参数。
 */
public final class UseDataRequest {
    /**
     * 用户ID。
     */
    @SerializedName("userId")
    public int userId;

    /**
     * 科室ID的集合。
     */
    @SerializedName("deliveryPointIds")
    public List<Integer> departmentIds;

    /**
     * The list is stored by reference, not copied.
     */
    public UseDataRequest(int userId, List<Integer> departmentIds) {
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
