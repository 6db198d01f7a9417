package app.data;

import com.vallanex.cssd.net.model.save.LocalComplaint;

import java.util.concurrent.Callable;

public class ComplaintInsertCallable implements Callable<Long> {
    public final ComplaintDaoImpl dao;
    public final LocalComplaint complaint;

    public ComplaintInsertCallable(ComplaintDaoImpl dao, LocalComplaint complaint) {
        this.dao = dao;
        this.complaint = complaint;
    }

    @Override
    public Long call() {
        // __db.endTransaction() sits in finally so it runs even when the insert throws. __db.setTransactionSuccessful() is reached
        // only after the insert returns.
        dao.__db.beginTransaction();
        try {
            final Long result = dao.__insertionAdapterOfLocalComplaint.insertAndReturnId(complaint);
            dao.__db.setTransactionSuccessful();
            return result;
        } finally {
            dao.__db.endTransaction();
        }
    }
}
