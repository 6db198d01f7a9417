package com.vallanex.cssd.ui.activity.scan

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import com.gyf.immersionbar.ImmersionBar
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.vallanex.cssd.R
import com.vallanex.cssd.ui.common.CommonActivity
import d.k.c.o.a.a
import d.m.a.f_2
import java.util.Arrays

class DataMatrixScanActivity : CommonActivity() {
    private lateinit var captureManager: f_2

    /**
     * Key events go to the barcode view first; the activity's own handling only runs when the view
     * does not consume the event.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return findViewById<DecoratedBarcodeView>(R.id.decoratedBarcodeView).onKeyDown(keyCode, event)
                || super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        // Cancel the scan-line animation before pausing; onResume restarts it.
        findViewById<ImageView>(R.id.scanLineView).animation?.cancel()
        super.onPause()
        captureManager.f()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        captureManager.a(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        captureManager.g()

        // Build the animation only once, then restart the same one on later resumes. It moves from
        // the top (0) to the bottom (1 × parent height), 1500 ms per sweep, at constant speed, and
        // jumps back to the top forever.
        if (findViewById<ImageView>(R.id.scanLineView).animation == null) {
            val animation = TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 1f
            )
            animation.duration = 1500
            animation.repeatCount = Animation.INFINITE
            animation.repeatMode = Animation.RESTART
            animation.interpolator = LinearInterpolator()
            findViewById<ImageView>(R.id.scanLineView).animation = animation
        } else {
            findViewById<ImageView>(R.id.scanLineView).animation.start()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_data_matrix_scan
    }

    override fun initExtra(savedInstanceState: Bundle?) {

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Store captureManager.c under this key so it is kept across recreation.
        outState.putInt("SAVED_ORIENTATION_LOCK", captureManager.c)
    }

    override fun initViews() {
        ImmersionBar.with(this).transparentBar().init()
        // captureManager is lateinit, so it must be set here before onResume, onPause or onDestroy
        // use it. Otherwise they throw UninitializedPropertyAccessException.
        captureManager = f_2(this, findViewById(R.id.decoratedBarcodeView))
        captureManager.a(this.intent, null)
        captureManager.b()
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        captureManager.e()
    }

    companion object {
        fun startScan(activity: Activity, beepEnable: Boolean) {
            val integrator = a(activity)
            // Empty prompt, so no message text is shown over the scanner.
            integrator.d["PROMPT_MESSAGE"] = ""
            integrator.d["SCAN_CAMERA_ID"] = 0
            integrator.d["BEEP_ENABLED"] = beepEnable
            integrator.e = Arrays.asList("DATA_MATRIX")
            integrator.f = DataMatrixScanActivity::class.java
            val intent = integrator.a()
            val requestCode = integrator.g
            // 按发起方（Fragment / 支持库 Fragment / Activity）启动扫码界面
            val fragment = integrator.b
            // Start from the fragment if one is set, then the support fragment, then the activity,
            // so the result returns to whichever object started the scan.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode)
            } else {
                val supportFragment = integrator.c
                if (supportFragment != null) {
                    supportFragment.startActivityForResult(intent, requestCode)
                } else {
                    integrator.a.startActivityForResult(intent, requestCode)
                }
            }
        }
    }

}
