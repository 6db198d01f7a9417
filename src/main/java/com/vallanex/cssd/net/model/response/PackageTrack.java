/*
 * Gson binds one tracking event of a turnaround into this object: the event type ID and name, the
 * user, the raw creation time and the turnaround it belongs to. Two constants name the event type
 * IDs 3 and 41, for callers to compare with turnAroundEventTypeId.
 */
package com.vallanex.cssd.net.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 追踪
 */
public final class PackageTrack {
    /** 发放包 */
    public static final int EVENT_PACKAGE = 3;
    /** 接收 */
    public static final int EVENT_RECEIPT = 41;

    /** 追踪ID */
    @SerializedName("id")
    public int id;
    /** 时间 */
    @SerializedName("createdDate")
    public String createDate;
    /** 类型ID */
    @SerializedName("turnaroundEventTypeId")
    public int turnAroundEventTypeId;
    /** 使用者ID */
    @SerializedName("userId")
    public int userId;
    /** 轮转ID */
    @SerializedName("turnaroundId")
    public long turnAroundId;
    /** 事件名 */
    @SerializedName("turnaroundEventName")
    public String turnAroundEventName;
    /** 用户名 */
    @SerializedName("userName")
    public String userName;

    /**
     * Filled from createdDate and kept as the raw string; parsing and ordering are left to
     * callers.
     */
    public String getCreateDate() {
        return createDate;
    }

    public int getId() {
        return id;
    }

    public String getTurnAroundEventName() {
        return turnAroundEventName;
    }

    /**
     * Compare with EVENT_PACKAGE (3) or EVENT_RECEIPT (41); other IDs have no constant here and
     * pass through unchanged.
     */
    public int getTurnAroundEventTypeId() {
        return turnAroundEventTypeId;
    }

    /**
     * turnAroundId is long while id and userId are int, and its key is turnaroundId with a
     * lower-case a, unlike the Java name.
     */
    public long getTurnAroundId() {
        return turnAroundId;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTurnAroundEventName(String turnAroundEventName) {
        this.turnAroundEventName = turnAroundEventName;
    }

    public void setTurnAroundEventTypeId(int turnAroundEventTypeId) {
        this.turnAroundEventTypeId = turnAroundEventTypeId;
    }

    public void setTurnAroundId(long turnAroundId) {
        this.turnAroundId = turnAroundId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
