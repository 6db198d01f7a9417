package app.ext

/**
 * The parts of a "|"-joined record, in order, ready to be destructured.
 */
fun List<String>.toFieldList(): List<String> = this
