/*
 * Carries the search filters, paging and current user for a package-type list query, sent as JSON
 * under the SerializedName keys. The fields are public and the accessors only read or write them,
 * so either route gives the same serialized result. pageSize starts at 20 and pageIndex at 0. The
 * numeric ids default to 0, and departmentIds and name stay null until set.
 */
package com.vallanex.cssd.net.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取器械套列表的请求参数。
 */
public final class PackageTypeListRequest {

    /**
     * 包基础类型ID。
     */
    @SerializedName("itemBaseTypeId")
    public int baseTypeId;

    /**
     * 包类型ID。
     */
    @SerializedName("itemDefinitionId")
    public long definitionId;

    /**
     * 科室集合。
     */
    @SerializedName("deliveryPointId")
    public List<Integer> departmentIds;

    /**
     * 包名。
     */
    @SerializedName("itemName")
    public String name;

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

    /**
     * 用户ID。
     */
    @SerializedName("currentUserId")
    public int userId;

    public int getBaseTypeId() {
        return baseTypeId;
    }

    public long getDefinitionId() {
        return definitionId;
    }

    /**
     * Returns the list object itself, so changes made through it show up in this request.
     */
    public List<Integer> getDepartmentIds() {
        return departmentIds;
    }

    public String getName() {
        return name;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getUserId() {
        return userId;
    }

    public void setBaseTypeId(int baseTypeId) {
        this.baseTypeId = baseTypeId;
    }

    public void setDefinitionId(long definitionId) {
        this.definitionId = definitionId;
    }

    /**
     * Stores the caller's list without copying it. It is written under the singular key
     * deliveryPointId even though it holds several ids.
     */
    public void setDepartmentIds(List<Integer> departmentIds) {
        this.departmentIds = departmentIds;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
