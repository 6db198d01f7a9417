/*
 * Opens, checks and empties the SQLite store behind AppDataBase. createOpenHelper builds a
 * RoomOpenHelper delegate that creates, drops, migrates and validates four tables: receipt,
 * complaint, recycling and recycling_template. That callback is passed to the helper factory from
 * the configuration. The same four table names appear in the CREATE and DROP statements, the
 * schema checks, the invalidation tracker and clearAllTables, so adding or renaming a table means
 * editing every one of these places. Each DAO is built lazily, at most once per database object,
 * and receives this database.
 */
package com.vallanex.cssd.dao;

import android.content.Context;
import android.database.Cursor;

import app.data.ComplaintDao;
import app.data.ComplaintDaoImpl;
import app.data.ReceiptDao;
import app.data.ReceiptDaoImpl;
import app.data.local.dao.RecyclingDao;
import app.data.RecyclingDaoImpl;
import app.data.local.dao.RecyclingTemplateDao;
import app.data.RecyclingTemplateDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDataBase_Impl extends AppDataBase {

    /**
     * These four fields start null and are each set once under the lock. They are volatile so that
     * the unlocked null check in an accessor never sees a reference to a DAO that another thread
     * has not finished building.
     */
    public volatile ReceiptDao receiptDao;
    public volatile ComplaintDao complaintDao;
    public volatile RecyclingDao recyclingDao;
    public volatile RecyclingTemplateDao recyclingTemplateDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Version 3 and the two hash strings at the end of this call change together with the
        // schema below. The first hash must equal the text stored at row 42, so changing any table
        // means updating the CREATE statements, the expectations in onValidateSchema and these values.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
            // Runs on a new database file. Besides the four data tables, it creates
            // room_master_table and stores the identity hash there, so later opens can compare the
            // stored value with the hash given to RoomOpenHelper.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // IF NOT EXISTS lets this run on a file that already has the table without
                // failing. The column list must match what onValidateSchema expects for receipt exactly.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `receipt` (`receiptId` INTEGER NOT NULL, `remarks` TEXT, `receiptRejectRequestList` TEXT, PRIMARY KEY(`receiptId`))");
                // id uses AUTOINCREMENT, so SQLite never reuses the key of a deleted row. date is
                // stored as INTEGER NOT NULL here, unlike the nullable TEXT date in recycling.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `complaint` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `turnAroundId` TEXT, `instanceId` TEXT, `packageName` TEXT, `description` TEXT, `department` TEXT, `category` TEXT, `levelId` INTEGER NOT NULL, `images` TEXT, `date` INTEGER NOT NULL, `hospitalId` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `recycling` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `department` TEXT, `labeledCountablePackageTypeList` TEXT, `preProcessing` INTEGER NOT NULL, `remarks` TEXT, `date` TEXT, `hospitalDefinitionId` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `recycling_template` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `department` TEXT, `labeledCountablePackageTypeList` TEXT, `hospitalDefinitionId` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps exactly one row with id 42, so running this statement
                // again overwrites the hash rather than adding a second row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd4e91a0b55b81c928d3c1a5bd2323bea')");
            }

            // Drops only the four data tables and leaves room_master_table in place. It then tells
            // every registered callback that the existing data was destroyed.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `receipt`");
                _db.execSQL("DROP TABLE IF EXISTS `complaint`");
                _db.execSQL("DROP TABLE IF EXISTS `recycling`");
                _db.execSQL("DROP TABLE IF EXISTS `recycling_template`");
                // Notify the registered database callbacks
                if(AppDataBase_Impl.this.mCallbacks != null) {
                    // The size is read once before the loop, so a callback added while the loop
                    // runs is not notified.
                    int _size = AppDataBase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        AppDataBase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }

            }

            // Nothing needs rebuilding after a migration, because the schema has no FTS tables
            // whose sync triggers would have to be recreated.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {}

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // Only forwards to the callbacks; the tables themselves come from createAllTables.
                if (mCallbacks != null) {
                    for (int _i = 0; _i < mCallbacks.size(); ++_i) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Starts the invalidation tracker, so the LiveData lists refresh after writes
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is assigned before the tracker is set up and before callbacks run, so
                // both already see the open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0; _i < mCallbacks.size(); ++_i) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Drops leftover FTS content sync triggers
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Trigger names are gathered first and the cursor is closed before any DROP runs,
                // so no statement changes sqlite_master while the query over it is still open.
                ArrayList _dropSql = new ArrayList();
                Cursor _cursor = _db.query("SELECT name FROM sqlite_master WHERE type = \'trigger\'");

                try {
                    while(_cursor.moveToNext()) {
                        _dropSql.add(_cursor.getString(0));
                    }
                } finally {
                    _cursor.close();
                }

                Iterator _iterator = _dropSql.iterator();

                while(_iterator.hasNext()) {
                    String _triggerName = (String)_iterator.next();
                    // Only triggers with this prefix are dropped; every other trigger in the file
                    // is left as it is.
                    if(_triggerName.startsWith("room_fts_content_sync_")) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("DROP TRIGGER IF EXISTS ");
                        sb.append(_triggerName);
                        _db.execSQL(sb.toString());
                    }
                }

            }

            // Compares the expected table layouts with the ones found in the database
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // For each table, the expected columns go into a map sized to the column count,
                // with empty foreign key and index sets. This is then compared with what
                // TableInfo.read finds. In each Column, the third argument is the NOT NULL flag
                // and the fourth is the primary key position. For example, receiptId INTEGER NOT
                // NULL PRIMARY KEY gives true and 1, while nullable remarks gives false and 0.
                HashMap _columnsReceipt = new HashMap(3);
                _columnsReceipt.put("receiptId", new TableInfo.Column("receiptId", "INTEGER", true, 1, null, 1));
                _columnsReceipt.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0, null, 1));
                _columnsReceipt.put("receiptRejectRequestList", new TableInfo.Column("receiptRejectRequestList", "TEXT", false, 0, null, 1));
                HashSet _foreignKeysReceipt = new HashSet(0);
                HashSet _indicesReceipt = new HashSet(0);
                TableInfo _infoReceipt = new TableInfo("receipt", _columnsReceipt, _foreignKeysReceipt, _indicesReceipt);
                TableInfo _existingReceipt = TableInfo.read(_db, "receipt");
                // Checking stops at the first table that differs. The message names the table and
                // its model class and prints both layouts. For example, if receipt lacks remarks,
                // validation fails here and the other three tables are never read.
                if(!_infoReceipt.equals(_existingReceipt)) {
                    return new RoomOpenHelper.ValidationResult(false, "receipt(com.vallanex.cssd.net.model.save.LocalReceipt).\n Expected:\n" + _infoReceipt + "\n Found:\n" + _existingReceipt);
                } else {
                    HashMap _columnsComplaint = new HashMap(11);
                    _columnsComplaint.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                    _columnsComplaint.put("turnAroundId", new TableInfo.Column("turnAroundId", "TEXT", false, 0, null, 1));
                    _columnsComplaint.put("instanceId", new TableInfo.Column("instanceId", "TEXT", false, 0, null, 1));
                    _columnsComplaint.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, 1));
                    _columnsComplaint.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                    _columnsComplaint.put("department", new TableInfo.Column("department", "TEXT", false, 0, null, 1));
                    _columnsComplaint.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
                    _columnsComplaint.put("levelId", new TableInfo.Column("levelId", "INTEGER", true, 0, null, 1));
                    _columnsComplaint.put("images", new TableInfo.Column("images", "TEXT", false, 0, null, 1));
                    // date is marked not null to match INTEGER NOT NULL in the complaint CREATE
                    // statement; any change to one must be made in the other.
                    _columnsComplaint.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                    _columnsComplaint.put("hospitalId", new TableInfo.Column("hospitalId", "INTEGER", true, 0, null, 1));
                    HashSet _foreignKeysComplaint = new HashSet(0);
                    HashSet _indicesComplaint = new HashSet(0);
                    TableInfo _infoComplaint = new TableInfo("complaint", _columnsComplaint, _foreignKeysComplaint, _indicesComplaint);
                    TableInfo _existingComplaint = TableInfo.read(_db, "complaint");
                    if(!_infoComplaint.equals(_existingComplaint)) {
                        return new RoomOpenHelper.ValidationResult(false, "complaint(com.vallanex.cssd.net.model.save.LocalComplaint).\n Expected:\n" + _infoComplaint + "\n Found:\n" + _existingComplaint);
                    } else {
                        HashMap _columnsRecycling = new HashMap(7);
                        _columnsRecycling.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                        _columnsRecycling.put("department", new TableInfo.Column("department", "TEXT", false, 0, null, 1));
                        _columnsRecycling.put("labeledCountablePackageTypeList", new TableInfo.Column("labeledCountablePackageTypeList", "TEXT", false, 0, null, 1));
                        _columnsRecycling.put("preProcessing", new TableInfo.Column("preProcessing", "INTEGER", true, 0, null, 1));
                        _columnsRecycling.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0, null, 1));
                        // recycling.date is nullable TEXT, so the NOT NULL flag here is false,
                        // unlike the INTEGER date in complaint.
                        _columnsRecycling.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
                        _columnsRecycling.put("hospitalDefinitionId", new TableInfo.Column("hospitalDefinitionId", "INTEGER", true, 0, null, 1));
                        HashSet _foreignKeysRecycling = new HashSet(0);
                        HashSet _indicesRecycling = new HashSet(0);
                        TableInfo _infoRecycling = new TableInfo("recycling", _columnsRecycling, _foreignKeysRecycling, _indicesRecycling);
                        TableInfo _existingRecycling = TableInfo.read(_db, "recycling");
                        if(!_infoRecycling.equals(_existingRecycling)) {
                            return new RoomOpenHelper.ValidationResult(false, "recycling(com.vallanex.cssd.net.model.save.LocalRecycling).\n Expected:\n" + _infoRecycling + "\n Found:\n" + _existingRecycling);
                        } else {
                            HashMap _columnsRecycling_template = new HashMap(5);
                            _columnsRecycling_template.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                            _columnsRecycling_template.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                            _columnsRecycling_template.put("department", new TableInfo.Column("department", "TEXT", false, 0, null, 1));
                            _columnsRecycling_template.put("labeledCountablePackageTypeList", new TableInfo.Column("labeledCountablePackageTypeList", "TEXT", false, 0, null, 1));
                            _columnsRecycling_template.put("hospitalDefinitionId", new TableInfo.Column("hospitalDefinitionId", "INTEGER", true, 0, null, 1));
                            HashSet _foreignKeysRecycling_template = new HashSet(0);
                            HashSet _indicesRecycling_template = new HashSet(0);
                            TableInfo _infoRecycling_template = new TableInfo("recycling_template", _columnsRecycling_template, _foreignKeysRecycling_template, _indicesRecycling_template);
                            TableInfo _existingRecycling_template = TableInfo.read(_db, "recycling_template");
                            // A true result with no message comes back only after all four tables
                            // have matched in order.
                            return !_infoRecycling_template.equals(_existingRecycling_template)?new RoomOpenHelper.ValidationResult(false, "recycling_template(com.vallanex.cssd.net.model.save.LocalRecyclingTemplate).\n Expected:\n" + _infoRecycling_template + "\n Found:\n" + _existingRecycling_template):new RoomOpenHelper.ValidationResult(true, null);
                        }
                    }
                }
            }
        }, "d4e91a0b55b81c928d3c1a5bd2323bea", "7cc6a2119f52baeeae14a04d3f871bc5");
        Context _context = config.context;
        String _name = config.name;
        // The context is required to build the configuration, but a null name is passed on
        // unchecked.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // Attaching the callback built above means that whatever helper the factory returns will
        // run the create, migrate, open and validate steps defined in it.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no FTS shadow tables or views. The tracker watches
        // exactly the four table names, which must match those in the CREATE statements.
        HashMap _shadowTablesMap = new HashMap(0);
        HashMap _viewTables = new HashMap(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"receipt", "complaint", "recycling", "recycling_template"});
    }

    @Override
    public void clearAllTables() {
        // Rejects calls made on the main thread, because the four deletes below block while they
        // run.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All four deletes share one transaction. If any statement throws, endTransaction runs
            // without setTransactionSuccessful and everything rolls back, so the tables are never
            // left partly cleared. DELETE empties the rows but keeps the tables, and it does not
            // reset the AUTOINCREMENT counters, so the next complaint still gets a key above every
            // earlier one.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `receipt`");
            _db.execSQL("DELETE FROM `complaint`");
            _db.execSQL("DELETE FROM `recycling`");
            _db.execSQL("DELETE FROM `recycling_template`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    // No DAO takes a @ProvidedTypeConverter, so each lists none
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Every DAO must appear in this map, even with an empty list, so the database knows it
        // needs no supplied converters.
        for (Class<?> _dao : Arrays.asList(ReceiptDao.class, ComplaintDao.class, RecyclingDao.class, RecyclingTemplateDao.class)) {
            _typeConvertersMap.put(_dao, Collections.<Class<?>>emptyList());
        }
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs or auto migrations exist, so both methods return empty
        // collections.
        return Collections.emptySet();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return Collections.emptyList();
    }

    /**
     * Double-checked locking. The fast path returns without a lock once the field is set. The
     * second null check inside the lock means that if two threads both see null, the first builds
     * ComplaintDaoImpl and the second returns that same instance.
     */
    @Override
    public ComplaintDao complaintDao() {
        if(this.complaintDao != null) {
            return this.complaintDao;
        } else {
            synchronized(this) {
                if(this.complaintDao == null) {
                    this.complaintDao = new ComplaintDaoImpl(this);
                }

                return this.complaintDao;
            }
        }
    }

    /**
     * Same lazy, single-instance pattern as complaintDao, here for ReceiptDaoImpl.
     */
    @Override
    public ReceiptDao receiptDao() {
        if(this.receiptDao != null) {
            return this.receiptDao;
        } else {
            synchronized(this) {
                if(this.receiptDao == null) {
                    this.receiptDao = new ReceiptDaoImpl(this);
                }

                return this.receiptDao;
            }
        }
    }

    /**
     * Same pattern again; the lock is this database object, shared with the other DAO accessors.
     */
    @Override
    public RecyclingDao recyclingDao() {
        if(this.recyclingDao != null) {
            return this.recyclingDao;
        } else {
            synchronized(this) {
                if(this.recyclingDao == null) {
                    this.recyclingDao = new RecyclingDaoImpl(this);
                }

                return this.recyclingDao;
            }
        }
    }

    /**
     * Same pattern for RecyclingTemplateDaoImpl; after the first call it returns without locking.
     */
    @Override
    public RecyclingTemplateDao recyclingTemplateDao() {
        if(this.recyclingTemplateDao != null) {
            return this.recyclingTemplateDao;
        } else {
            synchronized(this) {
                if(this.recyclingTemplateDao == null) {
                    this.recyclingTemplateDao = new RecyclingTemplateDaoImpl(this);
                }

                return this.recyclingTemplateDao;
            }
        }
    }
}
