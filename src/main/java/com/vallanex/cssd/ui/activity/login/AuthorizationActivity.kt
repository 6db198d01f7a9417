/*
 * Collects a name, hospital, department, gender, description and pictures for an authorization
 * request and submits them through AuthorizationRepository. The caller passes a phone number, a
 * site id and optional earlier AuthInfo through newIntent; prepare reads them, and initViews
 * pre-fills the form from AuthInfo. Pictures are added through the picker adapter, which calls
 * back into imageActionListener, and picker results come back in onActivityResult.
 * submitAuthorization validates the form, shows loading and calls the repository. resultObserver
 * receives the commit result from LiveData, dismisses loading, and shows either a success dialog
 * or a toast.
 */
package com.vallanex.cssd.ui.activity.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.net.api.result.ResultModel
import app.adapter.list.ImagePickerAdapter
import app.adapter.list.ImagePickerListener
import app.login.permission.chooseImagesWithPermissionCheck
import app.login.permission.onRequestPermissionsResult
import app.ui.widget.ViewListenerAdapter
import app.receipt.scan.AppHelper
import com.blankj.utilcode.util.Utils
import com.hjq.bar.TitleBar
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.AuthInfo
import com.vallanex.cssd.net.model.response.Gender
import com.vallanex.cssd.repository.login.AuthorizationRepository
import com.vallanex.cssd.ui.activity.image.ImageViewerActivity
import com.vallanex.cssd.ui.common.CommonActivity
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_authorization.*
import permissions.dispatcher.PermissionRequest

class AuthorizationActivity : CommonActivity() {

    /**
     * Obtained with the viewModels delegate, so the instance is scoped to this activity and
     * survives configuration changes.
     */
    val authorizationRepository by viewModels<AuthorizationRepository>()

    private lateinit var phoneNumber: String
    private var siteId: Int = 0
    private var authInfo: AuthInfo? = null
    private lateinit var imageAdditionAdapter: ImagePickerAdapter
    /**
     * Holds the picked picture URIs. The picker adapter is built on this list, the viewer is
     * launched with it, and it is the list submitted.
     */
    private val selectedImages: MutableList<Uri> = mutableListOf()

    private val imageActionListener = object : ImagePickerListener {
        override fun onAddClick() {
            checkCameraAndPick()
        }

        // Removes the entry from the adapter's list and notifies only that row, so just that item
        // is rebound.
        override fun onRemove(position: Int) {
            imageAdditionAdapter.uris.removeAt(position)
            imageAdditionAdapter.notifyItemRemoved(position)
        }

        // Opens the viewer on the whole list of selected pictures, starting at the tapped
        // position.
        override fun onItemClick(position: Int) {
            startActivity(
                ImageViewerActivity.newIntent(
                    this@AuthorizationActivity,
                    selectedImages,
                    position
                )
            )
        }
    }

