/*
 * Carries a delivery contact and address for an address update, each field serialized under a key
 * equal to its own name. The contact, region fields and two address lines are free strings with no
 * format checks here, and isDefault marks the address as the default one. The no-arg constructor
 * suits setting fields one at a time; the nine-argument constructor sets every field in one call.
 * Gson reads the fields directly, so the accessor names isDefault and setDefault have no effect on
 * the JSON key.
 */
package com.vallanex.cssd.net.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 更新收货地址的请求参数。
 */
public final class ShippingAddressRequest {
    /**
     * 收货人名。
     */
    @SerializedName("contactName")
    public String contactName;

    /**
     * 收货人电话。
     */
    @SerializedName("contactPhone")
    public String contactPhone;

    /**
     * 国家。
     */
    @SerializedName("country")
    public String country;

    /**
     * 省。
     */
    @SerializedName("province")
    public String province;

    /**
     * 市。
     */
    @SerializedName("city")
    public String city;

    /**
     * 区。
     */
    @SerializedName("district")
    public String district;

    /**
     * 地址第一行。
     */
    @SerializedName("line1")
    public String line1;

    /**
     * 地址第二行。
     */
    @SerializedName("line2")
    public String line2;
    
    /**
     * 是否为默认地址。
     */
    @SerializedName("isDefault")
    public boolean isDefault;

    public ShippingAddressRequest() {
    }

    public String getCity() {
        return city;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getCountry() {
        return country;
    }

    public String getDistrict() {
        return district;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getProvince() {
        return province;
    }

    /**
     * Returns the field of the same name; Java lets a method and a field share a name.
     */
    public boolean isDefault() {
        return isDefault;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Writes the isDefault field; the setter's name drops the "is" prefix.
     */
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Arguments must follow the declared field order. All but the last are Strings, so swapping
     * two of them still compiles and silently fills the wrong fields.
     */
    public ShippingAddressRequest(String contactName, String contactPhone, String country, String province, String city, String district, String line1, String line2, boolean isDefault) {
        this.contactName = contactName;
        this.contactPhone = contactPhone;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.line1 = line1;
        this.line2 = line2;
        this.isDefault = isDefault;
    }
}
