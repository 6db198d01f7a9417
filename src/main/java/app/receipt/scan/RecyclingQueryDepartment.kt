package app.receipt.scan

/**
 * Holds a display text together with a list of integer ids.
 */
data class RecyclingQueryDepartment(
    val ids: List<Int>,
    val text: String
)
