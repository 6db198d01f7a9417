/*
 * Lets the user enter a new shipping address or edit an existing one, depending on whether an
 * address arrived in the launch intent. The region comes either from the loaded address or from
 * the picker, and is held in three fields until save. Save first validates the form, then passes
 * everything to the repository. The repository's result LiveData is observed here, which closes
 * the screen on success or shows the error message.
 */
package com.vallanex.cssd.ui.activity.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import androidx.activity.viewModels
import androidx.lifecycle.Observer

import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.ShippingAddress
import com.vallanex.cssd.repository.user.AddressAdditionRepository
import com.vallanex.cssd.ui.common.CommonActivity

import app.receipt.scan.AppHelper
import app.net.api.result.ResultModel
import app.ui.widget.ViewListenerAdapter

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils

import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.StringUtils

import kotlinx.android.synthetic.main.activity_address_addition.*

class AddressAdditionActivity:CommonActivity() {

    /////////////////////////////////////////////////////////////////////////////
    //
    // properties
    //
    /////////////////////////////////////////////////////////////////////////////

    private var shippingAddress: ShippingAddress? = null

    // Region parts sent on save: copied from the loaded address in initViews or set by the picker
    // listener, and passed with !! in onSaveClick.
    private var province: String? = null
    private var city: String? = null
    private var district: String? = null

    // Obtained through viewModels, so it is scoped to this activity; initViews observes its
    // saveResultLiveData.
    private val addressAdditionRepository by viewModels<AddressAdditionRepository>()

    /////////////////////////////////////////////////////////////////////////////
    //
    // helpers
    //
    /////////////////////////////////////////////////////////////////////////////

    companion object {
        // A null address gives an intent with no extra, which opens add mode; prepare reads the
        // same "address.extra" key back.
        fun createIntent(context: Context, shippingAddress: ShippingAddress?): Intent {
            return Intent(context, AddressAdditionActivity::class.java).apply {
                shippingAddress?.let { it ->
                    putExtra("address.extra", it)
                }
            }
        }
    }

    private fun showRegionPicker() {
        KeyboardUtils.hideSoftInput(this)
        // The picker starts on the last chosen region. The fields win over the loaded address, so
        // after picking a new province the old one is not shown again.
        val province = this.province ?: shippingAddress?.province
        val city = this.city ?: shippingAddress?.city
        val district = this.district ?: shippingAddress?.district
        AppHelper.showAddressPicker(this, regionPickerListener, province, city, district)
    }

