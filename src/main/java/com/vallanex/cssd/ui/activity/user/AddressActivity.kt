/*
 * Shows the user's shipping addresses in a pull-to-refresh list and, in CHOOSE mode, returns a
 * tapped address to the caller. The mode must be set by prepare before initViews runs, because
 * initViews reads it to decide whether item taps are wired. A refresh makes the repository load
 * the list, and listObserver then replaces the shared addresses list. A long press opens an edit
 * or delete dialog. A delete stores its id in pendingDeleteId so deletionObserver knows which rows
 * to drop, and a successful return from the add or edit screen triggers another refresh.
 */
package com.vallanex.cssd.ui.activity.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.ShippingAddress
import com.vallanex.cssd.repository.user.AddressRepository
import com.vallanex.cssd.ui.adapter.list.AddressAdapter
import com.vallanex.cssd.ui.common.CommonActivity

import app.net.api.result.ResultModel
import app.upgrade.AddressOperationDialog
import app.ui.widget.ViewListenerAdapter

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration

import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_address.*

class AddressActivity : CommonActivity() {

    // createIntent stores the Mode under "mode.extra", the same key that prepare reads and
    // onSaveInstanceState writes.
    companion object IntentFactory {

        const val RESULT_ADDRESS = "address.result"

        private const val REQUEST_ADD_ADDRESS = 0x111
        /**
         * Being one above the add code keeps the two request codes distinct in onActivityResult.
         */
        private const val REQUEST_EDIT_ADDRESS = REQUEST_ADD_ADDRESS+1

        /**
         * VIEW mode sets no item click listener, so tapping a row does nothing.
         */
        fun createIntent(context: Context): Intent {
            return createIntent(context, Mode.VIEW)
        }

        fun createIntent(context: Context, mode: Mode): Intent {
            val intent = Intent(context, AddressActivity::class.java)
            intent.putExtra("mode.extra", mode)
            return intent
        }

    }
    enum class Mode {
        VIEW,
        CHOOSE
    }


    // Observers registered in initViews receive this repository's load and delete results.
    private val addressRepository: AddressRepository by viewModels()

    private lateinit var adapter: AddressAdapter

    // The adapter holds this same instance, so the observers change it in place and then call
    // notifyDataSetChanged.
    private val addresses = ArrayList<ShippingAddress>()

    private lateinit var mode: Mode

    override fun getLayoutId(): Int = R.layout.activity_address

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only successful add or edit returns reload the list; cancelled returns leave it as it
        // is.
        if ((requestCode == REQUEST_ADD_ADDRESS   || requestCode == REQUEST_EDIT_ADDRESS) && resultCode == Activity.RESULT_OK) {
            refreshLayout.autoRefresh()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the mode lets prepare restore it from the bundle after recreation, since the
        // lateinit field would otherwise be unset.
        outState.putSerializable("mode.extra", mode)
    }

    override fun initViews() {
        titleBar.setOnTitleBarListener(object : ViewListenerAdapter() {
            override fun onLeftClick(view: View) {
                finish()
            }
        })

        adapter = AddressAdapter(addresses)

        // Tapping a row returns that address only when the screen was opened to choose one.
        if (mode == Mode.CHOOSE) adapter.setOnItemClickListener(itemClickListener)
        adapter.setOnItemChildClickListener(itemChildClickListener)
        adapter.setOnItemLongClickListener(itemLongClickListener)


        // The whole list comes from one call, so paging is off.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                addressRepository.loadAddressList()
            }
        })

        recyclerView.adapter = adapter
        val itemDecoration = DividerItemDecoration(this, RecyclerView.VERTICAL)
        // The !! throws if the space drawable cannot be loaded.
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.space)!!)
        recyclerView.addItemDecoration(itemDecoration)

        addButton.setOnClickListener() {
            // Passing a null address opens the screen for a new entry rather than an edit.
            startActivityForResult(AddressAdditionActivity.createIntent(this, null),REQUEST_ADD_ADDRESS)
        }
        //get list
        addressRepository.addressListResult.observe(this, listObserver)

        //delete
        addressRepository.deleteResult.observe(this, deletionObserver)
    }

    private val listObserver = Observer<ResultModel<List<ShippingAddress>>> { resultModel ->
        if (resultModel.errorCode == 0) {
            addresses.clear()
            addresses.addAll(resultModel.data)
            adapter.notifyDataSetChanged()
        } else {
            ToastUtils.showShort(resultModel.errorMsg)
        }
        // The refresh is finished on both success and error so the spinner always stops.
        refreshLayout.finishRefresh()
    }

    private val deletionObserver = Observer<ResultModel<Boolean>> { resultModel ->
        dismissLoading()
        if (resultModel.errorCode == 0) {
            // drop every entry with the id whose deletion was requested
            addresses.removeAll { it.id == pendingDeleteId }
            adapter.notifyDataSetChanged()
        } else {
            ToastUtils.showShort(resultModel.errorMsg)
        }
    }

    private val itemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
        val intent = Intent()
        intent.putExtra(RESULT_ADDRESS, addresses[position])
        // The chosen ShippingAddress goes back under RESULT_ADDRESS, which callers read from the
        // result intent.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private val itemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, _, position ->
        startActivityForResult(AddressAdditionActivity.createIntent(this, addresses[position]),REQUEST_EDIT_ADDRESS)
    }
    // This holds -1 until the first delete request and is read when the delete result arrives.
    private var pendingDeleteId = -1

    private val itemLongClickListener = BaseQuickAdapter.OnItemLongClickListener { _, _, position ->
        val address = addresses[position]
        showActionDialog(address)
        // Returning true consumes the long press.
        true
    }

    override fun prepare(bundle: Bundle?) {
        mode = if (bundle == null) {
            // The cast throws if the extra is absent; intents built by createIntent always carry
            // it.
            intent.getSerializableExtra("mode.extra") as Mode
        } else {
            bundle.getSerializable("mode.extra") as Mode
        }
    }

    override fun initData() {
        // autoRefresh fires the refresh listener, which starts the first load.
        refreshLayout.autoRefresh()
    }

    private fun showActionDialog(address: ShippingAddress) {
        val dialog = AddressOperationDialog(this)
        dialog.editListener = View.OnClickListener {
            startActivityForResult(AddressAdditionActivity.createIntent(this, address),REQUEST_EDIT_ADDRESS)
        }
        dialog.deleteListener = View.OnClickListener {
            showLoading()
            // The id is stored before the request so deletionObserver can match the rows to
            // remove.
            pendingDeleteId = address.id
            addressRepository.deleteAddress(pendingDeleteId)
        }
        dialog.show()
    }

}
