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

import g.r.g_2;
import g.r.i_2;
import g.t.a.c;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public final class AppDataBase_Impl extends AppDataBase {

    /**
     * volatile lets the unlocked null check in each DAO getter see a fully constructed instance.
     */
    public volatile ReceiptDao receiptDao;
    public volatile ComplaintDao complaintDao;
    public volatile RecyclingDao recyclingDao;
    public volatile RecyclingTemplateDao recyclingTemplateDao;

    @Override
    public c a(g.r.a config) {
        // Version 3 and the two hash strings at the end of this call change together with the
        // schema below. The first hash must equal the text stored at row 42, so changing any table
        // means updating the CREATE statements, the expectations in e and these values.
        i_2 _openCallback = new i_2(config, new i_2.a(3) {
            @Override
            public void a(g.t.a.b _db) {
                g.t.a.g.a _db_1 = (g.t.a.g.a) _db;
                // IF NOT EXISTS lets this run on a file that already has the table without
                // failing. The column list must match what e expects for receipt exactly.
                _db_1.a.execSQL("CREATE TABLE IF NOT EXISTS `receipt` (`receiptId` INTEGER NOT NULL, `remarks` TEXT, `receiptRejectRequestList` TEXT, PRIMARY KEY(`receiptId`))");
                g.t.a.g.a _db_2 = (g.t.a.g.a) _db;
                _db_2.a.execSQL("CREATE TABLE IF NOT EXISTS `complaint` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `turnAroundId` TEXT, `instanceId` TEXT, `packageName` TEXT, `description` TEXT, `department` TEXT, `category` TEXT, `levelId` INTEGER NOT NULL, `images` TEXT, `date` INTEGER NOT NULL, `hospitalId` INTEGER NOT NULL)");
                g.t.a.g.a _db_3 = (g.t.a.g.a) _db;
                _db_3.a.execSQL("CREATE TABLE IF NOT EXISTS `recycling` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `department` TEXT, `labeledCountablePackageTypeList` TEXT, `preProcessing` INTEGER NOT NULL, `remarks` TEXT, `date` TEXT, `hospitalDefinitionId` INTEGER NOT NULL)");
                g.t.a.g.a _db_4 = (g.t.a.g.a) _db;
                _db_4.a.execSQL("CREATE TABLE IF NOT EXISTS `recycling_template` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `department` TEXT, `labeledCountablePackageTypeList` TEXT, `hospitalDefinitionId` INTEGER NOT NULL)");
                g.t.a.g.a _db_5 = (g.t.a.g.a) _db;
                _db_5.a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                g.t.a.g.a _db_6 = (g.t.a.g.a) _db;
                // INSERT OR REPLACE on the fixed id 42 overwrites the same row, so running this
                // again still leaves one row holding the current hash.
                _db_6.a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd4e91a0b55b81c928d3c1a5bd2323bea')");
            }

            @Override
            public void b(g.t.a.b _db) {
                g.t.a.g.a _db_7 = (g.t.a.g.a) _db;
                // Only the four data tables are dropped; room_master_table survives. The callbacks
                // below run after all four drops.
                _db_7.a.execSQL("DROP TABLE IF EXISTS `receipt`");
                g.t.a.g.a _db_8 = (g.t.a.g.a) _db;
                _db_8.a.execSQL("DROP TABLE IF EXISTS `complaint`");
                g.t.a.g.a _db_9 = (g.t.a.g.a) _db;
                _db_9.a.execSQL("DROP TABLE IF EXISTS `recycling`");
                g.t.a.g.a _db_10 = (g.t.a.g.a) _db;
                _db_10.a.execSQL("DROP TABLE IF EXISTS `recycling_template`");
                // Notify the registered database callbacks
                if(AppDataBase_Impl.this.h != null) {
                    int _size = AppDataBase_Impl.this.h.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        AppDataBase_Impl.this.h.get(_i).b();
                    }
                }

            }

            @Override
            public void c(g.t.a.b _db) {}

            // Drops leftover FTS content sync triggers
            @Override
            public void d(g.t.a.b _db) {
                // Trigger names are collected and the cursor is closed before any DROP runs, so
                // sqlite_master is not changed while it is still being read.
                ArrayList _dropSql = new ArrayList();
                g.t.a.g.a _db_11 = (g.t.a.g.a) _db;
                Cursor _cursor = _db_11.a("SELECT name FROM sqlite_master WHERE type = \'trigger\'");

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
                    // Triggers without this prefix are left in place.
                    if(_triggerName.startsWith("room_fts_content_sync_")) {
                        g.t.a.g.a _db_12 = (g.t.a.g.a) _db;
                        StringBuilder sb = new StringBuilder();
                        sb.append("DROP TRIGGER IF EXISTS ");
                        sb.append(_triggerName);
                        _db_12.a.execSQL(sb.toString());
                    }
                }

            }

            // Compares the expected table layouts with the ones found in the database
            @Override
            public i_2.b e(g.t.a.b _db) {
                // Each map's capacity equals its table's column count: 3 here, then 11, 7 and 5
                // below.
                HashMap _columnsReceipt = new HashMap(3);
                // In each entry the boolean is true exactly where the CREATE statement says NOT
                // NULL, and the number after it is 1 only for the primary key column. For example,
                // levelId is NOT NULL but not a key, so it gets true, 0.
                _columnsReceipt.put("receiptId", new g.r.q.c.a("receiptId", "INTEGER", true, 1, null, 1));
                _columnsReceipt.put("remarks", new g.r.q.c.a("remarks", "TEXT", false, 0, null, 1));
                _columnsReceipt.put("receiptRejectRequestList", new g.r.q.c.a("receiptRejectRequestList", "TEXT", false, 0, null, 1));
                HashSet _foreignKeysReceipt = new HashSet(0);
                HashSet _indicesReceipt = new HashSet(0);
                g.r.q.c _infoReceipt = new g.r.q.c("receipt", _columnsReceipt, _foreignKeysReceipt, _indicesReceipt);
                g.r.q.c _existingReceipt = g.r.q.c.a(_db, "receipt");
                // Checking stops at the first table that differs, so a failure report names only
                // that table, with its model class and both layouts. Later tables are not
                // inspected.
                if(!_infoReceipt.equals(_existingReceipt)) {
                    return new i_2.b(false, "receipt(com.vallanex.cssd.net.model.save.LocalReceipt).\n Expected:\n" + _infoReceipt + "\n Found:\n" + _existingReceipt);
                } else {
                    HashMap _columnsComplaint = new HashMap(11);
                    _columnsComplaint.put("id", new g.r.q.c.a("id", "INTEGER", true, 1, null, 1));
                    _columnsComplaint.put("turnAroundId", new g.r.q.c.a("turnAroundId", "TEXT", false, 0, null, 1));
                    _columnsComplaint.put("instanceId", new g.r.q.c.a("instanceId", "TEXT", false, 0, null, 1));
                    _columnsComplaint.put("packageName", new g.r.q.c.a("packageName", "TEXT", false, 0, null, 1));
                    _columnsComplaint.put("description", new g.r.q.c.a("description", "TEXT", false, 0, null, 1));
                    _columnsComplaint.put("department", new g.r.q.c.a("department", "TEXT", false, 0, null, 1));
                    _columnsComplaint.put("category", new g.r.q.c.a("category", "TEXT", false, 0, null, 1));
                    _columnsComplaint.put("levelId", new g.r.q.c.a("levelId", "INTEGER", true, 0, null, 1));
                    _columnsComplaint.put("images", new g.r.q.c.a("images", "TEXT", false, 0, null, 1));
                    _columnsComplaint.put("date", new g.r.q.c.a("date", "INTEGER", true, 0, null, 1));
                    _columnsComplaint.put("hospitalId", new g.r.q.c.a("hospitalId", "INTEGER", true, 0, null, 1));
                    HashSet _foreignKeysComplaint = new HashSet(0);
                    HashSet _indicesComplaint = new HashSet(0);
                    g.r.q.c _infoComplaint = new g.r.q.c("complaint", _columnsComplaint, _foreignKeysComplaint, _indicesComplaint);
                    g.r.q.c _existingComplaint = g.r.q.c.a(_db, "complaint");
                    if(!_infoComplaint.equals(_existingComplaint)) {
                        return new i_2.b(false, "complaint(com.vallanex.cssd.net.model.save.LocalComplaint).\n Expected:\n" + _infoComplaint + "\n Found:\n" + _existingComplaint);
                    } else {
                        HashMap _columnsRecycling = new HashMap(7);
                        _columnsRecycling.put("id", new g.r.q.c.a("id", "INTEGER", true, 1, null, 1));
                        _columnsRecycling.put("department", new g.r.q.c.a("department", "TEXT", false, 0, null, 1));
                        _columnsRecycling.put("labeledCountablePackageTypeList", new g.r.q.c.a("labeledCountablePackageTypeList", "TEXT", false, 0, null, 1));
                        _columnsRecycling.put("preProcessing", new g.r.q.c.a("preProcessing", "INTEGER", true, 0, null, 1));
                        _columnsRecycling.put("remarks", new g.r.q.c.a("remarks", "TEXT", false, 0, null, 1));
                        // date is TEXT here but INTEGER in complaint; each expectation has to
                        // follow its own CREATE statement.
                        _columnsRecycling.put("date", new g.r.q.c.a("date", "TEXT", false, 0, null, 1));
                        _columnsRecycling.put("hospitalDefinitionId", new g.r.q.c.a("hospitalDefinitionId", "INTEGER", true, 0, null, 1));
                        HashSet _foreignKeysRecycling = new HashSet(0);
                        HashSet _indicesRecycling = new HashSet(0);
                        g.r.q.c _infoRecycling = new g.r.q.c("recycling", _columnsRecycling, _foreignKeysRecycling, _indicesRecycling);
                        g.r.q.c _existingRecycling = g.r.q.c.a(_db, "recycling");
                        if(!_infoRecycling.equals(_existingRecycling)) {
                            return new i_2.b(false, "recycling(com.vallanex.cssd.net.model.save.LocalRecycling).\n Expected:\n" + _infoRecycling + "\n Found:\n" + _existingRecycling);
                        } else {
                            HashMap _columnsRecycling_template = new HashMap(5);
                            _columnsRecycling_template.put("id", new g.r.q.c.a("id", "INTEGER", true, 1, null, 1));
                            _columnsRecycling_template.put("name", new g.r.q.c.a("name", "TEXT", false, 0, null, 1));
                            _columnsRecycling_template.put("department", new g.r.q.c.a("department", "TEXT", false, 0, null, 1));
                            _columnsRecycling_template.put("labeledCountablePackageTypeList", new g.r.q.c.a("labeledCountablePackageTypeList", "TEXT", false, 0, null, 1));
                            _columnsRecycling_template.put("hospitalDefinitionId", new g.r.q.c.a("hospitalDefinitionId", "INTEGER", true, 0, null, 1));
                            HashSet _foreignKeysRecycling_template = new HashSet(0);
                            HashSet _indicesRecycling_template = new HashSet(0);
                            g.r.q.c _infoRecycling_template = new g.r.q.c("recycling_template", _columnsRecycling_template, _foreignKeysRecycling_template, _indicesRecycling_template);
                            g.r.q.c _existingRecycling_template = g.r.q.c.a(_db, "recycling_template");
                            // Success, with a null message, is returned only when all four tables
                            // matched.
                            return !_infoRecycling_template.equals(_existingRecycling_template)?new i_2.b(false, "recycling_template(com.vallanex.cssd.net.model.save.LocalRecyclingTemplate).\n Expected:\n" + _infoRecycling_template + "\n Found:\n" + _existingRecycling_template):new i_2.b(true, (String)null);
                        }
                    }
                }
            }
        }, "d4e91a0b55b81c928d3c1a5bd2323bea", "7cc6a2119f52baeeae14a04d3f871bc5");
        Context _context = config.b;
        String _name = config.c;
        // The check runs after the callback is built, so a missing context fails with
        // IllegalArgumentException before any configuration object is created.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        c.b _sqliteConfig = new c.b(_context, _name, _openCallback);
        return config.a.a(_sqliteConfig);
    }

    @Override
    public g_2 d() {
        HashMap _shadowTablesMap = new HashMap(0);
        HashMap _viewTables = new HashMap(0);
        // All four tables are listed. Both maps are empty because no FTS tables or views are
        // created above.
        return new g_2(this, _shadowTablesMap, _viewTables, new String[]{"receipt", "complaint", "recycling", "recycling_template"});
    }

    @Override
    public ComplaintDao complaintDao() {
        // The unlocked check skips the lock once the DAO exists. The second check under the lock
        // keeps two racing callers from each building one, so every getter hands out a single
        // instance per database object.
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