    private fun showQuitDialog() {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.title_address_addition_quit)
            setMessage(R.string.message_address_addition_quit)
            setNegativeButton(R.string.cancel, null)
            setPositiveButton(R.string.quit){ _, _ ->
                finish()
            }
        }.show()
    }

    // Adding leaves at once; editing asks first, and only the dialog's positive button finishes.
    override fun onBackPressed() {
        if (shippingAddress == null) {
            super.onBackPressed()
        } else {
            showQuitDialog()
        }
    }

    override fun initViews() {
        titleBar.setOnTitleBarListener(object : ViewListenerAdapter() {
            override fun onLeftClick(view: View) {
                if (shippingAddress == null) {
                    finish()
                } else {
                    showQuitDialog()
                }
            }
        })

        // Edit mode fills the form, and copies the region into the fields so an unchanged region
        // can be saved without opening the picker.
        shippingAddress?.let {
            nameEdit.setText(it.contactName)
            numberEdit.setText(it.contactPhone)
            regionText.text = StringUtils.getString(R.string.format_address_region, it.province, it.city, it.district)
            addressEdit.setText(it.line1)
            // Puts the cursor after the existing text.
            addressEdit.setSelection(addressEdit.text.length)
            defaultCheck.isChecked = it.isDefault
            province = it.province
            city = it.city
            district = it.district
        }

        regionText.setOnClickListener { onRegionClick() }
        saveButton.setOnClickListener { onSaveClick() }

        addressAdditionRepository.saveResultLiveData.observe(this, resultObserver)
    }

    /////////////////////////////////////////////////////////////////////////////
    //
    // implementation of abstract methods
    //
    /////////////////////////////////////////////////////////////////////////////

    override fun prepare(savedInstanceState: Bundle?) {
        // Sets shippingAddress, which switches add mode (null) to edit mode everywhere else in the
        // class.
        if (intent.hasExtra("address.extra")) {
            shippingAddress = intent.getParcelableExtra("address.extra")
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_address_addition

    override fun initData() {
    }

    /////////////////////////////////////////////////////////////////////////////
    //
    // user triggered events
    //
    /////////////////////////////////////////////////////////////////////////////

    private fun onRegionClick() {
        showRegionPicker()
    }

    private fun onSaveClick() {
        // Checks run in order; the first failure shows its message and returns, so the request is
        // only sent when all pass.
        if (TextUtils.isEmpty(nameEdit.text)) {
            showError(nameEdit, StringUtils.getString(R.string.error_text_address_no_name))
            return 
        }

        // The number is checked on numberEdit.realText, the same value that is sent.
        if (!RegexUtils.isMobileExact(numberEdit.realText)) {
            showError(numberEdit, StringUtils.getString(R.string.error_text_address_wrong_phone_number))
            return 
        }

        // Within this class regionText is only assigned where province, city and district are set
        // too, and the !! arguments below rely on that.
        if (TextUtils.isEmpty(regionText.text)) {
            showError(null, StringUtils.getString(R.string.error_text_address_no_region))
            return
        }

        // Compares the character count to min_length_address; if that resource were 5, a
        // four-character address would be rejected.
        if (addressEdit.text.length  < resources.getInteger(R.integer.min_length_address)) {
            showError(addressEdit, StringUtils.getString(R.string.error_text_address_not_enough))
            return 
        }

        showLoading()

        // A null id makes this an addition; an existing id updates that record.
        addressAdditionRepository.addOrUpdateAddress(
            shippingAddress?.id,
            nameEdit.text.toString(),
            numberEdit.realText,
            province!!,
            city!!,
            district!!,
            addressEdit.text.toString(),
            defaultCheck.isChecked
        )
    }

    /////////////////////////////////////////////////////////////////////////////
    //
    // observers
    //
    /////////////////////////////////////////////////////////////////////////////

    private val resultObserver = Observer<ResultModel<Boolean>> { result ->
        dismissLoading()
        // Loading is dismissed either way. On errorCode 0 the toast names add or update and
        // RESULT_OK tells the caller to refresh. Otherwise the form stays open for a retry.
        if (result.errorCode == 0) {
            if (shippingAddress == null) {
                ToastUtils.showShort(R.string.toast_address_addition_add_success)
            } else {
                ToastUtils.showShort(R.string.toast_address_addition_update_success)
            }
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            ToastUtils.showShort(result.errorMsg)
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    //
    // helpers
    //
    /////////////////////////////////////////////////////////////////////////////

    private val regionPickerListener = object : AppHelper.AddressSelectedListener {
        // Stores all three parts, then shows them joined by spaces.
        override fun onSelected(province: String, city: String, district: String) {
            this@AddressAdditionActivity.province = province
            this@AddressAdditionActivity.city = city
            this@AddressAdditionActivity.district = district
            regionText.text = "$province $city $district"
        }
    }

    private fun showError(editText: EditText?, errorMessage: String) {
        errorHintText.text = errorMessage
        errorHintText.visibility = View.VISIBLE
        // The message hides itself after duration_error_message milliseconds.
        errorHintText.postDelayed({
            errorHintText.visibility = View.GONE
        }, resources.getInteger(R.integer.duration_error_message).toLong())
        // The region error passes null, so focus stays where it is.
        editText?.requestFocus()
    }
}
