/*
 * Runs each local-draft DAO against the app's database under Robolectric. Receipts are checked by
 * id, and complaint and recycling drafts through LiveData lists filtered by hospital. Templates
 * are checked through plain lists by hospital. Complaint and recycling inserts go through the
 * DaoImpl insert callables, run by CoroutinesRoom.execute on the DAO's database. List changes are
 * awaited by pumping the main looper until the LiveData shows the expected value.
 */
package com.vallanex.cssd.dao

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.room.CoroutinesRoom
import app.data.ComplaintDaoImpl
import app.data.ComplaintInsertCallable
import app.data.RecyclingDaoImpl
import app.data.RecyclingInsertCallable
import com.blankj.utilcode.util.Utils
import com.vallanex.cssd.net.model.request.ReceiptCommitRequest.ReceiptRejectRequest
import com.vallanex.cssd.net.model.response.Department
import com.vallanex.cssd.net.model.save.LocalComplaint
import com.vallanex.cssd.net.model.save.LocalReceipt
import com.vallanex.cssd.net.model.save.LocalRecycling
import com.vallanex.cssd.net.model.save.LocalRecyclingTemplate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Local drafts through the database the app opens (AppDataBase's companion, file vallanex.db). */
@RunWith(RobolectricTestRunner::class)
class AppDataBaseTest {
    /**
     * Shared department; the equality checks below prove that it is stored and read back as an
     * equal value.
     */
    private val ward = Department().apply { id = 3; name = "Ward 3" }

    @Before
    fun initApp() {
        // utilcode's Utils must know the application before any code that reads it runs.
        Utils.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun receiptDraftSavedUpdatedRestoredAndDeleted() = runBlocking<Unit> {
        val dao = AppDataBase.receiptDao()
        val draft = LocalReceipt(7, "first", listOf(ReceiptRejectRequest(11L, "torn")))
        // Insert returns the row id, which is positive on success.
        assertTrue(dao.insertReceipt(draft) > 0)
        draft.remarks = "second"
        // Update returns the number of rows changed, so 1 shows the draft with key 7 was updated
        // and no row was added.
        assertEquals(1, dao.updateReceipt(draft))
        val restored = dao.getReceipt(7)!!
        assertEquals("second", restored.remarks)
        // The reject list is stored and read back with its process id.
        assertEquals(11L, restored.receiptRejectRequestList.single().processId)
        assertEquals(1, dao.delete(restored))
        assertNull(dao.getReceipt(7))
    }

    @Test
    fun complaintDraftsListedRestoredAndDeletedPerHospital() = runBlocking<Unit> {
        val dao = AppDataBase.complaintDao() as ComplaintDaoImpl
        // The two complaints differ in their last argument, 1 or 2, and only the one with 1 is
        // listed for hospital 1.
        val id = CoroutinesRoom.execute(dao.__db, true, ComplaintInsertCallable(dao,
                LocalComplaint(0, "T1", "I1", "Bowl", "dented", ward, null, 2, listOf("a.jpg"), 100L, 1))).toInt()
        CoroutinesRoom.execute(dao.__db, true, ComplaintInsertCallable(dao,
                LocalComplaint(0, "T2", "I2", "Tray", "other", ward, null, 1, listOf(), 200L, 2)))
        val list = dao.getComplaintsByHospital(1)
        // Waits for the first non-empty value, because Room delivers the list later on the main
        // thread.
        assertEquals(listOf("Bowl"), list.await { it.isNotEmpty() }.map { it.packageName })
        val restored = dao.getComplaint(id, 1)!!
        assertEquals("dented", restored.description)
        assertEquals(ward, restored.department)
        assertEquals(listOf("a.jpg"), restored.imageList)
        // The same id under hospital 2 is not found, so lookups are limited to one hospital.
        assertNull(dao.getComplaint(id, 2))
        assertEquals(1, dao.delete(restored))
        // The deletion reaches the observed list, which empties.
        list.await { it.isEmpty() }
    }

    @Test
    fun recyclingDraftsListedRestoredAndDeletedPerHospital() = runBlocking<Unit> {
        val dao = AppDataBase.recyclingDao() as RecyclingDaoImpl
        // The last argument, 5 or 6, is what findByHospital matches, as the listing below shows.
        val id = CoroutinesRoom.execute(dao.__db, true, RecyclingInsertCallable(dao,
                LocalRecycling(0, ward, listOf(), true, "wet", "2024-05-01", 5)))
        CoroutinesRoom.execute(dao.__db, true, RecyclingInsertCallable(dao,
                LocalRecycling(0, ward, listOf(), false, "dry", "2024-05-02", 6)))
        val list = dao.findByHospital(5)
        assertEquals(listOf(id), list.await { it.isNotEmpty() }.map { it.id })
        val restored = dao.findByHospitalAndId(5, id)!!
        assertEquals("wet", restored.remarks)
        // the same draft under another date is found in a hash set
        assertTrue(dao.findByHospitalAndId(5, id)!!.apply { date = "2024-06-01" } in hashSetOf(restored))
        assertEquals(ward, restored.department)
        // The true passed at insert reads back as isPreProcessing.
        assertTrue(restored.isPreProcessing)
        // The draft's id under hospital 6 finds nothing.
        assertNull(dao.findByHospitalAndId(6, id))
        assertEquals(1, dao.delete(restored))
        list.await { it.isEmpty() }
    }

    @Test
    fun recyclingTemplatesListedAndDeletedPerHospital() = runBlocking<Unit> {
        val dao = AppDataBase.recyclingTemplateDao()
        // insertTemplate returns the row id, which the single result for hospital 5 must carry.
        val id = dao.insertTemplate(LocalRecyclingTemplate(0, "Monday", ward, listOf(), 5))
        dao.insertTemplate(LocalRecyclingTemplate(0, "Other", ward, listOf(), 6))
        // single() fails if hospital 5 holds anything besides the Monday template.
        val saved = dao.findByHospital(5).single()
        assertEquals(id, saved.id)
        assertEquals("Monday", saved.name)
        assertEquals(ward, saved.department)
        assertEquals(1, dao.deleteTemplate(saved))
        // These lookups return plain lists, so the empty check needs no waiting.
        assertTrue(dao.findByHospital(5).isEmpty())
    }

    /** Observes until a value passes [done]: Room queries off the main thread and posts back to it. */
    private fun <T> LiveData<T>.await(done: (T) -> Boolean): T {
        // last holds the latest delivered value; observeForever needs no lifecycle owner.
        var last: T? = null
        val observer = Observer<T> { last = it }
        observeForever(observer)
        try {
            val deadline = System.currentTimeMillis() + 5000
            // Sleeping lets Room's background query finish, and idling the main looper delivers
            // its posted value. The loop gives up after 5 s.
            while (last?.let(done) != true && System.currentTimeMillis() < deadline) {
                Thread.sleep(10)
                ShadowLooper.idleMainLooper()
            }
            // On timeout the message shows the last value seen, or null if none arrived.
            assertTrue("no matching value, last: $last", last?.let(done) == true)
            return last!!
        } finally {
            // Removing the observer in finally keeps later emissions from reaching a finished
            // wait.
            removeObserver(observer)
        }
    }
}
