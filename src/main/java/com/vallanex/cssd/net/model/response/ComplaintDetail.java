/*
 * Holds the full record of one complaint as parsed by Gson: who raised it, when it was received
 * and answered, its department, category and severity, the item involved and a list of
 * attachments. status uses the Complaint STATUS_ codes, so Complaint.getStatusString can label it.
 * Boxed Integer and Long fields become null when missing, while int fields fall back to 0. Code
 * that unboxes the boxed fields must check for null first, or it throws NullPointerException.
 */
package com.vallanex.cssd.net.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ComplaintDetail {

    @SerializedName("id")
    public int id;

    /**
     * 创建用户
     */
    @SerializedName("createUserId")
    public int createUserId;

    /**
     * 创建昵称
     */
    @SerializedName("createUserName")
    public String createUserName;

    /**
     * 申报日期
     */
    @SerializedName("raiseDate")
    public String raiseDate;

    /**
     * 接单日期
     */
    @SerializedName("recieveDate")
    public String receiveDate;

    /**
     * Like receiveDate, this field is read from a key spelled "recieve…". The annotation must keep
     * that spelling to match the JSON, while the Java field name can change freely.
     */
    @SerializedName("recieveTime")
    public String receiveTime;

    /**
     * <i>{@link Complaint#STATUS_NOT_COMMIT}</i>
     * <i>{@link Complaint#STATUS_NOT_SATISFIED}</i>
     */
    @SerializedName("complainEvent")
    public int status;

    @SerializedName("deliveryPointId")
    public int departmentId;

    @SerializedName("deliveryPoint")
    public String departmentName;

    /**
     * Boxed, so a missing or null "itemInstanceId" leaves null rather than 0.
     */
    @SerializedName("itemInstanceId")
    public Integer instanceId;

    /**
     * A Long, while UseListRequest holds turnAroundId as a String, so moving a value between them
     * needs explicit parsing or formatting.
     */
    @SerializedName("turnaroundId")
    public Long turnAroundId;

    /**
     * 投诉分类ID
     */
    @SerializedName("complainClassId")
    public int categoryId;

    /**
     * 投诉分类
     */
    @SerializedName("complainClass")
    public String categoryText;

    /**
     * 严重级别ID
     */
    @SerializedName("complainSeverityId")
    public int levelId;

    /**
     * 严重级别
     */
    @SerializedName("complainSeverity")
    public String levelText;

    @SerializedName("itemName")
    public String name;

    /**
     * 涉及员工ID
     */
    @SerializedName("immediateActionUserId")
    public Integer respondentId;

    /**
     * 涉及员工姓名
     */
    @SerializedName("immediateActionUser")
    public String respondentUserName;

    /**
     * 回复时间
     */
    @SerializedName("immediateActionDate")
    public String replyDate;

    /**
     * 回复内容
     */
    @SerializedName("immediateAction")
    public String replyContent;

    /**
     * 投诉描述
     */
    @SerializedName("otherDetails")
    public String description;

    /**
     * Parsed into the nested Image type below, not AuthInfo.Image. Null when "attachList" is
     * missing; otherwise it may be empty.
     */
    @SerializedName("attachList")
    public List<Image> imageList;

    public List<Image> getImageList() {
        return imageList;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryText() {
        return categoryText;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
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

    public int getId() {
        return id;
    }

    /**
     * Returns the boxed value. Assigning it to an int unboxes it, which throws if the value is
     * null.
     */
    public Integer getInstanceId() {
        return instanceId;
    }

    public int getLevelId() {
        return levelId;
    }

    public String getLevelText() {
        return levelText;
    }

    public String getName() {
        return name;
    }

    public String getRaiseDate() {
        return raiseDate;
    }

    public String getReceiveDate() {
        return receiveDate;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyDate() {
        return replyDate;
    }

    /**
     * Same null rule as getInstanceId: this is null when no employee id is sent.
     */
    public Integer getRespondentId() {
        return respondentId;
    }

    public String getRespondentUserName() {
        return respondentUserName;
    }

    public int getStatus() {
        return status;
    }

    /**
     * May return null. Compare values with equals rather than ==, because Long identity holds only
     * for small cached values.
     */
    public Long getTurnAroundId() {
        return turnAroundId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryText(String categoryText) {
        this.categoryText = categoryText;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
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

    public void setId(int id) {
        this.id = id;
    }

    public void setImageList(List<Image> imageList) {
        this.imageList = imageList;
    }

    public void setInstanceId(Integer instanceId) {
        this.instanceId = instanceId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setLevelText(String levelText) {
        this.levelText = levelText;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRaiseDate(String raiseDate) {
        this.raiseDate = raiseDate;
    }

    public void setReceiveDate(String receiveDate) {
        this.receiveDate = receiveDate;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }

    public void setRespondentId(Integer respondentId) {
        this.respondentId = respondentId;
    }

    public void setRespondentUserName(String respondentUserName) {
        this.respondentUserName = respondentUserName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTurnAroundId(Long turnAroundId) {
        this.turnAroundId = turnAroundId;
    }

    /**
     * One attachment, with its url, description and file extension, each null when its key is
     * absent. Nothing here checks the extension against the url.
     */
    public static final class Image {

        @SerializedName("url")
        public String url;

        @SerializedName("description")
        public String description;

        @SerializedName("extension")
        public String extension;

        public String getDescription() {
            return description;
        }

        public String getExtension() {
            return extension;
        }

        public String getUrl() {
            return url;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
