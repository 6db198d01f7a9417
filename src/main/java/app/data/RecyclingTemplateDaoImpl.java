/*
 * Stores and loads LocalRecyclingTemplate objects in the recycling_template table through Room.
 * The constructor builds an insert and a delete adapter; insertTemplate and deleteTemplate wrap
 * them in TemplateInsertCallable and TemplateDeleteCallable, which hold the transaction, and
 * findByHospital reads one hospital's templates. The department and package list pass through the
 * two converter fields as JSON strings on the way in and out, reached through the static getters
 * from the inner classes.
 */
package app.data;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import app.data.local.dao.RecyclingTemplateDao;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import kotlin.coroutines.Continuation;

import com.vallanex.cssd.net.model.save.DepartmentTypeConverter;
import com.vallanex.cssd.net.model.save.LabeledCountablePackageTypeListTypeConverter;
import com.vallanex.cssd.net.model.save.LocalRecyclingTemplate;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class RecyclingTemplateDaoImpl implements RecyclingTemplateDao {
    /**
     * Read by the template callables to begin and end their transactions.
     */
    public final RoomDatabase db;
    public final EntityInsertionAdapter<LocalRecyclingTemplate> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<LocalRecyclingTemplate> deletionAdapter;

    /**
     * Used both for binding and for reading rows, so stored JSON is decoded by the converter that
     * wrote it.
     */
    public final DepartmentTypeConverter departmentConverter = new DepartmentTypeConverter();
    public final LabeledCountablePackageTypeListTypeConverter labeledConverter =
            new LabeledCountablePackageTypeListTypeConverter();


    public RecyclingTemplateDaoImpl(RoomDatabase database) {
        this.db = database;
        insertionAdapter = new EntityInsertionAdapter<LocalRecyclingTemplate>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores an id of 0 as NULL, leaving the id to the database, and OR
                // ABORT throws on a conflict such as a duplicate id.
                return "INSERT OR ABORT INTO `recycling_template` " +
                        "(`id`,`name`,`department`,`labeledCountablePackageTypeList`," +
                        "`hospitalDefinitionId`) VALUES (nullif(?, 0),?,?,?,?)";

            }

            @Override
            public void bind(SupportSQLiteStatement __stmt, LocalRecyclingTemplate __value) {
                // Positions 1 to 5 follow the column order in createQuery(): id, name, department, package
                // list, hospitalDefinitionId.
                __stmt.bindLong(1, __value.getId());
                // A null name is bound as SQL NULL; any other string is stored as given.
                if (__value.getName() == null) {
                    __stmt.bindNull(2);
                } else {
                    __stmt.bindString(2, __value.getName());
                }
                final String __tmp;
                // Converter output that is null is stored as NULL rather than text, here and for
                // the package list below.
                __tmp = getDepartmentConverter(RecyclingTemplateDaoImpl.this).requestToJson(__value.getDepartment());
                if (__tmp == null) {
                    __stmt.bindNull(3);
                } else {
                    __stmt.bindString(3, __tmp);
                }
                final String __tmp_1;
                __tmp_1 = getLabeledConverter(RecyclingTemplateDaoImpl.this).requestToJson(__value.getLabeledCountablePackageTypeList());
                if (__tmp_1 == null) {
                    __stmt.bindNull(4);
                } else {
                    __stmt.bindString(4, __tmp_1);
                }
                __stmt.bindLong(5, __value.getHospitalDefinitionId());
            }
        };
        deletionAdapter = new EntityDeletionOrUpdateAdapter<LocalRecyclingTemplate>(database) {
            @Override
            public String createQuery() {
                // Matches on id alone, so a template whose other fields differ from the stored row
                // is still removed if the id matches.
                return "DELETE FROM `recycling_template` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement __stmt, LocalRecyclingTemplate __value) {
                __stmt.bindLong(1, __value.getId());
            }
        };
    }

    /**
     * Each accessor returns the field of the given instance, never a new converter, so the inner
     * classes share the DAO's converters.
     */
    public static DepartmentTypeConverter getDepartmentConverter(RecyclingTemplateDaoImpl dao) {
        return dao.departmentConverter;
    }

    public static LabeledCountablePackageTypeListTypeConverter getLabeledConverter(RecyclingTemplateDaoImpl dao) {
        return dao.labeledConverter;
    }

    @Override
    public Object findByHospital(final int hospitalDefinitionId,
                                 Continuation<? super List<LocalRecyclingTemplate>> continuation) {
        // Highest id first; for example rows with ids 3, 7 and 5 come back as 7, 5, 3.
        final String _sql = "SELECT * FROM recycling_template WHERE hospitalDefinitionId = ? ORDER BY id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, hospitalDefinitionId);
        // false marks this as a plain read, run once per call rather than observed like the
        // LiveData query in RecyclingDaoImpl.
        return CoroutinesRoom.execute(this.db, false, new Callable<List<LocalRecyclingTemplate>>() {
            @Override
            public List<LocalRecyclingTemplate> call() throws Exception {
                final  Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    // Indices are resolved by name once, before the loop; a column missing from
                    // the table throws here.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
                    final int _cursorIndexOfLabeledCountablePackageTypeList = CursorUtil.getColumnIndexOrThrow(_cursor, "labeledCountablePackageTypeList");
                    final int _cursorIndexOfHospitalDefinitionId = CursorUtil.getColumnIndexOrThrow(_cursor, "hospitalDefinitionId");
                    // No matching templates gives an empty list, not null.
                    final List<LocalRecyclingTemplate> _result = new ArrayList<LocalRecyclingTemplate>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final LocalRecyclingTemplate _item;
                        _item = new LocalRecyclingTemplate();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfDepartment);
                        // The raw JSON text, or null for a NULL cell, is turned back into the
                        // department by the same converter used in bind().
                        _item.setDepartment(getDepartmentConverter(RecyclingTemplateDaoImpl.this).requestFromJson(_tmp));
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfLabeledCountablePackageTypeList);
                        _item.setLabeledCountablePackageTypeList(getLabeledConverter(RecyclingTemplateDaoImpl.this).requestFromJson(_tmp_1));
                        final int _tmpHospitalDefinitionId;
                        _tmpHospitalDefinitionId = _cursor.getInt(_cursorIndexOfHospitalDefinitionId);
                        _item.setHospitalDefinitionId(_tmpHospitalDefinitionId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor closes before the statement's release(). Both sit in finally, so they
                    // run even if mapping a row throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertTemplate(final LocalRecyclingTemplate template, final Continuation<? super Long> continuation) {
        // true marks the write as transactional for Room; TemplateInsertCallable begins and ends
        // the transaction itself and yields the new row id.
        return CoroutinesRoom.execute(db, true, new TemplateInsertCallable(this, template), continuation);
    }

    @Override
    public Object deleteTemplate(final LocalRecyclingTemplate template, final Continuation<? super Integer> continuation) {
        // TemplateDeleteCallable returns how many rows were deleted, 0 when no template has this
        // id.
        return CoroutinesRoom.execute(db, true, new TemplateDeleteCallable(this, template), continuation);
    }
}
