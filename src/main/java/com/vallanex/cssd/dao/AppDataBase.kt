/*
 * Holds the app's local Room database with four tables, stored as "vallanex.db" at schema version
 * 3, with field conversions done by BaseConverter. The companion builds a single instance when it
 * is first accessed and exposes a shortcut for each DAO, so callers never build the database
 * themselves. Each migration drops tables and recreates them rather than altering them, so rows in
 * the dropped tables are lost on upgrade. Three migrations cover 1→2, 2→3 and 1→3.
 */
package com.vallanex.cssd.dao

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.data.ComplaintDao
import app.data.ReceiptDao
import app.data.local.dao.RecyclingDao
import app.data.local.dao.RecyclingTemplateDao
import com.blankj.utilcode.util.Utils
import com.vallanex.cssd.net.model.save.LocalComplaint
import com.vallanex.cssd.net.model.save.LocalReceipt
import com.vallanex.cssd.net.model.save.LocalRecycling
import com.vallanex.cssd.net.model.save.LocalRecyclingTemplate

@Database(entities = [LocalReceipt::class, LocalRecycling::class, LocalComplaint::class, LocalRecyclingTemplate::class], version = 3, exportSchema = true)
@TypeConverters(BaseConverter::class)
abstract class AppDataBase : RoomDatabase() {
    companion object {
        /**
         * Migrate from
         * <pre>
         *     version 1 - schema <br />
         * to
         *     version 2 - schema
         * </pre>
         */
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            // Drops recycling, receipt and complaint, recreates them and adds recycling_template;
            // existing rows in those three tables are discarded.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE recycling")
                database.execSQL("DROP TABLE receipt")
                database.execSQL("DROP TABLE complaint")
                // These column definitions must match the version-2 entities exactly, because Room
                // checks the schema after migrating and throws if it differs.
                database.execSQL("CREATE TABLE IF NOT EXISTS `recycling` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `department` TEXT, `labeledCountablePackageTypeList` TEXT, `remarks` TEXT, `date` TEXT, `hospitalDefinitionId` INTEGER NOT NULL)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `receipt` (`receiptId` INTEGER NOT NULL, `remarks` TEXT, `receiptRejectRequestList` TEXT, PRIMARY KEY(`receiptId`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `complaint` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `turnAroundId` TEXT, `instanceId` TEXT, `packageName` TEXT, `description` TEXT, `department` TEXT, `category` TEXT, `levelId` INTEGER NOT NULL, `images` TEXT, `date` INTEGER NOT NULL, `hospitalId` INTEGER NOT NULL)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `recycling_template` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `department` TEXT, `labeledCountablePackageTypeList` TEXT, `hospitalDefinitionId` INTEGER NOT NULL)")
            }
        }

        /**
         * Migrate from
         * <pre>
         *     version 2 - schema <br />
         * to
         *     version 3 - schema
         * </pre>
         */
        val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Only recycling changes in this step. It is recreated with the new preProcessing
                // INTEGER NOT NULL column, while receipt, complaint and recycling_template keep
                // their data.
                database.execSQL("DROP TABLE recycling")
                database.execSQL("CREATE TABLE IF NOT EXISTS `recycling` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `department` TEXT, `labeledCountablePackageTypeList` TEXT, `preProcessing` INTEGER NOT NULL, `remarks` TEXT, `date` TEXT, `hospitalDefinitionId` INTEGER NOT NULL)")
            }
        }

        /**
         * Migrate from
         * <pre>
         *     version 1 - schema <br />
         * to
         *     version 3 - schema
         * </pre>
         */
        val MIGRATION_1_3: Migration = object : Migration(1, 3) {
            // Room prefers this single step over chaining 1→2 and 2→3. Its end state must
            // therefore equal what those two steps produce together: recycling as in 2→3, and the
            // other three tables as in 1→2.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE recycling")
                database.execSQL("DROP TABLE receipt")
                database.execSQL("DROP TABLE complaint")
                database.execSQL("CREATE TABLE IF NOT EXISTS `recycling` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `department` TEXT, `labeledCountablePackageTypeList` TEXT, `preProcessing` INTEGER NOT NULL, `remarks` TEXT, `date` TEXT, `hospitalDefinitionId` INTEGER NOT NULL)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `receipt` (`receiptId` INTEGER NOT NULL, `remarks` TEXT, `receiptRejectRequestList` TEXT, PRIMARY KEY(`receiptId`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `complaint` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `turnAroundId` TEXT, `instanceId` TEXT, `packageName` TEXT, `description` TEXT, `department` TEXT, `category` TEXT, `levelId` INTEGER NOT NULL, `images` TEXT, `date` INTEGER NOT NULL, `hospitalId` INTEGER NOT NULL)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `recycling_template` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `department` TEXT, `labeledCountablePackageTypeList` TEXT, `hospitalDefinitionId` INTEGER NOT NULL)")
            }
        }

        /**
         * Assigned in the init block below. Kotlin runs companion initializers in source order, so
         * the migration vals above are already set when buildDatabase reads them. Moving the init
         * block above them would pass nulls to addMigrations.
         */
        private val database: AppDataBase
        /**
         * Each shortcut forwards to the matching Room-generated DAO getter on the single instance.
         */
        fun receiptDao() = database.receiptDao()
        fun recyclingDao() = database.recyclingDao()
        fun complaintDao() = database.complaintDao()
        fun recyclingTemplateDao() = database.recyclingTemplateDao()

        init {
            database = buildDatabase()
        }

        private fun buildDatabase(): AppDataBase {
            // Utils.getApp() needs App.onCreate to have run Utils.init before the companion is
            // first touched.
            return Room.databaseBuilder(Utils.getApp(), AppDataBase::class.java, "vallanex.db")
                    .addMigrations(MIGRATION_1_2, MIGRATION_1_3, MIGRATION_2_3)
                    .build()
        }
    }

    /**
     * Room generates the implementations of these abstract getters; callers reach them through the
     * companion shortcuts.
     */
    abstract fun recyclingDao(): RecyclingDao

    abstract fun receiptDao(): ReceiptDao

    abstract fun complaintDao(): ComplaintDao

    abstract fun recyclingTemplateDao(): RecyclingTemplateDao
}
