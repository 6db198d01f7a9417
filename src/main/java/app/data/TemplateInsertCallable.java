package app.data;

import com.vallanex.cssd.net.model.save.LocalRecyclingTemplate;

import java.util.concurrent.Callable;

/**
 * Runs one insert of the given template and returns the adapter's Long result.
 */
public class TemplateInsertCallable implements Callable<Object> {
    public final RecyclingTemplateDaoImpl dao;
    public final LocalRecyclingTemplate template;

    public TemplateInsertCallable(RecyclingTemplateDaoImpl dao, LocalRecyclingTemplate template) {
        this.dao = dao;
        this.template = template;
    }

    @Override
    public Object call() throws Exception {
        // n() is reached only if the insert returns without throwing. e() runs in finally either
        // way.
        dao.db.c();
        try {
            final Long _result = dao.insertionAdapter.a(template);
            dao.db.n();
            return _result;
        } finally {
            dao.db.e();
        }
    }
}
