/*
 * Carries the detail of one delivery receipt as Gson builds it from a server response: its counts,
 * receiver, times and the list of packages it holds. Each field is filled from the JSON key in its
 * @SerializedName annotation, not from the Java name, so receiptId comes from deliveryId,
 * departmentId from deliveryPointId and recyclingId from packBackOrderId. getStatusString turns
 * the numeric status into display text using the status constants kept on Receipt. The getters and
 * setters read and write the public fields directly, with no checks.
 */
package com.vallanex.cssd.net.model.response;

import com.vallanex.cssd.R;

import com.google.gson.annotations.SerializedName;

import com.blankj.utilcode.util.StringUtils;

import java.util.List;

/**
 * 配送记录单详情中相关包的信息
 */
public final class ReceiptDetail {

    /**
     * 全部待接收数量
     */
    @SerializedName("allCount")
    public int allCount;

    /**
     * 配送时间
     */
    @SerializedName("deliveryDate")
    public String deliveryDate;

    /**
     * 科室ID
     */
    @SerializedName("deliveryPointId")
    public int departmentId;

    /**
     * 科室名称
     */
    @SerializedName("departmentName")
    public String departmentName;

    /**
     * 该配送单内包信息列表
     */
    @SerializedName("itemList")
    public List<ProcessedPackage> processedPackageList;

    /**
     * 配送单ID
     */
    @SerializedName("deliveryId")
    public int receiptId;

    /**
     * 接收数量
     */
    @SerializedName("recieveCount")
    public int receiveCount;

    /**
     * 接收比率
     */
    @SerializedName("recievePareAllStr")
    public String receivePareAllStr;

    /**
     * 接收时间
     */
    @SerializedName("recieveTime")
    public String receiveTime;

    /**
     * 接收人ID
     */
    @SerializedName("recieveUserId")
    public int receiveUserId;

    /**
     * 接收人名字
     */
    @SerializedName("recieveUserName")
    public String receiveUserName;

    /**
     * 回收单ID
     */
    @SerializedName("packBackOrderId")
    public int recyclingId;

    /**
     * 拒收数量
     */
    @SerializedName("rejectCount")
    public int rejectCount;

    /**
     * 接收状态
     */
    @SerializedName("acceptStatus")
    public int status;

    /**
     * The method is static and takes the instance, so a null receiptDetail throws a
     * NullPointerException when status is read. Java requires each case label to be a compile-time
     * constant with a distinct value, so the four Receipt constants must stay constant and
     * different. For example, a status equal to Receipt.STATUS_NOT_SENT picks
     * text_receipt_status_not_sent, and a status that matches none of the four falls to the
     * default.
     */
    public static String getStatusString(ReceiptDetail receiptDetail) {
        int resId;
        switch (receiptDetail.status) {
            case Receipt.STATUS_ALL_RECEIPT:
                resId = R.string.text_receipt_status_all_receipt;
                break;
            case Receipt.STATUS_PARTIAL_RECEIPT:
                resId = R.string.text_receipt_status_partial_receipt;
                break;
            case Receipt.STATUS_NOT_SENT:
                resId = R.string.text_receipt_status_not_sent;
                break;
            case Receipt.STATUS_ALL_REJECT:
                resId = R.string.text_receipt_status_all_reject;
                break;
            default:
                resId = R.string.text_receipt_status_unknown;
        }
        // The id is resolved to text only here, on each call, so the result follows the app's
        // current locale resources and is never stored on the object.
        return StringUtils.getString(resId);
    }

    /**
     * When the JSON has no allCount key, Gson leaves the int at 0, and that cannot be told apart
     * from a real zero count.
     */
    public int getAllCount() {
        return allCount;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    /**
     * This is null, not empty, when the response has no itemList key, so callers that iterate it
     * must check for null first.
     */
    public List<ProcessedPackage> getProcessedPackageList() {
        return processedPackageList;
    }

    public int getReceiptId() {
        return receiptId;
    }

    public int getReceiveCount() {
        return receiveCount;
    }

    public String getReceivePareAllStr() {
        return receivePareAllStr;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public int getReceiveUserId() {
        return receiveUserId;
    }

    public String getReceiveUserName() {
        return receiveUserName;
    }

    public int getRecyclingId() {
        return recyclingId;
    }

    public int getRejectCount() {
        return rejectCount;
    }

    public int getStatus() {
        return status;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    /**
     * The caller's list reference is kept as is, so later changes to that list show through this
     * object.
     */
    public void setProcessedPackageList(List<ProcessedPackage> processedPackageList) {
        this.processedPackageList = processedPackageList;
    }

    public void setReceiptId(int receiptId) {
        this.receiptId = receiptId;
    }

    public void setReceiveCount(int receiveCount) {
        this.receiveCount = receiveCount;
    }

    public void setReceivePareAllStr(String receivePareAllStr) {
        this.receivePareAllStr = receivePareAllStr;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setReceiveUserId(int receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public void setReceiveUserName(String receiveUserName) {
        this.receiveUserName = receiveUserName;
    }

    public void setRecyclingId(int recyclingId) {
        this.recyclingId = recyclingId;
    }

    public void setRejectCount(int rejectCount) {
        this.rejectCount = rejectCount;
    }

    /**
     * The next call to getStatusString reflects this value, because the label is derived from
     * status on every call.
     */
    public void setStatus(int status) {
        this.status = status;
    }

}
