/*
 * Builds the body for committing a receipt sign-off: the receipt id, an accept status, a note, the
 * user and a list of per-turnaround issues. ReceiptRejectRequest holds one issue and can travel
 * between Android components as a Parcel. ReceiptRejectRequestTypeConverter turns a list of issues
 * to and from a JSON array string. Both converter directions go through the blankj GsonUtils Gson,
 * so a list written by requestToJson reads back with processId and remarks under turnaroundId and
 * issueNote. userId has no SerializedName, so Gson's default naming keys it by its field name.
 */
package com.vallanex.cssd.net.model.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 签收提交请求参数。
 */
public final class ReceiptCommitRequest {
    /**
     * These are the values for type, which is sent as acceptStatus. The constructor and setter
     * accept any int, so nothing limits type to these three.
     */
    public static final int TYPE_ALL_COMMIT = 1;
    public static final int TYPE_PARTIAL_COMMIT = 2;
    public static final int TYPE_NONE_COMMIT = 3;

    /**
     * 接收ID。
     */
    @SerializedName("deliveryId")
    public int receiptId;

    /**
     * 签收状态。
     */
    @SerializedName("acceptStatus")
    public int type;

    /**
     * 备注。
     */
    @SerializedName("note")
    public String remarks;

    /**
     * 用户ID。
     */
    public int userId;

    /**
     * 签收拒绝列表。
     */
    @SerializedName("issueList")
    public List<ReceiptRejectRequest> receiptRejectRequestList;

    /**
     * Keeps the given list reference as is; a null list is stored unchanged.
     */
    public ReceiptCommitRequest(int userId, int receiptId, int type, String remarks, List<ReceiptRejectRequest> receiptRejectRequestList) {
        this.userId = userId;
        this.receiptId = receiptId;
        this.type = type;
        this.remarks = remarks;
        this.receiptRejectRequestList = receiptRejectRequestList;
    }

    public int getReceiptId() {
        return receiptId;
    }

    public List<ReceiptRejectRequest> getReceiptRejectRequestList() {
        return receiptRejectRequestList;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public void setReceiptId(int receiptId) {
        this.receiptId = receiptId;
    }

    public void setReceiptRejectRequestList(List<ReceiptRejectRequest> receiptRejectRequestList) {
        this.receiptRejectRequestList = receiptRejectRequestList;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * 将列表转换为Json的转换器。
     */
    public static class ReceiptRejectRequestTypeConverter {
        /**
         * 从Json中生成请求对象。
         */
        public List<ReceiptRejectRequest> requestFromJson(String json) {
            // TextUtils.isEmpty catches both null and "". Either returns an immutable empty list,
            // so callers must not add to the result.
            if (TextUtils.isEmpty(json)) {
                return Collections.emptyList();
            }
            // Throws if the text is not valid JSON or its top level is not an array. Example:
            // [{"turnaroundId":5,"issueNote":"bent"}] yields one request with processId 5 and
            // remarks "bent".
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            List<ReceiptRejectRequest> list = new ArrayList<>(array.size());
            for (JsonElement p : array) {
                list.add(GsonUtils.getGson().fromJson(p, ReceiptRejectRequest.class));
            }
            return list;
        }

        /**
         * 将请求对象转换为Json。
         */
        public String requestToJson(List<ReceiptRejectRequest> request) {
            return GsonUtils.toJson(request);
        }
    }

    /**
     * 签收拒绝请求参数。
     */
    public static class ReceiptRejectRequest implements Parcelable {
        /**
         * 流转ID。
         */
        @SerializedName("turnaroundId")
        public long processId;

        /**
         * 备注。
         */
        @SerializedName("issueNote")
        public String remarks;

        public ReceiptRejectRequest() {
        }

        /**
         * Reads in the same order that writeToParcel writes, long first and then string. Changing
         * one order without the other misreads the data.
         */
        public ReceiptRejectRequest(Parcel in) {
            processId = in.readLong();
            remarks = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(processId);
            dest.writeString(remarks);
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        /**
         * Android finds this static field by the name CREATOR to rebuild instances from a Parcel.
         */
        public static final Creator<ReceiptRejectRequest> CREATOR = new Creator<ReceiptRejectRequest>() {
            @Override
            public ReceiptRejectRequest createFromParcel(Parcel in) {
                return new ReceiptRejectRequest(in);
            }
        
            @Override
            public ReceiptRejectRequest[] newArray(int size) {
                // Only allocates the array; every slot stays null.
                return new ReceiptRejectRequest[size];
            }
        };
        
        public long getProcessId() {
            return processId;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setProcessId(long processId) {
            this.processId = processId;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public ReceiptRejectRequest(long processId, String remarks) {
            this.processId = processId;
            this.remarks = remarks;
        }
    }
}
