/*
 * Maps LocalReceipt objects to rows of the receipt table and back for a Room database. The
 * constructor builds insert, delete and update adapters, used by ReceiptInsertCallable,
 * ReceiptDeleteCallable and ReceiptUpdateCallable, that bind receiptId, remarks and the reject
 * request list. The list is stored as a string made by a converter and rebuilt by the same
 * converter on read. Every public method runs through CoroutinesRoom.execute: getReceipt as a
 * plain read, and insert, update and delete as transactional work whose result reaches the caller
 * through the Continuation.
 */
package app.data;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.coroutines.Continuation;

import com.vallanex.cssd.net.model.request.ReceiptCommitRequest;
import com.vallanex.cssd.net.model.save.LocalReceipt;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReceiptDaoImpl implements ReceiptDao {
  // Shared with the receipt callables, which begin and end transactions on it.
  public final RoomDatabase __db;

  // Unlike the complaint insert, this one binds receiptId as given with no nullif, so the caller
  // supplies the key, 0 included. OR ABORT makes a clash with a stored row fail the insert.
  public final EntityInsertionAdapter<LocalReceipt> __insertionAdapterOfLocalReceipt;

  public final EntityDeletionOrUpdateAdapter<LocalReceipt> __deletionAdapterOfLocalReceipt;

  public final EntityDeletionOrUpdateAdapter<LocalReceipt> __updateAdapterOfLocalReceipt;

  // Used on both paths: requestToJson when binding parameter 3 and requestFromJson when reading
  // the column back.
  public final ReceiptCommitRequest.ReceiptRejectRequestTypeConverter __receiptRejectRequestTypeConverter = new ReceiptCommitRequest.ReceiptRejectRequestTypeConverter();

  public ReceiptDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalReceipt = new EntityInsertionAdapter<LocalReceipt>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `receipt` (`receiptId`,`remarks`,`receiptRejectRequestList`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalReceipt value) {
        stmt.bindLong(1, value.getReceiptId());
        if (value.getRemarks() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRemarks());
        }
        final String _tmp;
        _tmp = __receiptRejectRequestTypeConverter.requestToJson(value.getReceiptRejectRequestList());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
    this.__deletionAdapterOfLocalReceipt = new EntityDeletionOrUpdateAdapter<LocalReceipt>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `receipt` WHERE `receiptId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalReceipt value) {
        stmt.bindLong(1, value.getReceiptId());
      }
    };
    this.__updateAdapterOfLocalReceipt = new EntityDeletionOrUpdateAdapter<LocalReceipt>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `receipt` SET `receiptId` = ?,`remarks` = ?,`receiptRejectRequestList` = ? WHERE `receiptId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalReceipt value) {
        stmt.bindLong(1, value.getReceiptId());
        if (value.getRemarks() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRemarks());
        }
        final String _tmp;
        _tmp = __receiptRejectRequestTypeConverter.requestToJson(value.getReceiptRejectRequestList());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // Parameter 4 selects the row by the same receiptId written in parameter 1, so this update
        // never changes the key itself.
        stmt.bindLong(4, value.getReceiptId());
      }
    };
  }

  // Reads the receipt with the given receiptId and delivers it, or null when there is none,
  // through the continuation. false runs the read outside a transaction.
  public Object getReceipt(final int receiptId, final Continuation<? super LocalReceipt> continuation) {
    final String _sql = "SELECT * FROM receipt WHERE receiptId=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, receiptId);
    return CoroutinesRoom.execute(__db, false, new Callable<LocalReceipt>() {
      @Override
      public LocalReceipt call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReceiptId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptId");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfReceiptRejectRequestList = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptRejectRequestList");
          final LocalReceipt _result;
          if(_cursor.moveToFirst()) {
            _result = new LocalReceipt();
            final int _tmpReceiptId;
            _tmpReceiptId = _cursor.getInt(_cursorIndexOfReceiptId);
            _result.setReceiptId(_tmpReceiptId);
            final String _tmpRemarks;
            if (_cursor.isNull(_cursorIndexOfRemarks)) {
              _tmpRemarks = null;
            } else {
              _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            }
            _result.setRemarks(_tmpRemarks);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfReceiptRejectRequestList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfReceiptRejectRequestList);
            }
            // A NULL column reaches the converter as null, so requestFromJson decides what it
            // becomes.
            _result.setReceiptRejectRequestList(__receiptRejectRequestTypeConverter.requestFromJson(_tmp));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor and the statement serve one run only, so both are freed here even when
          // mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // The three write methods differ only in their callable. true marks each as transactional work,
  // and the callable begins the transaction itself and returns the new row id or the count of
  // changed rows.
  public Object insertReceipt(final LocalReceipt receipt, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new ReceiptInsertCallable(this, receipt), continuation);
  }

  public Object updateReceipt(final LocalReceipt receipt, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new ReceiptUpdateCallable(this, receipt), continuation);
  }

  public Object delete(final LocalReceipt receipt, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new ReceiptDeleteCallable(this, receipt), continuation);
  }
}
