/*
 * Holds a Gson-parsed summary of expired and nearly expired items as two lists of per-type counts,
 * each with its own total. Gson fills the public fields directly from the JSON keys named in the
 * annotations. The getters and setters only read and write those same fields, so a total is never
 * computed from its list.
 */
package com.vallanex.cssd.net.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ExpirationData {

    @SerializedName("expiredList") public List<PackageCount> expiredList;
    /**
     * Gson matches the annotation string literally, so the key must stay spelled as the payload
     * spells it. If the key is absent, the total stays at 0.
     */
    @SerializedName("expiredTotoalCount") public int expiredCount;

    @SerializedName("warningList") public List<PackageCount> almostExpiredList;
    @SerializedName("warningTotoalCount") public int almostExpiredCount;

    public int getAlmostExpiredCount() {
        return almostExpiredCount;
    }

    public List<PackageCount> getAlmostExpiredList() {
        return almostExpiredList;
    }

    public int getExpiredCount() {
        return expiredCount;
    }

    public List<PackageCount> getExpiredList() {
        return expiredList;
    }

    public void setAlmostExpiredCount(int almostExpiredCount) {
        this.almostExpiredCount = almostExpiredCount;
    }

    public void setAlmostExpiredList(List<PackageCount> almostExpiredList) {
        this.almostExpiredList = almostExpiredList;
    }

    public void setExpiredCount(int expiredCount) {
        this.expiredCount = expiredCount;
    }

    public void setExpiredList(List<PackageCount> expiredList) {
        this.expiredList = expiredList;
    }

    /**
     * One row of either list: a type name paired with its count.
     */
    public static class PackageCount {
        @SerializedName("count") public int count;
        @SerializedName("typeName") public String typeName;

        public int getCount() {
            return count;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
