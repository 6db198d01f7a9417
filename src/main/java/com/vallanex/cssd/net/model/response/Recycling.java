/*
 * Holds one recycling order as Gson builds it from a server response. Android can pass it between
 * components through Parcelable, and it serves as a row in a multi-type list adapter through
 * MultiItemEntity. The Parcel constructor and writeToParcel must handle the same eleven fields in
 * the same order. getStatusText builds a label from orderStatus and pickStatus together, and
 * RecyclingDetail reuses the status constants declared here. Only createdUserId and createDate
 * have JSON keys that differ from their field names.
 */
package com.vallanex.cssd.net.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallanex.cssd.R;

import com.google.gson.annotations.SerializedName;

/**
 * 回收单信息
 */
public final class Recycling implements Parcelable, MultiItemEntity {

    /**
     * STATUS_PICKUP_NOT (0) and STATUS_PICKUP_DONE (1) are values of pickStatus. The three
     * STATUS_ORDER constants (-1, 3 and 5) are values of orderStatus. The getStatusText methods
     * here and in RecyclingDetail both test against them.
     */
    public static final int STATUS_PICKUP_NOT = 0;
    public static final int STATUS_PICKUP_DONE = 1;
    public static final int STATUS_ORDER_TEMPORARILY_SAVED = -1;
    public static final int STATUS_ORDER_CANCELED = 3;
    public static final int STATUS_ORDER_APPLIED = 5;

    /**
     * Android's Parcelable contract requires this public static field named CREATOR.
     * createFromParcel hands off to the Parcel constructor, and newArray only allocates an array
     * of nulls.
     */
    public static final Creator<Recycling> CREATOR = new Creator<Recycling>() {
        @Override
        public Recycling createFromParcel(Parcel in) {
            return new Recycling(in);
        }

        @Override
        public Recycling[] newArray(int size) {
            return new Recycling[size];
        }
    };

    /**
     * 回收单ID
     */
    public int orderId;

    /**
     * 回收单编号
     */
    public int orderNo;

    /**
     * 创建人ID
     */
    @SerializedName("createdUserID")
    public int createdUserId;

    /**
     * 创建人名字
     */
    public String createdUserName;

    /**
     * 科室名称
     */
    public String deliveryPointName;

    /**
     * 下次领取日期
     */
    public String backDate;

    /**
     * 配送日期
     */
    public String deliveryDate;

    /**
     * 该回收单内包的数量
     */
    public int itemCount;

    /**
     * 回收单状态
     */
    public int orderStatus;

    /**
     * 领取状态
     */
    public int pickStatus;

    /**
     * 创建时间
     */
    @SerializedName("createdDate")
    public String createDate;

    /**
     * Every int starts at 0 and every String at null. Gson can use this constructor before filling
     * in the fields from JSON.
     */
    public Recycling() {

    }

    /**
     * Values are read in the exact order writeToParcel writes them: three ints, four Strings,
     * three ints, then one String. Adding, removing or reordering a field in only one of the two
     * methods shifts every later read onto the wrong data.
     */
    public Recycling(Parcel in) {
        orderId = in.readInt();
        orderNo = in.readInt();
        createdUserId = in.readInt();
        createdUserName = in.readString();
        deliveryPointName = in.readString();
        backDate = in.readString();
        deliveryDate = in.readString();
        itemCount = in.readInt();
        orderStatus = in.readInt();
        pickStatus = in.readInt();
        createDate = in.readString();
    }

    /**
     * pickStatus matters only when orderStatus is STATUS_ORDER_APPLIED (5); otherwise orderStatus
     * alone decides the label. For example, orderStatus 5 with pickStatus 1 gives
     * recycling_status_picked_up, and orderStatus -1 gives recycling_status_temporarily_saved
     * whatever pickStatus is. orderStatus 5 with pickStatus 2 passes both first tests and, being
     * neither -1 nor 3, ends at recycling_status_unknown. A null argument throws a
     * NullPointerException.
     */
    public static String getStatusText(Recycling recycling) {
        int textId;
        if (recycling.orderStatus == STATUS_ORDER_APPLIED && recycling.pickStatus == STATUS_PICKUP_NOT) {
            textId = R.string.recycling_status_applied;
        } else if (recycling.orderStatus == STATUS_ORDER_APPLIED && recycling.pickStatus == STATUS_PICKUP_DONE) {
            textId = R.string.recycling_status_picked_up;
        } else {
            if (recycling.orderStatus == STATUS_ORDER_TEMPORARILY_SAVED) {
                textId = R.string.recycling_status_temporarily_saved;
            } else if (recycling.orderStatus == STATUS_ORDER_CANCELED) {
                textId = R.string.recycling_status_canceled;
            } else {
                textId = R.string.recycling_status_unknown;
            }
        }
        // The string is looked up through the Application object that Utils.getApp returns, at
        // call time, so the text follows the current locale.
        return Utils.getApp().getString(textId);
    }

    public String getBackDate() {
        return backDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getCreatedUserId() {
        return createdUserId;
    }

    public String getCreatedUserName() {
        return createdUserName;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getDeliveryPointName() {
        return deliveryPointName;
    }

    public int getItemCount() {
        return itemCount;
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

    public void setBackDate(String backDate) {
        this.backDate = backDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreatedUserId(int createdUserId) {
        this.createdUserId = createdUserId;
    }

    public void setCreatedUserName(String createdUserName) {
        this.createdUserName = createdUserName;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDeliveryPointName(String deliveryPointName) {
        this.deliveryPointName = deliveryPointName;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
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

    /**
     * Returning 0 states that the parcel holds no file descriptors, which fits because every
     * written value is an int or a String.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. The write order here is the contract that the Parcel constructor reads
     * back, and writeString also carries null Strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orderId);
        dest.writeInt(orderNo);
        dest.writeInt(createdUserId);
        dest.writeString(createdUserName);
        dest.writeString(deliveryPointName);
        dest.writeString(backDate);
        dest.writeString(deliveryDate);
        dest.writeInt(itemCount);
        dest.writeInt(orderStatus);
        dest.writeInt(pickStatus);
        dest.writeString(createDate);
    }

    /**
     * Every Recycling reports view type 1 to the multi-item adapter, whatever its fields hold. Any
     * other entity that shares the adapter needs a different number to get a separate layout.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
