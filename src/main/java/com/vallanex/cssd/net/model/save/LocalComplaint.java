/*
 * Holds a complaint record: package ids and name, description, department, category, level, image
 * list, a long timestamp and a hospital id. It moves between Android components as a Parcelable,
 * where writeToParcel and the Parcel constructor must handle the same fields in the same order. It
 * appears in a multi-type list through getItemType. Identity is the int id alone, in both equals
 * and hashCode. The nested converters turn the category and the image list into JSON strings and
 * back so those fields can be stored as text.
 */
package com.vallanex.cssd.net.model.save;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallanex.cssd.net.model.response.ComplaintCategory;
import com.vallanex.cssd.net.model.response.Department;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.blankj.utilcode.util.GsonUtils;

import common.util.CoroutineBuilders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocalComplaint implements Parcelable, MultiItemEntity {
    public static final Creator<LocalComplaint> CREATOR = new Creator<LocalComplaint>() {
        @Override
        public LocalComplaint createFromParcel(Parcel in) {
            return new LocalComplaint(in);
        }

        @Override
        public LocalComplaint[] newArray(int size) {
            return new LocalComplaint[size];
        }
    };
    public int id;
    public String turnAroundId;
    public String instanceId;
    public String packageName;
    public String description;
    public Department department;
    public ComplaintCategory complaintCategory;
    public int levelId;
    public List<String> imageList;
    public long date;
    public int hospitalId;

    public LocalComplaint() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, the two ids, name,
     * description, department, category, level, images, date, then hospital; any mismatch shifts
     * every later read and corrupts the later fields.
     */
    public LocalComplaint(Parcel parcel){
        id = parcel.readInt();
        turnAroundId = parcel.readString();
        instanceId = parcel.readString();
        packageName = parcel.readString();
        description = parcel.readString();
        // Passes Department's class loader so the nested Parcelable can be located when
        // unmarshalled; the category is read the same way with its own loader.
        department = parcel.readParcelable(Department.class.getClassLoader());
        complaintCategory = parcel.readParcelable(ComplaintCategory.class.getClassLoader());
        levelId = parcel.readInt();
        // A null imageList is written as a length of -1, so it comes back as null rather than as
        // an empty list.
        imageList = parcel.createStringArrayList();
        date = parcel.readLong();
        hospitalId = parcel.readInt();
    }

    /**
     * Keeps the given references as they are; imageList is not copied, so later changes to the
     * caller's list show here.
     */
    public LocalComplaint(int id, String turnAroundId, String instanceId, String packageName, String description,
                          Department department, ComplaintCategory complaintCategory, int levelId, List<String> imageList, long date, int hospitalId) {
        this.id = id;
        this.turnAroundId = turnAroundId;
        this.instanceId = instanceId;
        this.packageName = packageName;
        this.description = description;
        this.department = department;
        this.complaintCategory = complaintCategory;
        this.levelId = levelId;
        this.imageList = imageList;
        this.date = date;
        this.hospitalId = hospitalId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two complaints are equal whenever their ids match, even if every other field differs; the
     * exact class check keeps other types out.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (null != obj && getClass() == obj.getClass()) {
            final LocalComplaint that = (LocalComplaint) obj;
            return id == that.id;
        }
        return false;
    }

    public ComplaintCategory getComplaintCategory() {
        return complaintCategory;
    }

    public long getDate() {
        return date;
    }

    public Department getDepartment() {
        return department;
    }

    public String getDescription() {
        return description;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public int getId() {
        return id;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getInstanceId() {
        return instanceId;
    }

    /**
     * Fixed view type 2 for the multi-type list, the same value LocalRecycling returns.
     */
    @Override
    public int getItemType() {
        return 2;
    }

    public int getLevelId() {
        return levelId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTurnAroundId() {
        return turnAroundId;
    }

    /**
     * Returns the id itself, consistent with equals; for id 42 the hash is 42.
     */
    @Override
    public int hashCode() {
        return id;
    }

    public void setComplaintCategory(ComplaintCategory complaintCategory) {
        this.complaintCategory = complaintCategory;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDepartment(Department department) {
        this.department = department;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTurnAroundId(String turnAroundId) {
        this.turnAroundId = turnAroundId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(turnAroundId);
        dest.writeString(instanceId);
        dest.writeString(packageName);
        dest.writeString(description);
        // flags are passed on so the nested Parcelables write with the same options.
        dest.writeParcelable(department, flags);
        dest.writeParcelable(complaintCategory, flags);
        dest.writeInt(levelId);
        dest.writeStringList(imageList);
        dest.writeLong(date);
        dest.writeInt(hospitalId);
    }

    /**
     * Converts a ComplaintCategory to JSON and back; null or empty text reads back as null.
     */
    public static class ComplaintCategoryTypeConverter {
        public String requestToJson(ComplaintCategory category) {
            return GsonUtils.toJson(category);
        }

        public ComplaintCategory requestFromJson(String json) {
            if (TextUtils.isEmpty(json)) return null;
            return GsonUtils.fromJson(json, ComplaintCategory.class);
        }
    }

    public static class ImageListTypeConverter {
        public String requestToJson(List<String> images) {
            return GsonUtils.toJson(images);
        }

        /**
         * Null or empty text yields an immutable empty list. Each array element is read with
         * getAsString, so an object element in the stored JSON makes it throw.
         */
        public List<String> requestFromJson(String json) {
            if (TextUtils.isEmpty(json)) return Collections.emptyList();
            final JsonArray array = CoroutineBuilders.parseJson(json).getAsJsonArray();
            final List<String> images = new ArrayList<>(array.size());
            for (JsonElement element : array) {
                images.add(element.getAsString());
            }
            return images;
        }
    }
}
