/*
 * Represents one complaint as a Gson-parsed list row that can also be parcelled and shown in a
 * multi-type list. getStatusString turns the numeric status into a localized label through
 * StringUtils and string resources. getItemType tells the list adapter which layout to use. The
 * Parcel constructor and writeToParcel must keep the same eleven-field order.
 */
package com.vallanex.cssd.net.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.vallanex.cssd.R;

import com.blankj.utilcode.util.StringUtils;

public final class Complaint implements Parcelable, MultiItemEntity {

    /**
     * 未提交
     */
    public static final int STATUS_NOT_COMMIT = -1;

    /**
     * 已申报
     */
    public static final int STATUS_APPLIED = 5;

    /**
     * 医院调查中
     */
    public static final int STATUS_SURVEY = 6;


    /**
     * 医院调查审核中--已回复
     */
    public static final int STATUS_SURVEY_REVIEW = 7;

    /**
     * 已评论-非常满意
     */
    public static final int STATUS_SATISFIED = 9;

    /**
     * 已评论-不太满意
     */
    public static final int STATUS_NOT_SATISFIED = 10;

    /**
     * Status 11. No constant here covers 8 or 0.
     */
    public static final int STATUS_CANCELED = 11;

    /**
     * Resolves the label from the app's resources on each call. Both rating outcomes, 9 and 10,
     * share the completed label. STATUS_SURVEY returns the survey-review text and
     * STATUS_SURVEY_REVIEW the not-rated text. Any other value, for example 8 or 0, falls through
     * the switch and returns the unknown label instead of throwing.
     */
    public static String getStatusString(int status) {
        switch (status) {
            case STATUS_NOT_COMMIT:
                return StringUtils.getString(R.string.status_complaint_not_commit);
            case STATUS_SATISFIED:
            case STATUS_NOT_SATISFIED:
                return StringUtils.getString(R.string.status_complaint_complete);
            case STATUS_APPLIED:
                return StringUtils.getString(R.string.status_complaint_applied);
            case STATUS_CANCELED:
                return StringUtils.getString(R.string.status_complaint_canceled);
            case STATUS_SURVEY:
                return StringUtils.getString(R.string.status_complaint_survey_review);
            case STATUS_SURVEY_REVIEW:
                return StringUtils.getString(R.string.status_complaint_not_rate);
        }
        return StringUtils.getString(R.string.status_complaint_unknown);
    }

    /**
     * Gson fills the fields after calling this constructor. If "complainEvent" is missing, status
     * stays 0, which getStatusString reports as unknown.
     */
    public Complaint() {
    }

    /**
     * Reads id, date, status, departmentId, departmentName, categoryId, categoryText, level,
     * levelText, name and description, alternating ints and strings exactly as writeToParcel
     * writes them.
     */
    public Complaint(Parcel in) {
        id = in.readInt();
        date = in.readString();
        status = in.readInt();
        departmentId = in.readInt();
        departmentName = in.readString();
        categoryId = in.readInt();
        categoryText = in.readString();
        level = in.readInt();
        levelText = in.readString();
        name = in.readString();
        description = in.readString();
    }

    public static final Creator<Complaint> CREATOR = new Creator<Complaint>() {
        @Override
        public Complaint createFromParcel(Parcel in) {
            return new Complaint(in);
        }

        @Override
        public Complaint[] newArray(int size) {
            return new Complaint[size];
        }
    };

    @SerializedName("id")
    public int id;

    @SerializedName("raiseDate")
    public String date;

    /**
     * 投诉状态
     * <i>{@link #STATUS_NOT_COMMIT}</i>
     * <i>{@link #STATUS_APPLIED}</i>
     */
    @SerializedName("complainEvent")
    public int status;

    @SerializedName("deliveryPointId")
    public int departmentId;

    @SerializedName("deliveryPoint")
    public String departmentName;

    @SerializedName("complainClassId")
    public int categoryId;

    @SerializedName("complainClass")
    public String categoryText;

    /**
     * The severity id comes from "complainSeverityId" and its label separately in levelText. Their
     * setters are independent, so the two can drift apart.
     */
    @SerializedName("complainSeverityId")
    public int level;

    @SerializedName("complainSeverity")
    public String levelText;

    @SerializedName("itemName")
    public String name;

    @SerializedName("otherDetails")
    public String description;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryText() {
        return categoryText;
    }

    public String getDate() {
        return date;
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

    public int getLevel() {
        return level;
    }

    public String getLevelText() {
        return levelText;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryText(String categoryText) {
        this.categoryText = categoryText;
    }

    public void setDate(String date) {
        this.date = date;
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

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelText(String levelText) {
        this.levelText = levelText;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added to the class must be written here and read at the same position in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(date);
        dest.writeInt(status);
        dest.writeInt(departmentId);
        dest.writeString(departmentName);
        dest.writeInt(categoryId);
        dest.writeString(categoryText);
        dest.writeInt(level);
        dest.writeString(levelText);
        dest.writeString(name);
        dest.writeString(description);
    }

    /**
     * Every Complaint reports the same view type, 2, so an adapter that mixes item kinds maps this
     * value to one layout. Other item types in the same list need different values.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
