package app.base.core.model.item

import com.vallanex.cssd.net.model.response.ProcessedPackage

/**
 * A package of a receipt in the selection list: checked = received, unchecked = rejected with
 * the remarks as reason.
 */
class ReceiptSelectItem(val processedPackage: ProcessedPackage, var isChecked: Boolean, var remarks: String?)
