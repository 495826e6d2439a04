package app.prilabex.data

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

abstract class BBDatabase : RoomDatabase() {
    abstract fun events(): EventDao

    companion object {
        /** v1 -> v2: adds the createdByUid column to events. */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Rows saved before v2 hold NULL here.
                db.execSQL("ALTER TABLE events ADD COLUMN createdByUid TEXT")
            }
        }
        /** v2 -> v3: adds the curSide and sideAt columns to events. */
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Both columns are added without a default, so existing rows hold NULL in them and
                // the columns must stay nullable.
                db.execSQL("ALTER TABLE events ADD COLUMN curSide TEXT")
                db.execSQL("ALTER TABLE events ADD COLUMN sideAt INTEGER")
            }
        }
    }
}
