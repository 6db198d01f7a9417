/*
 * Room reads of the complaint table filtered by hospital id, plus delete.
 */
package app.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import com.vallanex.cssd.net.model.save.LocalComplaint

/** Local complaint drafts; ComplaintDaoImpl is its Room code (insert/update run through its callables). */
@Dao
interface ComplaintDao {
    /**
     * The LiveData re-emits whenever the table changes.
     */
    @Query("SELECT * FROM complaint WHERE hospitalId = ?")
    fun getComplaintsByHospital(hospitalId: Int): LiveData<List<LocalComplaint>>

    /**
     * Both id and hospital must match, so another hospital's draft reads as null.
     */
    @Query("SELECT * FROM complaint WHERE id = ? AND hospitalId = ? LIMIT 1")
    suspend fun getComplaint(id: Int, hospitalId: Int): LocalComplaint?

    @Delete
    suspend fun delete(complaint: LocalComplaint): Int
}
