/*
 * Room access to the events table: inserts write whole rows, deletes only flag rows, and most
 * reads skip flagged rows and return Flows that re-emit when the table changes. Sync reads pending
 * rows oldest-updated first with unsynced(), then clears the pending flag through markSynced.
 */
package app.prilabex.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface EventDao {

    // --- writes ---
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(event: Event)

    /**
     * REPLACE deletes any row with the same id and inserts this one, so this also inserts when the
     * id is new, exactly like upsert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(event: Event)

    /** Inserts the given rows, skipping any that conflict with existing ones. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIgnore(events: List<Event>): List<Long>

    /**
     * The row is kept and its synced flag cleared, so the deletion itself is picked up by
     * unsynced() and pushed.
     */
    @Query("UPDATE events SET deleted = 1, updatedAt = :now, synced = 0 WHERE id = :id")
    suspend fun softDelete(id: String, now: Long = System.currentTimeMillis())

    // --- reads ---
    @Query("SELECT * FROM events WHERE deleted = 0 AND startAt BETWEEN :from AND :to ORDER BY startAt DESC")
    fun between(from: Long, to: Long): Flow<List<Event>>

    @Query("SELECT * FROM events WHERE deleted = 0 AND id = :id")
    suspend fun byId(id: String): Event?

    /** Live events start-time at/after a given instant (timeline window). */
    @Query("SELECT * FROM events WHERE deleted = 0 AND startAt >= :from ORDER BY startAt DESC")
    fun since(from: Long): Flow<List<Event>>

    /** Growth entries only, oldest -> newest for charting. */
    @Query(
        "SELECT * FROM events WHERE deleted = 0 AND type = 'GROWTH' " +
            "AND (weightKg IS NOT NULL OR lengthCm IS NOT NULL OR headCm IS NOT NULL) " +
            "ORDER BY startAt ASC",
    )
    fun growth(): Flow<List<Event>>

    /** Currently-running timers (a sleep, nursing or pump with no endAt). */
    @Query("SELECT * FROM events WHERE deleted = 0 AND endAt IS NULL AND type IN ('SLEEP','NURSING','PUMP') ORDER BY startAt DESC")
    fun running(): Flow<List<Event>>

    @Query("SELECT COUNT(*) FROM events WHERE deleted = 0")
    fun count(): Flow<Int>

    @Query("SELECT COUNT(*) FROM events WHERE deleted = 0 AND source != 'app'")
    suspend fun importedCount(): Int

    @Query("SELECT MIN(startAt) FROM events WHERE deleted = 0 AND source != 'app'")
    suspend fun firstEventAt(): Long?

    // --- sync ---
    @Query("SELECT * FROM events WHERE synced = 0 ORDER BY updatedAt ASC LIMIT :limit")
    suspend fun unsynced(limit: Int = 400): List<Event>

    /**
     * Neither this count nor unsynced() filters on deleted, so soft-deleted rows are counted and
     * pushed too.
     */
    @Query("SELECT COUNT(*) FROM events WHERE synced = 0")
    fun unsyncedCount(): Flow<Int>

    /**
     * Only rows not edited after asOf are marked: with asOf 1000, a row whose updatedAt became
     * 1200 stays synced = 0 and goes out again.
     */
    @Query("UPDATE events SET synced = 1 WHERE id IN (:ids) AND updatedAt <= :asOf")
    suspend fun markSynced(ids: List<String>, asOf: Long)

    /**
     * Every row, deleted ones included, becomes pending, so later unsynced() calls re-push the
     * whole table in updatedAt order.
     */
    @Query("UPDATE events SET synced = 0")
    suspend fun markAllUnsynced()

    /** Latest non-deleted event for any of a given set of types. */
    @Query("SELECT * FROM events WHERE deleted = 0 AND type IN (:types) ORDER BY startAt DESC LIMIT 1")
    fun latestOf(types: List<EventType>): Flow<Event?>
}
