/*
 * Stores a list of LabeledCountablePackageType as one JSON string and rebuilds the list element by
 * element when it is read.
 */
package com.vallanex.cssd.net.model.save;

import android.text.TextUtils;

import app.viewmodel.LabeledCountablePackageType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.blankj.utilcode.util.GsonUtils;

import common.util.CoroutineBuilders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LabeledCountablePackageTypeListTypeConverter {

    public String requestToJson(List<LabeledCountablePackageType> packageTypes) {
        return GsonUtils.toJson(packageTypes);
    }

    public List<LabeledCountablePackageType> requestFromJson(String json) {
        // Null or empty text yields an immutable empty list, so a caller that adds to the result
        // gets UnsupportedOperationException.
        if (TextUtils.isEmpty(json)) return Collections.emptyList();
        // getAsJsonArray throws IllegalStateException if the stored text is not a JSON array.
        final JsonArray array = CoroutineBuilders.parseJson(json).getAsJsonArray();
        final List<LabeledCountablePackageType> packageTypes = new ArrayList<>(array.size());
        for (JsonElement element : array) {
            packageTypes.add(GsonUtils.getGson().fromJson(element, LabeledCountablePackageType.class));
        }
        return packageTypes;
    }
}
