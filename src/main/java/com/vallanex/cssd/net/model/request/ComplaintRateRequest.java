/*
 * Sends a verdict on one complaint: its id under the key id, the user under createUserId, and a
 * satisfied flag under userAccept. The no-argument constructor leaves satisfied false, so an
 * instance whose flag is never set serializes as not accepted.
 */
package com.vallanex.cssd.net.model.request;

import com.google.gson.annotations.SerializedName;

public final class ComplaintRateRequest {
    @SerializedName("id")
    public int complaintId;
    @SerializedName("createUserId")
    public int userId;
    @SerializedName("userAccept")
    public boolean satisfied;

    public ComplaintRateRequest() {
    }

    public ComplaintRateRequest(int complaintId, int userId, boolean satisfied) {
        this.complaintId = complaintId;
        this.userId = userId;
        this.satisfied = satisfied;
    }

    public int getComplaintId() {
        return complaintId;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isSatisfied() {
        return satisfied;
    }

    public void setComplaintId(int complaintId) {
        this.complaintId = complaintId;
    }

    public void setSatisfied(boolean satisfied) {
        this.satisfied = satisfied;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
