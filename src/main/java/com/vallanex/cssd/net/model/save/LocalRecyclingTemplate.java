/*
 * Holds a saved recycling template and lets it pass between Android components as a Parcelable.
 * writeToParcel writes the id, name, department, package-type list and hospital definition id in
 * that order. CREATOR reads them back in the same order into the five-argument constructor. The
 * no-argument constructor and the setters let a caller build an empty instance and fill it field
 * by field.
 */
package com.vallanex.cssd.net.model.save;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallanex.cssd.net.model.response.Department;

import app.viewmodel.LabeledCountablePackageType;

import java.util.List;

/**
 * A saved recycling template: a department and its labeled package types, for one hospital.
 */
public final class LocalRecyclingTemplate implements Parcelable {
    /**
     * Reads must mirror writeToParcel exactly: the long id, the string name, the Department
     * through its class loader, the typed list through LabeledCountablePackageType.CREATOR, then
     * the int hospital id. Changing the order on one side only misreads every later field.
     */
    public static final Creator<LocalRecyclingTemplate> CREATOR = new Creator<LocalRecyclingTemplate>() {
        @Override
        public LocalRecyclingTemplate createFromParcel(Parcel in) {
            return new LocalRecyclingTemplate(in.readLong(), in.readString(),
                    in.readParcelable(Department.class.getClassLoader()),
                    in.createTypedArrayList(LabeledCountablePackageType.CREATOR), in.readInt());
        }

        @Override
        public LocalRecyclingTemplate[] newArray(int size) {
            return new LocalRecyclingTemplate[size];
        }
    };

    public long id;
    public String name;
    public Department department;
    public List<LabeledCountablePackageType> labeledCountablePackageTypeList;
    public int hospitalDefinitionId;

    public LocalRecyclingTemplate() {
    }

    public LocalRecyclingTemplate(long id, String name, Department department, List<LabeledCountablePackageType> labeledCountablePackageTypeList, int hospitalDefinitionId) {
        this.id = id;
        this.name = name;
        this.department = department;
        this.labeledCountablePackageTypeList = labeledCountablePackageTypeList;
        this.hospitalDefinitionId = hospitalDefinitionId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Department getDepartment() {
        return department;
    }

    public void setDepartment(Department department) {
        this.department = department;
    }

    public List<LabeledCountablePackageType> getLabeledCountablePackageTypeList() {
        return labeledCountablePackageTypeList;
    }

    public void setLabeledCountablePackageTypeList(List<LabeledCountablePackageType> labeledCountablePackageTypeList) {
        this.labeledCountablePackageTypeList = labeledCountablePackageTypeList;
    }

    public int getHospitalDefinitionId() {
        return hospitalDefinitionId;
    }

    public void setHospitalDefinitionId(int hospitalDefinitionId) {
        this.hospitalDefinitionId = hospitalDefinitionId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeParcelable(department, flags);
        // A null list is written as a marker that createTypedArrayList reads back as null, so a
        // missing list stays missing after the round trip.
        dest.writeTypedList(labeledCountablePackageTypeList);
        dest.writeInt(hospitalDefinitionId);
    }
}
