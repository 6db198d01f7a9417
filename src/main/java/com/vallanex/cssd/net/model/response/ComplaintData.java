/*
 * Holds complaint statistics from the server: a dataType value plus one entry per result type,
 * each with its count, percentage, type id and type name, all mapped by Gson. Nothing is computed
 * here; counts and percentages are kept exactly as sent.
 */
package com.vallanex.cssd.net.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ComplaintData {

    /**
     * 数据类型
     */
    @SerializedName("dataType")
    public int dataType;

    /**
     * Null when the key is absent, so check it before iterating.
     */
    @SerializedName("complainResultStatistics")
    public List<ComplaintCount> complaintCountList;

    public List<ComplaintCount> getComplaintCountList() {
        return complaintCountList;
    }

    public int getDataType() {
        return dataType;
    }

    public void setComplaintCountList(List<ComplaintCount> complaintCountList) {
        this.complaintCountList = complaintCountList;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public static class ComplaintCount {

        @SerializedName("count")
        public int count;

        /**
         * Stored as a float exactly as the JSON number gives it. The server sets its scale, not
         * this class.
         */
        @SerializedName("percentage")
        public float percentage;

        @SerializedName("resultTypeId")
        public int typeId;

        @SerializedName("resultTypeName")
        public String typeName;

        public int getCount() {
            return count;
        }

        public float getPercentage() {
            return percentage;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setPercentage(float percentage) {
            this.percentage = percentage;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
