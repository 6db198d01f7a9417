/*
 * Carries the query for one package definition, sent as JSON under the keys itemDefinitionId and
 * version. The three constructors let callers give neither value, only the definition, or both;
 * any value left out stays 0.
 */
package com.vallanex.cssd.net.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 请求包信息参数。
 */
public final class PackageInfoRequest {
    /**
     * 包类型ID。
     */
    @SerializedName("itemDefinitionId")
    public long definitionId;

    /**
     * 版本号。
     */
    @SerializedName("version")
    public int version;

    public PackageInfoRequest() {
    }

    public long getDefinitionId() {
        return definitionId;
    }

    public int getVersion() {
        return version;
    }

    public void setDefinitionId(long definitionId) {
        this.definitionId = definitionId;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * version keeps its default of 0 here, so the request goes out with version 0.
     */
    public PackageInfoRequest(long definitionId) {
        this.definitionId = definitionId;
    }

    public PackageInfoRequest(long definitionId, int version) {
        this.definitionId = definitionId;
        this.version = version;
    }
}
