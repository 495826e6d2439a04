/*
 * Turns epoch-millisecond timestamps and durations into English display strings and local dates,
 * using the device's time zone. Millisecond durations are cut down to whole minutes before they
 * are formatted.
 */
package app.prilabex.ui

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

object Fmt {
  /**
   * A getter, so the system zone is read again on each call and a zone change takes effect at
   * once.
   */
  private val zone get() = ZoneId.systemDefault()
  private val time     = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH)
  private val dayShort = DateTimeFormatter.ofPattern("EEE d MMM", Locale.ENGLISH)
  private val dayLong  = DateTimeFormatter.ofPattern("EEEE d MMMM", Locale.ENGLISH)

  fun local(t: Long): LocalDateTime = Instant.ofEpochMilli(t).atZone(zone).toLocalDateTime()
  fun date(t: Long): LocalDate = local(t).toLocalDate()
  fun startOfDay(d: LocalDate): Long = d.atStartOfDay(zone).toInstant().toEpochMilli()

  /**
   * Lowercasing turns the AM/PM marker into "am"/"pm", so the result reads like "9:05 am".
   */
  fun time(t: Long): String = local(t).format(time).lowercase()
  fun dayShort(d: LocalDate): String = d.format(dayShort)
  fun dayLong(d: LocalDate): String = d.format(dayLong)

  fun dur(min: Long): String {
    val h = min / 60; val m = min % 60
    // For example, 125 gives "2 h 5 m", 120 gives "2 h" and 0 gives "0 m".
    return if (h > 0 && m > 0) "$h h $m m" else if (h > 0) "$h h" else "$m m"
  }
  fun durMs(ms: Long): String = dur(ms / 60000)
  fun short(ms: Long): String {
    val m = ms / 60000; val h = m / 60; val r = m % 60
    return if (h > 0 && r > 0) "${h}h ${r}m" else if (h > 0) "${h}h" else "${r}m"
  }
  fun stopwatch(ms: Long): String {
    val s = ms / 1000
    return "%02d:%02d:%02d".format(s / 3600, s % 3600 / 60, s % 60)
  }
  /**
   * A gap under one minute, including a negative gap from a future time, gives "just now". A gap
   * of 30 hours gives "1 d ago", because days are truncated.
   */
  fun ago(t: Long, now: Long = System.currentTimeMillis()): String {
    val d = now - t
    return when {
      d < 60_000 -> "just now"
      d < 86_400_000 -> "${short(d)} ago"
      else -> "${d / 86_400_000} d ago"
    }
  }
  /**
   * Whole values drop the decimal, so 120.0 gives "120 ml" and 12.5 gives "12.5 ml". A null value
   * gives an empty string.
   */
  fun ml(v: Double?): String = v?.let { "${if (it % 1.0 == 0.0) it.toInt() else it} ml" } ?: ""

  fun age(bornAt: Long, now: Long = System.currentTimeMillis()): String {
    val b = date(bornAt); val n = date(now)
    val days = ChronoUnit.DAYS.between(b, n)
    // Under 112 days the age is shown in weeks and days, so 20 days gives "2 wk 6 d". From 112
    // days on it shows whole calendar months plus the weeks left over.
    if (days < 112) return "${days / 7} wk ${days % 7} d"
    val months = ChronoUnit.MONTHS.between(b, n)
    val rem = ChronoUnit.DAYS.between(b.plusMonths(months), n)
    return "$months mo ${rem / 7} wk"
  }
}
