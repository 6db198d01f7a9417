/*
 * Maps LocalComplaint objects to rows of the complaint table and back for a Room database. The
 * constructor builds three statement adapters (insert, delete and update) that bind an object's
 * eleven fields to SQL parameters. The read methods turn cursor rows into new LocalComplaint
 * objects over the same column set. Department, category and image list pass through converter
 * objects on both paths: they become a string column when written and are rebuilt from it when
 * read. getComplaintsByHospital hands back LiveData that reruns its query when the table changes,
 * while getComplaint and delete run once through CoroutinesRoom.execute and report through the
 * given Continuation.
 */
package app.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.coroutines.Continuation;

import com.vallanex.cssd.net.model.save.DepartmentTypeConverter;
import com.vallanex.cssd.net.model.save.LocalComplaint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ComplaintDaoImpl implements ComplaintDao {
  // Every query and adapter runs on this database. It is public so the delete, insert and update
  // callables can begin and end transactions on it directly.
  public final RoomDatabase __db;

  // Insert statement used by ComplaintInsertCallable. The id goes through nullif, so an id of 0 is
  // written as NULL while any other id, say 7, is written as given; for an integer primary key,
  // NULL lets SQLite choose the key. OR ABORT makes a conflicting row, such as a duplicate id,
  // fail the statement instead of replacing the stored row.
  public final EntityInsertionAdapter<LocalComplaint> __insertionAdapterOfLocalComplaint;

  // Delete statement used by ComplaintDeleteCallable. It matches on id alone, so the other fields
  // of the passed object play no part.
  public final EntityDeletionOrUpdateAdapter<LocalComplaint> __deletionAdapterOfLocalComplaint;

  // Update statement used by ComplaintUpdateCallable. It rewrites every column of the row whose id
  // matches the object's id.
  public final EntityDeletionOrUpdateAdapter<LocalComplaint> __updateAdapterOfLocalComplaint;

  // The three converters are shared by the write adapters and the read queries, so a value stored
  // through requestToJson is read back through requestFromJson of the same converter.
  public final DepartmentTypeConverter __departmentTypeConverter = new DepartmentTypeConverter();

  public final LocalComplaint.ComplaintCategoryTypeConverter __complaintCategoryTypeConverter = new LocalComplaint.ComplaintCategoryTypeConverter();

  public final LocalComplaint.ImageListTypeConverter __imageListTypeConverter = new LocalComplaint.ImageListTypeConverter();

  public ComplaintDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalComplaint = new EntityInsertionAdapter<LocalComplaint>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `complaint` (`id`,`turnAroundId`,`instanceId`,`packageName`,`description`,`department`,`category`,`levelId`,`images`,`date`,`hospitalId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalComplaint value) {
        // Positions 1 to 11 follow the column list in createQuery(). Adding or reordering a column means
        // changing both together.
        stmt.bindLong(1, value.getId());
        // Each nullable string has an explicit bindNull branch, so bindString only ever receives a
        // non-null value and a null field is stored as SQL NULL.
        if (value.getTurnAroundId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTurnAroundId());
        }
        if (value.getInstanceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getInstanceId());
        }
        if (value.getPackageName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPackageName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        final String _tmp;
        // The converter's output is bound as text. If the converter returns null, the column gets
        // NULL through bindNull.
        _tmp = __departmentTypeConverter.requestToJson(value.getDepartment());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __complaintCategoryTypeConverter.requestToJson(value.getComplaintCategory());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        // levelId, date and hospitalId are bound with bindLong and have no null branch, so these
        // columns never receive NULL from this adapter.
        stmt.bindLong(8, value.getLevelId());
        final String _tmp_2;
        _tmp_2 = __imageListTypeConverter.requestToJson(value.getImageList());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        stmt.bindLong(10, value.getDate());
        stmt.bindLong(11, value.getHospitalId());
      }
    };
    this.__deletionAdapterOfLocalComplaint = new EntityDeletionOrUpdateAdapter<LocalComplaint>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `complaint` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalComplaint value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLocalComplaint = new EntityDeletionOrUpdateAdapter<LocalComplaint>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `complaint` SET `id` = ?,`turnAroundId` = ?,`instanceId` = ?,`packageName` = ?,`description` = ?,`department` = ?,`category` = ?,`levelId` = ?,`images` = ?,`date` = ?,`hospitalId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalComplaint value) {
        // Positions 1 to 11 mirror the insert binding, and position 12 fills the WHERE clause.
        stmt.bindLong(1, value.getId());
        if (value.getTurnAroundId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTurnAroundId());
        }
        if (value.getInstanceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getInstanceId());
        }
        if (value.getPackageName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPackageName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        final String _tmp;
        _tmp = __departmentTypeConverter.requestToJson(value.getDepartment());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __complaintCategoryTypeConverter.requestToJson(value.getComplaintCategory());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        stmt.bindLong(8, value.getLevelId());
        final String _tmp_2;
        _tmp_2 = __imageListTypeConverter.requestToJson(value.getImageList());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        stmt.bindLong(10, value.getDate());
        stmt.bindLong(11, value.getHospitalId());
        // Positions 1 and 12 both take getId, so SET writes back the same id the WHERE matched and
        // the key never changes through this update. An object whose id has no stored row updates
        // nothing.
        stmt.bindLong(12, value.getId());
      }
    };
  }

  // Returns LiveData holding every complaint whose hospitalId equals the argument. The query is
  // built and bound once here, and the invalidation tracker runs the callable below again whenever
  // the complaint table is written, so observers get a fresh list after each change. A hospital
  // with no rows yields an empty list, never null.
  public LiveData<List<LocalComplaint>> getComplaintsByHospital(final int hospitalId) {
    final String _sql = "SELECT * FROM complaint WHERE hospitalId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, hospitalId);
    // The table array names what the LiveData watches; false means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"complaint"}, false, new Callable<List<LocalComplaint>>() {
      @Override
      public List<LocalComplaint> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, so the mapping does not depend on
          // the column order that SELECT * returns. A missing column throws before any row is
          // read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTurnAroundId = CursorUtil.getColumnIndexOrThrow(_cursor, "turnAroundId");
          final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instanceId");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
          final int _cursorIndexOfComplaintCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "levelId");
          final int _cursorIndexOfImageList = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfHospitalId = CursorUtil.getColumnIndexOrThrow(_cursor, "hospitalId");
          // The list is sized from the row count up front, and each pass of the loop builds one
          // LocalComplaint from the current row.
          final List<LocalComplaint> _result = new ArrayList<LocalComplaint>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalComplaint _item;
            _item = new LocalComplaint();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpTurnAroundId;
            if (_cursor.isNull(_cursorIndexOfTurnAroundId)) {
              _tmpTurnAroundId = null;
            } else {
              _tmpTurnAroundId = _cursor.getString(_cursorIndexOfTurnAroundId);
            }
            _item.setTurnAroundId(_tmpTurnAroundId);
            final String _tmpInstanceId;
            if (_cursor.isNull(_cursorIndexOfInstanceId)) {
              _tmpInstanceId = null;
            } else {
              _tmpInstanceId = _cursor.getString(_cursorIndexOfInstanceId);
            }
            _item.setInstanceId(_tmpInstanceId);
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            _item.setPackageName(_tmpPackageName);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final String _tmp;
            // The raw text, or null for a NULL column, is always handed to the converter, so
            // requestFromJson decides what a NULL department becomes.
            if (_cursor.isNull(_cursorIndexOfDepartment)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfDepartment);
            }
            _item.setDepartment(__departmentTypeConverter.requestFromJson(_tmp));
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfComplaintCategory)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfComplaintCategory);
            }
            _item.setComplaintCategory(__complaintCategoryTypeConverter.requestFromJson(_tmp_1));
            final int _tmpLevelId;
            _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
            _item.setLevelId(_tmpLevelId);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfImageList)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfImageList);
            }
            _item.setImageList(__imageListTypeConverter.requestFromJson(_tmp_2));
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            final int _tmpHospitalId;
            _tmpHospitalId = _cursor.getInt(_cursorIndexOfHospitalId);
            _item.setHospitalId(_tmpHospitalId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor in finally frees it even when a converter or an index lookup
          // throws.
          _cursor.close();
        }
      }

      // Unlike getComplaint, _statement.release() stays out of finally because every call of this
      // callable reuses the same _statement. It runs only when the callable is finalized.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Looks up one complaint that matches both id and hospitalId and delivers it, or null, through
  // the continuation. Both conditions must hold: if the stored row has id 5 and hospitalId 3, a
  // call with id 5 and hospitalId 2 gets null. LIMIT 1 keeps at most one row even if several
  // match.
  public Object getComplaint(final int id, final int hospitalId,
      final Continuation<? super LocalComplaint> continuation) {
    final String _sql = "SELECT * FROM complaint WHERE id = ? AND hospitalId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, hospitalId);
    // false runs this read outside a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<LocalComplaint>() {
      @Override
      public LocalComplaint call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTurnAroundId = CursorUtil.getColumnIndexOrThrow(_cursor, "turnAroundId");
          final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instanceId");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
          final int _cursorIndexOfComplaintCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "levelId");
          final int _cursorIndexOfImageList = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfHospitalId = CursorUtil.getColumnIndexOrThrow(_cursor, "hospitalId");
          final LocalComplaint _result;
          // moveToFirst fails on an empty cursor, and that is how the no-match case reaches the
          // null result below.
          if(_cursor.moveToFirst()) {
            _result = new LocalComplaint();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpTurnAroundId;
            if (_cursor.isNull(_cursorIndexOfTurnAroundId)) {
              _tmpTurnAroundId = null;
            } else {
              _tmpTurnAroundId = _cursor.getString(_cursorIndexOfTurnAroundId);
            }
            _result.setTurnAroundId(_tmpTurnAroundId);
            final String _tmpInstanceId;
            if (_cursor.isNull(_cursorIndexOfInstanceId)) {
              _tmpInstanceId = null;
            } else {
              _tmpInstanceId = _cursor.getString(_cursorIndexOfInstanceId);
            }
            _result.setInstanceId(_tmpInstanceId);
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            _result.setPackageName(_tmpPackageName);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _result.setDescription(_tmpDescription);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfDepartment)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfDepartment);
            }
            _result.setDepartment(__departmentTypeConverter.requestFromJson(_tmp));
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfComplaintCategory)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfComplaintCategory);
            }
            _result.setComplaintCategory(__complaintCategoryTypeConverter.requestFromJson(_tmp_1));
            final int _tmpLevelId;
            _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
            _result.setLevelId(_tmpLevelId);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfImageList)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfImageList);
            }
            _result.setImageList(__imageListTypeConverter.requestFromJson(_tmp_2));
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            _result.setDate(_tmpDate);
            final int _tmpHospitalId;
            _tmpHospitalId = _cursor.getInt(_cursorIndexOfHospitalId);
            _result.setHospitalId(_tmpHospitalId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The statement serves exactly one run, so it is released here together with the cursor,
          // even if mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Deletes the row whose id matches the complaint's id. true tells CoroutinesRoom the work is
  // transactional, and ComplaintDeleteCallable opens the transaction and returns the number of
  // rows removed, which is 0 when no row has that id.
  public Object delete(final LocalComplaint complaint, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new ComplaintDeleteCallable(this, complaint), continuation);
  }
}
