/*
 * Room access to the recycling templates of one hospital definition.
 */
package app.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.vallanex.cssd.net.model.save.LocalRecyclingTemplate

/** Recycling templates; app.data.RecyclingTemplateDaoImpl is its Room code. */
@Dao
interface RecyclingTemplateDao {
    /**
     * A one-shot snapshot, highest id first; an empty list when there are none.
     */
    @Query("SELECT * FROM recycling_template WHERE hospitalDefinitionId = ? ORDER BY id DESC")
    suspend fun findByHospital(hospitalDefinitionId: Int): List<LocalRecyclingTemplate>

    /**
     * Returns the new row id.
     */
    @Insert
    suspend fun insertTemplate(template: LocalRecyclingTemplate): Long

    /**
     * Returns the number of rows removed, 0 if the template is gone.
     */
    @Delete
    suspend fun deleteTemplate(template: LocalRecyclingTemplate): Int
}
