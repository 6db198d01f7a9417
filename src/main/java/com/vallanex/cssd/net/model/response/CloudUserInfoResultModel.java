package com.vallanex.cssd.net.model.response;

import app.net.api.result.ResultModel;

/**
 * Wraps a NetModel in the ResultModel interface. Each getter delegates, so a null netModel throws on first
 * access.
 */
public class CloudUserInfoResultModel implements ResultModel<CloudUserInfo> {

    public final NetModel<CloudUserInfo> netModel;

    public CloudUserInfoResultModel(NetModel<CloudUserInfo> netModel) {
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
    public CloudUserInfo getData() {
        return netModel.getData();
    }
}
