/*
 * Room reads of the recycling table for one hospital definition, plus delete;
 * LocalRecyclingRepository observes findByHospital.
 */
package app.data.local.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import com.vallanex.cssd.net.model.save.LocalRecycling

/** Local recycling drafts; app.data.RecyclingDaoImpl is its Room code (insert/update run through its callables). */
@Dao
interface RecyclingDao {
    /**
     * Newest date first; the LiveData re-emits whenever the table changes.
     */
    @Query("SELECT * FROM recycling WHERE hospitalDefinitionId = ? ORDER BY date DESC")
    fun findByHospital(hospitalDefinitionId: Int): LiveData<List<LocalRecycling>>

    /**
     * Null when no row has this id or the row belongs to another hospital definition.
     */
    @Query("SELECT * FROM recycling WHERE hospitalDefinitionId = ? AND id = ? LIMIT 1")
    suspend fun findByHospitalAndId(hospitalDefinitionId: Int, id: Long): LocalRecycling?

    @Delete
    suspend fun delete(recycling: LocalRecycling): Int
}
