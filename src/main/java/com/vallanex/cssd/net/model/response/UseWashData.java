/*
 * Decodes a response carrying a list of per-day counts plus an int dataType, where each DailyCount
 * entry comes from a JSON object whose key field becomes a Date and whose value field becomes an
 * int count.
 */
package com.vallanex.cssd.net.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public final class UseWashData {

    @SerializedName("dailyCount")
    public List<DailyCount> dailyCount;
    @SerializedName("dataType")
    public int dataType;

    public List<DailyCount> getDailyCount() {
        return dailyCount;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDailyCount(List<DailyCount> dailyCount) {
        this.dailyCount = dailyCount;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public static class DailyCount {

        @SerializedName("value")
        public int count;
        /**
         * Gson parses this into a Date using the date format its instance is configured with; an
         * absent key leaves it null.
         */
        @SerializedName("key")
        public Date date;

        public int getCount() {
            return count;
        }

        public Date getDate() {
            return date;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDate(Date date) {
            this.date = date;
        }
    }
}
