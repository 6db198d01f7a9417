/*
 * Pairs an integer status code with its display text as an immutable value.
 */
package app.receipt.scan

data class StatusQuery(
    val code: Int,
    val text: String
)
