/*
 * Room access to the receipt table, looked up by receiptId.
 */
package app.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.vallanex.cssd.net.model.save.LocalReceipt

/** Local receipt drafts; ReceiptDaoImpl is its Room code. */
@Dao
interface ReceiptDao {
    /**
     * Null when no row has this receiptId.
     */
    @Query("SELECT * FROM receipt WHERE receiptId=? LIMIT 1")
    suspend fun getReceipt(receiptId: Int): LocalReceipt?

    @Insert
    suspend fun insertReceipt(receipt: LocalReceipt): Long

    /**
     * Matches rows by primary key and returns the number updated, 0 when none match.
     */
    @Update
    suspend fun updateReceipt(receipt: LocalReceipt): Int

    /**
     * Returns the number of rows removed.
     */
    @Delete
    suspend fun delete(receipt: LocalReceipt): Int
}
