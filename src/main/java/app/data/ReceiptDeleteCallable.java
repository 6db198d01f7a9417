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
        // _total gets the single adapter result. __db.e() always runs, and __db.n() runs only
        // after success.
        int _total = 0;
        dao.__db.c();
        try {
            _total += dao.__deletionAdapterOfLocalReceipt.a(receipt);
            dao.__db.n();
            return _total;
        } finally {
            dao.__db.e();
        }
    }
}
