/*
 * Removes one receipt row inside a database transaction and returns how many rows went. It reads
 * the DAO's public database and delete adapter fields directly, giving ReceiptDaoImpl.delete a
 * Callable to pass to CoroutinesRoom.
 */
package app.data;

import com.vallanex.cssd.net.model.save.LocalReceipt;

import java.util.concurrent.Callable;

public class ReceiptDeleteCallable implements Callable<Integer> {
    public final ReceiptDaoImpl dao;
    public final LocalReceipt receipt;

    public ReceiptDeleteCallable(ReceiptDaoImpl dao, LocalReceipt receipt) {
        this.dao = dao;
        this.receipt = receipt;
    }

    @Override
    public Integer call() {
        // _total gets the single adapter result. __db.endTransaction() always runs, and __db.setTransactionSuccessful() runs only
        // after success.
        int _total = 0;
        dao.__db.beginTransaction();
        try {
            // The count is 0 when no row has this receiptId.
            _total += dao.__deletionAdapterOfLocalReceipt.handle(receipt);
            dao.__db.setTransactionSuccessful();
            return _total;
        } finally {
            dao.__db.endTransaction();
        }
    }
}
