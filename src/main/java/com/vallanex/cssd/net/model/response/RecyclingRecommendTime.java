/*
 * Holds two lists of suggested time strings, filled by Gson from pickTimes and deliveryTimes,
 * without parsing the strings in any way.
 */
package com.vallanex.cssd.net.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 推荐领取时间和推荐收货时间
 */
public final class RecyclingRecommendTime {

    /**
     * 推荐领取时间
     */
    @SerializedName("pickTimes")
    public List<String> pickupDateList;

    /**
     * 推荐收货时间
     */
    @SerializedName("deliveryTimes")
    public List<String> receiptDateList;

    /**
     * The list itself is returned, and it is null if pickTimes was absent from the response.
     */
    public List<String> getPickupDateList() {
        return pickupDateList;
    }

    /**
     * Like the pickup list, this is null when deliveryTimes is missing from the JSON.
     */
    public List<String> getReceiptDateList() {
        return receiptDateList;
    }

    public void setPickupDateList(List<String> pickupDateList) {
        this.pickupDateList = pickupDateList;
    }

    public void setReceiptDateList(List<String> receiptDateList) {
        this.receiptDateList = receiptDateList;
    }
}
