/*
 * Sign-in result that SessionStore keeps under the login key; ApiService uses userName as the
 * phone for user calls.
 */
package com.vallanex.cssd.net.model.response;

/**
 * Answer of a sign-in: the user on the selected site, the phone number and the review state.
 */
public final class LoginResponse {
    public int userId;
    /** Phone number of the account. */
    public String userName;
    public AuthInfo authInfo;
}