    override fun prepare(bundle: Bundle?) {
        // newIntent always sets this extra, and the non-null assertion relies on that.
        phoneNumber = intent.getStringExtra(EXTRA_PHONE_NUMBER)!!
        siteId = intent.getIntExtra(EXTRA_SITE_ID_NAME, 0)
        if (intent.hasExtra(EXTRA_AUTH_INFO_NAME)) {
            authInfo = intent.getParcelableExtra(EXTRA_AUTH_INFO_NAME)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_authorization

    override fun initViews() {
        findViewById<TitleBar>(R.id.titleBar).setOnTitleBarListener(object : ViewListenerAdapter() {
            override fun onLeftClick(view: View) {
                finish()
            }
        })
        findViewById<TextView>(R.id.detailText)
            .text = HtmlCompat.fromHtml(StringUtils.getString(R.string.text_authorization_picture_description), HtmlCompat.FROM_HTML_MODE_COMPACT)
        // maxImageCount caps how many pictures the adapter is given room for.
        imageAdditionAdapter = ImagePickerAdapter(selectedImages, imageActionListener, maxImageCount)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = imageAdditionAdapter
        findViewById<RecyclerView>(R.id.recyclerView).setFocusableInTouchMode(false)
        authInfo?.let {
            findViewById<EditText>(R.id.nameEdit).setText(it.name)
            findViewById<EditText>(R.id.hospitalEdit).setText(it.hospital)
            findViewById<EditText>(R.id.departmentEdit).setText(it.department)
            findViewById<EditText>(R.id.descriptionEdit).setText(it.description)
            // 1 preselects male and 2 female; any other value leaves the radio group as the
            // layout defines it.
            if (it.gender == 1) {
                findViewById<RadioGroup>(R.id.genderRadioGroup).check(R.id.maleRadio)
            } else if (it.gender == 2) {
                findViewById<RadioGroup>(R.id.genderRadioGroup).check(R.id.femaleRadio)
            }
        }
        findViewById<Button>(R.id.commitButton).setOnClickListener {
            submitAuthorization()
        }
        // With this activity as lifecycle owner, each commit result reaches resultObserver only
        // while the activity is at least started.
        authorizationRepository.getCommitResult().observe(this, resultObserver)
    }

    /**
     * Checks run in order: name, hospital, department, then pictures. The first failure shows a
     * toast, focuses the empty field where there is one, and returns without calling the
     * repository. Trimming makes whitespace-only input count as empty.
     */
    private fun submitAuthorization() {
        val name = nameEdit.text.trim()
        if (name.isEmpty()) {
            ToastUtils.showShort(R.string.toast_authorization_no_name)
            nameEdit.requestFocus()
            return
        }
        val hospital = hospitalEdit.text.trim()
        if (hospital.isEmpty()) {
            ToastUtils.showShort(R.string.toast_authorization_no_hospital)
            hospitalEdit.requestFocus()
            return
        }
        val department = departmentEdit.text.trim()
        if (department.isEmpty()) {
            ToastUtils.showShort(R.string.toast_authorization_no_department)
            departmentEdit.requestFocus()
            return
        }
        if (selectedImages.isEmpty()) {
            ToastUtils.showShort(R.string.toast_authorization_no_pictures)
            return
        }
        // When no button is checked, or the id is any other value, the result is Gender.UNKNOWN.
        val gender = when (genderRadioGroup.checkedRadioButtonId) {
            R.id.maleRadio -> Gender.MALE
            R.id.femaleRadio -> Gender.FEMALE
            else -> Gender.UNKNOWN
        }
        val description = descriptionEdit.text.trim().toString()
        // The loading indicator stays up until resultObserver receives the commit result.
        showLoading()
        authorizationRepository.commitAuthorization(
            phoneNumber,
            siteId,
            name.toString(),
            gender,
            hospital.toString(),
            department.toString(),
            description,
            selectedImages
        )
    }

    /**
     * With a camera, the picker goes through the permission-checked call and offers capture;
     * without one it opens directly with capture off. The request size is the room left: for
     * example, a maximum of 9 with 3 selected asks for up to 6.
     */
    private fun checkCameraAndPick() {
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            chooseImagesWithPermissionCheck(
                maxImageCount - selectedImages.size,
                true
            )
        } else {
            openImagePicker(maxImageCount - selectedImages.size, false)
        }
    }

    /**
     * Uses the same remaining-slot count as checkCameraAndPick but passes false for camera
     * capture.
     */
    fun pickImages() {
        openImagePicker(maxImageCount - selectedImages.size, false)
    }

    fun openImagePicker(
        requestMaxCount: Int,
        withCamera: Boolean
    ) {
        // The picker's selection comes back to onActivityResult under
        // REQUEST_CODE_IMAGE_SELECTION.
        AppHelper.openImagePicker(
            this,
            requestMaxCount,
            withCamera,
            REQUEST_CODE_IMAGE_SELECTION
        )
    }

    // region Permission
    fun showPermissionRationale(permissionRequest: PermissionRequest) {
        // Lets the user decide on the pending permission request: cancel drops it, and OK lets it
        // proceed.
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.re_request_permission)
        builder.setMessage(R.string.message_dialog_complaint_camera_permission)
        builder.setNegativeButton(R.string.cancel) { _, _ ->
            permissionRequest.cancel()
        }
        builder.setPositiveButton(R.string.ok) { _, _ ->
            permissionRequest.proceed()
        }
        builder.show()
    }
    // endregion

    private val resultObserver = Observer<ResultModel<Boolean>> { resultModel ->
        dismissLoading()
        // An errorCode of 0 means the call returned normally, and data then tells whether the
        // submission was accepted; false gives a generic failure toast. Any other errorCode shows
        // the result's own errorMsg.
        if (resultModel.errorCode == 0) {
            if (resultModel.data) {
                showCommitSuccessDialog()
            } else {
                ToastUtils.showShort(R.string.toast_authorization_commit_failed)
            }
        } else {
            ToastUtils.showShort(resultModel.errorMsg)
        }
    }

    fun showCommitSuccessDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.title_dialog_authorization_commit)
        builder.setPositiveButton(R.string.ok) { _, _ ->
            setResult(Activity.RESULT_OK)
            finish()
        }
        // the dialog cannot be cancelled
        builder.setCancelable(false)
        builder.show()
    }

    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Other request codes and cancelled picks are ignored. New URIs are appended after the
        // existing ones, and the whole list is rebound.
        if (requestCode == REQUEST_CODE_IMAGE_SELECTION && resultCode == Activity.RESULT_OK) {
            val images = intent?.getParcelableArrayListExtra<Uri>("extra_result_selection")!!
            selectedImages.addAll(images)
            imageAdditionAdapter.notifyDataSetChanged()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the grant results to the imported permission helper paired with
        // chooseImagesWithPermissionCheck.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    companion object AuthorizationLauncher {
        private const val EXTRA_PHONE_NUMBER = "phone_number.extra"
        private const val EXTRA_SITE_ID_NAME = "site_id.extra"
        private const val EXTRA_AUTH_INFO_NAME = "auth_info.extra"

        // request code of the image picker
        private const val REQUEST_CODE_IMAGE_SELECTION = 4369

        fun newIntent(
            context: Context,
            phoneNumber: String,
            siteId: Int,
            authInfo: AuthInfo?
        ): Intent {
            val intent = Intent(context, AuthorizationActivity::class.java)
            intent.putExtra(EXTRA_PHONE_NUMBER, phoneNumber)
            intent.putExtra(EXTRA_SITE_ID_NAME, siteId)
            // The extra is added only when authInfo is non-null, which is why prepare checks
            // hasExtra before reading it.
            authInfo?.let { intent.putExtra(EXTRA_AUTH_INFO_NAME, authInfo) }
            return intent
        }

        /**
         * Read once from an integer resource through the application context when the companion is
         * initialized, so every instance shares the same limit.
         */
        private val maxImageCount =
            Utils.getApp().resources.getInteger(R.integer.max_selectable_authorization_images)
    }
}
