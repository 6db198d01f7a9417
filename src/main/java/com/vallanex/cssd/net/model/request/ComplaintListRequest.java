/*
 * Describes one page of a filtered complaint list, with filters for id, category, severity, event
 * type, date range and delivery points, plus paging through pageSize and pageIndex. The fields
 * without @SerializedName (userId, id, dateStart, dateEnd, pageSize, pageIndex) are written by
 * Gson under their own field names, so renaming any of them changes the JSON.
 */
package com.vallanex.cssd.net.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ComplaintListRequest {
    public int userId;
    public String id;
    @SerializedName("complainClassId")
    public int category;
    @SerializedName("complainSeverityId")
    public int level;
    /**
     * The type filter is a plain int sent under complainEvent; it is not the Type enum of the
     * commit request.
     */
    @SerializedName("complainEvent")
    public int type;
    public String dateStart;
    public String dateEnd;
    /**
     * The default of 15 holds only when the no-argument constructor is used; the full constructor
     * overwrites it with whatever pageSize is passed, including 0.
     */
    public int pageSize = 15;
    public int pageIndex;
    /**
     * The key is the singular deliveryPointId even though the value is a list, so the JSON sends
     * an array under that name, for example "deliveryPointId":[3,7].
     */
    @SerializedName("deliveryPointId")
    public List<Integer> departmentIds;

    public ComplaintListRequest() {
    }

    /**
     * Assigns the ten arguments in order; the dates are taken as plain strings with no format
     * check.
     */
    public ComplaintListRequest(int userId, String id, int category, int level, int type, String dateStart, String dateEnd, int pageSize, int pageIndex, List<Integer> departmentIds) {
        this.userId = userId;
        this.id = id;
        this.category = category;
        this.level = level;
        this.type = type;
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.departmentIds = departmentIds;
    }

    public int getCategory() {
        return category;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public String getDateStart() {
        return dateStart;
    }

    public List<Integer> getDepartmentIds() {
        return departmentIds;
    }

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public void setDepartmentIds(List<Integer> departmentIds) {
        this.departmentIds = departmentIds;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
