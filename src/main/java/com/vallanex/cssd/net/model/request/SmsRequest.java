/*
 * Identifies the site and user for a text-message request, sent under the capitalized keys SiteId
 * and UserName, unlike the camelCase keys of the other requests. Either constructor may be used;
 * the no-arg one leaves siteId at 0 and userName null.
 */
package com.vallanex.cssd.net.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 短信请求参数。
 */
public final class SmsRequest {
    /**
     * 站点ID。
     */
    @SerializedName("SiteId")
    public int siteId;

    /**
     * 用户名。
     */
    @SerializedName("UserName")
    public String userName;

    public SmsRequest() {
    }

    public int getSiteId() {
        return siteId;
    }

    public String getUserName() {
        return userName;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public SmsRequest(int siteId, String userName) {
        this.siteId = siteId;
        this.userName = userName;
    }
}
