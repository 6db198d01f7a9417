/*
 * Holds contact details returned by the server: company, person, phone and address, each a String
 * under a key equal to its field name.
 */
package com.vallanex.cssd.net.model.response;

import com.google.gson.annotations.SerializedName;

public final class ContactInfo {

    /**
     * The annotations repeat the field names, so the JSON keys stay fixed even if a field is
     * renamed. Missing keys leave the field null.
     */
    @SerializedName("contactCompany")
    public String contactCompany;

    @SerializedName("contactPerson")
    public String contactPerson;

    @SerializedName("contactPhone")
    public String contactPhone;

    @SerializedName("contactAddress")
    public String contactAddress;

    public String getContactAddress() {
        return contactAddress;
    }

    public String getContactCompany() {
        return contactCompany;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public void setContactCompany(String contactCompany) {
        this.contactCompany = contactCompany;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }
}
