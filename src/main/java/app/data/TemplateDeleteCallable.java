/*
 * Deletes one LocalRecyclingTemplate, matched only by its id, inside a transaction on the template
 * DAO's database and returns how many rows were removed, 0 when none matched.
 * RecyclingTemplateDaoImpl.deleteTemplate passes a new instance to CoroutinesRoom for each call.
 */
package app.data;

import com.vallanex.cssd.net.model.save.LocalRecyclingTemplate;

import java.util.concurrent.Callable;

public class TemplateDeleteCallable implements Callable<Integer> {
    public final RecyclingTemplateDaoImpl dao;
    public final LocalRecyclingTemplate template;

    public TemplateDeleteCallable(RecyclingTemplateDaoImpl dao, LocalRecyclingTemplate template) {
        this.dao = dao;
        this.template = template;
    }

    @Override
    public Integer call() throws Exception {
        // setTransactionSuccessful() is reached only if the delete returns without throwing. endTransaction() runs in finally either
        // way.
        dao.db.beginTransaction();
        try {
            int _total = 0;
            _total += dao.deletionAdapter.handle(template);
            dao.db.setTransactionSuccessful();
            final Integer _tmpTotal = _total;
            return _tmpTotal;
        } finally {
            dao.db.endTransaction();
        }
    }
}
