/*
 * Declares a contract for work that is started by calling execute(), with two type parameters.
 */
package app.ui.task

interface Task<IT, SL> {

    fun execute()

}
