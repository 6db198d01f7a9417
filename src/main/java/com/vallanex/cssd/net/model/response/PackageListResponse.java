/*
 * Gson binds one entry of a package list into this flat object. It holds whether instances exist,
 * the definition and type identifiers with their names, a department text and a list of Department
 * objects. Every field comes straight from its annotated key, with no checks and no derived
 * values.
 */
package com.vallanex.cssd.net.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageListResponse {
    /**
     * False both when the reply says false and when hasInstance is missing, so those two cases
     * cannot be told apart.
     */
    @SerializedName("hasInstance")
    public boolean hasInstance;
    /**
     * long here, bound from itemDefinitionId with a lower-case d.
     */
    @SerializedName("itemDefinitionId")
    public long definitionId;
    @SerializedName("itemTypeId")
    public int typeId;
    @SerializedName("itemTypeName")
    public String typeName;
    @SerializedName("itemBaseTypeId")
    public int baseTypeId;
    @SerializedName("itemBaseTypeName")
    public String baseTypeName;
    @SerializedName("itemName")
    public String name;
    /**
     * departmentStr and departmentList are bound independently; nothing in this class keeps the
     * text and the list in agreement.
     */
    @SerializedName("departmentStr")
    public String department;
    @SerializedName("departmentList")
    public List<Department> departmentList;

    public int getBaseTypeId() {
        return baseTypeId;
    }

    public String getBaseTypeName() {
        return baseTypeName;
    }

    public long getDefinitionId() {
        return definitionId;
    }

    public String getDepartment() {
        return department;
    }

    /**
     * Returns the bound list itself, not a copy; null if departmentList is absent.
     */
    public List<Department> getDepartmentList() {
        return departmentList;
    }

    public String getName() {
        return name;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isHasInstance() {
        return hasInstance;
    }

    public void setBaseTypeId(int baseTypeId) {
        this.baseTypeId = baseTypeId;
    }

    public void setBaseTypeName(String baseTypeName) {
        this.baseTypeName = baseTypeName;
    }

    public void setDefinitionId(long definitionId) {
        this.definitionId = definitionId;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDepartmentList(List<Department> departmentList) {
        this.departmentList = departmentList;
    }

    public void setHasInstance(boolean hasInstance) {
        this.hasInstance = hasInstance;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
