/*
 * Inserts one LocalRecycling through the DAO's insertion adapter inside a transaction and returns
 * the row id SQLite reports for it. With the nullif in the insert SQL, an entity whose id is 0
 * gets its id from the database; a conflict throws, success is never marked, and endTransaction
 * rolls the work back.
 */
package app.data;

import com.vallanex.cssd.net.model.save.LocalRecycling;

import java.util.concurrent.Callable;

public class RecyclingInsertCallable implements Callable<Long> {

    public final RecyclingDaoImpl dao;
    public final LocalRecycling recycling;

    public RecyclingInsertCallable(RecyclingDaoImpl dao, LocalRecycling recycling) {
        this.dao = dao;
        this.recycling = recycling;
    }

    @Override
    public Long call() throws Exception {
        // setTransactionSuccessful() is reached only if the insert returns without throwing. endTransaction() runs in finally either
        // way.
        dao.__db.beginTransaction();
        try {
            final Long _result = dao.__insertionAdapterOfLocalRecycling.insertAndReturnId(recycling);
            dao.__db.setTransactionSuccessful();
            return _result;
        } finally {
            dao.__db.endTransaction();
        }
    }
}
