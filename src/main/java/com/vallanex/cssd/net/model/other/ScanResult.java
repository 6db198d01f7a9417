/*
 * Holds one scan event read from an Android Bundle. fromBundle copies six extras into a new
 * mutable object, and the getters and setters expose them afterwards.
 */
package com.vallanex.cssd.net.model.other;

import android.os.Bundle;

public final class ScanResult {

    public String content;
    public byte[] contentByteArray;
    public String type;
    /**
     * -1 means no key code, the same default fromBundle uses when Scan_Keycode is missing.
     */
    public int keyCode = -1;
    public boolean isForeground;
    public boolean isVersion2;

    public static ScanResult fromBundle(Bundle bundle) {
        // A null bundle yields null, not an empty result, so callers must check before reading
        // fields.
        if (bundle == null) {
            return null;
        } else {
            ScanResult res = new ScanResult();
            res.content = bundle.getString("Scan_context");
            res.type = bundle.getString("Scan_type");
            // Missing boolean extras read as false. A missing content, type or byte array stays
            // null.
            res.isVersion2 = bundle.getBoolean("is_compatible_for_scan_v2", false);
            res.contentByteArray = bundle.getByteArray("bytearray_content");
            res.keyCode = bundle.getInt("Scan_Keycode", -1);
            res.isForeground = bundle.getBoolean("foreground", false);
            return res;
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public byte[] getContentByteArray() {
        // Returns the stored array itself, so any change the caller makes to it shows up in this
        // object.
        return contentByteArray;
    }

    public void setContentByteArray(byte[] contentByteArray) {
        this.contentByteArray = contentByteArray;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public boolean isForeground() {
        return isForeground;
    }

    public void setForeground(boolean foreground) {
        isForeground = foreground;
    }

    public boolean isVersion2() {
        return isVersion2;
    }

    public void setVersion2(boolean version2) {
        isVersion2 = version2;
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }
}
