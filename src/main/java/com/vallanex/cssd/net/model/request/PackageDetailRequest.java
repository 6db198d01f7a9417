/*
 * Identifies one package by a boxed instance id and a definition id, plus a version number that
 * starts at 0. The two-argument constructor leaves version at 0, so any other version must be set
 * through setVersion; the empty constructor also leaves instanceId null.
 */
package com.vallanex.cssd.net.model.request;

import com.google.gson.annotations.SerializedName;

public final class PackageDetailRequest {
    @SerializedName("itemInstanceId")
    public Long instanceId;
    @SerializedName("itemDefinitionId")
    public long definitionId;
    @SerializedName("version")
    public int version = 0;

    public PackageDetailRequest() {
    }

    public PackageDetailRequest(Long instanceId, long definitionId) {
        this.instanceId = instanceId;
        this.definitionId = definitionId;
    }

    public long getDefinitionId() {
        return definitionId;
    }

    public Long getInstanceId() {
        return instanceId;
    }

    public int getVersion() {
        return version;
    }

    public void setDefinitionId(long definitionId) {
        this.definitionId = definitionId;
    }

    public void setInstanceId(Long instanceId) {
        this.instanceId = instanceId;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
