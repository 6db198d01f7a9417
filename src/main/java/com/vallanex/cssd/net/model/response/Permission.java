package com.vallanex.cssd.net.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Value type whose equality and hash depend only on area and type, and either may be null.
 */
public final class Permission {

    @SerializedName("area")
    public String area;

    @SerializedName("type")
    public String type;


    public Permission() {
    }


    /**
     * Construct a Permission.
     *
     * @param area Area
     * @param type Type
     */
    public Permission(String area, String type) {
        this.area = area;
        this.type = type;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The class is final, so comparing getClass gives the same result as an instanceof check.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Permission that = (Permission) o;
        return Objects.equals(area, that.area) &&
                Objects.equals(type, that.type);
    }


    /**
     * Return get area value.
     *
     * @return Get area
     */
    public String getArea() {
        return this.area;
    }


    /**
     * Return get type value.
     *
     * @return Get type
     */
    public String getType() {
        return this.type;
    }


    @Override
    public int hashCode() {
        // This hashes the same two fields that equals compares. Any field added to equals must be
        // added here too, or equal objects may hash differently.
        return Objects.hash(area, type);
    }


    /**
     * Set area value.
     *
     * @param area Area
     */
    public void setArea(String area) {
        this.area = area;
    }


    /**
     * Set type value.
     *
     * @param type Type
     */
    public void setType(String type) {
        this.type = type;
    }
}
