/*
 * Holds the full detail of one recycling order as Gson builds it from a server response, including
 * a note, the hasPreWash value and the list of package entries under itemList. It does not
 * implement Parcelable, so it cannot be put into an Intent or Bundle as a Parcelable.
 * getStatusText repeats the decision in Recycling.getStatusText and reads the constants declared
 * on Recycling. Both methods must change together, or the two screens will label the same order
 * differently.
 */
package com.vallanex.cssd.net.model.response;

import com.blankj.utilcode.util.Utils;
import com.vallanex.cssd.R;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 回收单详情信息
 */
public final class RecyclingDetail {

    /**
     * 下次领取日期
     */
    public String backDate;

    /**
     * 创建人ID
     */
    @SerializedName("createdUserID")
    public int createdUserId;

    /**
     * 配送时间
     */
    public String deliveryDate;

    /**
     * 科室ID
     */
    @SerializedName("deliveryPointId")
    public int departmentId;

    /**
     * 回收单备注
     */
    public String note;

    /**
     * 回收单ID
     */
    public int orderId;

    /**
     * 回收单编号
     */
    public int orderNo;

    /**
     * 回收单状态
     */
    public int orderStatus;

    /**
     * 领取状态
     */
    public int pickStatus;

    /**
     * 包数量列表
     */
    @SerializedName("itemList")
    public List<RecyclingPackageTypeInfoResponse> recyclingPackageTypeInfoResponseList;

    /**
     * 是否预清洗
     */
    @SerializedName("hasPreWash")
    public int preProcessing;

    /**
     * orderStatus alone picks the label unless it equals Recycling.STATUS_ORDER_APPLIED (5), in
     * which case pickStatus 0 or 1 chooses applied or picked up. For example, orderStatus 3 with
     * pickStatus 1 gives recycling_status_canceled, and orderStatus 5 with pickStatus 7 matches no
     * branch and gives recycling_status_unknown. A null argument throws a NullPointerException.
     */
    public static String getStatusText(RecyclingDetail recycling) {
        int textId;
        if (recycling.orderStatus == Recycling.STATUS_ORDER_APPLIED && recycling.pickStatus == Recycling.STATUS_PICKUP_NOT) {
            textId = R.string.recycling_status_applied;
        } else if (recycling.orderStatus == Recycling.STATUS_ORDER_APPLIED && recycling.pickStatus == Recycling.STATUS_PICKUP_DONE) {
            textId = R.string.recycling_status_picked_up;
        } else {
            if (recycling.orderStatus == Recycling.STATUS_ORDER_TEMPORARILY_SAVED) {
                textId = R.string.recycling_status_temporarily_saved;
            } else if (recycling.orderStatus == Recycling.STATUS_ORDER_CANCELED) {
                textId = R.string.recycling_status_canceled;
            } else {
                textId = R.string.recycling_status_unknown;
            }
        }
        // The text is resolved on each call through the Application object from Utils.getApp, so
        // it is never cached on the instance.
        return Utils.getApp().getString(textId);
    }

    public String getBackDate() {
        return backDate;
    }

    public int getCreatedUserId() {
        return createdUserId;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public String getNote() {
        return note;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getPickStatus() {
        return pickStatus;
    }

    /**
     * This returns the int Gson read from hasPreWash, and 0 when that key is absent from the
     * response.
     */
    public int getPreProcessing() {
        return preProcessing;
    }

    /**
     * This is null, not empty, when the response has no itemList key, so callers should check
     * before they iterate.
     */
    public List<RecyclingPackageTypeInfoResponse> getRecyclingPackageTypeInfoResponseList() {
        return recyclingPackageTypeInfoResponseList;
    }

    public void setBackDate(String backDate) {
        this.backDate = backDate;
    }

    public void setCreatedUserId(int createdUserId) {
        this.createdUserId = createdUserId;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPickStatus(int pickStatus) {
        this.pickStatus = pickStatus;
    }

    public void setPreProcessing(int preProcessing) {
        this.preProcessing = preProcessing;
    }

    /**
     * The list reference is stored without a copy, so later changes the caller makes to it appear
     * here.
     */
    public void setRecyclingPackageTypeInfoResponseList(List<RecyclingPackageTypeInfoResponse> recyclingPackageTypeInfoResponseList) {
        this.recyclingPackageTypeInfoResponseList = recyclingPackageTypeInfoResponseList;
    }

}
