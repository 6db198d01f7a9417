package app.data;

import com.vallanex.cssd.net.model.save.LocalComplaint;

import java.util.concurrent.Callable;

public class ComplaintUpdateCallable implements Callable<Integer> {
    public final ComplaintDaoImpl dao;
    public final LocalComplaint complaint;

    public ComplaintUpdateCallable(ComplaintDaoImpl dao, LocalComplaint complaint) {
        this.dao = dao;
        this.complaint = complaint;
    }

    @Override
    public Integer call() {
        // _total holds the one adapter result. __db.endTransaction() always runs, and __db.setTransactionSuccessful() runs only if the
        // update did not throw.
        int _total = 0;
        dao.__db.beginTransaction();
        try {
            _total += dao.__updateAdapterOfLocalComplaint.handle(complaint);
            dao.__db.setTransactionSuccessful();
            return _total;
        } finally {
            dao.__db.endTransaction();
        }
    }
}
