/*
 * Body built by ApiService.updateUserInfo, which passes its two possibly-null arguments straight
 * through.
 */
package com.vallanex.cssd.net.model.request;

import com.vallanex.cssd.net.model.response.Gender;

/**
 * 修改用户资料请求参数，null 的字段不修改。
 */
public final class UpdateUserInfoRequest {
    public String name;
    public Gender gender;

    public UpdateUserInfoRequest(String name, Gender gender) {
        this.name = name;
        this.gender = gender;
    }
}
