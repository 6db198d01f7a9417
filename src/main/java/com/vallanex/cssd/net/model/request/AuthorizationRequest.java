/*
 * Holds the fields of an authorization request as a Gson-mapped object, where each field's
 * @SerializedName gives the JSON key, so the Java names differ from the wire names: siteId goes
 * out as SiteRouteId and description as AuthNote. An instance is either built empty and filled
 * through setters, or built in one step through the seven-argument constructor.
 */
package com.vallanex.cssd.net.model.request;

import com.vallanex.cssd.net.model.response.Gender;

import com.google.gson.annotations.SerializedName;

public final class AuthorizationRequest {
    @SerializedName("PhoneNumber")
    public String phoneNumber;
    @SerializedName("SiteRouteId")
    public int siteId;
    @SerializedName("Name")
    public String name;
    @SerializedName("AuthHospital")
    public String hospital;
    @SerializedName("AuthDepartment")
    public String department;
    @SerializedName("Gender")
    public Gender gender;
    @SerializedName("AuthNote")
    public String description;

    /**
     * Leaves every string and gender null and siteId at 0, so a caller using this constructor must
     * set each field it needs before sending.
     */
    public AuthorizationRequest() {
    }

    /**
     * Assigns the arguments in the order given; siteId, the second argument, ends up under
     * SiteRouteId.
     */
    public AuthorizationRequest(String phoneNumber, int siteId, String name, String hospital, String department, Gender gender, String description) {
        this.phoneNumber = phoneNumber;
        this.siteId = siteId;
        this.name = name;
        this.hospital = hospital;
        this.department = department;
        this.gender = gender;
        this.description = description;
    }

    public String getDepartment() {
        return department;
    }

    public String getDescription() {
        return description;
    }

    public Gender getGender() {
        return gender;
    }

    public String getHospital() {
        return hospital;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }
}
