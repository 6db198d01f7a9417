/*
 * Describes the app version the server offers: where to download the APK and its MD5, the current
 * version's name, number, notes and validity window, an optional preview of the next version, and
 * whether upgrading is forced. Gson fills the public fields through @SerializedName keys that
 * often differ from the field names, for example versionString to versionName, versionNumber to
 * versionCode and isForceUpgrade to forceUpgrade. A key that no longer matches just leaves its
 * field at the default instead of failing. The accessors add no logic, and a missing key leaves
 * ints at 0, booleans false, and strings and dates null.
 */
package com.vallanex.cssd.net.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public final class VersionInfo {

    /**
     * Named values for nextVersionPreviewFrequency; because a missing nextVersionPreviewFrequency
     * key decodes as 0, an absent value reads the same as FREQUENCY_NEVER.
     */
    public static final int FREQUENCY_NEVER = 0;
    /**
     * A negative sentinel; the class itself interprets no frequency value, so the meaning of
     * positive values is left to callers.
     */
    public static final int FREQUENCY_EVERY_TIME = -1;

    /**
     * apk 地址
     */
    @SerializedName("apkPath")
    public String apkPath;

    /**
     * apk md5
     */
    @SerializedName("apkMD5")
    public String apkMd5;

    /**
     * 当前版本名称
     */
    @SerializedName("versionString")
    public String versionName;

    /**
     * 当前版本号
     */
    @SerializedName("versionNumber")
    public int versionCode;


    /**
     * 当前版本更新日志
     */
    @SerializedName("versionReleaseNote")
    public String versionReleaseNote;

    /**
     * 当前版本开始时间
     */
    @SerializedName("versionStartDate")
    public Date versionStartDate;

    /**
     * 当前版本结束时间
     */
    @SerializedName("versionEndDate")
    public Date versionEndDate;

    /**
     * 预览频率
     */
    @SerializedName("nextVersionPreviewFrequency")
    public int nextVersionPreviewFrequency;

    /**
     * 预览消息
     */
    @SerializedName("nextVersionPreviewMessage")
    public String nextVersionPreviewMessage;

    /**
     * 预览开始时间
     */
    @SerializedName("nextVersionPreviewStartDate")
    public Date nextVersionPreviewStartDate;

    /**
     * 预览版本号
     */
    @SerializedName("nextVersionNumber")
    public int nextVersionCode;

    /**
     * 预览版本名称
     */
    @SerializedName("nextVersionString")
    public String nextVersionName;

    /**
     * 是否强制升级
     */
    @SerializedName("isForceUpgrade")
    public boolean forceUpgrade;

    /**
     * 强制升级提示信息
     */
    @SerializedName("forceUpgradeMessage")
    public String forceUpgradeMessage;

    /**
     * Returns the checksum text exactly as sent; no comparison with a downloaded file happens
     * here.
     */
    public String getApkMd5() {
        return apkMd5;
    }

    public String getApkPath() {
        return apkPath;
    }

    public String getForceUpgradeMessage() {
        return forceUpgradeMessage;
    }

    public int getNextVersionCode() {
        return nextVersionCode;
    }

    public String getNextVersionName() {
        return nextVersionName;
    }

    public int getNextVersionPreviewFrequency() {
        return nextVersionPreviewFrequency;
    }

    public String getNextVersionPreviewMessage() {
        return nextVersionPreviewMessage;
    }

    public Date getNextVersionPreviewStartDate() {
        return nextVersionPreviewStartDate;
    }

    /**
     * Holds the int sent as versionNumber, not versionString, which lands in versionName.
     */
    public int getVersionCode() {
        return versionCode;
    }

    /**
     * Null when versionEndDate is absent; parsing follows the date format of the Gson instance
     * used.
     */
    public Date getVersionEndDate() {
        return versionEndDate;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionReleaseNote() {
        return versionReleaseNote;
    }

    public Date getVersionStartDate() {
        return versionStartDate;
    }

    /**
     * False when isForceUpgrade is absent, so a response without that key never reads as forced.
     */
    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public void setForceUpgradeMessage(String forceUpgradeMessage) {
        this.forceUpgradeMessage = forceUpgradeMessage;
    }

    public void setNextVersionCode(int nextVersionCode) {
        this.nextVersionCode = nextVersionCode;
    }

    public void setNextVersionName(String nextVersionName) {
        this.nextVersionName = nextVersionName;
    }

    public void setNextVersionPreviewFrequency(int nextVersionPreviewFrequency) {
        this.nextVersionPreviewFrequency = nextVersionPreviewFrequency;
    }

    public void setNextVersionPreviewMessage(String nextVersionPreviewMessage) {
        this.nextVersionPreviewMessage = nextVersionPreviewMessage;
    }

    public void setNextVersionPreviewStartDate(Date nextVersionPreviewStartDate) {
        this.nextVersionPreviewStartDate = nextVersionPreviewStartDate;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionEndDate(Date versionEndDate) {
        this.versionEndDate = versionEndDate;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionReleaseNote(String versionReleaseNote) {
        this.versionReleaseNote = versionReleaseNote;
    }

    public void setVersionStartDate(Date versionStartDate) {
        this.versionStartDate = versionStartDate;
    }
}
