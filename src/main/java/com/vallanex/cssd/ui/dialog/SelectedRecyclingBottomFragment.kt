/*
 * Bottom sheet that lists the package types whose count is above zero, taken from the packages
 * LiveData of the activity-scoped PackageViewModel. The adapter changes counts on the same objects
 * that packages holds. Each change updates the total text, drops entries that reached zero, and
 * re-posts the LiveData's own value so other observers see the change. Clear sets every count to
 * zero and closes the sheet. Save forwards to the host, which must implement OnSaveActionListener.
 */
package com.vallanex.cssd.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vallanex.cssd.R
import app.ui.widget.NoBottomDividerItemDecoration
import app.viewmodel.CountablePackageType
import app.viewmodel2.PackageViewModel as SelectedPackageTypeViewModel
import com.vallanex.cssd.ui.adapter.list.SelectedCountablePackageTypeAdapter
import app.util.release

class SelectedRecyclingBottomFragment : BottomSheetDialogFragment() {

    /**
     * Shared with the host activity, so its packages list is the one other screens observe.
     */
    private val selectedPackageTypeViewModel: SelectedPackageTypeViewModel by activityViewModels()

    /**
     * 选中的回收包类型列表。
     */
    private val selectedList = mutableListOf<CountablePackageType>()

    private var listener: OnSaveActionListener? = null

    /**
     * Counts are changed in place, which does not notify LiveData observers, so the list is
     * reassigned to itself. For example, an entry decremented from 1 to 0 is removed, and when
     * none remain the sheet closes.
     */
    private val countChangeListener = object : SelectedCountablePackageTypeAdapter.CountChangedListener {
        override fun onCountChanged() {
            updateCountText()
            selectedList.removeAll { it.count <= 0 }
            adapter?.notifyDataSetChanged()

            selectedPackageTypeViewModel.packages.value = selectedPackageTypeViewModel.packages.value
            if (selectedList.isEmpty()) {
                dismiss()
            }
        }
    }

    /**
     * 更新数量文本框。
     */
    private fun updateCountText() {
        // Sums every selected count; counts 2 and 3 give 5.
        requireView().findViewById<TextView>(R.id.countText).text = getString(
                R.string.format_recycling_selected_count,
                selectedList.sumBy { it.count })
    }

    private var adapter: SelectedCountablePackageTypeAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is OnSaveActionListener) {
            throw ClassCastException("$context must implement OnSaveActionListener")
        }
        listener = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_fragment_selected_recycling, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.clearText).setOnClickListener {
            // Zeroing the shared objects clears the selection everywhere packages is observed, and
            // reassigning the value makes observers react.
            selectedList.forEach { it.count = 0 }
            selectedPackageTypeViewModel.packages.value = selectedPackageTypeViewModel.packages.value
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.saveText).setOnClickListener { listener?.onSave() }

        // filter copies the references, so edits made through the adapter reach the view model. If
        // packages has no value yet, the list stays empty.
        selectedPackageTypeViewModel.packages.value?.let {
            selectedList.addAll(it.filter { type -> type.count > 0 })
        }
        updateCountText()

        adapter = SelectedCountablePackageTypeAdapter(selectedList, countChangeListener)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            addItemDecoration(NoBottomDividerItemDecoration(requireContext()))
            adapter = this@SelectedRecyclingBottomFragment.adapter
        }
    }

    override fun onDestroyView() {
        adapter.release()
        adapter = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * The host Activity implements this; onAttach rejects any other context.
     */
    interface OnSaveActionListener {
        /**
         * 保存按钮点击监听回调。
         */
        fun onSave()
    }
}
