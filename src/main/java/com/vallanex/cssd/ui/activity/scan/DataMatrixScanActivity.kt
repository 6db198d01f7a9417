/*
 * Scans Data Matrix codes with the ZXing embedded CaptureManager bound to the layout's
 * DecoratedBarcodeView. The companion's start() builds the scan intent, initViews reads it back
 * and starts decoding, and the lifecycle, key, permission and state callbacks all forward to the
 * same manager. captureManager is lateinit, so initViews must assign it before any of those
 * callbacks run. A scan-line image sweeps down while the screen is resumed and is cancelled on
 * pause.
 */
package com.vallanex.cssd.ui.activity.scan

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import com.google.zxing.integration.android.IntentIntegrator
import com.gyf.immersionbar.ImmersionBar
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.vallanex.cssd.R
import com.vallanex.cssd.ui.common.CommonActivity

class DataMatrixScanActivity : CommonActivity() {
    private lateinit var captureManager: CaptureManager

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The barcode view sees key events first, and the activity handles only the ones it does
        // not consume.
        return findViewById<DecoratedBarcodeView>(R.id.decoratedBarcodeView).onKeyDown(keyCode, event)
                || super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        // The cancelled animation stays attached to the view, so the next onResume restarts it
        // instead of creating a new one.
        findViewById<ImageView>(R.id.scanLineView).animation?.cancel()
        super.onPause()
        captureManager.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        captureManager.onResume()

        // The first resume creates the sweep, and later resumes restart the attached animation.
        if (findViewById<ImageView>(R.id.scanLineView).animation == null) {
            // X stays at 0 while Y moves from 0 to 1.0 times the parent height. On a 1000 px
            // parent the line travels from 0 to 1000 px in 1500 ms at constant speed, then jumps
            // back to the top.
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

    override fun prepare(savedInstanceState: Bundle?) {

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        captureManager.onSaveInstanceState(outState)
    }

    override fun initViews() {
        ImmersionBar.with(this).transparentBar().init()
        captureManager = CaptureManager(this, findViewById(R.id.decoratedBarcodeView))
        // Applies the options set in start(), namely formats, camera, beep and prompt; no saved
        // state is passed.
        captureManager.initializeFromIntent(this.intent, null)
        captureManager.decode()
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        captureManager.onDestroy()
    }

    companion object {
        /**
         * Only DATA_MATRIX is requested, with an empty prompt and camera id 0. The result comes
         * back to the calling activity's onActivityResult, where
         * IntentIntegrator.parseActivityResult can read it.
         */
        fun start(activity: Activity, beepEnable: Boolean) {
            val integrator = IntentIntegrator(activity)
            integrator.setPrompt("")
            integrator.setCameraId(0)
            integrator.setBeepEnabled(beepEnable)
            integrator.setDesiredBarcodeFormats(IntentIntegrator.DATA_MATRIX)
            integrator.setCaptureActivity(DataMatrixScanActivity::class.java)
            integrator.initiateScan()
        }
    }

}
