/*
 * Groups stateless app-wide helpers that all reach Android services through the Utils.getApp()
 * application context. The upgrade dialog and the cached-APK cleanup build the same external-cache
 * file name from a version code, so one finds what the other saved. The install intent and the
 * image picker share the package's .fileprovider authority. The address picker reads the bundled
 * address.json asset into three index-aligned lists and hands the chosen names back through
 * AddressSelectedListener.
 */
package app.receipt.scan

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonParser
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.other.Address
import com.vallanex.cssd.ui.dialog.AppUpgradeFragment
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import java.io.File
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.UUID

object AppHelper {

    /**
     * Computed once when the object is first initialised, since Build.MODEL is a constant for the
     * device.
     */
    private val isC5000LModel: Boolean = Build.MODEL == "C5000L"

    fun showUpgradeDialog(
        fragmentManager: FragmentManager, tag: String, apkUrl: String,
        apkMd5: String, version: Int, versionName: String, updateContent: String,
        mandatory: Boolean
    ) {
        // The file name carries the target version code, so version 42 gives acme_cssd_42.apk, the
        // same name deleteCachedApk rebuilds once version 42 is installed.
        val apkFile = File(
            Utils.getApp().externalCacheDir,
            "acme_cssd_$version.apk"
        )
        AppUpgradeFragment.newInstance(
            versionName, updateContent, apkUrl, apkFile, apkMd5, mandatory
        ).show(fragmentManager, tag)
    }

