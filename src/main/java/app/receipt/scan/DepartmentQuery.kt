/*
 * Pairs a list of integer ids with a text label as an immutable value.
 */
package app.receipt.scan

data class DepartmentQuery(
    val ids: List<Int>,
    val text: String
)
