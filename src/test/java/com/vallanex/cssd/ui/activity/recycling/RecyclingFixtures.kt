/*
 * Shared helpers for the recycling tests: recyclingOf builds a LocalRecycling for the signed-in
 * hospital, saveDraft writes one through Room, and lastToast reads the text of the newest toast.
 * recyclingOf reads SessionStore.hospital, so both builders need a session first.
 */
package com.vallanex.cssd.ui.activity.recycling

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.room.CoroutinesRoom
import app.data.RecyclingDaoImpl
import app.data.RecyclingInsertCallable
import app.net.api.SessionStore
import app.viewmodel.CountablePackageType
import app.viewmodel.LabeledCountablePackageType
import com.vallanex.cssd.dao.AppDataBase
import com.vallanex.cssd.net.model.response.RecyclingPackageType
import com.vallanex.cssd.net.model.save.LocalRecycling
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowToast

/** A recycling of the signed-in hospital's first department: [count] of package definition [definitionId]. */
fun recyclingOf(definitionId: Long, count: Int): LocalRecycling {
    // The type's id is the definition id narrowed to Int, and its name is the same whatever the
    // definition.
    val type = RecyclingPackageType().apply { id = definitionId.toInt(); this.definitionId = definitionId; name = "Dressing pack" }
    val hospital = SessionStore.hospital!!
    // Only one labeled package type is built, with [count] as its quantity and an empty label.
    return LocalRecycling(0, hospital.departments[0], listOf(LabeledCountablePackageType(CountablePackageType(type, count), "")),
            false, null, "2024-05-01 10:00:00", hospital.definitionId)
}

/** Saves [recycling] as a local draft, as the confirm screen does. */
fun saveDraft(recycling: LocalRecycling): Long = runBlocking {
    // The cast to RecyclingDaoImpl exposes its database, so the insert callable runs through
    // CoroutinesRoom.execute with true asking for a transaction.
    val dao = AppDataBase.recyclingDao() as RecyclingDaoImpl
    CoroutinesRoom.execute(dao.__db, true, RecyclingInsertCallable(dao, recycling))
}

/** The text of the last toast the app showed (utilcode toasts carry their own text view). */
fun lastToast(): String? {
    val toast = ShadowToast.getLatestToast() ?: return null
    fun text(v: View?): String? = when (v) {
        is TextView -> v.text.toString()
        is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { text(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }
    // The custom view is searched first, and the plain text of the toast is the fallback when that
    // view holds no TextView.
    return text(toast.view) ?: ShadowToast.getTextOfLatestToast()
}
