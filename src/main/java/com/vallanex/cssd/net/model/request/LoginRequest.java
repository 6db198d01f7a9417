/*
 * Carries login data for one of two sign-in styles: a code-based login built by the three-argument
 * constructor, or a password login built by the four-argument one. Each constructor leaves the
 * other style's fields at their defaults, so it fills only one of authCode and password, until
 * setters change them.
 */
package com.vallanex.cssd.net.model.request;

public final class LoginRequest {
    public int siteId;
    public String userName;
    // authentication code
    public String authCode;
    // authentication password
    public String password;
    /**
     * Only the four-argument constructor sets this flag; the code-based constructor leaves it
     * false.
     */
    public boolean usePasswordAuthentication;

    /**
     * @param siteId    服务站标识(整数)
     * @param userName  账号
     * @param authCode  验证码
     */
    public LoginRequest(int siteId, String userName, String authCode) {
        // Leaves password null and usePasswordAuthentication false.
        this.siteId = siteId;
        this.userName = userName;
        this.authCode = authCode;
    }

    /**
     * @param siteId 服务站标识(整数)
     * @param userName 账号
     * @param password 密码
     * @param usePasswordAuthentication 是否使用密码验证
     */
    public LoginRequest(int siteId, String userName, String password, boolean usePasswordAuthentication) {
        // Leaves authCode null; the flag comes from the caller, so passing a password with false
        // is accepted here.
        this.siteId = siteId;
        this.userName = userName;
        this.password = password;
        this.usePasswordAuthentication = usePasswordAuthentication;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getPassword() {
        return password;
    }

    public int getSiteId() {
        return siteId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isUsePasswordAuthentication() {
        return usePasswordAuthentication;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUsePasswordAuthentication(boolean usePasswordAuthentication) {
        this.usePasswordAuthentication = usePasswordAuthentication;
    }
}
