package com.vallanex.cssd.net.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model that is also Parcelable. The Parcel constructor and writeToParcel must handle the
 * same fields in the same order and with the same types.
 */
public final class PromotionAcquisition implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("userId")
    public int userId;

    @SerializedName("promotionItemId")
    public int promotionItemId;

    @SerializedName("promotionItemPoints")
    public int promotionItemPoints;

    @SerializedName("promotionItemQuantity")
    public int promotionItemQuantity;

    /**
     * Dates, address and express number are kept as raw strings and may be null.
     */
    @SerializedName("acquisitionDate")
    public String acquisitionDate;

    @SerializedName("shippingAddress")
    public String shippingAddress;

    @SerializedName("shippingExpressNumber")
    public String shippingExpressNumber;

    /**
     * JSON key isShipped maps to the field shipped.
     */
    @SerializedName("isShipped")
    public boolean shipped;

    @SerializedName("promotionItemTitle")
    public String promotionItemTitle;

    @SerializedName("promotionItemDescription")
    public String promotionItemDescription;

    @SerializedName("promotionItemImgUrl")
    public String promotionItemImgUrl;

    @SerializedName("siteId")
    public int siteId;

    @SerializedName("promotionActivityId")
    public int promotionActivityId;

    @SerializedName("promotionActivityTitle")
    public String promotionActivityTitle;


    public PromotionAcquisition() {
    }

    /**
     * Reads must mirror writeToParcel exactly. If one side adds, drops or reorders a field, every
     * later value is read from the wrong slot. The shift may not throw; it can silently yield
     * wrong data.
     */
    public PromotionAcquisition(Parcel in) {
        id = in.readInt();
        userId = in.readInt();
        promotionItemId = in.readInt();
        promotionItemPoints = in.readInt();
        promotionItemQuantity = in.readInt();
        // Parcel.writeString accepts null and readString returns it, so a null string survives the
        // round trip.
        acquisitionDate = in.readString();
        shippingAddress = in.readString();
        shippingExpressNumber = in.readString();
        // The flag travels as one byte. writeToParcel writes 1 or 0, and any nonzero byte reads
        // back as true.
        shipped = in.readByte() != 0;
        promotionItemTitle = in.readString();
        promotionItemDescription = in.readString();
        promotionItemImgUrl = in.readString();
        siteId = in.readInt();
        promotionActivityId = in.readInt();
        promotionActivityTitle = in.readString();
    }

    /**
     * Android looks up this field by reflection. It must stay public, static, final and named
     * CREATOR.
     */
    public static final Creator<PromotionAcquisition> CREATOR = new Creator<PromotionAcquisition>() {
        @Override
        public PromotionAcquisition createFromParcel(Parcel in) {
            return new PromotionAcquisition(in);
        }

        @Override
        public PromotionAcquisition[] newArray(int size) {
            // Returns an array of nulls of the requested size. The framework fills it.
            return new PromotionAcquisition[size];
        }
    };

    /**
     * Return get acquisition date value.
     *
     * @return Get acquisition date
     */
    public String getAcquisitionDate() {
        return this.acquisitionDate;
    }


    /**
     * Return get id value.
     *
     * @return Get id
     */
    public int getId() {
        return this.id;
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
     * Return get promotion activity title value.
     *
     * @return Get promotion activity title
     */
    public String getPromotionActivityTitle() {
        return this.promotionActivityTitle;
    }


    /**
     * Return get promotion item description value.
     *
     * @return Get promotion item description
     */
    public String getPromotionItemDescription() {
        return this.promotionItemDescription;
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
     * Return get promotion item img url value.
     *
     * @return Get promotion item img url
     */
    public String getPromotionItemImgUrl() {
        return this.promotionItemImgUrl;
    }


    /**
     * Return get promotion item points value.
     *
     * @return Get promotion item points
     */
    public int getPromotionItemPoints() {
        return this.promotionItemPoints;
    }


    /**
     * Return get promotion item quantity value.
     *
     * @return Get promotion item quantity
     */
    public int getPromotionItemQuantity() {
        return this.promotionItemQuantity;
    }


    /**
     * Return get promotion item title value.
     *
     * @return Get promotion item title
     */
    public String getPromotionItemTitle() {
        return this.promotionItemTitle;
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
     * Return get shipping express number value.
     *
     * @return Get shipping express number
     */
    public String getShippingExpressNumber() {
        return this.shippingExpressNumber;
    }


    /**
     * Return get site id value.
     *
     * @return Get site id
     */
    public int getSiteId() {
        return this.siteId;
    }


    /**
     * Return get user id value.
     *
     * @return Get user id
     */
    public int getUserId() {
        return this.userId;
    }


    /**
     * Returns true, if shipped.
     *
     * @return True, if shipped
     */
    public boolean isShipped() {
        return this.shipped;
    }


    /**
     * Set acquisition date value.
     *
     * @param acquisitionDate Acquisition date
     */
    public void setAcquisitionDate(String acquisitionDate) {
        this.acquisitionDate = acquisitionDate;
    }


    /**
     * Set id value.
     *
     * @param id Id
     */
    public void setId(int id) {
        this.id = id;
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
     * Set promotion activity title value.
     *
     * @param promotionActivityTitle Promotion activity title
     */
    public void setPromotionActivityTitle(String promotionActivityTitle) {
        this.promotionActivityTitle = promotionActivityTitle;
    }


    /**
     * Set promotion item description value.
     *
     * @param promotionItemDescription Promotion item description
     */
    public void setPromotionItemDescription(String promotionItemDescription) {
        this.promotionItemDescription = promotionItemDescription;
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
     * Set promotion item img url value.
     *
     * @param promotionItemImgUrl Promotion item img url
     */
    public void setPromotionItemImgUrl(String promotionItemImgUrl) {
        this.promotionItemImgUrl = promotionItemImgUrl;
    }


    /**
     * Set promotion item points value.
     *
     * @param promotionItemPoints Promotion item points
     */
    public void setPromotionItemPoints(int promotionItemPoints) {
        this.promotionItemPoints = promotionItemPoints;
    }


    /**
     * Set promotion item quantity value.
     *
     * @param promotionItemQuantity Promotion item quantity
     */
    public void setPromotionItemQuantity(int promotionItemQuantity) {
        this.promotionItemQuantity = promotionItemQuantity;
    }


    /**
     * Set promotion item title value.
     *
     * @param promotionItemTitle Promotion item title
     */
    public void setPromotionItemTitle(String promotionItemTitle) {
        this.promotionItemTitle = promotionItemTitle;
    }


    /**
     * Set shipped value.
     *
     * @param shipped Shipped
     */
    public void setShipped(boolean shipped) {
        this.shipped = shipped;
    }


    /**
     * Set shipping address value.
     *
     * @param shippingAddress Shipping address
     */
    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }


    /**
     * Set shipping express number value.
     *
     * @param shippingExpressNumber Shipping express number
     */
    public void setShippingExpressNumber(String shippingExpressNumber) {
        this.shippingExpressNumber = shippingExpressNumber;
    }


    /**
     * Set site id value.
     *
     * @param siteId Site id
     */
    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }


    /**
     * Set user id value.
     *
     * @param userId User id
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        // 0 means the written contents hold no file descriptors.
        return 0;
    }

    /**
     * The flags argument is ignored. The write order must match the Parcel constructor field for
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userId);
        dest.writeInt(promotionItemId);
        dest.writeInt(promotionItemPoints);
        dest.writeInt(promotionItemQuantity);
        dest.writeString(acquisitionDate);
        dest.writeString(shippingAddress);
        dest.writeString(shippingExpressNumber);
        // The boolean is written as 1 or 0 because it is sent as a single byte.
        dest.writeByte((byte) (shipped ? 1 : 0));
        dest.writeString(promotionItemTitle);
        dest.writeString(promotionItemDescription);
        dest.writeString(promotionItemImgUrl);
        dest.writeInt(siteId);
        dest.writeInt(promotionActivityId);
        dest.writeString(promotionActivityTitle);
    }
}
