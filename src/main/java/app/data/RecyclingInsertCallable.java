package app.data;

import com.vallanex.cssd.net.model.save.LocalRecycling;

import java.util.concurrent.Callable;

/**
 * Runs one insert of the given recycling record and returns the adapter's Long result.
 */
public class RecyclingInsertCallable implements Callable<Object> {

    public final RecyclingDaoImpl dao;
    public final LocalRecycling recycling;

    public RecyclingInsertCallable(RecyclingDaoImpl dao, LocalRecycling recycling) {
        this.dao = dao;
        this.recycling = recycling;
    }

    @Override
    public Object call() throws Exception {
        // n() is reached only if the insert returns without throwing. e() runs in finally either
        // way.
        dao.__db.c();
        try {
            final Long _result = dao.__insertionAdapterOfLocalRecycling.a(recycling);
            dao.__db.n();
            return _result;
        } finally {
            dao.__db.e();
        }
    }
}
