/*
 * Carries a user's authentication record, parsed from JSON by Gson and passed between Android
 * components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them. If the two change separately, every later field is read as the wrong
 * value or type. status holds one of the STATUS_ codes: zero for success and negative values for
 * the other states. The nested Image type is a separate parcelable record with its own field
 * order.
 */
package com.vallanex.cssd.net.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class AuthInfo implements Parcelable {

    /**
     * Read from "authStatus". If the key is absent the field stays 0, which equals STATUS_SUCCESS,
     * so a missing status reads as success.
     */
    @SerializedName("authStatus")
    public int status;

    @SerializedName("siteRouteId")
    public int siteId;

    public static final int STATUS_SUCCESS = 0;

    /**
     * 无申请资料
     */
    public static final int STATUS_NO_INFORMATION = -1;

    /**
     * 审核中
     */
    public static final int STATUS_UNDER_REVIEW = -2;

    /**
     * 审核未通过
     */
    public static final int STATUS_REVIEW_FAILED = -3;

    /**
     * 账号被停用
     */
    public static final int STATUS_DISABLE = -4;

    /**
     * Reads siteId, status, name, gender, hospital, department, createDate, description and
     * responseDescription, in that order. The two ints come first, then strings with the gender
     * int between them.
     */
    public AuthInfo(Parcel in) {
        siteId = in.readInt();
        status = in.readInt();
        name = in.readString();
        gender = in.readInt();
        hospital = in.readString();
        department = in.readString();
        createDate = in.readString();
        description = in.readString();
        responseDescription = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances. newArray only allocates the
     * array, and every slot starts null.
     */
    public static final Creator<AuthInfo> CREATOR = new Creator<AuthInfo>() {
        @Override
        public AuthInfo createFromParcel(Parcel in) {
            return new AuthInfo(in);
        }

        @Override
        public AuthInfo[] newArray(int size) {
            return new AuthInfo[size];
        }
    };

    @SerializedName("cloudUserName")
    public String name;

    @SerializedName("cloudUserGender")
    public int gender;

    @SerializedName("authHospital")
    public String hospital;

    @SerializedName("authDepartment")
    public String department;

    @SerializedName("createdDate")
    public String createDate;

    @SerializedName("authNote")
    public String description;

    /**
     * Comes from the key "note". It is separate from description, which comes from "authNote".
     */
    @SerializedName("note")
    public String responseDescription;

    /**
     * Used by Gson and by callers that need an empty record. All ints start at 0 and all strings
     * at null.
     */
    public AuthInfo() {
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDepartment() {
        return department;
    }

    public String getDescription() {
        return description;
    }

    public int getGender() {
        return gender;
    }

    public String getHospital() {
        return hospital;
    }

    public String getName() {
        return name;
    }

    public String getResponseDescription() {
        return responseDescription;
    }

    public int getSiteId() {
        return siteId;
    }

    public int getStatus() {
        return status;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class Image implements Parcelable {

        @SerializedName("description")
        public String description;

        @SerializedName("url")
        public String url;

        @SerializedName("createdDate")
        public String createDate;

        /**
         * Reads description, url and createDate in the same order that Image.writeToParcel writes
         * them.
         */
        public Image(Parcel in) {
            description = in.readString();
            url = in.readString();
            createDate = in.readString();
        }

        public static final Creator<Image> CREATOR = new Creator<Image>() {
            @Override
            public Image createFromParcel(Parcel in) {
                return new Image(in);
            }

            @Override
            public Image[] newArray(int size) {
                return new Image[size];
            }
        };

        public Image() {
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Returns 0 because no file descriptors are written into the Parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(description);
            dest.writeString(url);
            dest.writeString(createDate);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes siteId before status, the reverse of their declaration order, to match the
     * constructor. Strings may be null, because writeString accepts null and readString returns
     * it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(siteId);
        dest.writeInt(status);
        dest.writeString(name);
        dest.writeInt(gender);
        dest.writeString(hospital);
        dest.writeString(department);
        dest.writeString(createDate);
        dest.writeString(description);
        dest.writeString(responseDescription);
    }
}
