package app.receipt.scan

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.Utils
import com.contrarywind.view.WheelView
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.other.Address
import com.vallanex.cssd.ui.dialog.AppUpgradeFragment
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.ui.MatisseActivity
import g.u.v
import java.io.File
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.UUID

object AppHelper {

    /**
     * Read once when the object is first used; the match is exact and case-sensitive.
     */
    private val isC5000LModel: Boolean = Build.MODEL == "C5000L"

    fun showUpgradeDialog(
        fragmentManager: g.l.a.p_2, tag: String, apkUrl: String,
        apkMd5: String, version: Int, versionName: String, updateContent: String,
        mandatory: Boolean
    ) {
        // The name depends only on version, and deleteCachedApk builds the same pattern, so both
        // must keep "acme_cssd_<code>.apk" for the cached file to be found.
        val apkFile = File(
            Utils.b().externalCacheDir,
            "acme_cssd_$version.apk"
        )
        AppUpgradeFragment.newInstance(
            versionName, updateContent, apkUrl, apkFile, apkMd5, mandatory
        ).a(fragmentManager, tag)
    }

    fun maskPhoneNumber(phoneNumber: String): String {
        // Only an 11-character input is masked, keeping 3 leading and 4 trailing characters:
        // 12345678901 gives 123****8901. Any other length, including empty, is returned unchanged.
        return if (phoneNumber.length == 11) {
            phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7)
        } else phoneNumber
    }

    fun openImagePicker(
        activity: Activity, maxSelectable: Int,
        canCapture: Boolean, requestCode: Int
    ) {
        val weakAct = WeakReference(activity)
        val weakF = WeakReference<Fragment>(null)
        val mimeTypes = MimeType.ofImage()
        val spec = d.r.a.c.a.e.b.a
        // 先恢复默认配置
        spec.a = null
        spec.b = true
        spec.c = false
        spec.d = com.zhihu.matisse.R.style.Matisse_Zhihu
        spec.e = 0
        spec.f = false
        spec.g = 1
        spec.h = 0
        spec.i = 0
        spec.j = null
        spec.k = false
        spec.l = null
        spec.m = 3
        spec.n = 0
        spec.o = 0.5f
        spec.p = d.r.a.a.b.a()
        spec.q = true
        spec.s = false
        spec.t = false
        spec.u = Int.MAX_VALUE
        spec.w = true
        // 只选择图片
        spec.a = mimeTypes
        spec.b = true
        spec.e = -1
        spec.d = R.style.Matisse_WeChat
        spec.f = true
        spec.m = 4
        spec.k = canCapture
        spec.l = d.r.a.c.a.b(true, d.f.a.a.a.a() + ".fileprovider")
        // Zero or negative counts are rejected before the limit is stored in spec.g.
        if (maxSelectable < 1) {
            throw IllegalArgumentException("maxSelectable must be greater than or equal to one")
        }
        if (spec.h > 0 || spec.i > 0) {
            throw IllegalStateException("already set maxImageSelectable and maxVideoSelectable")
        }
        spec.g = maxSelectable
        spec.o = 0.85f
        spec.p = GlideImageLoader()
        val act = weakAct.get()
        if (act != null) {
            val intent = Intent(act, MatisseActivity::class.java)
            val fragment = weakF.get()
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode)
            } else {
                act.startActivityForResult(intent, requestCode)
            }
        }
    }

    /**
     * Builds three parallel lists from assets/address.json: cities[i] and areas[i] belong to
     * provinces[i], and areas[i][j] to cities[i][j]. The selection listener indexes all three, so
     * they must stay aligned.
     */
    fun showAddressPicker(
        activity: Activity, onAddressSelectedListener: AddressSelectedListener,
        initProvince: String?, initCity: String?, initArea: String?
    ) {
        // provinces, cities, areas 分别是省, 市, 县的名称列表
        val provinces: MutableList<String> = ArrayList()
        val cities: MutableList<MutableList<String>> = ArrayList()
        val areas: MutableList<MutableList<List<String>>> = ArrayList()
        val gson = d.f.a.a.d_2.b
        val root = v.a(InputStreamReader(Utils.b().assets.open("address.json")))
        val rootArr = root.a()
        for (e in rootArr) {
            val address = gson.a(e, Address::class.java)
            provinces.add(address.name)
            val c = mutableListOf<String>()
            cities.add(c)
            val a = mutableListOf<List<String>>()
            areas.add(a)
            for (city in address.city) {
                c.add(city.name)
                a.add(city.area)
            }
        }
        // The three option indexes come from the wheels and are used directly as list indexes.
        val selectListener = d.e.a.c.d_2 { options1, options2, options3, _ ->
            onAddressSelectedListener.onSelected(
                provinces[options1],
                cities[options1][options2],
                areas[options1][options2][options3]
            )
        }
        val options = d.e.a.b.a(1)
        options.t = activity
        options.a = selectListener
        options.w = v.d(R.string.title_address_choose_region)
        options.H = v.c(R.color.common_line_color)
        options.z = v.c(R.color.common_text_color_import)
        options.G = v.c(R.color.common_text_color)
        options.F = v.c(R.color.common_text_color_info)
        options.x = v.c(R.color.primaryColor)
        options.y = v.c(R.color.primaryColor)
        options.P = 9
        options.E = 20
        val pvOptions = d.e.a.d.e<String>(options)

        // 设置三级联动的数据
        val wheelOptions = pvOptions.p
        wheelOptions.d = provinces
        wheelOptions.e = cities
        wheelOptions.f = areas
        // Only the first province's cities and that first city's areas are loaded initially. The
        // [0] and [0][0] lookups below throw if address.json has no province or its first province
        // has no city.
        wheelOptions.a.setAdapter(d.e.a.a.a(wheelOptions.d))
        wheelOptions.a.setCurrentItem(0)
        val secondItems = wheelOptions.e
        if (secondItems != null) {
            wheelOptions.b.setAdapter(d.e.a.a.a(secondItems[0]))
        }
        val secondWheel: WheelView = wheelOptions.b
        secondWheel.setCurrentItem(secondWheel.getCurrentItem())
        val thirdItems = wheelOptions.f
        if (thirdItems != null) {
            wheelOptions.c.setAdapter(d.e.a.a.a(thirdItems[0][0]))
        }
        val thirdWheel: WheelView = wheelOptions.c
        thirdWheel.setCurrentItem(thirdWheel.getCurrentItem())
        wheelOptions.a.setIsOptions(true)
        wheelOptions.b.setIsOptions(true)
        wheelOptions.c.setIsOptions(true)
        if (wheelOptions.e == null) {
            wheelOptions.b.setVisibility(View.GONE)
        } else {
            wheelOptions.b.setVisibility(View.VISIBLE)
        }
        if (wheelOptions.f == null) {
            wheelOptions.c.setVisibility(View.GONE)
        } else {
            wheelOptions.c.setVisibility(View.VISIBLE)
        }
        wheelOptions.i = d.e.a.d.f_2(wheelOptions)
        wheelOptions.j = d.e.a.d.g_2(wheelOptions)
        if (wheelOptions.g) {
            wheelOptions.a.setOnItemSelectedListener(wheelOptions.i)
        }
        if (wheelOptions.g) {
            wheelOptions.b.setOnItemSelectedListener(wheelOptions.j)
        }
        pvOptions.d()

        // 找到初始值
        if (initProvince != null && initCity != null && initArea != null) {
            // A name that is not found falls back to index 0, and a missing province or city also
            // resets every level below it to 0. For example, a known province with an unknown city
            // selects that province, its first city and that city's first area.
            var index1 = provinces.indexOf(initProvince)
            var index2 = if (index1 >= 0) cities[index1].indexOf(initCity) else -1
            val index3 = if (index2 >= 0) areas[index1][index2].indexOf(initArea) else -1
            index1 = Math.max(index1, 0)
            index2 = Math.max(index2, 0)
            val index31 = Math.max(index3, 0)
            val pickerOptions = pvOptions.e
            pickerOptions.h = index1
            pickerOptions.i = index2
            pickerOptions.j = index31
            pvOptions.d()
        }

        // 显示选择器
        if (pvOptions.b()) {
            val dialog: Dialog? = pvOptions.l
            dialog?.show()
        } else if (!pvOptions.c()) {
            pvOptions.j = true
            val rootView: ViewGroup = pvOptions.c
            pvOptions.e.s.addView(rootView)
            if (pvOptions.m) {
                pvOptions.b.startAnimation(pvOptions.i)
            }
            pvOptions.c.requestFocus()
        }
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
        // Removes only the file for this one version code; files for other versions stay in the
        // cache.
        val expectVerCode = d.f.a.a.a.b()
        val apkFile = File(
            Utils.b().externalCacheDir,
            "acme_cssd_$expectVerCode.apk"
        )
        // Any failure is ignored, and the result of delete() is not checked.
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
        // The authority must match a FileProvider declared by the app, and the file must lie under
        // one of its configured paths, or getUriForFile throws IllegalArgumentException.
        val uri: Uri = FileProvider.getUriForFile(
            Utils.b(),
            d.f.a.a.a.a() + ".fileprovider",
            file
        )
        // Assigning flags replaces any flags already on the intent.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        Utils.b().grantUriPermission(d.f.a.a.a.a(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        return intent
    }

    /**
     * 复制文本到剪贴板，成功返回 true
     */
    fun copyToClipboard(text: String): Boolean {
        val manager = g.g.b.a.a(Utils.b(), ClipboardManager::class.java)
        return if (manager != null) {
            // The label is a fresh random UUID each time; only text is meant to be pasted.
            manager.setPrimaryClip(ClipData.newPlainText(UUID.randomUUID().toString(), text))
            true
        } else {
            false
        }
    }

    interface AddressSelectedListener {
        /**
         * Receives names, not indexes, so callers never depend on the order in address.json.
         */
        fun onSelected(province: String, city: String, area: String)
    }

}
