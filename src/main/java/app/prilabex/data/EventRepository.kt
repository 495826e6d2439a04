package app.prilabex.data

import kotlinx.coroutines.flow.Flow
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Thin layer over [EventDao]: adds timer stop/switch (which carry per-side minute
 * credit between sides) and import.
 */
@Singleton
class EventRepository @Inject constructor(private val dao: EventDao) {

    // Reads
    fun between(from: Long, to: Long): Flow<List<Event>> = dao.between(from, to)
    fun since(from: Long): Flow<List<Event>> = dao.since(from)
    fun running(): Flow<List<Event>> = dao.running()
    fun latestOf(vararg types: EventType): Flow<Event?> = dao.latestOf(types.toList())
    fun growth(): Flow<List<Event>> = dao.growth()
    fun count(): Flow<Int> = dao.count()
    suspend fun byId(id: String): Event? = dao.byId(id)

    /**
     * Clearing deleted means saving a soft-deleted event restores it.
     */
    suspend fun save(event: Event) = dao.upsert(
        event.copy(updatedAt = System.currentTimeMillis(), deleted = false),
    )

    // --- Timers ---

    /** End a running timer. For nursing, credits the active side's elapsed minutes. */
    suspend fun stopTimer(id: String, at: Long = System.currentTimeMillis()) {
        val e = dao.byId(id) ?: return
        // Already stopped: returning here keeps a repeated stop from crediting minutes twice.
        if (e.endAt != null) return
        // Credit first, while curSide and sideAt are still set; the copy below clears them.
        val credited = if (e.type == EventType.NURSING) creditSide(e, at) else e
        dao.update(
            credited.copy(
                endAt = at,
                curSide = null,
                sideAt = null,
                updatedAt = System.currentTimeMillis(),
                deleted = false,
            ),
        )
    }

    /** Breastfeeding side taps: credit the active side, swap to the other. */
    suspend fun switchSide(id: String, at: Long = System.currentTimeMillis()) {
        val e = dao.byId(id) ?: return
        if (e.type != EventType.NURSING || e.endAt != null) return
        val credited = creditSide(e, at)
        // A null side also moves to LEFT.
        val next = if (e.curSide == Side.LEFT) Side.RIGHT else Side.LEFT
        dao.update(
            credited.copy(
                curSide = next,
                sideAt = at,
                updatedAt = System.currentTimeMillis(),
                deleted = false,
            ),
        )
    }

    private fun creditSide(e: Event, at: Long): Event {
        // With no active side there is nothing to credit.
        val side = e.curSide ?: return e
        // Before the first switch, the active side has been running since the timer started.
        val from = e.sideAt ?: e.startAt
        // Whole minutes, truncated: 150_000 ms credits 2. A time before the side began credits 0
        // rather than subtracting.
        val mins = ((at - from) / 60_000L).toInt().coerceAtLeast(0)
        return if (side == Side.LEFT) e.copy(leftMin = (e.leftMin ?: 0) + mins)
        else e.copy(rightMin = (e.rightMin ?: 0) + mins)
    }

    suspend fun delete(id: String) = dao.softDelete(id)

    /** Import, keeping any existing row with the same id. Returns rows added. */
    suspend fun importAll(events: List<Event>): Int =
        dao.insertIgnore(events).count { it != -1L }

    suspend fun importedCount(): Int = dao.importedCount()
}
