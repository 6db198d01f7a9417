/*
 * Declares an empty marker interface; ReceiptScanCapture takes it as its listener and casts it to
 * ScanCallback.
 */
package app.receipt.scan

interface AppCallback
