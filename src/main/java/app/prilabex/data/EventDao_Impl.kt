/*
 * Stores Event rows in the SQLite table events through Room and reads them back, mapping each
 * Event to 27 columns and back. Three prepared-statement adapters built in the constructor handle
 * writes: a replace-on-conflict insert, a skip-on-conflict batch insert and a full-row update
 * keyed by id, all sharing one Converters instance for the enum-like fields. One-shot reads and
 * writes go through performSuspending, while the Flow-returning queries go through createFlow and
 * run again whenever the events table changes. Rows carry a deleted flag and a synced flag. The
 * time, type and count queries hide deleted rows, softDelete and markSynced flip the flags, and
 * unsynced hands rows back in order of their last change.
 */
package app.prilabex.data

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Turns off unchecked-cast and deprecation warnings for the whole class and changes nothing at
 * runtime.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class EventDao_Impl(
  __db: RoomDatabase,
) : EventDao {
  /**
   * Database passed to the constructor. Write methods open transactions on it, read methods borrow
   * read-only connections, and the Flow queries register with it so that any write to the events
   * table makes them run again.
   */
  private val __db: RoomDatabase

  /**
   * One Converters instance is created with this object and shared by all three write adapters and
   * every read path. It turns the type, side, nappy and sleep values into text and back.
   */
  private val __converters: Converters = Converters()

  /**
   * Adapter for INSERT OR REPLACE, used only by upsert.
   */
  private val __insertAdapterOfEvent: EntityInsertAdapter<Event>

  /**
   * Adapter for INSERT OR IGNORE, used only by insertIgnore for batches.
   */
  private val __insertAdapterOfEvent_1: EntityInsertAdapter<Event>

  /**
   * Adapter for the whole-row UPDATE, used only by update.
   */
  private val __updateAdapterOfEvent: EntityDeleteOrUpdateAdapter<Event>
  /**
   * The fields are assigned here, and this.__db tells the field apart from the constructor
   * parameter of the same name. The adapters build SQL and bind values only when a write method
   * runs, so nothing touches the database during construction.
   */
  init {
    this.__db = __db
    // All three adapters write the same 27 columns in the same order, and bind must number its
    // parameters to match that column list: index 1 is id and 27 is synced. Adding or reordering a
    // column means changing the query text, the placeholder count and every bind index here, in
    // the two adapters below and in each read block.
    this.__insertAdapterOfEvent = object : EntityInsertAdapter<Event>() {
      // INSERT OR REPLACE lets SQLite delete any existing row that clashes with the new one on a
      // uniqueness constraint before inserting. An upsert therefore writes every column of the new
      // Event and never merges it with the old row.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `events` (`id`,`babyId`,`type`,`startAt`,`endAt`,`amountMl`,`leftMin`,`rightMin`,`startSide`,`curSide`,`sideAt`,`nappy`,`sleepKind`,`weightKg`,`lengthCm`,`headCm`,`tempC`,`label`,`note`,`createdBy`,`createdByUid`,`createdAt`,`updatedAt`,`deleted`,`source`,`importKey`,`synced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds one Event to the 27 placeholders. Non-null fields (id, babyId, startAt, createdAt,
      // updatedAt, source and the two flags) are bound directly. Each nullable field is tested
      // first and bound as SQL NULL when absent, because the statement has separate bind calls for
      // NULL and for values.
      protected override fun bind(statement: SQLiteStatement, entity: Event) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.babyId)
        // The type goes through typeToString. If the converter returns null, the column gets NULL
        // here, but every query in this class that builds an Event then throws on that row, so
        // such a row can no longer be read.
        val _tmp: String? = __converters.typeToString(entity.type)
        if (_tmp == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmp)
        }
        // startAt is a non-null Long and is bound directly. The time-window queries and every
        // ORDER BY in this class sort and filter on this column.
        statement.bindLong(4, entity.startAt)
        // endAt stays NULL for an event that has not ended. running selects exactly those rows for
        // three types, so writing any endAt here removes the event from that list.
        val _tmpEndAt: Long? = entity.endAt
        if (_tmpEndAt == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpEndAt)
        }
        // Measurements are Doubles bound as REAL. NULL, not 0.0, marks a missing value, and the
        // read side restores null from isNull rather than from the number.
        val _tmpAmountMl: Double? = entity.amountMl
        if (_tmpAmountMl == null) {
          statement.bindNull(6)
        } else {
          statement.bindDouble(6, _tmpAmountMl)
        }
        val _tmpLeftMin: Int? = entity.leftMin
        if (_tmpLeftMin == null) {
          statement.bindNull(7)
        } else {
          // Minutes are Ints and widen to Long for bindLong with no loss; reading them back
          // narrows them again with toInt.
          statement.bindLong(7, _tmpLeftMin.toLong())
        }
        val _tmpRightMin: Int? = entity.rightMin
        if (_tmpRightMin == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpRightMin.toLong())
        }
        // startSide and curSide both go through sideToString, so both columns hold the same text
        // form of a Side.
        val _tmp_1: String? = __converters.sideToString(entity.startSide)
        if (_tmp_1 == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmp_1)
        }
        val _tmp_2: String? = __converters.sideToString(entity.curSide)
        if (_tmp_2 == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmp_2)
        }
        val _tmpSideAt: Long? = entity.sideAt
        if (_tmpSideAt == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpSideAt)
        }
        val _tmp_3: String? = __converters.nappyToString(entity.nappy)
        if (_tmp_3 == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmp_3)
        }
        val _tmp_4: String? = __converters.sleepToString(entity.sleepKind)
        if (_tmp_4 == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmp_4)
        }
        val _tmpWeightKg: Double? = entity.weightKg
        if (_tmpWeightKg == null) {
          statement.bindNull(14)
        } else {
          statement.bindDouble(14, _tmpWeightKg)
        }
        val _tmpLengthCm: Double? = entity.lengthCm
        if (_tmpLengthCm == null) {
          statement.bindNull(15)
        } else {
          statement.bindDouble(15, _tmpLengthCm)
        }
        val _tmpHeadCm: Double? = entity.headCm
        if (_tmpHeadCm == null) {
          statement.bindNull(16)
        } else {
          statement.bindDouble(16, _tmpHeadCm)
        }
        val _tmpTempC: Double? = entity.tempC
        if (_tmpTempC == null) {
          statement.bindNull(17)
        } else {
          statement.bindDouble(17, _tmpTempC)
        }
        val _tmpLabel: String? = entity.label
        if (_tmpLabel == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpLabel)
        }
        val _tmpNote: String? = entity.note
        if (_tmpNote == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpNote)
        }
        val _tmpCreatedBy: String? = entity.createdBy
        if (_tmpCreatedBy == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpCreatedBy)
        }
        val _tmpCreatedByUid: String? = entity.createdByUid
        if (_tmpCreatedByUid == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpCreatedByUid)
        }
        // createdAt and updatedAt are always bound. updatedAt is the value unsynced orders by and
        // the value markSynced compares with asOf.
        statement.bindLong(22, entity.createdAt)
        statement.bindLong(23, entity.updatedAt)
        // SQLite has no boolean type, so deleted is stored as 1 for true and 0 for false. The
        // deleted = 0 filters in the queries below rely on exactly this encoding.
        val _tmp_5: Int = if (entity.deleted) 1 else 0
        statement.bindLong(24, _tmp_5.toLong())
        // source is non-null and bound as text unchanged. importedCount compares it with the
        // literal 'import', so only that exact text is counted.
        statement.bindText(25, entity.source)
        // importKey is optional and is written like any other nullable text; no query in this
        // class filters on it.
        val _tmpImportKey: String? = entity.importKey
        if (_tmpImportKey == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmpImportKey)
        }
        // synced uses the same 1/0 encoding. unsynced and unsyncedCount test it against 0, and
        // markSynced sets it to 1.
        val _tmp_6: Int = if (entity.synced) 1 else 0
        statement.bindLong(27, _tmp_6.toLong())
      }
    }
    // Same column order and binding as the replacing adapter above; the two differ only in the
    // conflict clause, so a change to one bind block has to be copied into the other.
    this.__insertAdapterOfEvent_1 = object : EntityInsertAdapter<Event>() {
      // INSERT OR IGNORE leaves an existing clashing row untouched and skips the new one without
      // raising an error. Importing the same Event twice keeps the first copy, including any edits
      // made to it since.
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `events` (`id`,`babyId`,`type`,`startAt`,`endAt`,`amountMl`,`leftMin`,`rightMin`,`startSide`,`curSide`,`sideAt`,`nappy`,`sleepKind`,`weightKg`,`lengthCm`,`headCm`,`tempC`,`label`,`note`,`createdBy`,`createdByUid`,`createdAt`,`updatedAt`,`deleted`,`source`,`importKey`,`synced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Event) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.babyId)
        val _tmp: String? = __converters.typeToString(entity.type)
        if (_tmp == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmp)
        }
        statement.bindLong(4, entity.startAt)
        val _tmpEndAt: Long? = entity.endAt
        if (_tmpEndAt == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpEndAt)
        }
        val _tmpAmountMl: Double? = entity.amountMl
        if (_tmpAmountMl == null) {
          statement.bindNull(6)
        } else {
          statement.bindDouble(6, _tmpAmountMl)
        }
        val _tmpLeftMin: Int? = entity.leftMin
        if (_tmpLeftMin == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpLeftMin.toLong())
        }
        val _tmpRightMin: Int? = entity.rightMin
        if (_tmpRightMin == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpRightMin.toLong())
        }
        val _tmp_1: String? = __converters.sideToString(entity.startSide)
        if (_tmp_1 == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmp_1)
        }
        val _tmp_2: String? = __converters.sideToString(entity.curSide)
        if (_tmp_2 == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmp_2)
        }
        val _tmpSideAt: Long? = entity.sideAt
        if (_tmpSideAt == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpSideAt)
        }
        val _tmp_3: String? = __converters.nappyToString(entity.nappy)
        if (_tmp_3 == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmp_3)
        }
        val _tmp_4: String? = __converters.sleepToString(entity.sleepKind)
        if (_tmp_4 == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmp_4)
        }
        val _tmpWeightKg: Double? = entity.weightKg
        if (_tmpWeightKg == null) {
          statement.bindNull(14)
        } else {
          statement.bindDouble(14, _tmpWeightKg)
        }
        val _tmpLengthCm: Double? = entity.lengthCm
        if (_tmpLengthCm == null) {
          statement.bindNull(15)
        } else {
          statement.bindDouble(15, _tmpLengthCm)
        }
        val _tmpHeadCm: Double? = entity.headCm
        if (_tmpHeadCm == null) {
          statement.bindNull(16)
        } else {
          statement.bindDouble(16, _tmpHeadCm)
        }
        val _tmpTempC: Double? = entity.tempC
        if (_tmpTempC == null) {
          statement.bindNull(17)
        } else {
          statement.bindDouble(17, _tmpTempC)
        }
        val _tmpLabel: String? = entity.label
        if (_tmpLabel == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpLabel)
        }
        val _tmpNote: String? = entity.note
        if (_tmpNote == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpNote)
        }
        val _tmpCreatedBy: String? = entity.createdBy
        if (_tmpCreatedBy == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpCreatedBy)
        }
        val _tmpCreatedByUid: String? = entity.createdByUid
        if (_tmpCreatedByUid == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpCreatedByUid)
        }
        statement.bindLong(22, entity.createdAt)
        statement.bindLong(23, entity.updatedAt)
        val _tmp_5: Int = if (entity.deleted) 1 else 0
        statement.bindLong(24, _tmp_5.toLong())
        statement.bindText(25, entity.source)
        val _tmpImportKey: String? = entity.importKey
        if (_tmpImportKey == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmpImportKey)
        }
        val _tmp_6: Int = if (entity.synced) 1 else 0
        statement.bindLong(27, _tmp_6.toLong())
      }
    }
    // Full-row update keyed by id. It binds the same 27 values as the inserts and then the id once
    // more for the WHERE clause, 28 parameters in all.
    this.__updateAdapterOfEvent = object : EntityDeleteOrUpdateAdapter<Event>() {
      // OR ABORT makes a constraint violation fail the statement and undo its changes. SET `id` =
      // ? receives the same id as the WHERE clause, so the key never changes through this path.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `events` SET `id` = ?,`babyId` = ?,`type` = ?,`startAt` = ?,`endAt` = ?,`amountMl` = ?,`leftMin` = ?,`rightMin` = ?,`startSide` = ?,`curSide` = ?,`sideAt` = ?,`nappy` = ?,`sleepKind` = ?,`weightKg` = ?,`lengthCm` = ?,`headCm` = ?,`tempC` = ?,`label` = ?,`note` = ?,`createdBy` = ?,`createdByUid` = ?,`createdAt` = ?,`updatedAt` = ?,`deleted` = ?,`source` = ?,`importKey` = ?,`synced` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Event) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.babyId)
        val _tmp: String? = __converters.typeToString(entity.type)
        if (_tmp == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmp)
        }
        statement.bindLong(4, entity.startAt)
        val _tmpEndAt: Long? = entity.endAt
        if (_tmpEndAt == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpEndAt)
        }
        val _tmpAmountMl: Double? = entity.amountMl
        if (_tmpAmountMl == null) {
          statement.bindNull(6)
        } else {
          statement.bindDouble(6, _tmpAmountMl)
        }
        val _tmpLeftMin: Int? = entity.leftMin
        if (_tmpLeftMin == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpLeftMin.toLong())
        }
        val _tmpRightMin: Int? = entity.rightMin
        if (_tmpRightMin == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpRightMin.toLong())
        }
        val _tmp_1: String? = __converters.sideToString(entity.startSide)
        if (_tmp_1 == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmp_1)
        }
        val _tmp_2: String? = __converters.sideToString(entity.curSide)
        if (_tmp_2 == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmp_2)
        }
        val _tmpSideAt: Long? = entity.sideAt
        if (_tmpSideAt == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpSideAt)
        }
        val _tmp_3: String? = __converters.nappyToString(entity.nappy)
        if (_tmp_3 == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmp_3)
        }
        val _tmp_4: String? = __converters.sleepToString(entity.sleepKind)
        if (_tmp_4 == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmp_4)
        }
        val _tmpWeightKg: Double? = entity.weightKg
        if (_tmpWeightKg == null) {
          statement.bindNull(14)
        } else {
          statement.bindDouble(14, _tmpWeightKg)
        }
        val _tmpLengthCm: Double? = entity.lengthCm
        if (_tmpLengthCm == null) {
          statement.bindNull(15)
        } else {
          statement.bindDouble(15, _tmpLengthCm)
        }
        val _tmpHeadCm: Double? = entity.headCm
        if (_tmpHeadCm == null) {
          statement.bindNull(16)
        } else {
          statement.bindDouble(16, _tmpHeadCm)
        }
        val _tmpTempC: Double? = entity.tempC
        if (_tmpTempC == null) {
          statement.bindNull(17)
        } else {
          statement.bindDouble(17, _tmpTempC)
        }
        val _tmpLabel: String? = entity.label
        if (_tmpLabel == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpLabel)
        }
        val _tmpNote: String? = entity.note
        if (_tmpNote == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpNote)
        }
        val _tmpCreatedBy: String? = entity.createdBy
        if (_tmpCreatedBy == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpCreatedBy)
        }
        val _tmpCreatedByUid: String? = entity.createdByUid
        if (_tmpCreatedByUid == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpCreatedByUid)
        }
        statement.bindLong(22, entity.createdAt)
        statement.bindLong(23, entity.updatedAt)
        val _tmp_5: Int = if (entity.deleted) 1 else 0
        statement.bindLong(24, _tmp_5.toLong())
        statement.bindText(25, entity.source)
        val _tmpImportKey: String? = entity.importKey
        if (_tmpImportKey == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmpImportKey)
        }
        val _tmp_6: Int = if (entity.synced) 1 else 0
        statement.bindLong(27, _tmp_6.toLong())
        // Parameter 28 is the WHERE id. If no row has this id, the update changes nothing and
        // raises no error.
        statement.bindText(28, entity.id)
      }
    }
  }

  /**
   * Writes one Event in a write transaction (read-only false, transaction true) and suspends until
   * the write completes. The row id the insert reports is discarded.
   */
  public override suspend fun upsert(event: Event): Unit = performSuspending(__db, false, true) {
      _connection ->
    __insertAdapterOfEvent.insert(_connection, event)
  }

  /**
   * Inserts a batch in one transaction, so an exception partway through keeps none of the batch.
   * The returned list has one entry per input Event, in input order. Its values are SQLite row
   * ids, not the text ids, and Room reports -1 for an Event the IGNORE clause skipped. An empty
   * input list gives an empty result.
   */
  public override suspend fun insertIgnore(events: List<Event>): List<Long> = performSuspending(__db, false, true) {
      _connection ->
    val _result: List<Long> = __insertAdapterOfEvent_1.insertAndReturnIdsList(_connection, events)
    _result
  }

  /**
   * Runs the whole-row UPDATE in a transaction. The affected-row count from handle is dropped, so
   * callers cannot tell whether any row matched.
   */
  public override suspend fun update(event: Event): Unit = performSuspending(__db, false, true) {
      _connection ->
    __updateAdapterOfEvent.handle(_connection, event)
  }

  /**
   * Looks up one row by its text id. Unlike the list queries it does not filter on deleted, so a
   * soft-deleted row is still returned with deleted set to true. The result is null only when no
   * row has the id.
   */
  public override suspend fun byId(id: String): Event? {
    val _sql: String = "SELECT * FROM events WHERE id = ?"
    // Read-only connection and no transaction: the single SELECT needs no atomicity with other
    // statements.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binding indexes start at 1, so the single ? takes index 1.
        _stmt.bindText(_argIndex, id)
        // Column positions are looked up by name once per query rather than assumed. A column
        // missing from the result makes getColumnIndexOrThrow throw before any row is read, while
        // SELECT * still works after a schema change as long as these names exist.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBabyId: Int = getColumnIndexOrThrow(_stmt, "babyId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfAmountMl: Int = getColumnIndexOrThrow(_stmt, "amountMl")
        val _columnIndexOfLeftMin: Int = getColumnIndexOrThrow(_stmt, "leftMin")
        val _columnIndexOfRightMin: Int = getColumnIndexOrThrow(_stmt, "rightMin")
        val _columnIndexOfStartSide: Int = getColumnIndexOrThrow(_stmt, "startSide")
        val _columnIndexOfCurSide: Int = getColumnIndexOrThrow(_stmt, "curSide")
        val _columnIndexOfSideAt: Int = getColumnIndexOrThrow(_stmt, "sideAt")
        val _columnIndexOfNappy: Int = getColumnIndexOrThrow(_stmt, "nappy")
        val _columnIndexOfSleepKind: Int = getColumnIndexOrThrow(_stmt, "sleepKind")
        val _columnIndexOfWeightKg: Int = getColumnIndexOrThrow(_stmt, "weightKg")
        val _columnIndexOfLengthCm: Int = getColumnIndexOrThrow(_stmt, "lengthCm")
        val _columnIndexOfHeadCm: Int = getColumnIndexOrThrow(_stmt, "headCm")
        val _columnIndexOfTempC: Int = getColumnIndexOrThrow(_stmt, "tempC")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _columnIndexOfCreatedByUid: Int = getColumnIndexOrThrow(_stmt, "createdByUid")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfImportKey: Int = getColumnIndexOrThrow(_stmt, "importKey")
        val _columnIndexOfSynced: Int = getColumnIndexOrThrow(_stmt, "synced")
        val _result: Event?
        if (_stmt.step()) {
          // id and babyId are read straight into non-null Strings with no isNull check, matching
          // the non-null Event fields.
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpBabyId: String
          _tmpBabyId = _stmt.getText(_columnIndexOfBabyId)
          val _tmpType: EventType
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfType)
          }
          // stringToType receives null for a NULL column, and whatever it returns decides the next
          // branch.
          val _tmp_1: EventType? = __converters.stringToType(_tmp)
          if (_tmp_1 == null) {
            // error throws IllegalStateException, which escapes the try. The finally still closes
            // the statement, and the whole lookup fails instead of returning a partial Event.
            error("Expected NON-NULL 'app.prilabex.`data`.EventType', but it was NULL.")
          } else {
            _tmpType = _tmp_1
          }
          val _tmpStartAt: Long
          _tmpStartAt = _stmt.getLong(_columnIndexOfStartAt)
          val _tmpEndAt: Long?
          if (_stmt.isNull(_columnIndexOfEndAt)) {
            _tmpEndAt = null
          } else {
            _tmpEndAt = _stmt.getLong(_columnIndexOfEndAt)
          }
          val _tmpAmountMl: Double?
          if (_stmt.isNull(_columnIndexOfAmountMl)) {
            _tmpAmountMl = null
          } else {
            _tmpAmountMl = _stmt.getDouble(_columnIndexOfAmountMl)
          }
          val _tmpLeftMin: Int?
          if (_stmt.isNull(_columnIndexOfLeftMin)) {
            _tmpLeftMin = null
          } else {
            // The stored integer is narrowed with toInt, which keeps the low 32 bits: a stored
            // 4294967301 would come back as 5. Values written by this class start as Ints, so they
            // always fit.
            _tmpLeftMin = _stmt.getLong(_columnIndexOfLeftMin).toInt()
          }
          val _tmpRightMin: Int?
          if (_stmt.isNull(_columnIndexOfRightMin)) {
            _tmpRightMin = null
          } else {
            _tmpRightMin = _stmt.getLong(_columnIndexOfRightMin).toInt()
          }
          val _tmpStartSide: Side?
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfStartSide)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfStartSide)
          }
          // Side, nappy and sleep values pass through their converters even when the column is
          // NULL. Unlike type, a null result is accepted and kept in the nullable field.
          _tmpStartSide = __converters.stringToSide(_tmp_2)
          val _tmpCurSide: Side?
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfCurSide)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfCurSide)
          }
          _tmpCurSide = __converters.stringToSide(_tmp_3)
          val _tmpSideAt: Long?
          if (_stmt.isNull(_columnIndexOfSideAt)) {
            _tmpSideAt = null
          } else {
            _tmpSideAt = _stmt.getLong(_columnIndexOfSideAt)
          }
          val _tmpNappy: NappyKind?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfNappy)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfNappy)
          }
          _tmpNappy = __converters.stringToNappy(_tmp_4)
          val _tmpSleepKind: SleepKind?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfSleepKind)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfSleepKind)
          }
          _tmpSleepKind = __converters.stringToSleep(_tmp_5)
          val _tmpWeightKg: Double?
          if (_stmt.isNull(_columnIndexOfWeightKg)) {
            _tmpWeightKg = null
          } else {
            _tmpWeightKg = _stmt.getDouble(_columnIndexOfWeightKg)
          }
          val _tmpLengthCm: Double?
          if (_stmt.isNull(_columnIndexOfLengthCm)) {
            _tmpLengthCm = null
          } else {
            _tmpLengthCm = _stmt.getDouble(_columnIndexOfLengthCm)
          }
          val _tmpHeadCm: Double?
          if (_stmt.isNull(_columnIndexOfHeadCm)) {
            _tmpHeadCm = null
          } else {
            _tmpHeadCm = _stmt.getDouble(_columnIndexOfHeadCm)
          }
          val _tmpTempC: Double?
          if (_stmt.isNull(_columnIndexOfTempC)) {
            _tmpTempC = null
          } else {
            _tmpTempC = _stmt.getDouble(_columnIndexOfTempC)
          }
          val _tmpLabel: String?
          if (_stmt.isNull(_columnIndexOfLabel)) {
            _tmpLabel = null
          } else {
            _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          }
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpCreatedBy: String?
          if (_stmt.isNull(_columnIndexOfCreatedBy)) {
            _tmpCreatedBy = null
          } else {
            _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          }
          val _tmpCreatedByUid: String?
          if (_stmt.isNull(_columnIndexOfCreatedByUid)) {
            _tmpCreatedByUid = null
          } else {
            _tmpCreatedByUid = _stmt.getText(_columnIndexOfCreatedByUid)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDeleted: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          // Any nonzero value reads as true, so a 2 written by other code would still mean
          // deleted.
          _tmpDeleted = _tmp_6 != 0
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpImportKey: String?
          if (_stmt.isNull(_columnIndexOfImportKey)) {
            _tmpImportKey = null
          } else {
            _tmpImportKey = _stmt.getText(_columnIndexOfImportKey)
          }
          val _tmpSynced: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfSynced).toInt()
          _tmpSynced = _tmp_7 != 0
          // Arguments are positional and must follow the Event constructor's parameter order,
          // which matches the column order used by the insert queries.
          _result = Event(_tmpId,_tmpBabyId,_tmpType,_tmpStartAt,_tmpEndAt,_tmpAmountMl,_tmpLeftMin,_tmpRightMin,_tmpStartSide,_tmpCurSide,_tmpSideAt,_tmpNappy,_tmpSleepKind,_tmpWeightKg,_tmpLengthCm,_tmpHeadCm,_tmpTempC,_tmpLabel,_tmpNote,_tmpCreatedBy,_tmpCreatedByUid,_tmpCreatedAt,_tmpUpdatedAt,_tmpDeleted,_tmpSource,_tmpImportKey,_tmpSynced)
        } else {
          // No matching row: the lookup yields null rather than throwing.
          _result = null
        }
        _result
      } finally {
        // The prepared statement is closed on every path, including when a converter or
        // getColumnIndexOrThrow throws.
        _stmt.close()
      }
    }
  }

  /**
   * Emits all non-deleted events with from <= startAt < to, newest first, and emits again after
   * every change to the events table. The interval is half-open: with from = 1000 and to = 2000,
   * an event at 1000 is included and one at 2000 is not, so adjacent windows such as [1000, 2000)
   * and [2000, 3000) never share an event. If to <= from the list is empty.
   */
  public override fun between(from: Long, to: Long): Flow<List<Event>> {
    val _sql: String = "SELECT * FROM events WHERE deleted = 0 AND startAt >= ? AND startAt < ? ORDER BY startAt DESC"
    // createFlow runs this block when collected and again each time Room reports a write to the
    // events table, including writes such as markSynced that change no row in the window. The SQL
    // string above is built once per between call and reused by every run.
    return createFlow(__db, false, arrayOf("events")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // from fills the first ? and to the second, matching their order in the WHERE clause.
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2
        _stmt.bindLong(_argIndex, to)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBabyId: Int = getColumnIndexOrThrow(_stmt, "babyId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfAmountMl: Int = getColumnIndexOrThrow(_stmt, "amountMl")
        val _columnIndexOfLeftMin: Int = getColumnIndexOrThrow(_stmt, "leftMin")
        val _columnIndexOfRightMin: Int = getColumnIndexOrThrow(_stmt, "rightMin")
        val _columnIndexOfStartSide: Int = getColumnIndexOrThrow(_stmt, "startSide")
        val _columnIndexOfCurSide: Int = getColumnIndexOrThrow(_stmt, "curSide")
        val _columnIndexOfSideAt: Int = getColumnIndexOrThrow(_stmt, "sideAt")
        val _columnIndexOfNappy: Int = getColumnIndexOrThrow(_stmt, "nappy")
        val _columnIndexOfSleepKind: Int = getColumnIndexOrThrow(_stmt, "sleepKind")
        val _columnIndexOfWeightKg: Int = getColumnIndexOrThrow(_stmt, "weightKg")
        val _columnIndexOfLengthCm: Int = getColumnIndexOrThrow(_stmt, "lengthCm")
        val _columnIndexOfHeadCm: Int = getColumnIndexOrThrow(_stmt, "headCm")
        val _columnIndexOfTempC: Int = getColumnIndexOrThrow(_stmt, "tempC")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _columnIndexOfCreatedByUid: Int = getColumnIndexOrThrow(_stmt, "createdByUid")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfImportKey: Int = getColumnIndexOrThrow(_stmt, "importKey")
        val _columnIndexOfSynced: Int = getColumnIndexOrThrow(_stmt, "synced")
        // A new list is built on each run, so a collector never sees a list changed by a later
        // run.
        val _result: MutableList<Event> = mutableListOf()
        // step advances one row at a time and returns false after the last, so an empty window
        // yields an empty list rather than an error.
        while (_stmt.step()) {
          val _item: Event
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpBabyId: String
          _tmpBabyId = _stmt.getText(_columnIndexOfBabyId)
          val _tmpType: EventType
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfType)
          }
          val _tmp_1: EventType? = __converters.stringToType(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'app.prilabex.`data`.EventType', but it was NULL.")
          } else {
            _tmpType = _tmp_1
          }
          val _tmpStartAt: Long
          _tmpStartAt = _stmt.getLong(_columnIndexOfStartAt)
          val _tmpEndAt: Long?
          if (_stmt.isNull(_columnIndexOfEndAt)) {
            _tmpEndAt = null
          } else {
            _tmpEndAt = _stmt.getLong(_columnIndexOfEndAt)
          }
          val _tmpAmountMl: Double?
          if (_stmt.isNull(_columnIndexOfAmountMl)) {
            _tmpAmountMl = null
          } else {
            _tmpAmountMl = _stmt.getDouble(_columnIndexOfAmountMl)
          }
          val _tmpLeftMin: Int?
          if (_stmt.isNull(_columnIndexOfLeftMin)) {
            _tmpLeftMin = null
          } else {
            _tmpLeftMin = _stmt.getLong(_columnIndexOfLeftMin).toInt()
          }
          val _tmpRightMin: Int?
          if (_stmt.isNull(_columnIndexOfRightMin)) {
            _tmpRightMin = null
          } else {
            _tmpRightMin = _stmt.getLong(_columnIndexOfRightMin).toInt()
          }
          val _tmpStartSide: Side?
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfStartSide)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfStartSide)
          }
          _tmpStartSide = __converters.stringToSide(_tmp_2)
          val _tmpCurSide: Side?
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfCurSide)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfCurSide)
          }
          _tmpCurSide = __converters.stringToSide(_tmp_3)
          val _tmpSideAt: Long?
          if (_stmt.isNull(_columnIndexOfSideAt)) {
            _tmpSideAt = null
          } else {
            _tmpSideAt = _stmt.getLong(_columnIndexOfSideAt)
          }
          val _tmpNappy: NappyKind?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfNappy)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfNappy)
          }
          _tmpNappy = __converters.stringToNappy(_tmp_4)
          val _tmpSleepKind: SleepKind?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfSleepKind)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfSleepKind)
          }
          _tmpSleepKind = __converters.stringToSleep(_tmp_5)
          val _tmpWeightKg: Double?
          if (_stmt.isNull(_columnIndexOfWeightKg)) {
            _tmpWeightKg = null
          } else {
            _tmpWeightKg = _stmt.getDouble(_columnIndexOfWeightKg)
          }
          val _tmpLengthCm: Double?
          if (_stmt.isNull(_columnIndexOfLengthCm)) {
            _tmpLengthCm = null
          } else {
            _tmpLengthCm = _stmt.getDouble(_columnIndexOfLengthCm)
          }
          val _tmpHeadCm: Double?
          if (_stmt.isNull(_columnIndexOfHeadCm)) {
            _tmpHeadCm = null
          } else {
            _tmpHeadCm = _stmt.getDouble(_columnIndexOfHeadCm)
          }
          val _tmpTempC: Double?
          if (_stmt.isNull(_columnIndexOfTempC)) {
            _tmpTempC = null
          } else {
            _tmpTempC = _stmt.getDouble(_columnIndexOfTempC)
          }
          val _tmpLabel: String?
          if (_stmt.isNull(_columnIndexOfLabel)) {
            _tmpLabel = null
          } else {
            _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          }
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpCreatedBy: String?
          if (_stmt.isNull(_columnIndexOfCreatedBy)) {
            _tmpCreatedBy = null
          } else {
            _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          }
          val _tmpCreatedByUid: String?
          if (_stmt.isNull(_columnIndexOfCreatedByUid)) {
            _tmpCreatedByUid = null
          } else {
            _tmpCreatedByUid = _stmt.getText(_columnIndexOfCreatedByUid)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDeleted: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_6 != 0
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpImportKey: String?
          if (_stmt.isNull(_columnIndexOfImportKey)) {
            _tmpImportKey = null
          } else {
            _tmpImportKey = _stmt.getText(_columnIndexOfImportKey)
          }
          val _tmpSynced: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfSynced).toInt()
          _tmpSynced = _tmp_7 != 0
          _item = Event(_tmpId,_tmpBabyId,_tmpType,_tmpStartAt,_tmpEndAt,_tmpAmountMl,_tmpLeftMin,_tmpRightMin,_tmpStartSide,_tmpCurSide,_tmpSideAt,_tmpNappy,_tmpSleepKind,_tmpWeightKg,_tmpLengthCm,_tmpHeadCm,_tmpTempC,_tmpLabel,_tmpNote,_tmpCreatedBy,_tmpCreatedByUid,_tmpCreatedAt,_tmpUpdatedAt,_tmpDeleted,_tmpSource,_tmpImportKey,_tmpSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Works like between with no upper bound: every non-deleted event with startAt >= from, newest
   * first, emitted again after each change to the events table. With from = 0 it includes every
   * event whose startAt is not negative.
   */
  public override fun since(from: Long): Flow<List<Event>> {
    val _sql: String = "SELECT * FROM events WHERE deleted = 0 AND startAt >= ? ORDER BY startAt DESC"
    return createFlow(__db, false, arrayOf("events")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Only one parameter here; the result columns are found by name as in byId.
        _stmt.bindLong(_argIndex, from)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBabyId: Int = getColumnIndexOrThrow(_stmt, "babyId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfAmountMl: Int = getColumnIndexOrThrow(_stmt, "amountMl")
        val _columnIndexOfLeftMin: Int = getColumnIndexOrThrow(_stmt, "leftMin")
        val _columnIndexOfRightMin: Int = getColumnIndexOrThrow(_stmt, "rightMin")
        val _columnIndexOfStartSide: Int = getColumnIndexOrThrow(_stmt, "startSide")
        val _columnIndexOfCurSide: Int = getColumnIndexOrThrow(_stmt, "curSide")
        val _columnIndexOfSideAt: Int = getColumnIndexOrThrow(_stmt, "sideAt")
        val _columnIndexOfNappy: Int = getColumnIndexOrThrow(_stmt, "nappy")
        val _columnIndexOfSleepKind: Int = getColumnIndexOrThrow(_stmt, "sleepKind")
        val _columnIndexOfWeightKg: Int = getColumnIndexOrThrow(_stmt, "weightKg")
        val _columnIndexOfLengthCm: Int = getColumnIndexOrThrow(_stmt, "lengthCm")
        val _columnIndexOfHeadCm: Int = getColumnIndexOrThrow(_stmt, "headCm")
        val _columnIndexOfTempC: Int = getColumnIndexOrThrow(_stmt, "tempC")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _columnIndexOfCreatedByUid: Int = getColumnIndexOrThrow(_stmt, "createdByUid")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfImportKey: Int = getColumnIndexOrThrow(_stmt, "importKey")
        val _columnIndexOfSynced: Int = getColumnIndexOrThrow(_stmt, "synced")
        val _result: MutableList<Event> = mutableListOf()
        // Rows arrive sorted by startAt descending and the loop keeps that order. Events with
        // equal startAt come in an order SQLite does not fix.
        while (_stmt.step()) {
          val _item: Event
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpBabyId: String
          _tmpBabyId = _stmt.getText(_columnIndexOfBabyId)
          val _tmpType: EventType
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfType)
          }
          val _tmp_1: EventType? = __converters.stringToType(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'app.prilabex.`data`.EventType', but it was NULL.")
          } else {
            _tmpType = _tmp_1
          }
          val _tmpStartAt: Long
          _tmpStartAt = _stmt.getLong(_columnIndexOfStartAt)
          val _tmpEndAt: Long?
          if (_stmt.isNull(_columnIndexOfEndAt)) {
            _tmpEndAt = null
          } else {
            _tmpEndAt = _stmt.getLong(_columnIndexOfEndAt)
          }
          val _tmpAmountMl: Double?
          if (_stmt.isNull(_columnIndexOfAmountMl)) {
            _tmpAmountMl = null
          } else {
            _tmpAmountMl = _stmt.getDouble(_columnIndexOfAmountMl)
          }
          val _tmpLeftMin: Int?
          if (_stmt.isNull(_columnIndexOfLeftMin)) {
            _tmpLeftMin = null
          } else {
            _tmpLeftMin = _stmt.getLong(_columnIndexOfLeftMin).toInt()
          }
          val _tmpRightMin: Int?
          if (_stmt.isNull(_columnIndexOfRightMin)) {
            _tmpRightMin = null
          } else {
            _tmpRightMin = _stmt.getLong(_columnIndexOfRightMin).toInt()
          }
          val _tmpStartSide: Side?
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfStartSide)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfStartSide)
          }
          _tmpStartSide = __converters.stringToSide(_tmp_2)
          val _tmpCurSide: Side?
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfCurSide)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfCurSide)
          }
          _tmpCurSide = __converters.stringToSide(_tmp_3)
          val _tmpSideAt: Long?
          if (_stmt.isNull(_columnIndexOfSideAt)) {
            _tmpSideAt = null
          } else {
            _tmpSideAt = _stmt.getLong(_columnIndexOfSideAt)
          }
          val _tmpNappy: NappyKind?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfNappy)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfNappy)
          }
          _tmpNappy = __converters.stringToNappy(_tmp_4)
          val _tmpSleepKind: SleepKind?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfSleepKind)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfSleepKind)
          }
          _tmpSleepKind = __converters.stringToSleep(_tmp_5)
          val _tmpWeightKg: Double?
          if (_stmt.isNull(_columnIndexOfWeightKg)) {
            _tmpWeightKg = null
          } else {
            _tmpWeightKg = _stmt.getDouble(_columnIndexOfWeightKg)
          }
          val _tmpLengthCm: Double?
          if (_stmt.isNull(_columnIndexOfLengthCm)) {
            _tmpLengthCm = null
          } else {
            _tmpLengthCm = _stmt.getDouble(_columnIndexOfLengthCm)
          }
          val _tmpHeadCm: Double?
          if (_stmt.isNull(_columnIndexOfHeadCm)) {
            _tmpHeadCm = null
          } else {
            _tmpHeadCm = _stmt.getDouble(_columnIndexOfHeadCm)
          }
          val _tmpTempC: Double?
          if (_stmt.isNull(_columnIndexOfTempC)) {
            _tmpTempC = null
          } else {
            _tmpTempC = _stmt.getDouble(_columnIndexOfTempC)
          }
          val _tmpLabel: String?
          if (_stmt.isNull(_columnIndexOfLabel)) {
            _tmpLabel = null
          } else {
            _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          }
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpCreatedBy: String?
          if (_stmt.isNull(_columnIndexOfCreatedBy)) {
            _tmpCreatedBy = null
          } else {
            _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          }
          val _tmpCreatedByUid: String?
          if (_stmt.isNull(_columnIndexOfCreatedByUid)) {
            _tmpCreatedByUid = null
          } else {
            _tmpCreatedByUid = _stmt.getText(_columnIndexOfCreatedByUid)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDeleted: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_6 != 0
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpImportKey: String?
          if (_stmt.isNull(_columnIndexOfImportKey)) {
            _tmpImportKey = null
          } else {
            _tmpImportKey = _stmt.getText(_columnIndexOfImportKey)
          }
          val _tmpSynced: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfSynced).toInt()
          _tmpSynced = _tmp_7 != 0
          _item = Event(_tmpId,_tmpBabyId,_tmpType,_tmpStartAt,_tmpEndAt,_tmpAmountMl,_tmpLeftMin,_tmpRightMin,_tmpStartSide,_tmpCurSide,_tmpSideAt,_tmpNappy,_tmpSleepKind,_tmpWeightKg,_tmpLengthCm,_tmpHeadCm,_tmpTempC,_tmpLabel,_tmpNote,_tmpCreatedBy,_tmpCreatedByUid,_tmpCreatedAt,_tmpUpdatedAt,_tmpDeleted,_tmpSource,_tmpImportKey,_tmpSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the most recent non-deleted event whose type is in types, or null when none matches, and
   * emits again after each change to the events table. The list length is fixed into the SQL when
   * latestOf is called. An empty list produces IN (), which SQLite accepts and which matches
   * nothing, so the flow emits null.
   */
  public override fun latestOf(types: List<EventType>): Flow<Event?> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM events WHERE deleted = 0 AND type IN (")
    val _inputSize: Int = types.size
    // appendPlaceholders writes one ? per element, separated by commas. For three types the clause
    // becomes type IN (?,?,?).
    appendPlaceholders(_stringBuilder, _inputSize)
    // LIMIT 1 after the descending sort keeps only the row with the greatest startAt. On a tie,
    // SQLite picks one of the tied rows.
    _stringBuilder.append(") ORDER BY startAt DESC LIMIT 1")
    val _sql: String = _stringBuilder.toString()
    // As in the other flows, the block runs again after any write to events, and the types list is
    // read again on each run to bind the parameters.
    return createFlow(__db, false, arrayOf("events")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Each type is converted with the same typeToString used for writes, so the comparison
        // matches stored values. _argIndex runs from 1 to types.size, one per placeholder. A
        // duplicate in types binds the same text twice and changes nothing.
        for (_item in types) {
          // A type that converts to null binds NULL, and type IN (NULL) is never true in SQL, so
          // that entry matches no rows.
          val _tmp: String? = __converters.typeToString(_item)
          if (_tmp == null) {
            _stmt.bindNull(_argIndex)
          } else {
            _stmt.bindText(_argIndex, _tmp)
          }
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBabyId: Int = getColumnIndexOrThrow(_stmt, "babyId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfAmountMl: Int = getColumnIndexOrThrow(_stmt, "amountMl")
        val _columnIndexOfLeftMin: Int = getColumnIndexOrThrow(_stmt, "leftMin")
        val _columnIndexOfRightMin: Int = getColumnIndexOrThrow(_stmt, "rightMin")
        val _columnIndexOfStartSide: Int = getColumnIndexOrThrow(_stmt, "startSide")
        val _columnIndexOfCurSide: Int = getColumnIndexOrThrow(_stmt, "curSide")
        val _columnIndexOfSideAt: Int = getColumnIndexOrThrow(_stmt, "sideAt")
        val _columnIndexOfNappy: Int = getColumnIndexOrThrow(_stmt, "nappy")
        val _columnIndexOfSleepKind: Int = getColumnIndexOrThrow(_stmt, "sleepKind")
        val _columnIndexOfWeightKg: Int = getColumnIndexOrThrow(_stmt, "weightKg")
        val _columnIndexOfLengthCm: Int = getColumnIndexOrThrow(_stmt, "lengthCm")
        val _columnIndexOfHeadCm: Int = getColumnIndexOrThrow(_stmt, "headCm")
        val _columnIndexOfTempC: Int = getColumnIndexOrThrow(_stmt, "tempC")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _columnIndexOfCreatedByUid: Int = getColumnIndexOrThrow(_stmt, "createdByUid")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfImportKey: Int = getColumnIndexOrThrow(_stmt, "importKey")
        val _columnIndexOfSynced: Int = getColumnIndexOrThrow(_stmt, "synced")
        // Only the first row is read; with LIMIT 1 there is at most one.
        val _result: Event?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpBabyId: String
          _tmpBabyId = _stmt.getText(_columnIndexOfBabyId)
          val _tmpType: EventType
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfType)
          }
          val _tmp_2: EventType? = __converters.stringToType(_tmp_1)
          if (_tmp_2 == null) {
            error("Expected NON-NULL 'app.prilabex.`data`.EventType', but it was NULL.")
          } else {
            _tmpType = _tmp_2
          }
          val _tmpStartAt: Long
          _tmpStartAt = _stmt.getLong(_columnIndexOfStartAt)
          val _tmpEndAt: Long?
          if (_stmt.isNull(_columnIndexOfEndAt)) {
            _tmpEndAt = null
          } else {
            _tmpEndAt = _stmt.getLong(_columnIndexOfEndAt)
          }
          val _tmpAmountMl: Double?
          if (_stmt.isNull(_columnIndexOfAmountMl)) {
            _tmpAmountMl = null
          } else {
            _tmpAmountMl = _stmt.getDouble(_columnIndexOfAmountMl)
          }
          val _tmpLeftMin: Int?
          if (_stmt.isNull(_columnIndexOfLeftMin)) {
            _tmpLeftMin = null
          } else {
            _tmpLeftMin = _stmt.getLong(_columnIndexOfLeftMin).toInt()
          }
          val _tmpRightMin: Int?
          if (_stmt.isNull(_columnIndexOfRightMin)) {
            _tmpRightMin = null
          } else {
            _tmpRightMin = _stmt.getLong(_columnIndexOfRightMin).toInt()
          }
          val _tmpStartSide: Side?
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfStartSide)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfStartSide)
          }
          _tmpStartSide = __converters.stringToSide(_tmp_3)
          val _tmpCurSide: Side?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfCurSide)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfCurSide)
          }
          _tmpCurSide = __converters.stringToSide(_tmp_4)
          val _tmpSideAt: Long?
          if (_stmt.isNull(_columnIndexOfSideAt)) {
            _tmpSideAt = null
          } else {
            _tmpSideAt = _stmt.getLong(_columnIndexOfSideAt)
          }
          val _tmpNappy: NappyKind?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfNappy)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfNappy)
          }
          _tmpNappy = __converters.stringToNappy(_tmp_5)
          val _tmpSleepKind: SleepKind?
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfSleepKind)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfSleepKind)
          }
          _tmpSleepKind = __converters.stringToSleep(_tmp_6)
          val _tmpWeightKg: Double?
          if (_stmt.isNull(_columnIndexOfWeightKg)) {
            _tmpWeightKg = null
          } else {
            _tmpWeightKg = _stmt.getDouble(_columnIndexOfWeightKg)
          }
          val _tmpLengthCm: Double?
          if (_stmt.isNull(_columnIndexOfLengthCm)) {
            _tmpLengthCm = null
          } else {
            _tmpLengthCm = _stmt.getDouble(_columnIndexOfLengthCm)
          }
          val _tmpHeadCm: Double?
          if (_stmt.isNull(_columnIndexOfHeadCm)) {
            _tmpHeadCm = null
          } else {
            _tmpHeadCm = _stmt.getDouble(_columnIndexOfHeadCm)
          }
          val _tmpTempC: Double?
          if (_stmt.isNull(_columnIndexOfTempC)) {
            _tmpTempC = null
          } else {
            _tmpTempC = _stmt.getDouble(_columnIndexOfTempC)
          }
          val _tmpLabel: String?
          if (_stmt.isNull(_columnIndexOfLabel)) {
            _tmpLabel = null
          } else {
            _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          }
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpCreatedBy: String?
          if (_stmt.isNull(_columnIndexOfCreatedBy)) {
            _tmpCreatedBy = null
          } else {
            _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          }
          val _tmpCreatedByUid: String?
          if (_stmt.isNull(_columnIndexOfCreatedByUid)) {
            _tmpCreatedByUid = null
          } else {
            _tmpCreatedByUid = _stmt.getText(_columnIndexOfCreatedByUid)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDeleted: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_7 != 0
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpImportKey: String?
          if (_stmt.isNull(_columnIndexOfImportKey)) {
            _tmpImportKey = null
          } else {
            _tmpImportKey = _stmt.getText(_columnIndexOfImportKey)
          }
          val _tmpSynced: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfSynced).toInt()
          _tmpSynced = _tmp_8 != 0
          _result = Event(_tmpId,_tmpBabyId,_tmpType,_tmpStartAt,_tmpEndAt,_tmpAmountMl,_tmpLeftMin,_tmpRightMin,_tmpStartSide,_tmpCurSide,_tmpSideAt,_tmpNappy,_tmpSleepKind,_tmpWeightKg,_tmpLengthCm,_tmpHeadCm,_tmpTempC,_tmpLabel,_tmpNote,_tmpCreatedBy,_tmpCreatedByUid,_tmpCreatedAt,_tmpUpdatedAt,_tmpDeleted,_tmpSource,_tmpImportKey,_tmpSynced)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every non-deleted event of type SLEEP, NURSING or PUMP that has no endAt yet, newest
   * first, and emits again after each change to the events table. Setting endAt to any value, or
   * soft-deleting the row, removes it from the next emission.
   */
  public override fun running(): Flow<List<Event>> {
    // The type names are SQL literals compared with the stored text, so they match only if
    // typeToString writes exactly 'SLEEP', 'NURSING' and 'PUMP'; a change in the converter's text
    // form leaves this list empty. The query uses endAt IS NULL because endAt = NULL is never true
    // in SQL.
    val _sql: String = "SELECT * FROM events WHERE deleted = 0 AND endAt IS NULL AND type IN ('SLEEP','NURSING','PUMP') ORDER BY startAt DESC"
    // No parameters are bound; the statement is only prepared, and the column lookup follows
    // directly.
    return createFlow(__db, false, arrayOf("events")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBabyId: Int = getColumnIndexOrThrow(_stmt, "babyId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfAmountMl: Int = getColumnIndexOrThrow(_stmt, "amountMl")
        val _columnIndexOfLeftMin: Int = getColumnIndexOrThrow(_stmt, "leftMin")
        val _columnIndexOfRightMin: Int = getColumnIndexOrThrow(_stmt, "rightMin")
        val _columnIndexOfStartSide: Int = getColumnIndexOrThrow(_stmt, "startSide")
        val _columnIndexOfCurSide: Int = getColumnIndexOrThrow(_stmt, "curSide")
        val _columnIndexOfSideAt: Int = getColumnIndexOrThrow(_stmt, "sideAt")
        val _columnIndexOfNappy: Int = getColumnIndexOrThrow(_stmt, "nappy")
        val _columnIndexOfSleepKind: Int = getColumnIndexOrThrow(_stmt, "sleepKind")
        val _columnIndexOfWeightKg: Int = getColumnIndexOrThrow(_stmt, "weightKg")
        val _columnIndexOfLengthCm: Int = getColumnIndexOrThrow(_stmt, "lengthCm")
        val _columnIndexOfHeadCm: Int = getColumnIndexOrThrow(_stmt, "headCm")
        val _columnIndexOfTempC: Int = getColumnIndexOrThrow(_stmt, "tempC")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _columnIndexOfCreatedByUid: Int = getColumnIndexOrThrow(_stmt, "createdByUid")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfImportKey: Int = getColumnIndexOrThrow(_stmt, "importKey")
        val _columnIndexOfSynced: Int = getColumnIndexOrThrow(_stmt, "synced")
        val _result: MutableList<Event> = mutableListOf()
        // More than one open event can match, for example a SLEEP and a PUMP started at different
        // times, so the result is a list rather than a single event.
        while (_stmt.step()) {
          val _item: Event
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpBabyId: String
          _tmpBabyId = _stmt.getText(_columnIndexOfBabyId)
          val _tmpType: EventType
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfType)
          }
          val _tmp_1: EventType? = __converters.stringToType(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'app.prilabex.`data`.EventType', but it was NULL.")
          } else {
            _tmpType = _tmp_1
          }
          val _tmpStartAt: Long
          _tmpStartAt = _stmt.getLong(_columnIndexOfStartAt)
          val _tmpEndAt: Long?
          if (_stmt.isNull(_columnIndexOfEndAt)) {
            _tmpEndAt = null
          } else {
            _tmpEndAt = _stmt.getLong(_columnIndexOfEndAt)
          }
          val _tmpAmountMl: Double?
          if (_stmt.isNull(_columnIndexOfAmountMl)) {
            _tmpAmountMl = null
          } else {
            _tmpAmountMl = _stmt.getDouble(_columnIndexOfAmountMl)
          }
          val _tmpLeftMin: Int?
          if (_stmt.isNull(_columnIndexOfLeftMin)) {
            _tmpLeftMin = null
          } else {
            _tmpLeftMin = _stmt.getLong(_columnIndexOfLeftMin).toInt()
          }
          val _tmpRightMin: Int?
          if (_stmt.isNull(_columnIndexOfRightMin)) {
            _tmpRightMin = null
          } else {
            _tmpRightMin = _stmt.getLong(_columnIndexOfRightMin).toInt()
          }
          val _tmpStartSide: Side?
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfStartSide)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfStartSide)
          }
          _tmpStartSide = __converters.stringToSide(_tmp_2)
          val _tmpCurSide: Side?
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfCurSide)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfCurSide)
          }
          _tmpCurSide = __converters.stringToSide(_tmp_3)
          val _tmpSideAt: Long?
          if (_stmt.isNull(_columnIndexOfSideAt)) {
            _tmpSideAt = null
          } else {
            _tmpSideAt = _stmt.getLong(_columnIndexOfSideAt)
          }
          val _tmpNappy: NappyKind?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfNappy)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfNappy)
          }
          _tmpNappy = __converters.stringToNappy(_tmp_4)
          val _tmpSleepKind: SleepKind?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfSleepKind)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfSleepKind)
          }
          _tmpSleepKind = __converters.stringToSleep(_tmp_5)
          val _tmpWeightKg: Double?
          if (_stmt.isNull(_columnIndexOfWeightKg)) {
            _tmpWeightKg = null
          } else {
            _tmpWeightKg = _stmt.getDouble(_columnIndexOfWeightKg)
          }
          val _tmpLengthCm: Double?
          if (_stmt.isNull(_columnIndexOfLengthCm)) {
            _tmpLengthCm = null
          } else {
            _tmpLengthCm = _stmt.getDouble(_columnIndexOfLengthCm)
          }
          val _tmpHeadCm: Double?
          if (_stmt.isNull(_columnIndexOfHeadCm)) {
            _tmpHeadCm = null
          } else {
            _tmpHeadCm = _stmt.getDouble(_columnIndexOfHeadCm)
          }
          val _tmpTempC: Double?
          if (_stmt.isNull(_columnIndexOfTempC)) {
            _tmpTempC = null
          } else {
            _tmpTempC = _stmt.getDouble(_columnIndexOfTempC)
          }
          val _tmpLabel: String?
          if (_stmt.isNull(_columnIndexOfLabel)) {
            _tmpLabel = null
          } else {
            _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          }
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpCreatedBy: String?
          if (_stmt.isNull(_columnIndexOfCreatedBy)) {
            _tmpCreatedBy = null
          } else {
            _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          }
          val _tmpCreatedByUid: String?
          if (_stmt.isNull(_columnIndexOfCreatedByUid)) {
            _tmpCreatedByUid = null
          } else {
            _tmpCreatedByUid = _stmt.getText(_columnIndexOfCreatedByUid)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDeleted: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_6 != 0
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpImportKey: String?
          if (_stmt.isNull(_columnIndexOfImportKey)) {
            _tmpImportKey = null
          } else {
            _tmpImportKey = _stmt.getText(_columnIndexOfImportKey)
          }
          val _tmpSynced: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfSynced).toInt()
          _tmpSynced = _tmp_7 != 0
          _item = Event(_tmpId,_tmpBabyId,_tmpType,_tmpStartAt,_tmpEndAt,_tmpAmountMl,_tmpLeftMin,_tmpRightMin,_tmpStartSide,_tmpCurSide,_tmpSideAt,_tmpNappy,_tmpSleepKind,_tmpWeightKg,_tmpLengthCm,_tmpHeadCm,_tmpTempC,_tmpLabel,_tmpNote,_tmpCreatedBy,_tmpCreatedByUid,_tmpCreatedAt,_tmpUpdatedAt,_tmpDeleted,_tmpSource,_tmpImportKey,_tmpSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every non-deleted event whose stored type is the text 'GROWTH', newest first, and emits
   * again after each change to the events table. As in running, the literal matches only if
   * typeToString writes that exact text.
   */
  public override fun growth(): Flow<List<Event>> {
    // There is no time bound, so the whole history of such events is loaded on every run.
    val _sql: String = "SELECT * FROM events WHERE deleted = 0 AND type = 'GROWTH' ORDER BY startAt DESC"
    return createFlow(__db, false, arrayOf("events")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBabyId: Int = getColumnIndexOrThrow(_stmt, "babyId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfAmountMl: Int = getColumnIndexOrThrow(_stmt, "amountMl")
        val _columnIndexOfLeftMin: Int = getColumnIndexOrThrow(_stmt, "leftMin")
        val _columnIndexOfRightMin: Int = getColumnIndexOrThrow(_stmt, "rightMin")
        val _columnIndexOfStartSide: Int = getColumnIndexOrThrow(_stmt, "startSide")
        val _columnIndexOfCurSide: Int = getColumnIndexOrThrow(_stmt, "curSide")
        val _columnIndexOfSideAt: Int = getColumnIndexOrThrow(_stmt, "sideAt")
        val _columnIndexOfNappy: Int = getColumnIndexOrThrow(_stmt, "nappy")
        val _columnIndexOfSleepKind: Int = getColumnIndexOrThrow(_stmt, "sleepKind")
        val _columnIndexOfWeightKg: Int = getColumnIndexOrThrow(_stmt, "weightKg")
        val _columnIndexOfLengthCm: Int = getColumnIndexOrThrow(_stmt, "lengthCm")
        val _columnIndexOfHeadCm: Int = getColumnIndexOrThrow(_stmt, "headCm")
        val _columnIndexOfTempC: Int = getColumnIndexOrThrow(_stmt, "tempC")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _columnIndexOfCreatedByUid: Int = getColumnIndexOrThrow(_stmt, "createdByUid")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfImportKey: Int = getColumnIndexOrThrow(_stmt, "importKey")
        val _columnIndexOfSynced: Int = getColumnIndexOrThrow(_stmt, "synced")
        val _result: MutableList<Event> = mutableListOf()
        while (_stmt.step()) {
          val _item: Event
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpBabyId: String
          _tmpBabyId = _stmt.getText(_columnIndexOfBabyId)
          val _tmpType: EventType
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfType)
          }
          val _tmp_1: EventType? = __converters.stringToType(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'app.prilabex.`data`.EventType', but it was NULL.")
          } else {
            _tmpType = _tmp_1
          }
          val _tmpStartAt: Long
          _tmpStartAt = _stmt.getLong(_columnIndexOfStartAt)
          val _tmpEndAt: Long?
          if (_stmt.isNull(_columnIndexOfEndAt)) {
            _tmpEndAt = null
          } else {
            _tmpEndAt = _stmt.getLong(_columnIndexOfEndAt)
          }
          val _tmpAmountMl: Double?
          if (_stmt.isNull(_columnIndexOfAmountMl)) {
            _tmpAmountMl = null
          } else {
            _tmpAmountMl = _stmt.getDouble(_columnIndexOfAmountMl)
          }
          val _tmpLeftMin: Int?
          if (_stmt.isNull(_columnIndexOfLeftMin)) {
            _tmpLeftMin = null
          } else {
            _tmpLeftMin = _stmt.getLong(_columnIndexOfLeftMin).toInt()
          }
          val _tmpRightMin: Int?
          if (_stmt.isNull(_columnIndexOfRightMin)) {
            _tmpRightMin = null
          } else {
            _tmpRightMin = _stmt.getLong(_columnIndexOfRightMin).toInt()
          }
          val _tmpStartSide: Side?
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfStartSide)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfStartSide)
          }
          _tmpStartSide = __converters.stringToSide(_tmp_2)
          val _tmpCurSide: Side?
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfCurSide)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfCurSide)
          }
          _tmpCurSide = __converters.stringToSide(_tmp_3)
          val _tmpSideAt: Long?
          if (_stmt.isNull(_columnIndexOfSideAt)) {
            _tmpSideAt = null
          } else {
            _tmpSideAt = _stmt.getLong(_columnIndexOfSideAt)
          }
          val _tmpNappy: NappyKind?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfNappy)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfNappy)
          }
          _tmpNappy = __converters.stringToNappy(_tmp_4)
          val _tmpSleepKind: SleepKind?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfSleepKind)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfSleepKind)
          }
          _tmpSleepKind = __converters.stringToSleep(_tmp_5)
          val _tmpWeightKg: Double?
          if (_stmt.isNull(_columnIndexOfWeightKg)) {
            _tmpWeightKg = null
          } else {
            _tmpWeightKg = _stmt.getDouble(_columnIndexOfWeightKg)
          }
          val _tmpLengthCm: Double?
          if (_stmt.isNull(_columnIndexOfLengthCm)) {
            _tmpLengthCm = null
          } else {
            _tmpLengthCm = _stmt.getDouble(_columnIndexOfLengthCm)
          }
          val _tmpHeadCm: Double?
          if (_stmt.isNull(_columnIndexOfHeadCm)) {
            _tmpHeadCm = null
          } else {
            _tmpHeadCm = _stmt.getDouble(_columnIndexOfHeadCm)
          }
          val _tmpTempC: Double?
          if (_stmt.isNull(_columnIndexOfTempC)) {
            _tmpTempC = null
          } else {
            _tmpTempC = _stmt.getDouble(_columnIndexOfTempC)
          }
          val _tmpLabel: String?
          if (_stmt.isNull(_columnIndexOfLabel)) {
            _tmpLabel = null
          } else {
            _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          }
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpCreatedBy: String?
          if (_stmt.isNull(_columnIndexOfCreatedBy)) {
            _tmpCreatedBy = null
          } else {
            _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          }
          val _tmpCreatedByUid: String?
          if (_stmt.isNull(_columnIndexOfCreatedByUid)) {
            _tmpCreatedByUid = null
          } else {
            _tmpCreatedByUid = _stmt.getText(_columnIndexOfCreatedByUid)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDeleted: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_6 != 0
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpImportKey: String?
          if (_stmt.isNull(_columnIndexOfImportKey)) {
            _tmpImportKey = null
          } else {
            _tmpImportKey = _stmt.getText(_columnIndexOfImportKey)
          }
          val _tmpSynced: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfSynced).toInt()
          _tmpSynced = _tmp_7 != 0
          _item = Event(_tmpId,_tmpBabyId,_tmpType,_tmpStartAt,_tmpEndAt,_tmpAmountMl,_tmpLeftMin,_tmpRightMin,_tmpStartSide,_tmpCurSide,_tmpSideAt,_tmpNappy,_tmpSleepKind,_tmpWeightKg,_tmpLengthCm,_tmpHeadCm,_tmpTempC,_tmpLabel,_tmpNote,_tmpCreatedBy,_tmpCreatedByUid,_tmpCreatedAt,_tmpUpdatedAt,_tmpDeleted,_tmpSource,_tmpImportKey,_tmpSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the number of non-deleted events and counts again after each change to the events table,
   * including changes such as markSynced that leave the count the same.
   */
  public override fun count(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM events WHERE deleted = 0"
    return createFlow(__db, false, arrayOf("events")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) always yields exactly one row, so the else branch is only a fallback. The count
        // is narrowed to Int with toInt.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts rows whose source is 'import', once, on a read-only connection. There is no deleted
   * filter, so soft-deleted imported rows are counted too.
   */
  public override suspend fun importedCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM events WHERE source = 'import'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the smallest startAt among non-deleted events, or null when there are none.
   */
  public override suspend fun firstEventAt(): Long? {
    val _sql: String = "SELECT MIN(startAt) FROM events WHERE deleted = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long?
        if (_stmt.step()) {
          // MIN over no rows still yields one row holding NULL. The isNull check below, not the
          // result of step, is what turns an empty table into null.
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = _tmp
        } else {
          // Reached only if the aggregate produced no row, which MIN without GROUP BY does not do.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns up to limit rows with synced = 0, oldest updatedAt first, as a one-shot read.
   * Soft-deleted rows are not filtered out, and since softDelete sets synced = 0, a deletion
   * appears here like any other change.
   */
  public override suspend fun unsynced(limit: Int): List<Event> {
    // ORDER BY updatedAt is ascending, so the longest-waiting changes come first. Rows with equal
    // updatedAt have no fixed order, which matters when a batch boundary falls among them. SQLite
    // treats a negative LIMIT as no limit and LIMIT 0 as an empty result.
    val _sql: String = "SELECT * FROM events WHERE synced = 0 ORDER BY updatedAt LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // limit widens from Int to Long for the bind.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBabyId: Int = getColumnIndexOrThrow(_stmt, "babyId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfStartAt: Int = getColumnIndexOrThrow(_stmt, "startAt")
        val _columnIndexOfEndAt: Int = getColumnIndexOrThrow(_stmt, "endAt")
        val _columnIndexOfAmountMl: Int = getColumnIndexOrThrow(_stmt, "amountMl")
        val _columnIndexOfLeftMin: Int = getColumnIndexOrThrow(_stmt, "leftMin")
        val _columnIndexOfRightMin: Int = getColumnIndexOrThrow(_stmt, "rightMin")
        val _columnIndexOfStartSide: Int = getColumnIndexOrThrow(_stmt, "startSide")
        val _columnIndexOfCurSide: Int = getColumnIndexOrThrow(_stmt, "curSide")
        val _columnIndexOfSideAt: Int = getColumnIndexOrThrow(_stmt, "sideAt")
        val _columnIndexOfNappy: Int = getColumnIndexOrThrow(_stmt, "nappy")
        val _columnIndexOfSleepKind: Int = getColumnIndexOrThrow(_stmt, "sleepKind")
        val _columnIndexOfWeightKg: Int = getColumnIndexOrThrow(_stmt, "weightKg")
        val _columnIndexOfLengthCm: Int = getColumnIndexOrThrow(_stmt, "lengthCm")
        val _columnIndexOfHeadCm: Int = getColumnIndexOrThrow(_stmt, "headCm")
        val _columnIndexOfTempC: Int = getColumnIndexOrThrow(_stmt, "tempC")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
        val _columnIndexOfCreatedByUid: Int = getColumnIndexOrThrow(_stmt, "createdByUid")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfImportKey: Int = getColumnIndexOrThrow(_stmt, "importKey")
        val _columnIndexOfSynced: Int = getColumnIndexOrThrow(_stmt, "synced")
        val _result: MutableList<Event> = mutableListOf()
        while (_stmt.step()) {
          val _item: Event
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpBabyId: String
          _tmpBabyId = _stmt.getText(_columnIndexOfBabyId)
          val _tmpType: EventType
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfType)
          }
          val _tmp_1: EventType? = __converters.stringToType(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'app.prilabex.`data`.EventType', but it was NULL.")
          } else {
            _tmpType = _tmp_1
          }
          val _tmpStartAt: Long
          _tmpStartAt = _stmt.getLong(_columnIndexOfStartAt)
          val _tmpEndAt: Long?
          if (_stmt.isNull(_columnIndexOfEndAt)) {
            _tmpEndAt = null
          } else {
            _tmpEndAt = _stmt.getLong(_columnIndexOfEndAt)
          }
          val _tmpAmountMl: Double?
          if (_stmt.isNull(_columnIndexOfAmountMl)) {
            _tmpAmountMl = null
          } else {
            _tmpAmountMl = _stmt.getDouble(_columnIndexOfAmountMl)
          }
          val _tmpLeftMin: Int?
          if (_stmt.isNull(_columnIndexOfLeftMin)) {
            _tmpLeftMin = null
          } else {
            _tmpLeftMin = _stmt.getLong(_columnIndexOfLeftMin).toInt()
          }
          val _tmpRightMin: Int?
          if (_stmt.isNull(_columnIndexOfRightMin)) {
            _tmpRightMin = null
          } else {
            _tmpRightMin = _stmt.getLong(_columnIndexOfRightMin).toInt()
          }
          val _tmpStartSide: Side?
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfStartSide)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfStartSide)
          }
          _tmpStartSide = __converters.stringToSide(_tmp_2)
          val _tmpCurSide: Side?
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfCurSide)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfCurSide)
          }
          _tmpCurSide = __converters.stringToSide(_tmp_3)
          val _tmpSideAt: Long?
          if (_stmt.isNull(_columnIndexOfSideAt)) {
            _tmpSideAt = null
          } else {
            _tmpSideAt = _stmt.getLong(_columnIndexOfSideAt)
          }
          val _tmpNappy: NappyKind?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfNappy)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfNappy)
          }
          _tmpNappy = __converters.stringToNappy(_tmp_4)
          val _tmpSleepKind: SleepKind?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfSleepKind)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfSleepKind)
          }
          _tmpSleepKind = __converters.stringToSleep(_tmp_5)
          val _tmpWeightKg: Double?
          if (_stmt.isNull(_columnIndexOfWeightKg)) {
            _tmpWeightKg = null
          } else {
            _tmpWeightKg = _stmt.getDouble(_columnIndexOfWeightKg)
          }
          val _tmpLengthCm: Double?
          if (_stmt.isNull(_columnIndexOfLengthCm)) {
            _tmpLengthCm = null
          } else {
            _tmpLengthCm = _stmt.getDouble(_columnIndexOfLengthCm)
          }
          val _tmpHeadCm: Double?
          if (_stmt.isNull(_columnIndexOfHeadCm)) {
            _tmpHeadCm = null
          } else {
            _tmpHeadCm = _stmt.getDouble(_columnIndexOfHeadCm)
          }
          val _tmpTempC: Double?
          if (_stmt.isNull(_columnIndexOfTempC)) {
            _tmpTempC = null
          } else {
            _tmpTempC = _stmt.getDouble(_columnIndexOfTempC)
          }
          val _tmpLabel: String?
          if (_stmt.isNull(_columnIndexOfLabel)) {
            _tmpLabel = null
          } else {
            _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          }
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpCreatedBy: String?
          if (_stmt.isNull(_columnIndexOfCreatedBy)) {
            _tmpCreatedBy = null
          } else {
            _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          }
          val _tmpCreatedByUid: String?
          if (_stmt.isNull(_columnIndexOfCreatedByUid)) {
            _tmpCreatedByUid = null
          } else {
            _tmpCreatedByUid = _stmt.getText(_columnIndexOfCreatedByUid)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDeleted: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_6 != 0
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpImportKey: String?
          if (_stmt.isNull(_columnIndexOfImportKey)) {
            _tmpImportKey = null
          } else {
            _tmpImportKey = _stmt.getText(_columnIndexOfImportKey)
          }
          val _tmpSynced: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfSynced).toInt()
          _tmpSynced = _tmp_7 != 0
          _item = Event(_tmpId,_tmpBabyId,_tmpType,_tmpStartAt,_tmpEndAt,_tmpAmountMl,_tmpLeftMin,_tmpRightMin,_tmpStartSide,_tmpCurSide,_tmpSideAt,_tmpNappy,_tmpSleepKind,_tmpWeightKg,_tmpLengthCm,_tmpHeadCm,_tmpTempC,_tmpLabel,_tmpNote,_tmpCreatedBy,_tmpCreatedByUid,_tmpCreatedAt,_tmpUpdatedAt,_tmpDeleted,_tmpSource,_tmpImportKey,_tmpSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the number of rows with synced = 0, deleted ones included, and counts again after each
   * change to the events table. It covers the same rows unsynced reads from, without the limit.
   */
  public override fun unsyncedCount(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM events WHERE synced = 0"
    return createFlow(__db, false, arrayOf("events")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Marks one event deleted instead of removing it. deleted = 1 hides it from the filtered
   * queries, updatedAt = now places it in the unsynced order, and synced = 0 queues it for
   * unsynced and unsyncedCount. Runs in a write transaction. An unknown id changes nothing and
   * raises no error, and calling it twice moves updatedAt forward again.
   */
  public override suspend fun softDelete(id: String, now: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE events SET deleted = 1, updatedAt = ?, synced = 0 WHERE id = ?"
    // apply runs the block with the prepared statement as receiver, so bindLong, bindText, step
    // and close below all act on it.
    _connection.prepare(_sql).apply {
      try {
        var _argIndex: Int = 1
        // now fills the first ?, the new updatedAt; id fills the second, in the WHERE clause.
        bindLong(_argIndex, now)
        _argIndex = 2
        bindText(_argIndex, id)
        // One step executes the UPDATE. Its return value is not needed because an UPDATE yields no
        // rows.
        step()
      } finally {
        close()
      }
    }
  }

  /**
   * Sets synced = 1 for the given ids, but only on rows whose updatedAt is at or before asOf. With
   * asOf = 1000, a row at updatedAt 900 is marked, while one edited again at 1200 keeps synced = 0
   * and is returned by the next unsynced read. Runs in a write transaction, and ids with no row
   * are ignored.
   */
  public override suspend fun markSynced(ids: List<String>, asOf: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE events SET synced = 1 WHERE id IN (")
    val _inputSize: Int = ids.size
    // One ? per id: for three ids the SQL ends in WHERE id IN (?,?,?) AND updatedAt <= ?. An empty
    // list gives IN (), which matches no row, so nothing changes.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND updatedAt <= ")
    _stringBuilder.append("?")
    val _sql: String = _stringBuilder.toString()
    _connection.prepare(_sql).apply {
      try {
        var _argIndex: Int = 1
        // The ids take indexes 1 to n in list order.
        for (_item in ids) {
          bindText(_argIndex, _item)
          _argIndex++
        }
        // asOf takes the placeholder after the last id: with three ids it is bound at index 4.
        _argIndex = 1 + _inputSize
        bindLong(_argIndex, asOf)
        step()
      } finally {
        close()
      }
    }
  }

  /**
   * Sets synced = 0 on every row, deleted or not, in one write transaction. After this, unsynced
   * reads walk the whole table again and unsyncedCount equals the full row count. updatedAt is
   * left as it was, so the order unsynced returns rows in does not change.
   */
  public override suspend fun markAllUnsynced(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE events SET synced = 0"
    _connection.prepare(_sql).apply {
      try {
        step()
      } finally {
        close()
      }
    }
  }

  /**
   * Tells Room which converter classes must be supplied from outside when this DAO is built. The
   * list is empty, matching the __converters field, which creates its own Converters.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
