/*
 * Builds one replace transaction, optionally records it on the back stack under the same tag, and
 * commits it.
 */
package util.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Puts fragment into containerId in place of what it holds. A null tag becomes the fragment's
 * class name, so the fragment can later be found by that name.
 */
fun replaceFragment(
    fragmentManager: FragmentManager,
    fragment: Fragment,
    containerId: Int,
    tag: String?,
    addToBackStack: Boolean,
    allowStateLoss: Boolean
) {
    val fragmentTag = tag ?: fragment.javaClass.name
    val transaction = fragmentManager.beginTransaction().replace(containerId, fragment, fragmentTag)
    // The back-stack entry carries the tag as its name, so popping by that name returns to this
    // state.
    if (addToBackStack) {
        transaction.addToBackStack(fragmentTag)
    }
    // commitAllowingStateLoss still commits after the host has saved its state, where commit would
    // throw; the change is then lost if that saved state is restored.
    if (allowStateLoss) {
        transaction.commitAllowingStateLoss()
    } else {
        transaction.commit()
    }
}
