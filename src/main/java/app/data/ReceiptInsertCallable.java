/*
 * Inserts one receipt inside a database transaction and returns the row id the insert adapter
 * reports, giving ReceiptDaoImpl.insertReceipt a Callable to pass to CoroutinesRoom.
 */
package app.data;

import com.vallanex.cssd.net.model.save.LocalReceipt;

import java.util.concurrent.Callable;

public class ReceiptInsertCallable implements Callable<Long> {
    public final ReceiptDaoImpl dao;
    public final LocalReceipt receipt;

    public ReceiptInsertCallable(ReceiptDaoImpl dao, LocalReceipt receipt) {
        this.dao = dao;
        this.receipt = receipt;
    }

    @Override
    public Long call() {
        // __db.endTransaction() is in finally and always runs. __db.setTransactionSuccessful() is reached only after the insert
        // returns.
        dao.__db.beginTransaction();
        try {
            // A conflict under the adapter's OR ABORT throws here, so the transaction ends without
            // being marked successful and the insert is not kept.
            final Long result = dao.__insertionAdapterOfLocalReceipt.insertAndReturnId(receipt);
            dao.__db.setTransactionSuccessful();
            return result;
        } finally {
            dao.__db.endTransaction();
        }
    }
}
