/*
 * Carries a user's names, numeric id and the lists of granted Permission and Hospital entries
 * decoded from a response; no field has @SerializedName, so each JSON key must equal the field
 * name exactly.
 */
package com.vallanex.cssd.net.model.response;

import java.util.List;

public final class UserInfo {
    public String userName;
    public String displayName;
    public int userId;
    /**
     * Null rather than empty when the key is missing from the response; the same holds for
     * hospitals.
     */
    public List<Permission> grantedOperations;
    public List<Hospital> hospitals;

    public String getDisplayName() {
        return displayName;
    }

    public List<Permission> getGrantedOperations() {
        return grantedOperations;
    }

    public List<Hospital> getHospitals() {
        return hospitals;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setGrantedOperations(List<Permission> grantedOperations) {
        this.grantedOperations = grantedOperations;
    }

    public void setHospitals(List<Hospital> hospitals) {
        this.hospitals = hospitals;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
