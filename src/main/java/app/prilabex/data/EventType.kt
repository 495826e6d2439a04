package app.prilabex.data

/** Kinds of logged event. */
enum class EventType {
    /**
     * FORMULA through SUPPLEMENT are the feed kinds; NURSING is both a feed and timed.
     */
    FORMULA,
    EXPRESSED,
    NURSING,
    SUPPLEMENT,
    NAPPY,
    SLEEP,
    PUMP,
    GROWTH,
    MEDICATION,
    MILESTONE,
    TEMPERATURE,
    NOTE,
    ;

    /** Whether this event kind is a feed. */
    val isFeed: Boolean
        get() = this == FORMULA || this == EXPRESSED || this == NURSING || this == SUPPLEMENT

    /** Whether this event kind is a timed activity. */
    val isTimed: Boolean
        get() = this == SLEEP || this == NURSING || this == PUMP
}
