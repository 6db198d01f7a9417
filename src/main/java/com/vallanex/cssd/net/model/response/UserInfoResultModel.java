/*
 * Adapts a NetModel holding UserInfo to the ResultModel interface by forwarding the code, message
 * and data getters to it; a null netModel makes each getter throw NullPointerException.
 */
package com.vallanex.cssd.net.model.response;

import app.net.api.result.ResultModel;

public final class UserInfoResultModel implements ResultModel<UserInfo> {

    public final NetModel<UserInfo> netModel;

    public UserInfoResultModel(NetModel<UserInfo> netModel) {
        this.netModel = netModel;
    }

    @Override
    public int getErrorCode() {
        return netModel.getCode();
    }

    @Override
    public String getErrorMsg() {
        return netModel.getMessage();
    }

    @Override
    public UserInfo getData() {
        return netModel.getData();
    }
}
