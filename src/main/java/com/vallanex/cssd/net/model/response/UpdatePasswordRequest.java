/*
 * Carries the four values of a password change as public fields, all set once by the constructor,
 * with the passwords held exactly as given.
 */
package com.vallanex.cssd.net.model.response;

/**
 * 修改密码请求参数。
 */
public final class UpdatePasswordRequest {
    public int userId;
    public String userName;
    public String oldPassword;
    public String newPassword;

    public UpdatePasswordRequest(int userId, String userName, String oldPassword, String newPassword) {
        this.userId = userId;
        this.userName = userName;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
