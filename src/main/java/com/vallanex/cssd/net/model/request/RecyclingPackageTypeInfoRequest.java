/*
 * Describes one package-type line in a recycling order: the definition id, the quantity and a
 * note. The id is keyed itemDefinitionID, unlike itemDefinitionId in the other requests, while
 * quantity and note use their field names. Java's implicit no-arg constructor applies, so the
 * fields start at 0 and null.
 */
package com.vallanex.cssd.net.model.request;

import com.google.gson.annotations.SerializedName;

public final class RecyclingPackageTypeInfoRequest {
    /**
     * 包类型ID。
     */
    @SerializedName("itemDefinitionID")
    public long definitionId;

    /**
     * 数量。
     */
    public int quantity;

    /**
     * 备注。
     */
    public String note;

    public long getDefinitionId() {
        return definitionId;
    }

    public String getNote() {
        return note;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setDefinitionId(long definitionId) {
        this.definitionId = definitionId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
