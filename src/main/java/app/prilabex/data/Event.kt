package app.prilabex.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * A single tracked thing: a feed, nappy, sleep, measurement or milestone.
 *
 * Everything lives in one wide table (nullable columns per kind). `id` is a
 * random UUID generated on-device.
 */
@Entity(tableName = "events")
data class Event(
    @PrimaryKey val id: String = UUID.randomUUID().toString(),
    /** Which baby the event belongs to. */
    val babyId: String = DEFAULT_BABY,
    val type: EventType,
    val startAt: Long,
    val endAt: Long? = null,

    // --- feed ---
    val amountMl: Double? = null,

    // --- nursing ---
    val leftMin: Int? = null,
    val rightMin: Int? = null,
    val startSide: Side? = null,
    val curSide: Side? = null,
    val sideAt: Long? = null,

    // --- nappy / sleep ---
    val nappy: NappyKind? = null,
    val sleepKind: SleepKind? = null,

    // --- growth ---
    val weightKg: Double? = null,
    val lengthCm: Double? = null,
    val headCm: Double? = null,

    // --- temperature / milestone ---
    val tempC: Double? = null,
    val label: String? = null,

    val note: String? = null,

    /** Who recorded it (null if unattributed), so the shared log shows provenance. */
    val createdBy: String? = null,
    val createdByUid: String? = null,

    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val deleted: Boolean = false,

    /** "app" for rows created in the app; anything else marks an import. */
    val source: String = "app",
    val importKey: String? = null,

    /** Whether this row has been pushed by sync. */
    val synced: Boolean = false,
) {
    /**
     * Running means a timed type with no endAt yet. Setting endAt is what stops a timer, whatever
     * value it holds.
     */
    val isRunning: Boolean get() = type.isTimed && endAt == null

    /**
     * Minutes a timed event spans; for a nurse without an end, the summed side
     * minutes (null if zero).
     */
    val durationMin: Int?
        get() = endAt?.let { ((it - startAt) / 60_000L).toInt() }
            ?: if (type == EventType.NURSING) ((leftMin ?: 0) + (rightMin ?: 0)).takeIf { it > 0 } else null

    /**
     * DEFAULT_BABY is the babyId of rows that name no baby. Changing it would separate existing
     * rows from new ones.
     */
    companion object {
        const val DEFAULT_BABY = "baby"
    }
}
