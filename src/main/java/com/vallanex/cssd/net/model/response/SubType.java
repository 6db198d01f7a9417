/*
 * Holds one package subtype with its id, name and parent type id, filled by Gson or by the
 * three-argument constructor. toString returns only name, so code that renders the object as text
 * shows the name, or "null" when name is unset.
 */
package com.vallanex.cssd.net.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 包子类型信息
 */
public final class SubType {

    /**
     * 类型ID
     */
    @SerializedName("id")
    public long id;

    /**
     * 类型名称
     */
    @SerializedName("name")
    public String name;

    /**
     * 父类型ID
     */
    @SerializedName("parentId")
    public int baseTypeId;

    public SubType() {
    }

    /**
     * id is a long but baseTypeId is an int, matching the field types. The argument order is id,
     * name, then parent id.
     */
    public SubType(long id, String name, int baseTypeId) {
        this.id = id;
        this.name = name;
        this.baseTypeId = baseTypeId;
    }

    public int getBaseTypeId() {
        return baseTypeId;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setBaseTypeId(int baseTypeId) {
        this.baseTypeId = baseTypeId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This returns the field itself, so it returns null when name was never set, and string
     * concatenation then prints "null".
     */
    @Override
    public String toString() {
        return name;
    }

}
