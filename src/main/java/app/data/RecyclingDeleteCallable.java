/*
 * Deletes one LocalRecycling row, matched by id, inside a transaction on the DAO's database and
 * returns how many rows were removed, 0 when no row has that id. RecyclingDaoImpl.delete passes a
 * new instance to CoroutinesRoom for each call.
 */
package app.data;

import com.vallanex.cssd.net.model.save.LocalRecycling;

import java.util.concurrent.Callable;

public class RecyclingDeleteCallable implements Callable<Integer> {
    public final RecyclingDaoImpl dao;
    public final LocalRecycling recycling;

    public RecyclingDeleteCallable(RecyclingDaoImpl dao, LocalRecycling recycling) {
        this.dao = dao;
        this.recycling = recycling;
    }

    @Override
    public Integer call() throws Exception {
        // setTransactionSuccessful() is reached only if the delete returns without throwing. endTransaction() runs in finally either
        // way.
        dao.__db.beginTransaction();
        try {
            int _total = 0;
            _total += dao.__deletionAdapterOfLocalRecycling.handle(recycling);
            dao.__db.setTransactionSuccessful();
            final Integer _tmpTotal = _total;
            return _tmpTotal;
        } finally {
            dao.__db.endTransaction();
        }
    }
}
