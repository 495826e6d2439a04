/*
 * Converts the event, nappy, sleep and side enums to and from nullable strings for Room, with null
 * mapping to null in both directions.
 */
package app.prilabex.data

import androidx.room.TypeConverter

/** Enums are stored as their names. */
class Converters {
    @TypeConverter fun typeToString(t: EventType?): String? = t?.name
    /**
     * A stored name that matches no constant makes valueOf throw IllegalArgumentException, so
     * reading that row fails; the same holds for the three reverse converters below.
     */
    @TypeConverter fun stringToType(s: String?): EventType? = s?.let { EventType.valueOf(it) }
    @TypeConverter fun nappyToString(t: NappyKind?): String? = t?.name
    @TypeConverter fun stringToNappy(s: String?): NappyKind? = s?.let { NappyKind.valueOf(it) }
    @TypeConverter fun sleepToString(t: SleepKind?): String? = t?.name
    @TypeConverter fun stringToSleep(s: String?): SleepKind? = s?.let { SleepKind.valueOf(it) }
    @TypeConverter fun sideToString(t: Side?): String? = t?.name
    @TypeConverter fun stringToSide(s: String?): Side? = s?.let { Side.valueOf(it) }
}
