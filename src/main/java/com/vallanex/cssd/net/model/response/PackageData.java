/*
 * Gson-mapped statistics block: one dataType number plus a list of key/value counts taken from the
 * packStatistics array.
 */
package com.vallanex.cssd.net.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 问题包统计
 */
public final class PackageData {
    /**
     * 类型
     */
    @SerializedName("dataType")
    public int dataType;
    /**
     * 计数
     */
    @SerializedName("packStatistics")
    public List<PackageCount> packageCountList;

    public int getDataType() {
        return dataType;
    }

    public List<PackageCount> getPackageCountList() {
        return packageCountList;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setPackageCountList(List<PackageCount> packageCountList) {
        this.packageCountList = packageCountList;
    }

    /**
     * One entry of packStatistics. The JSON key field fills name and the value field fills count,
     * so wire names and Java names differ. A missing value leaves count at 0, and a missing key
     * leaves name null.
     */
    public static class PackageCount {
        /**
         * 计数
         */
        @SerializedName("value")
        public int count;
        /**
         * 名称
         */
        @SerializedName("key")
        public String name;

        public int getCount() {
            return count;
        }

        public String getName() {
            return name;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
