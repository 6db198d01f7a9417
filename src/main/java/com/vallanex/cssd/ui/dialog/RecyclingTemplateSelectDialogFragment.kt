/*
 * Shows a full-screen list of local recycling templates that lets the user pick one or delete one.
 * The host Activity must implement OnRecyclingTemplateSelectListener; a pick is passed to it and
 * the dialog closes. A delete shows the loading dialog, records the row position and asks the
 * fragment-scoped repository to delete that template. The deletedSuccess observer then hides the
 * loading dialog, shows a toast, and on success removes the recorded row. The list comes from the
 * arguments on first creation, from saved state after recreation, and is written back on every
 * save.
 */
package com.vallanex.cssd.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.blankj.utilcode.util.ToastUtils
import com.vallanex.cssd.R
import app.upgrade.base.BaseFullScreenDialog
import com.vallanex.cssd.net.model.save.LocalRecyclingTemplate
import com.vallanex.cssd.repository.recycling.LocalRecyclingTemplateRepository
import com.vallanex.cssd.ui.adapter.list.RecyclingTemplateSelectAdapter
import wang.mycroft.lib.base.LoadingDialogHelper

class RecyclingTemplateSelectDialogFragment : BaseFullScreenDialog() {
    companion object {
        /**
         * The list is copied into an ArrayList because a Bundle can store only an ArrayList of
         * parcelables; onCreate and onSaveInstanceState use the same key.
         */
        fun newInstance(localRecyclingTemplateList: List<LocalRecyclingTemplate>): RecyclingTemplateSelectDialogFragment {
            val fragment = RecyclingTemplateSelectDialogFragment()
            fragment.arguments = bundleOf("local_recycling_template_list.args" to ArrayList(localRecyclingTemplateList))
            return fragment
        }
    }

    /**
     * 模板选中监听器。
     */
    interface OnRecyclingTemplateSelectListener {
        /**
         * 模板选中回调。
         */
        fun onTemplateSelected(template: LocalRecyclingTemplate)
    }

    private var listener: OnRecyclingTemplateSelectListener? = null

    private var loadingHelper: LoadingDialogHelper? = null

    private var adapter: RecyclingTemplateSelectAdapter? = null

    /**
     * Index of the template whose delete request is in flight, so deleteObserver knows which row
     * to drop; it is null until the first delete click.
     */
    private var deletingPosition: Int? = null

    /**
     * Scoped to this fragment through viewModels, so a delete request and its deletedSuccess
     * result outlive a configuration change.
     */
    private val localRecyclingTemplateRepository: LocalRecyclingTemplateRepository by viewModels()

    /**
     * The adapter is given this same list instance, so removing an entry here and calling
     * notifyDataSetChanged updates the rows.
     */
    private val templates: MutableList<LocalRecyclingTemplate> = mutableListOf()

    private val onItemClickListener = BaseQuickAdapter.OnItemClickListener { quickAdapter, view, position ->
        listener?.onTemplateSelected(templates[position])
        dismiss()
    }

    /**
     * The position is recorded before the request is sent, because the result arrives later
     * through deleteObserver and carries only a success flag.
     */
    private val onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { quickAdapter, view, position ->
        loadingHelper?.showDialog(false)
        deletingPosition = position
        localRecyclingTemplateRepository.deleteRecyclingTemplate(templates[position])
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast when the host cannot receive the selection callback.
        if (context !is OnRecyclingTemplateSelectListener) {
            throw ClassCastException("$context must implement OnRecyclingTemplateSelectListener")
        }
        listener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingHelper = LoadingDialogHelper(this) { createDialog() }
        // After recreation the saved list is used, not the arguments, so templates already deleted
        // do not come back.
        if (savedInstanceState == null) {
            templates.addAll(arguments?.getParcelableArrayList("local_recycling_template_list.args")!!)
        }
        else {
            templates.addAll(savedInstanceState.getParcelableArrayList("local_recycling_template_list.args")!!)
        }
        // The fragment, not its view, is the lifecycle owner, so the observer is added once per
        // fragment instance.
        localRecyclingTemplateRepository.deletedSuccess.observe(this, deleteObserver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_recycling_template_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<FrameLayout>(R.id.container).setOnClickListener {
            dismiss()
        }
        // The content panel gets a click handler that does nothing, so tapping it does not close
        // the dialog the way tapping the container does.
        requireView().findViewById<LinearLayout>(R.id.contentContainer).setOnClickListener { }
        requireView().findViewById<TextView>(R.id.cancelText).setOnClickListener {
            dismiss()
        }

        adapter = RecyclingTemplateSelectAdapter(templates).apply {
            setOnItemClickListener(onItemClickListener)
            setOnItemChildClickListener(onItemChildClickListener)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun onDestroy() {
        loadingHelper = null
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the current list, after any deletions, under the same key that the arguments use.
        outState.putParcelableArrayList("local_recycling_template_list.args", ArrayList(templates))
    }

    /**
     * For example, with templates [A, B, C] and a delete of position 1, B is removed and the list
     * refreshes as [A, C]. If the last remaining template is deleted, the dialog closes instead.
     * On failure the list is left unchanged.
     */
    private val deleteObserver = Observer<Boolean> { success ->
        loadingHelper?.hideDialog()
        if (success) {
            ToastUtils.showShort(R.string.toast_recycling_template_delete_success)
            deletingPosition?.let {
                templates.removeAt(it)
                if (templates.isEmpty()) {
                    dismiss()
                }
                else {
                    adapter?.notifyDataSetChanged()
                }
            }
        }
        else {
            ToastUtils.showShort(R.string.toast_recycling_template_delete_failed)
        }
    }

    /**
     * Builds the loading dialog for LoadingDialogHelper and needs an attached context.
     */
    private fun createDialog(): Dialog {
        return Dialog(requireContext(), R.style.LoadingDialog).apply {
            setContentView(R.layout.common_dialog)
        }
    }
}
