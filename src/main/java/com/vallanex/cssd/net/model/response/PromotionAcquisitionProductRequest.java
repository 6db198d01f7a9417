package com.vallanex.cssd.net.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Gson writes each of the three fields under its SerializedName key, which here is identical to
 * the field name.
 */
public final class PromotionAcquisitionProductRequest {

    @SerializedName("promotionActivityId")
    public int promotionActivityId;

    @SerializedName("promotionItemId")
    public int promotionItemId;

    @SerializedName("shippingAddress")
    public String shippingAddress;

    /**
     * Leaves both ids at 0 and the address null until the setters fill them.
     */
    public PromotionAcquisitionProductRequest() {
    }


    /**
     * Construct a PromotionAcquisitionProductRequest.
     *
     * @param promotionActivityId Promotion activity id
     * @param promotionItemId     Promotion item id
     * @param shippingAddress     Shipping address
     */
    public PromotionAcquisitionProductRequest(int promotionActivityId, int promotionItemId, String shippingAddress) {
        this.promotionActivityId = promotionActivityId;
        this.promotionItemId = promotionItemId;
        this.shippingAddress = shippingAddress;
    }


    /**
     * Return get promotion activity id value.
     *
     * @return Get promotion activity id
     */
    public int getPromotionActivityId() {
        return this.promotionActivityId;
    }


    /**
     * Return get promotion item id value.
     *
     * @return Get promotion item id
     */
    public int getPromotionItemId() {
        return this.promotionItemId;
    }


    /**
     * Return get shipping address value.
     *
     * @return Get shipping address
     */
    public String getShippingAddress() {
        return this.shippingAddress;
    }


    /**
     * Set promotion activity id value.
     *
     * @param promotionActivityId Promotion activity id
     */
    public void setPromotionActivityId(int promotionActivityId) {
        this.promotionActivityId = promotionActivityId;
    }


    /**
     * Set promotion item id value.
     *
     * @param promotionItemId Promotion item id
     */
    public void setPromotionItemId(int promotionItemId) {
        this.promotionItemId = promotionItemId;
    }


    /**
     * Set shipping address value.
     *
     * @param shippingAddress Shipping address
     */
    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }
}
