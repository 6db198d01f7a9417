/*
 * Holds two int codes, MANUAL as 1 and SCAN as 2, with no behavior.
 */
package com.vallanex.cssd.net.model.response;

public class ReceiptMode {
    public static final int MANUAL = 1;
    public static final int SCAN = 2;
}
