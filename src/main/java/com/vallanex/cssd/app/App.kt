/*
 * Sets up the app's shared libraries once, when the process starts. Utils.init runs first, because
 * later steps read the application back through Utils.getApp(). Unless FeatureFlags.skipSetUp is
 * set, it configures the network registry, the default refresh header and footer, the load-status
 * views, the big-image viewer and the view-model factory. After that it always configures the
 * title bar style, the event-bus logging and the analytics SDK.
 */
package com.vallanex.cssd.app

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import app.init.NetworkConfig
import app.init.RefreshHeaderFactory
import app.init.FeatureFlags
import app.init.RefreshFooterFactory
import app.ui.widget.LoadStatusViewFactory
import app.ui.widget.TitleBarStyle
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.github.piasy.biv.BigImageViewer
import com.github.piasy.biv.loader.glide.GlideImageLoader
import com.hjq.bar.TitleBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.logger.Logger
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import app.net.converter.ServiceRegistry
import com.billy.android.loading.Gloading
import java.util.logging.Level

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // Must stay first: Utils.getApp() on the lines below and in AppDataBase's companion
        // depends on this call.
        Utils.init(this)

        if (!FeatureFlags.skipSetUp) {
            ServiceRegistry.init(NetworkConfig)

            SmartRefreshLayout.setDefaultRefreshHeaderCreator(RefreshHeaderFactory)
            SmartRefreshLayout.setDefaultRefreshFooterCreator(RefreshFooterFactory)

            Gloading.initDefault(LoadStatusViewFactory)

            val application = Utils.getApp()
            // Reads from the object that received NetworkConfig above, so it has to stay after
            // that call.
            val client = ServiceRegistry.get().okHttpClient
            // Image loading uses the registry's OkHttpClient, so image requests share that
            // client's configuration.
            BigImageViewer.initialize(GlideImageLoader.with(application, client))

            ViewModelProvider.AndroidViewModelFactory.getInstance(Utils.getApp())
        }

        // Everything from here on runs whether or not setup was skipped.
        TitleBar.initStyle(TitleBarStyle)
        // Bus messages would go through the logger below, but enableLogger(false) keeps them off.
        LiveEventBus.config().setLogger(logger).enableLogger(false)

        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "huawei", 1, null)
        UMConfigure.setLogEnabled(false)

        // 60 * 1000 = 60000 ms, the session-continue interval passed to the analytics SDK.
        MobclickAgent.setSessionContinueMillis(60 * 1000)
    }

    companion object {
        /**
         * Ignores the level it is given and writes every message as a warning under LogUtils'
         * global tag.
         */
        val logger = object : Logger {
            override fun log(level: Level?, s: String?) {
                LogUtils.log(LogUtils.W, LogUtils.getConfig().globalTag, s)
            }

            override fun log(level: Level?, s: String?, e: Throwable?) {
                LogUtils.log(LogUtils.W, LogUtils.getConfig().globalTag, s, e)
            }
        }
    }
}
