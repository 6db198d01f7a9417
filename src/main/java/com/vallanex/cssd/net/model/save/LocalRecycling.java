/*
 * Holds a recycling record made of a long id, the department, the labeled package types, a
 * preprocessing flag, remarks, a date string and a hospital definition id. It travels as a
 * Parcelable whose writeToParcel and Parcel constructor must keep one field order. It appears in a
 * multi-type list with view type 2 and is identified only by id in equals and hashCode.
 */
package com.vallanex.cssd.net.model.save;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallanex.cssd.net.model.response.Department;

import app.viewmodel.LabeledCountablePackageType;

import java.util.List;
import java.util.Objects;

public final class LocalRecycling implements Parcelable, MultiItemEntity {
    public static final Creator<LocalRecycling> CREATOR = new Creator<LocalRecycling>() {
        @Override
        public LocalRecycling createFromParcel(Parcel in) {
            return new LocalRecycling(in);
        }

        @Override
        public LocalRecycling[] newArray(int size) {
            return new LocalRecycling[size];
        }
    };
    public long id;
    public Department department;
    public List<LabeledCountablePackageType> labeledCountablePackageTypeList;
    public boolean preProcessing;
    public String remarks;
    /**
     * Kept as a string, unlike the long timestamp in LocalComplaint; nothing here parses it.
     */
    public String date;
    public int hospitalDefinitionId;

    public LocalRecycling() {
    }

    /**
     * Keeps the given list reference without copying it.
     */
    public LocalRecycling(long id, Department department, List<LabeledCountablePackageType> labeledCountablePackageTypeList, boolean preProcessing, String remarks, String date, int hospitalDefinitionId) {
        this.id = id;
        this.department = department;
        this.labeledCountablePackageTypeList = labeledCountablePackageTypeList;
        this.preProcessing = preProcessing;
        this.remarks = remarks;
        this.date = date;
        this.hospitalDefinitionId = hospitalDefinitionId;
    }

    /**
     * Field order must match writeToParcel: id, department, package list, flag, remarks, date,
     * then hospital id.
     */
    public LocalRecycling(Parcel in) {
        id = in.readLong();
        department = in.readParcelable(Department.class.getClassLoader());
        // Relies on LabeledCountablePackageType.CREATOR; a list written as null reads back as
        // null.
        labeledCountablePackageTypeList = in.createTypedArrayList(LabeledCountablePackageType.CREATOR);
        // The boolean travels as a byte: any nonzero byte reads as true, and writeToParcel only
        // writes 1 or 0.
        preProcessing = in.readByte() != 0;
        remarks = in.readString();
        date = in.readString();
        hospitalDefinitionId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Equal whenever the ids match, whatever the other fields hold.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (null != o && getClass() == o.getClass()) {
            final LocalRecycling that = (LocalRecycling) o;
            return id == that.id;
        }
        return false;
    }

    public String getDate() {
        return date;
    }

    public Department getDepartment() {
        return department;
    }

    public int getHospitalDefinitionId() {
        return hospitalDefinitionId;
    }

    public long getId() {
        return id;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    public List<LabeledCountablePackageType> getLabeledCountablePackageTypeList() {
        return labeledCountablePackageTypeList;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * Objects.hash boxes the long and gives 31 plus Long.hashCode(id), so id 7 hashes to 38; for
     * ids beyond the int range, Long.hashCode folds the high bits in.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public boolean isPreProcessing() {
        return preProcessing;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDepartment(Department department) {
        this.department = department;
    }

    public void setHospitalDefinitionId(int hospitalDefinitionId) {
        this.hospitalDefinitionId = hospitalDefinitionId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLabeledCountablePackageTypeList(List<LabeledCountablePackageType> labeledCountablePackageTypeList) {
        this.labeledCountablePackageTypeList = labeledCountablePackageTypeList;
    }

    public void setPreProcessing(boolean preProcessing) {
        this.preProcessing = preProcessing;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        // flags are forwarded so the department writes with the same options.
        dest.writeParcelable(department, flags);
        dest.writeTypedList(labeledCountablePackageTypeList);
        dest.writeByte((byte) (preProcessing ? 1 : 0));
        dest.writeString(remarks);
        dest.writeString(date);
        dest.writeInt(hospitalDefinitionId);
    }
}