    fun maskPhoneNumber(phoneNumber: String): String {
        // Only 11-character input is masked: characters 3 to 6 become four asterisks, so
        // 12345678901 becomes 123****8901. Any other length comes back unchanged.
        return if (phoneNumber.length == 11) {
            phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7)
        } else phoneNumber
    }

    fun openImagePicker(
        activity: Activity, maxSelectable: Int,
        canCapture: Boolean, requestCode: Int
    ) {
        // Opens an image-only Matisse picker with numbered selection and four columns. Camera
        // capture is offered only when canCapture is true and is stored through the package's
        // .fileprovider authority. The selection comes back to the activity under requestCode.
        Matisse.from(activity).choose(MimeType.ofImage()).theme(R.style.Matisse_WeChat).countable(true)
            .spanCount(4).restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED).capture(canCapture)
            .captureStrategy(CaptureStrategy(true, AppUtils.getAppPackageName() + ".fileprovider"))
            .maxSelectable(maxSelectable).thumbnailScale(0.85f).imageEngine(GlideImageLoader()).forResult(requestCode)
    }

    fun showAddressPicker(
        activity: Activity, onAddressSelectedListener: AddressSelectedListener,
        initProvince: String?, initCity: String?, initArea: String?
    ) {
        // provinces, cities, areas 分别是省, 市, 县的名称列表
        val provinces: MutableList<String> = ArrayList()
        // cities[i] and areas[i] belong to provinces[i], and areas[i][j] belongs to cities[i][j].
        // setPicker and the select listener both rely on this index alignment.
        val cities: MutableList<MutableList<String>> = ArrayList()
        val areas: MutableList<MutableList<List<String>>> = ArrayList()
        val gson = GsonUtils.getGson()
        // The reader is closed by use after parsing. The root must be a JSON array of provinces,
        // or asJsonArray throws.
        val root = InputStreamReader(Utils.getApp().assets.open("address.json")).use { JsonParser.parseReader(it) }
        val rootArr = root.asJsonArray
        for (provinceJson in rootArr) {
            val address = gson.fromJson(provinceJson, Address::class.java)
            provinces.add(address.name)
            val provinceCities = mutableListOf<String>()
            cities.add(provinceCities)
            val provinceAreas = mutableListOf<List<String>>()
            areas.add(provinceAreas)
            for (city in address.city) {
                provinceCities.add(city.name)
                // Each city's area list is stored as is, one list per city, keeping areas aligned
                // with provinceCities.
                provinceAreas.add(city.area)
            }
        }
        // The three picker indices are mapped back through the same lists, so the listener
        // receives names rather than positions.
        val selectListener = OnOptionsSelectListener { options1, options2, options3, _ ->
            onAddressSelectedListener.onSelected(
                provinces[options1],
                cities[options1][options2],
                areas[options1][options2][options3]
            )
        }
        val pvOptions = OptionsPickerBuilder(activity, selectListener)
            .setTitleText(StringUtils.getString(R.string.title_address_choose_region))
            .setDividerColor(ColorUtils.getColor(R.color.common_line_color))
            .setTitleColor(ColorUtils.getColor(R.color.common_text_color_import))
            .setTextColorCenter(ColorUtils.getColor(R.color.common_text_color))
            .setTextColorOut(ColorUtils.getColor(R.color.common_text_color_info))
            .setSubmitColor(ColorUtils.getColor(R.color.primaryColor))
            .setCancelColor(ColorUtils.getColor(R.color.primaryColor))
            .setItemVisibleCount(9)
            .setContentTextSize(20)
            .build<String>()

        // 设置三级联动的数据
        pvOptions.setPicker(provinces, cities, areas)

        // 找到初始值
        if (initProvince != null && initCity != null && initArea != null) {
            // The lookups cascade: an unknown province leaves the city and area at -1 without
            // indexing, and an unknown city skips the area lookup. Each -1 is then raised to 0.
            // For example, an unknown city in a known province selects that province's first city
            // and its first area.
            var index1 = provinces.indexOf(initProvince)
            var index2 = if (index1 >= 0) cities[index1].indexOf(initCity) else -1
            val index3 = if (index2 >= 0) areas[index1][index2].indexOf(initArea) else -1
            index1 = Math.max(index1, 0)
            index2 = Math.max(index2, 0)
            pvOptions.setSelectOptions(index1, index2, Math.max(index3, 0))
        }

        // 显示选择器
        pvOptions.show()
    }

    /**
     * 是否为 C5000L 机型
     */
    fun isC5000L(): Boolean {
        return isC5000LModel
    }

    /**
     * 删除已下载的 app 安装包
     */
    fun deleteCachedApk() {
        // Uses the installed app's version code, so only the package downloaded for the version
        // now running is removed, and files for other versions stay.
        val expectVerCode = AppUtils.getAppVersionCode()
        val apkFile = File(
            Utils.getApp().externalCacheDir,
            "acme_cssd_$expectVerCode.apk"
        )
        // Any failure while checking or deleting is swallowed, so callers never see an exception
        // and get no signal of success.
        try {
            if (apkFile.exists()) apkFile.delete()
        } catch (e: Throwable) {
            /* ignore */
        }
    }

    /**
     * 构建安装 apk 的 Intent
     */
    fun getInstallIntent(file: File): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        // The authority must match a FileProvider declared as the package name plus .fileprovider.
        // getUriForFile throws IllegalArgumentException when the file lies outside that provider's
        // configured paths.
        val uri: Uri = FileProvider.getUriForFile(
            Utils.getApp(),
            AppUtils.getAppPackageName() + ".fileprovider",
            file
        )
        // The read grant lets the app that handles this intent open the content URI.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        Utils.getApp().grantUriPermission(AppUtils.getAppPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        return intent
    }

    /**
     * 复制文本到剪贴板，成功返回 true
     */
    fun copyToClipboard(text: String): Boolean {
        // Returns false only when no clipboard service is available. Each clip gets a fresh random
        // UUID as its label.
        val manager = ContextCompat.getSystemService(Utils.getApp(), ClipboardManager::class.java)
        return if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(UUID.randomUUID().toString(), text))
            true
        } else {
            false
        }
    }

    /**
     * Receives one name per level from the showAddressPicker selection.
     */
    interface AddressSelectedListener {
        fun onSelected(province: String, city: String, area: String)
    }

}
