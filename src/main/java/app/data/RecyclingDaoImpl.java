/*
 * Maps LocalRecycling objects to rows of the recycling table and back through Room. The
 * constructor builds three prepared-statement adapters (insert, delete, update) that share one
 * binding layout, with the department and package list turned into JSON strings by the two
 * converter fields; the callable classes in this package run those adapters inside transactions.
 * Reads go the other way: a query is acquired and bound, run against __db, and each cursor row is
 * copied into a new LocalRecycling through the same converters. findByHospital returns LiveData
 * that reruns when the table changes, while findByHospitalAndId and delete run once through
 * coroutines.
 */
package app.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import app.data.local.dao.RecyclingDao;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import kotlin.coroutines.Continuation;

import com.vallanex.cssd.net.model.save.DepartmentTypeConverter;
import com.vallanex.cssd.net.model.save.LabeledCountablePackageTypeListTypeConverter;
import com.vallanex.cssd.net.model.save.LocalRecycling;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class RecyclingDaoImpl implements RecyclingDao {
  /**
   * Read directly by the recycling callables, which begin and end their transactions on it around
   * the adapters.
   */
  public final RoomDatabase __db;

  /**
   * RecyclingInsertCallable calls insertAndReturnId on this adapter to get the new row id.
   */
  public final EntityInsertionAdapter<LocalRecycling> __insertionAdapterOfLocalRecycling;

  public final EntityDeletionOrUpdateAdapter<LocalRecycling> __deletionAdapterOfLocalRecycling;

  public final EntityDeletionOrUpdateAdapter<LocalRecycling> __updateAdapterOfLocalRecycling;

  /**
   * The same converter instance is used when binding and when reading rows, so stored JSON is
   * decoded by the converter that wrote it.
   */
  public final DepartmentTypeConverter departmentConverter = new DepartmentTypeConverter();

  public final LabeledCountablePackageTypeListTypeConverter labeledConverter = new LabeledCountablePackageTypeListTypeConverter();

  public RecyclingDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalRecycling = new EntityInsertionAdapter<LocalRecycling>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an entity without an id does not insert
        // a literal 0 and the id is left to the database; a nonzero id such as 42 is inserted as
        // 42. OR ABORT makes a conflict, such as a duplicate id, throw and undo the statement.
        return "INSERT OR ABORT INTO `recycling` (`id`,`department`,`labeledCountablePackageTypeList`,`preProcessing`,`remarks`,`date`,`hospitalDefinitionId`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement __stmt, LocalRecycling __value) {
        // Bind positions are 1-based and must follow the column list in createQuery(). Reordering only one
        // side shifts values into the wrong columns.
        __stmt.bindLong(1, __value.getId());
        final String __tmp;
        // A null result from the converter is stored as SQL NULL rather than as text.
        __tmp = departmentConverter.requestToJson(__value.getDepartment());
        if (__tmp == null) {
          __stmt.bindNull(2);
        } else {
          __stmt.bindString(2, __tmp);
        }
        final String __tmp_1;
        __tmp_1 = labeledConverter.requestToJson(__value.getLabeledCountablePackageTypeList());
        if (__tmp_1 == null) {
          __stmt.bindNull(3);
        } else {
          __stmt.bindString(3, __tmp_1);
        }
        final int _tmp;
        // The flag is stored as 1 or 0; reads treat any nonzero value as true.
        _tmp = __value.isPreProcessing() ? 1 : 0;
        __stmt.bindLong(4, _tmp);
        if (__value.getRemarks() == null) {
          __stmt.bindNull(5);
        } else {
          __stmt.bindString(5, __value.getRemarks());
        }
        if (__value.getDate() == null) {
          __stmt.bindNull(6);
        } else {
          __stmt.bindString(6, __value.getDate());
        }
        __stmt.bindLong(7, __value.getHospitalDefinitionId());
      }
    };
    this.__deletionAdapterOfLocalRecycling = new EntityDeletionOrUpdateAdapter<LocalRecycling>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row, so the other fields of the passed object are not
        // compared; handle() returns the number of rows removed, 0 when none has that id.
        return "DELETE FROM `recycling` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement __stmt, LocalRecycling __value) {
        __stmt.bindLong(1, __value.getId());
      }
    };
    this.__updateAdapterOfLocalRecycling = new EntityDeletionOrUpdateAdapter<LocalRecycling>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is rewritten from the object, and the WHERE clause matches on
        // that same id, so the row keeps its key. OR ABORT makes a constraint conflict throw
        // instead of skipping the row.
        return "UPDATE OR ABORT `recycling` SET `id` = ?,`department` = ?,`labeledCountablePackageTypeList` = ?,`preProcessing` = ?,`remarks` = ?,`date` = ?,`hospitalDefinitionId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement __stmt, LocalRecycling __value) {
        __stmt.bindLong(1, __value.getId());
        final String __tmp;
        __tmp = departmentConverter.requestToJson(__value.getDepartment());
        if (__tmp == null) {
          __stmt.bindNull(2);
        } else {
          __stmt.bindString(2, __tmp);
        }
        final String __tmp_1;
        __tmp_1 = labeledConverter.requestToJson(__value.getLabeledCountablePackageTypeList());
        if (__tmp_1 == null) {
          __stmt.bindNull(3);
        } else {
          __stmt.bindString(3, __tmp_1);
        }
        final int _tmp;
        _tmp = __value.isPreProcessing() ? 1 : 0;
        __stmt.bindLong(4, _tmp);
        if (__value.getRemarks() == null) {
          __stmt.bindNull(5);
        } else {
          __stmt.bindString(5, __value.getRemarks());
        }
        if (__value.getDate() == null) {
          __stmt.bindNull(6);
        } else {
          __stmt.bindString(6, __value.getDate());
        }
        __stmt.bindLong(7, __value.getHospitalDefinitionId());
        // Position 8 is the WHERE id and repeats the value at position 1; if no row has that id,
        // handle() reports 0 rows changed and nothing is written.
        __stmt.bindLong(8, __value.getId());
      }
    };
  }

  @Override
  public LiveData<List<LocalRecycling>> findByHospital(final int hospitalDefinitionId) {
    final String _sql = "SELECT * FROM recycling WHERE hospitalDefinitionId = ? ORDER BY date DESC";
    // The argument count passed to acquire must match the single placeholder in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, hospitalDefinitionId);
    // The LiveData watches the recycling table and runs call() again whenever that table is
    // invalidated; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"recycling"}, false, new Callable<List<LocalRecycling>>() {
      @Override
      public List<LocalRecycling> call() throws Exception {
        // false asks DBUtil not to copy the cursor, and null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are looked up by name once per query, so SELECT * column order does not
          // matter, and a missing column throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
          final int _cursorIndexOfLabeledCountablePackageTypeList = CursorUtil.getColumnIndexOrThrow(_cursor, "labeledCountablePackageTypeList");
          final int _cursorIndexOfPreProcessing = CursorUtil.getColumnIndexOrThrow(_cursor, "preProcessing");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfHospitalDefinitionId = CursorUtil.getColumnIndexOrThrow(_cursor, "hospitalDefinitionId");
          // Sized to the row count; no matching rows gives an empty list, never null.
          final List<LocalRecycling> _result = new ArrayList<LocalRecycling>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalRecycling _item;
            _item = new LocalRecycling();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDepartment);
            // A NULL department cell reaches the converter as null; what it returns then is
            // decided by the converter.
            _item.setDepartment(departmentConverter.requestFromJson(_tmp));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfLabeledCountablePackageTypeList);
            _item.setLabeledCountablePackageTypeList(labeledConverter.requestFromJson(_tmp_2));
            final boolean _tmpPreProcessing;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfPreProcessing);
            _tmpPreProcessing = _tmp_4 != 0;
            _item.setPreProcessing(_tmpPreProcessing);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            _item.setRemarks(_tmpRemarks);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            final int _tmpHospitalDefinitionId;
            _tmpHospitalDefinitionId = _cursor.getInt(_cursorIndexOfHospitalDefinitionId);
            _item.setHospitalDefinitionId(_tmpHospitalDefinitionId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released once this callable is garbage-collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object findByHospitalAndId(final int hospitalDefinitionId, final long id,
      Continuation<? super LocalRecycling> continuation) {
    // LIMIT 1 together with moveToFirst means at most one row is mapped; if none matches both ids,
    // the result is null.
    final String _sql = "SELECT * FROM recycling WHERE hospitalDefinitionId = ? AND id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, hospitalDefinitionId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, id);
    // The returned Object is either the result or the coroutine suspension marker, as with any
    // suspend function called from Java.
    return CoroutinesRoom.execute(__db, false, new Callable<LocalRecycling>() {
      @Override
      public LocalRecycling call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
          final int _cursorIndexOfLabeledCountablePackageTypeList = CursorUtil.getColumnIndexOrThrow(_cursor, "labeledCountablePackageTypeList");
          final int _cursorIndexOfPreProcessing = CursorUtil.getColumnIndexOrThrow(_cursor, "preProcessing");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfHospitalDefinitionId = CursorUtil.getColumnIndexOrThrow(_cursor, "hospitalDefinitionId");
          final LocalRecycling _result;
          if(_cursor.moveToFirst()) {
            _result = new LocalRecycling();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDepartment);
            _result.setDepartment(departmentConverter.requestFromJson(_tmp));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfLabeledCountablePackageTypeList);
            _result.setLabeledCountablePackageTypeList(labeledConverter.requestFromJson(_tmp_2));
            final boolean _tmpPreProcessing;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfPreProcessing);
            _tmpPreProcessing = _tmp_4 != 0;
            _result.setPreProcessing(_tmpPreProcessing);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            _result.setRemarks(_tmpRemarks);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            _result.setDate(_tmpDate);
            final int _tmpHospitalDefinitionId;
            _tmpHospitalDefinitionId = _cursor.getInt(_cursorIndexOfHospitalDefinitionId);
            _result.setHospitalDefinitionId(_tmpHospitalDefinitionId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Here the statement's release() runs in finally after the cursor closes, not in finalize as
          // in findByHospital.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final LocalRecycling recycling, final Continuation<? super Integer> continuation) {
    // true marks the work as transactional for Room; RecyclingDeleteCallable begins and ends the
    // transaction itself, and its Integer is the count of rows deleted.
    return CoroutinesRoom.execute(__db, true, new RecyclingDeleteCallable(this, recycling), continuation);
  }
}
