package app.data;

import com.vallanex.cssd.net.model.save.LocalRecycling;

import java.util.concurrent.Callable;

/**
 * Updates the row keyed by the record's id and returns the number of rows changed, boxed as an
 * Integer.
 */
public class RecyclingUpdateCallable implements Callable<Object> {
    public final RecyclingDaoImpl dao;
    public final LocalRecycling recycling;

    public RecyclingUpdateCallable(RecyclingDaoImpl dao, LocalRecycling recycling) {
        this.dao = dao;
        this.recycling = recycling;
    }

    @Override
    public Object call() throws Exception {
        // n() is reached only if the update returns without throwing. e() runs in finally either
        // way.
        dao.__db.c();
        try {
            int _total = 0;
            _total += dao.__updateAdapterOfLocalRecycling.a(recycling);
            dao.__db.n();
            final Integer _tmpTotal = _total;
            return _tmpTotal;
        } finally {
            dao.__db.e();
        }
    }
}
