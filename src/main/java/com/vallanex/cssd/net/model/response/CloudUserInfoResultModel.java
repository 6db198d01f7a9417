package com.vallanex.cssd.net.model.response;

import d.b.a.g.f.c;

/**
 * Wraps a NetModel in the c interface. Each getter delegates, so a null netModel throws on first
 * access.
 */
public class CloudUserInfoResultModel implements c<CloudUserInfo> {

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
