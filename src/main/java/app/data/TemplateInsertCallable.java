/*
 * Inserts one LocalRecyclingTemplate through the template DAO's insertion adapter inside a
 * transaction and returns the row id SQLite reports for it.
 * RecyclingTemplateDaoImpl.insertTemplate creates one per call; if the insert throws, success is
 * never marked and endTransaction rolls the work back.
 */
package app.data;

import com.vallanex.cssd.net.model.save.LocalRecyclingTemplate;

import java.util.concurrent.Callable;

public class TemplateInsertCallable implements Callable<Long> {
    public final RecyclingTemplateDaoImpl dao;
    public final LocalRecyclingTemplate template;

    public TemplateInsertCallable(RecyclingTemplateDaoImpl dao, LocalRecyclingTemplate template) {
        this.dao = dao;
        this.template = template;
    }

    @Override
    public Long call() throws Exception {
        // setTransactionSuccessful() is reached only if the insert returns without throwing. endTransaction() runs in finally either
        // way.
        dao.db.beginTransaction();
        try {
            final Long _result = dao.insertionAdapter.insertAndReturnId(template);
            dao.db.setTransactionSuccessful();
            return _result;
        } finally {
            dao.db.endTransaction();
        }
    }
}
