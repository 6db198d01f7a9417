/*
 * Plain fields only; SessionStore keeps this as JSON under the cloud_user_info key.
 */
package com.vallanex.cssd.net.model.response;

/**
 * Profile of the cloud account.
 */
public final class CloudUserInfo {
    public String name;
    public String phone;
    public String avatar;
    public Gender gender;
}
