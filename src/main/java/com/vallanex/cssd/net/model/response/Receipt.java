package com.vallanex.cssd.net.model.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.vallanex.cssd.R;

import com.blankj.utilcode.util.StringUtils;

/**
 * List row for a receipt. getItemType always returns 1, so every Receipt uses whatever layout the
 * adapter binds to type 1.
 */
public final class Receipt implements MultiItemEntity {

    /**
     * Maps status to display text. Any value outside 0–3, such as -1 or 4, gets the unknown text.
     * A null receipt throws NullPointerException.
     */
    public static String getStatusString(Receipt receipt) {
        int resId;

        // The STATUS_* constants are static final int literals, which is what lets them serve as
        // case labels. Turning them into non-constant fields would break compilation.
        switch (receipt.getStatus()) {
            case STATUS_NOT_SENT:
                resId = R.string.text_receipt_status_not_sent;
                break;

            case STATUS_ALL_RECEIPT:
                resId = R.string.text_receipt_status_all_receipt;
                break;

            case STATUS_PARTIAL_RECEIPT:
                resId = R.string.text_receipt_status_partial_receipt;
                break;

            case STATUS_ALL_REJECT:
                resId = R.string.text_receipt_status_all_reject;
                break;

            default:
                resId = R.string.text_receipt_status_unknown;
                break;
        }

        return StringUtils.getString(resId);
    }

    /**
     * Values of acceptStatus, read into status. New server values must be added here and to the
     * switch, or they show as unknown.
     */
    public static final int STATUS_NOT_SENT = 0;

    public static final int STATUS_ALL_RECEIPT = 1;

    public static final int STATUS_PARTIAL_RECEIPT = 2;

    public static final int STATUS_ALL_REJECT = 3;

    @SerializedName("acceptNote")
    public String acceptNote;

    /**
     * allCount, receiveCount and rejectCount arrive as separate server values. Nothing here ties
     * them together or derives status from them.
     */
    @SerializedName("allCount")
    public int allCount;

    @SerializedName("deliveryDate")
    public String deliveryDate;

    /**
     * JSON keys differ from the field names: deliveryPointId to departmentId, deliveryId to
     * receiptId, packBackOrderId to recyclingId, acceptStatus to status.
     */
    @SerializedName("deliveryPointId")
    public int departmentId;

    @SerializedName("departmentName")
    public String departmentName;

    @SerializedName("deliveryId")
    public int receiptId;

    /**
     * The JSON keys are spelled "recieve…" while the Java names use "receive". The keys must keep
     * their spelling to match the server.
     */
    @SerializedName("recieveCount")
    public int receiveCount;

    @SerializedName("recievePareAllStr")
    public String receivePareAllStr;

    @SerializedName("recieveTime")
    public String receiveTime;

    @SerializedName("recieveUserId")
    public int receiveUserId;

    @SerializedName("recieveUserName")
    public String receiveUserName;

    @SerializedName("packBackOrderId")
    public int recyclingId;

    @SerializedName("rejectCount")
    public int rejectCount;

    @SerializedName("acceptStatus")
    public int status;


    public Receipt() {
    }


    /**
     * Return get accept note value.
     *
     * @return Get accept note
     */
    public String getAcceptNote() {
        return this.acceptNote;
    }


    /**
     * Return get all count value.
     *
     * @return Get all count
     */
    public int getAllCount() {
        return this.allCount;
    }


    /**
     * Return get delivery date value.
     *
     * @return Get delivery date
     */
    public String getDeliveryDate() {
        return this.deliveryDate;
    }


    /**
     * Return get department id value.
     *
     * @return Get department id
     */
    public int getDepartmentId() {
        return this.departmentId;
    }


    /**
     * Return get department name value.
     *
     * @return Get department name
     */
    public String getDepartmentName() {
        return this.departmentName;
    }


    /**
     * Return get receipt id value.
     *
     * @return Get receipt id
     */
    public int getReceiptId() {
        return this.receiptId;
    }


    /**
     * Return get receive count value.
     *
     * @return Get receive count
     */
    public int getReceiveCount() {
        return this.receiveCount;
    }


    /**
     * Return get receive pare all str value.
     *
     * @return Get receive pare all str
     */
    public String getReceivePareAllStr() {
        return this.receivePareAllStr;
    }


    /**
     * Return get receive time value.
     *
     * @return Get receive time
     */
    public String getReceiveTime() {
        return this.receiveTime;
    }


    /**
     * Return get receive user id value.
     *
     * @return Get receive user id
     */
    public int getReceiveUserId() {
        return this.receiveUserId;
    }


    /**
     * Return get receive user name value.
     *
     * @return Get receive user name
     */
    public String getReceiveUserName() {
        return this.receiveUserName;
    }


    /**
     * Return get recycling id value.
     *
     * @return Get recycling id
     */
    public int getRecyclingId() {
        return this.recyclingId;
    }


    /**
     * Return get reject count value.
     *
     * @return Get reject count
     */
    public int getRejectCount() {
        return this.rejectCount;
    }


    /**
     * Return get status value.
     *
     * @return Get status
     */
    public int getStatus() {
        return this.status;
    }


    /**
     * Set accept note value.
     *
     * @param acceptNote Accept note
     */
    public void setAcceptNote(String acceptNote) {
        this.acceptNote = acceptNote;
    }


    /**
     * Set all count value.
     *
     * @param allCount All count
     */
    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }


    /**
     * Set delivery date value.
     *
     * @param deliveryDate Delivery date
     */
    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }


    /**
     * Set department id value.
     *
     * @param departmentId Department id
     */
    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }


    /**
     * Set department name value.
     *
     * @param departmentName Department name
     */
    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }


    /**
     * Set receipt id value.
     *
     * @param receiptId Receipt id
     */
    public void setReceiptId(int receiptId) {
        this.receiptId = receiptId;
    }

    /**
     * The constant 1 is shared by every receipt. Changing it requires registering the new type in
     * the adapter.
     */
    @Override
    public int getItemType() {
        return 1;
    }


    /**
     * Set receive count value.
     *
     * @param receiveCount Receive count
     */
    public void setReceiveCount(int receiveCount) {
        this.receiveCount = receiveCount;
    }


    /**
     * Set receive pare all str value.
     *
     * @param receivePareAllStr Receive pare all str
     */
    public void setReceivePareAllStr(String receivePareAllStr) {
        this.receivePareAllStr = receivePareAllStr;
    }


    /**
     * Set receive time value.
     *
     * @param receiveTime Receive time
     */
    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }


    /**
     * Set receive user id value.
     *
     * @param receiveUserId Receive user id
     */
    public void setReceiveUserId(int receiveUserId) {
        this.receiveUserId = receiveUserId;
    }


    /**
     * Set receive user name value.
     *
     * @param receiveUserName Receive user name
     */
    public void setReceiveUserName(String receiveUserName) {
        this.receiveUserName = receiveUserName;
    }


    /**
     * Set recycling id value.
     *
     * @param recyclingId Recycling id
     */
    public void setRecyclingId(int recyclingId) {
        this.recyclingId = recyclingId;
    }


    /**
     * Set reject count value.
     *
     * @param rejectCount Reject count
     */
    public void setRejectCount(int rejectCount) {
        this.rejectCount = rejectCount;
    }


    /**
     * Set status value.
     *
     * @param status Status
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
