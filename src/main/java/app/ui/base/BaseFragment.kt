package app.ui.base

import app.ui.loading.a

open class BaseFragment : a() {
    /**
     * Empty here; onDestroyView calls it after the superclass has run.
     */
    override fun d() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        d()
    }
}
