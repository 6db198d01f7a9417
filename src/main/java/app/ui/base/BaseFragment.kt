/*
 * Gives fragments a no-op onViewDestroyed hook, called right after the view is destroyed.
 */
package app.ui.base

import app.ui.loading.LoadingFragment

open class BaseFragment : LoadingFragment() {
    override fun onViewDestroyed() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        onViewDestroyed()
    }
}
