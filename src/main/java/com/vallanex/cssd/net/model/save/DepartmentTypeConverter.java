/*
 * Turns a Department into a JSON string and back with GsonUtils so it can be stored as text; null
 * or empty text reads back as null.
 */
package com.vallanex.cssd.net.model.save;

import android.text.TextUtils;

import com.vallanex.cssd.net.model.response.Department;

import com.blankj.utilcode.util.GsonUtils;

public final class DepartmentTypeConverter {

    public String requestToJson(Department department) {
        return GsonUtils.toJson(department);
    }

    public Department requestFromJson(String json) {
        if (TextUtils.isEmpty(json)) return null;
        return GsonUtils.fromJson(json, Department.class);
    }
}
