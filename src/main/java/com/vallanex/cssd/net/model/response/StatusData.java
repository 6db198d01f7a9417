/*
 * Holds a dataType code and a list of named counts from the server. Each StatusCount is filled
 * crosswise: count comes from the JSON key value, and name from the key named key. Gson builds the
 * list under statusInfo, and nothing here totals or checks the counts.
 */
package com.vallanex.cssd.net.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 扫描单状态信息
 */
public final class StatusData {

    /**
     * 数据类型
     */
    @SerializedName("dataType")
    public int dataType;

    /**
     * 状态信息
     */
    @SerializedName("statusInfo")
    public List<StatusCount> statusCountList;

    public int getDataType() {
        return dataType;
    }

    /**
     * This is null, not empty, when statusInfo is missing, so callers need a null check before
     * they loop.
     */
    public List<StatusCount> getStatusCountList() {
        return statusCountList;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setStatusCountList(List<StatusCount> statusCountList) {
        this.statusCountList = statusCountList;
    }

    /**
     * The class is static nested, so Gson can create each element on its own without an enclosing
     * StatusData instance.
     */
    public static class StatusCount {

        /**
         * 数值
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
