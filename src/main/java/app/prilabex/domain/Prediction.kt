package app.prilabex.domain

/** Predictions for the next feed and sleep; each time can carry a range. */
data class Prediction(
    val nextFeedAt: Long? = null, val nextFeedRange: Pair<Long, Long>? = null,
    val usualAmountMl: Int? = null, val feedGapMin: Int? = null,
    val expectedWakeAt: Long? = null, val expectedWakeRange: Pair<Long, Long>? = null,
    val nextSleepAt: Long? = null, val nextSleepRange: Pair<Long, Long>? = null,
    val awakeWindowMin: Int? = null,
    val nextNapLenMin: Int? = null, val nextNapLenRange: Pair<Int, Int>? = null,
    val nextIsNight: Boolean = false, val nightBedAt: Long? = null,
    val napIndex: Int = 0,
)
