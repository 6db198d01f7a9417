/*
 * Persists the signed-in session as JSON strings in one SharedPreferences file and reads them back
 * on demand. Each property getter goes through read and each save through write, so nothing is
 * cached here and a saved value shows on the next read. The receipt mode key depends on the stored
 * hospital, so the hospital must be saved before the mode reads anything.
 */
package app.net.api

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.vallanex.cssd.net.model.response.CloudUserInfo
import com.vallanex.cssd.net.model.response.Hospital
import com.vallanex.cssd.net.model.response.LoginResponse
import com.vallanex.cssd.net.model.response.Site
import com.vallanex.cssd.net.model.response.UserInfo

/**
 * The signed-in session, kept as JSON in the "session" SharedPreferences, so it survives a restart
 * of the app. Every read goes to storage; saving null removes the entry. Callers read each value
 * both as a property and through its getter, hence the two forms below.
 */
object SessionStore {
    /**
     * Looked up on every access; Android returns the same SharedPreferences instance for a given
     * name.
     */
    private val prefs get() = Utils.getApp().getSharedPreferences("session", Context.MODE_PRIVATE)

    /**
     * A missing key gives null without calling Gson.
     */
    private fun <T> read(key: String, type: Class<T>): T? =
        prefs.getString(key, null)?.let { GsonUtils.fromJson(it, type) }

    private fun write(key: String, value: Any?) {
        // commit writes synchronously, so the value is on disk by the time write returns.
        prefs.edit().apply { if (value == null) remove(key) else putString(key, GsonUtils.toJson(value)) }.commit()
    }

    /**
     * The JvmName moves the property getter off getLoginResponse, which would otherwise clash on
     * the JVM with the function of that name; the same holds for the other pairs below.
     */
    @get:JvmName("loginResponseValue")
    val loginResponse: LoginResponse? get() = read("login", LoginResponse::class.java)
    fun getLoginResponse() = loginResponse
    fun saveLoginResponse(response: LoginResponse?) = write("login", response)

    @get:JvmName("selectedSiteValue")
    val selectedSite: Site? get() = read("site", Site::class.java)
    fun getSelectedSite() = selectedSite
    /**
     * Takes a non-null Site, so the selection cannot be cleared through this method.
     */
    fun saveSelectedSite(site: Site) = write("site", site)

    @get:JvmName("hospitalValue")
    val hospital: Hospital? get() = read("hospital", Hospital::class.java)
    fun getHospital() = hospital
    fun saveHospital(hospital: Hospital?) = write("hospital", hospital)

    @get:JvmName("userInfoValue")
    val userInfo: UserInfo? get() = read("user_info", UserInfo::class.java)
    fun getUserInfo() = userInfo
    fun saveUserInfo(userInfo: UserInfo?) = write("user_info", userInfo)

    @get:JvmName("cloudUserInfoValue")
    val cloudUserInfo: CloudUserInfo? get() = read("cloud_user_info", CloudUserInfo::class.java)
    fun getCloudUserInfo() = cloudUserInfo
    fun saveCloudUserInfo(info: CloudUserInfo?) = write("cloud_user_info", info)

    /** Receipt mode of the current hospital, kept per hospital definition. */
    @get:JvmName("receiptModeValue")
    val receiptMode: Int? get() = hospital?.let { read("receipt_mode_${it.definitionId}", Int::class.java) }
    fun getReceiptMode() = receiptMode
    /**
     * Keyed by the given id, not by the stored hospital. Saving for definitionId 7 writes
     * receipt_mode_7, which receiptMode reads only while a hospital with that definitionId is
     * stored; saving null removes it.
     */
    fun saveReceiptMode(hospitalDefinitionId: Int, mode: Int?) = write("receipt_mode_$hospitalDefinitionId", mode)

    fun isProtocolAgreed() = prefs.getBoolean("protocol_agreed", false)
    /**
     * Nothing in this object resets the flag once it is set.
     */
    fun setProtocolAgreed() = prefs.edit().putBoolean("protocol_agreed", true).commit()

    /** True when no preview was shown yet or the last one is at least frequencyDays old. */
    fun isPreviewDue(frequencyDays: Int) =
        System.currentTimeMillis() - prefs.getLong("preview_date", 0L) >= frequencyDays * 86_400_000L

    /**
     * Stores the time that isPreviewDue measures from; with frequencyDays 7 the preview is due
     * again 604800000 ms later. The Long literal there keeps the product from overflowing Int past
     * 24 days.
     */
    fun updateNextVersionPreviewDate() = prefs.edit().putLong("preview_date", System.currentTimeMillis()).commit()
}
