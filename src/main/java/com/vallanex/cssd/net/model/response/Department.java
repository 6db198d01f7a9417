/*
 * Parcelable hospital department whose equality covers both id and name, so instances from
 * separate reads compare equal. Hospital.equals compares department lists, and that comparison
 * relies on this equals.
 */
package com.vallanex.cssd.net.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A department of a hospital. Lists show its name; equal by value.
 */
public final class Department implements Parcelable {
    /**
     * Reads the id and then the name, matching writeToParcel.
     */
    public static final Creator<Department> CREATOR = new Creator<Department>() {
        @Override
        public Department createFromParcel(Parcel in) {
            Department department = new Department();
            department.id = in.readInt();
            department.name = in.readString();
            return department;
        }

        @Override
        public Department[] newArray(int size) {
            return new Department[size];
        }
    };

    public int id;
    public String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * For example, id 3 named Surgery equals another id 3 named Surgery, but not an id 3 with a
     * different name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Department that = (Department) o;
        // Objects.equals treats two null names as equal.
        return id == that.id && Objects.equals(name, that.name);
    }

    /**
     * Hashes the same fields that equals compares, so equal departments always give equal hash
     * codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel.
        dest.writeInt(id);
        dest.writeString(name);
    }
}
