package com.vallanex.cssd.net.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped record. Several Java names differ from their JSON keys: expiryDate reads
 * packUseExpiryDate and processId reads turnaroundId. Renaming a field is harmless. Changing a
 * SerializedName value breaks the mapping.
 */
public final class ProcessedPackage {

    /**
     * Kept as the raw server string. Nothing in this class parses it.
     */
    @SerializedName("packUseExpiryDate")
    public String expiryDate;

    /**
     * instanceId and processId are long, while itemId and rejectId are int. Keep these widths when
     * copying ids between them.
     */
    @SerializedName("itemInstanceId")
    public long instanceId;

    /**
     * The field is named isRejected, but the setter is setRejected. If the key is missing, the
     * field stays false.
     */
    @SerializedName("isRejected")
    public boolean isRejected;

    @SerializedName("itemId")
    public int itemId;

    @SerializedName("itemName")
    public String itemName;

    @SerializedName("itemTypeName")
    public String itemTypeName;

    @SerializedName("turnaroundId")
    public long processId;

    /**
     * If the reject keys are absent, rejectId stays 0 and rejectNote stays null.
     */
    @SerializedName("rejectId")
    public int rejectId;

    @SerializedName("rejectNote")
    public String rejectNote;


    public ProcessedPackage() {
    }


    /**
     * Return get expiry date value.
     *
     * @return Get expiry date
     */
    public String getExpiryDate() {
        return this.expiryDate;
    }


    /**
     * Return get instance id value.
     *
     * @return Get instance id
     */
    public long getInstanceId() {
        return this.instanceId;
    }


    /**
     * Return get item id value.
     *
     * @return Get item id
     */
    public int getItemId() {
        return this.itemId;
    }


    /**
     * Return get item name value.
     *
     * @return Get item name
     */
    public String getItemName() {
        return this.itemName;
    }


    /**
     * Return get item type name value.
     *
     * @return Get item type name
     */
    public String getItemTypeName() {
        return this.itemTypeName;
    }


    /**
     * Return get process id value.
     *
     * @return Get process id
     */
    public long getProcessId() {
        return this.processId;
    }


    /**
     * Return get reject id value.
     *
     * @return Get reject id
     */
    public int getRejectId() {
        return this.rejectId;
    }


    /**
     * Return get reject note value.
     *
     * @return Get reject note
     */
    public String getRejectNote() {
        return this.rejectNote;
    }


    /**
     * Returns true, if rejected.
     *
     * @return True, if rejected
     */
    public boolean isRejected() {
        return this.isRejected;
    }


    /**
     * Set expiry date value.
     *
     * @param expiryDate Expiry date
     */
    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }


    /**
     * Set instance id value.
     *
     * @param instanceId Instance id
     */
    public void setInstanceId(long instanceId) {
        this.instanceId = instanceId;
    }


    /**
     * Set item id value.
     *
     * @param itemId Item id
     */
    public void setItemId(int itemId) {
        this.itemId = itemId;
    }


    /**
     * Set item name value.
     *
     * @param itemName Item name
     */
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }


    /**
     * Set item type name value.
     *
     * @param itemTypeName Item type name
     */
    public void setItemTypeName(String itemTypeName) {
        this.itemTypeName = itemTypeName;
    }


    /**
     * Set process id value.
     *
     * @param processId Process id
     */
    public void setProcessId(long processId) {
        this.processId = processId;
    }


    /**
     * Set reject id value.
     *
     * @param rejectId Reject id
     */
    public void setRejectId(int rejectId) {
        this.rejectId = rejectId;
    }


    /**
     * Set reject note value.
     *
     * @param rejectNote Reject note
     */
    public void setRejectNote(String rejectNote) {
        this.rejectNote = rejectNote;
    }


    /**
     * Set rejected value.
     *
     * @param rejected Rejected
     */
    public void setRejected(boolean rejected) {
        isRejected = rejected;
    }
}
