/*
 * Builds the body of a complaint submission: who files it (userId, userName), what it targets, its
 * category and severity ids, the delivery point and free text. The nested Type picks the kind of
 * target, and Gson writes it as the string in its @SerializedName, so the strings matter and the
 * enum order does not. The three target fields turnAroundId, itemInstanceId and itemName sit side
 * by side, and nothing here ties them to type, so the caller decides which ones to fill.
 */
package com.vallanex.cssd.net.model.request;

import com.google.gson.annotations.SerializedName;

public final class ComplaintCommitRequest {

    /**
     * Gson writes each constant as its annotated string and reads those strings back into the same
     * constants, for example INSTANCE_ID as "2" and OTHER as "4". Renaming a constant leaves the
     * JSON unchanged, but changing a string changes what is sent.
     */
    public enum Type {
        @SerializedName("1")
        TURN_AROUND_ID,
        @SerializedName("2")
        INSTANCE_ID,
        @SerializedName("3")
        PACKAGE_NAME,
        @SerializedName("4")
        OTHER
    }

    @SerializedName("createUserID")
    public int userId;
    @SerializedName("createUserName")
    public String userName;
    /**
     * The key is spelled compalinTargetType and must stay exactly so, because Gson matches keys
     * character by character.
     */
    @SerializedName("compalinTargetType")
    public Type type;
    @SerializedName("turnaroundId")
    public String turnAroundId;
    @SerializedName("itemInstanceId")
    public String itemInstanceId;
    @SerializedName("itemName")
    public String itemName;
    @SerializedName("complainClassId")
    public int categoryId;
    @SerializedName("complainSeverityId")
    public int levelId;
    /**
     * departmentId and departmentName go out under deliveryPointId and deliveryPoint, so the Java
     * "department" naming stands for delivery points on the wire.
     */
    @SerializedName("deliveryPointId")
    public int departmentId;
    @SerializedName("deliveryPoint")
    public String departmentName;
    @SerializedName("otherDetails")
    public String description;

    /**
     * With this constructor the ints stay 0 and type and all strings stay null until they are set.
     */
    public ComplaintCommitRequest() {
    }

    /**
     * Assigns all eleven arguments as given; categoryId and levelId go out as complainClassId and
     * complainSeverityId.
     */
    public ComplaintCommitRequest(int userId, String userName, Type type, String turnAroundId, String itemInstanceId, String itemName, int categoryId, int levelId, int departmentId, String departmentName, String description) {
        this.userId = userId;
        this.userName = userName;
        this.type = type;
        this.turnAroundId = turnAroundId;
        this.itemInstanceId = itemInstanceId;
        this.itemName = itemName;
        this.categoryId = categoryId;
        this.levelId = levelId;
        this.departmentId = departmentId;
        this.departmentName = departmentName;
        this.description = description;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDescription() {
        return description;
    }

    public String getItemInstanceId() {
        return itemInstanceId;
    }

    public String getItemName() {
        return itemName;
    }

    public int getLevelId() {
        return levelId;
    }

    public String getTurnAroundId() {
        return turnAroundId;
    }

    public Type getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setItemInstanceId(String itemInstanceId) {
        this.itemInstanceId = itemInstanceId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setTurnAroundId(String turnAroundId) {
        this.turnAroundId = turnAroundId;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
