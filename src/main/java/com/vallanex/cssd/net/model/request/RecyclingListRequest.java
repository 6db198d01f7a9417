/*
 * Holds the filters and paging for a recycling order list query. Only departmentIds has a
 * SerializedName and goes out as deliveryId; the other fields use their own names under Gson's
 * default naming. The defaults are dateType 0, pageIndex 0 and pageSize 15, so a fresh request
 * asks for the first fifteen rows. orderId, the dates and departmentIds stay null until set, and
 * orderStatus and userId stay 0.
 */
package com.vallanex.cssd.net.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class RecyclingListRequest {
    /**
     * 科室ID的集合。
     */
    @SerializedName("deliveryId")
    public List<Integer> departmentIds;

    /**
     * 开始时间。
     */
    public String dateStart;

    /**
     * 结束时间。
     */
    public String dateEnd;

    /**
     * 时间类型。
     */
    public int dateType = 0;

    /**
     * 订单ID。
     */
    public String orderId;

    /**
     * 订单状态。
     */
    public int orderStatus;

    /**
     * 页码。
     */
    public int pageIndex;

    /**
     * 每页数量。
     */
    public int pageSize = 15;

    /**
     * 用户ID。
     */
    public int userId;

    public String getDateEnd() {
        return dateEnd;
    }

    public String getDateStart() {
        return dateStart;
    }

    public int getDateType() {
        return dateType;
    }

    public List<Integer> getDepartmentIds() {
        return departmentIds;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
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

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    /**
     * Overwrites the default of 0 with any int the caller gives.
     */
    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public void setDepartmentIds(List<Integer> departmentIds) {
        this.departmentIds = departmentIds;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Overrides the default of 15, which is smaller than the 20 that the package list requests
     * use.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
