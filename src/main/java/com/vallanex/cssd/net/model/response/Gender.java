/*
 * Maps the gender codes "0", "1" and "2" onto enum constants when Gson parses them.
 */
package com.vallanex.cssd.net.model.response;

import com.google.gson.annotations.SerializedName;

public enum Gender {
    @SerializedName("0") UNKNOWN,
    @SerializedName("1") MALE,
    @SerializedName("2") FEMALE
}
