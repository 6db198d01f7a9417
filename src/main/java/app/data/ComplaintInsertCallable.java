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
        // __db.e() sits in finally so it runs even when the insert throws. __db.n() is reached
        // only after the insert returns.
        dao.__db.c();
        try {
            final Long result = dao.__insertionAdapterOfLocalComplaint.a(complaint);
            dao.__db.n();
            return result;
        } finally {
            dao.__db.e();
        }
    }
}
