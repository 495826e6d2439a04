/*
 * Turns a tracker export, either one CSV or a zip of CSVs, into unsaved Event objects, a count per
 * type and a list of readable problems. read(ctx, uri) opens the content stream and hands it to
 * read(name, input). That method peeks at the first bytes to choose readZip or readCsv, and both
 * send each file's text through parse. parse takes the event type from the file name, maps each
 * data row's columns onto Event fields and builds an id by hashing a row digest, so importing the
 * same row again gives the same id. Times are read with fmt in zone, and sleep rows are classed as
 * night or nap by sleepKindFor.
 */
package app.prilabex.importer

import android.content.Context
import android.net.Uri
import app.prilabex.data.Event
import app.prilabex.data.EventType
import app.prilabex.data.NappyKind
import app.prilabex.data.Side
import app.prilabex.data.SleepKind
import java.io.BufferedInputStream
import java.io.InputStream
import java.security.MessageDigest
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.zip.ZipInputStream

/**
 * Imports the baby tracker's CSV export: either a single CSV or a zip of CSVs,
 * one per event type. The type is taken from the file name after the last '_'.
 *
 * Each row gets a stable source id derived from (type, timestamp, rest of row).
 */
class CsvImporter(
    /** Local hour a night sleep starts at (bedtime). Night runs overnight to [nightEndHour]. */
    private val nightStartHour: Int = 19,
    /** Local hour a night sleep ends at. */
    private val nightEndHour: Int = 7,
    private val zone: ZoneId = ZoneId.systemDefault(),
) {
    /**
     * Matches text like "3/7/24 9:05 PM": day before month, two-digit year and a 12-hour clock.
     * parseTime uppercases the AM/PM marker first to suit this pattern.
     */
    private val fmt = DateTimeFormatter.ofPattern("d/M/yy h:mm a", Locale.ENGLISH)

    /**
     * byType is built by grouping events, so its counts always add up to total.
     */
    data class Preview(
        val byType: Map<EventType, Int>,
        val events: List<Event>,
        val problems: List<String>,
    ) {
        val total get() = events.size
    }

    fun read(ctx: Context, uri: Uri): Preview {
        // A missing path segment gives an empty name. parse then sees an unknown type and reports
        // each row's file as skipped.
        val name = uri.lastPathSegment?.lowercase().orEmpty()
        // A null stream from the resolver falls through to error, which throws
        // IllegalStateException.
        return ctx.contentResolver.openInputStream(uri)?.use { read(name, it) }
            ?: error("Couldn't open file")
    }

    fun read(name: String, input: InputStream): Preview {
        val buffered = if (input is BufferedInputStream) input else BufferedInputStream(input)
        // mark lets reset rewind after peeking, so the chosen reader still sees the whole stream.
        // Input shorter than two bytes leaves zeros in sig and goes down the CSV path.
        buffered.mark(4)
        val sig = ByteArray(2).also { buffered.read(it) }
        buffered.reset()
        return if (sig[0] == 'P'.code.toByte() && sig[1] == 'K'.code.toByte()) readZip(buffered) else readCsv(name, buffered)
    }

    private fun readZip(input: InputStream): Preview {
        val all = mutableListOf<Event>(); val problems = mutableListOf<String>()
        ZipInputStream(input).use { zin ->
            var e = zin.nextEntry
            while (e != null) {
                // Directories and non-CSV entries are skipped without a problem message. The entry
                // name, including any folder prefix, decides the type.
                if (!e.isDirectory && e.name.lowercase().endsWith(".csv")) {
                    // readBytes reads only the current entry, up to its end.
                    val text = zin.readBytes().toString(Charsets.UTF_8)
                    val parsed = parse(e.name, text)
                    all += parsed.events; problems += parsed.problems
                }
                e = zin.nextEntry
            }
        }
        // Problems from all entries are joined here. parse removes duplicates only within one
        // file.
        return Preview(all.groupingBy { it.type }.eachCount(), all, problems)
    }

    private fun readCsv(name: String, input: InputStream): Preview {
        val text = input.bufferedReader().use { it.readText() }
        val parsed = parse(name, text)
        return Preview(parsed.events.groupingBy { it.type }.eachCount(), parsed.events, parsed.problems)
    }

    private data class Parsed(val events: List<Event>, val problems: List<String>)

    private fun parse(fileName: String, text: String): Parsed {
        /**
         * For example, "Export_Nursing.csv" gives "nursing". A name with no '_' keeps the whole
         * name minus ".csv".
         */
        val type = fileName.lowercase().substringAfterLast('_').removeSuffix(".csv").trim()
        /**
         * Removes a leading byte-order mark so it doesn't stick to the first header cell.
         */
        val rows = Csv.parse(text.removePrefix("\uFEFF"))
        /**
         * A file holding only a header, or nothing at all, yields no events and no problems.
         */
        if (rows.size < 2) return Parsed(emptyList(), emptyList())
        val events = ArrayList<Event>(); val problems = ArrayList<String>()
        rows.drop(1).forEachIndexed { idx, raw ->
            if (raw.size < 2 || raw[1].isBlank()) return@forEachIndexed
            val start = try { parseTime(raw[1]) } catch (e: Exception) {
                problems += "$type row ${idx + 2}: can't read time '${raw[1]}'"; return@forEachIndexed
            }
            // The last column, if not blank, becomes the event's note.
            val trailingNote = raw.lastOrNull()?.trim()?.ifEmpty { null }
            // Column 0 and the last column (the note) are left out, so editing a note keeps the
            // same id and importKey.
            val rowDigest = "${type}|${raw[1].trim()}|${raw.drop(2).dropLast(1).joinToString("|") { it.trim() }}"
            val base = Event(
                id = "imp-" + sha1(rowDigest).take(32),
                type = EventType.NOTE, startAt = start, note = trailingNote,
                createdAt = start, updatedAt = start, source = "import", importKey = rowDigest,
            )
            // Each branch copies base with type-specific fields. An unknown type yields null, and
            // the elvis return then skips the row.
            events += when (type) {
                "nursing" -> base.copy(
                    type = EventType.NURSING,
                    endAt = start + (raw.getOrNull(5)?.trim()?.toIntOrNull()
                        ?: ((raw.getOrNull(3)?.trim()?.toIntOrNull() ?: 0) +
                            (raw.getOrNull(4)?.trim()?.toIntOrNull() ?: 0))) * 60_000L,
                    leftMin = raw.getOrNull(3)?.trim()?.toIntOrNull(),
                    rightMin = raw.getOrNull(4)?.trim()?.toIntOrNull(),
                    startSide = when (raw.getOrNull(2)?.trim()?.lowercase()) { "left" -> Side.LEFT; "right" -> Side.RIGHT; else -> null },
                )
                "diaper", "nappy" -> base.copy(
                    type = EventType.NAPPY,
                    nappy = when (raw.getOrNull(2)?.trim()?.lowercase()) {
                        "dry" -> NappyKind.DRY; "wet" -> NappyKind.WET; "dirty" -> NappyKind.DIRTY; "mixed" -> NappyKind.MIXED
                        else -> { problems += "nappy row ${idx + 2}: unknown status '${raw.getOrNull(2)}'"; null }
                    },
                )
                "growth" -> base.copy(
                    type = EventType.GROWTH,
                    weightKg = raw.getOrNull(2)?.toDoubleOrNull(),
                    lengthCm = raw.getOrNull(3)?.toDoubleOrNull(),
                    headCm = raw.getOrNull(4)?.toDoubleOrNull(),
                )
                "milestone" -> base.copy(type = EventType.MILESTONE, label = raw.getOrNull(2)?.trim())
                "formula", "expressed" -> base.copy(
                    type = if (type == "formula") EventType.FORMULA else EventType.EXPRESSED,
                    amountMl = raw.getOrNull(2)?.toDoubleOrNull(),
                )
                "sleep" -> base.copy(
                    type = EventType.SLEEP,
                    endAt = start + (raw.getOrNull(2)?.trim()?.toIntOrNull()
                        .also { if (it == null) problems += "sleep on ${raw[1].trim()} has no length; imported as a 0-minute entry to fix" } ?: 0) * 60_000L,
                    sleepKind = sleepKindFor(start),
                )
                "medication" -> {
                    // Dose "5" with unit "ml" gives "5 ml". With no unit, the trailing space is
                    // trimmed, leaving "5".
                    val dose = raw.getOrNull(3)?.trim()?.let { it + " ${raw.getOrNull(4)?.trim().orEmpty()}" }?.trim()
                    // For example, "5 ml" and a note "after feed" become "5 ml · after feed". When
                    // both are null the note stays null.
                    val note = listOfNotNull(dose, trailingNote)
                        .joinToString(" · ").takeIf { it.isNotEmpty() }
                    base.copy(
                        type = EventType.MEDICATION,
                        label = raw.getOrNull(2)?.trim(),
                        amountMl = raw.getOrNull(3)?.trim()?.toDoubleOrNull(),
                        note = note,
                    )
                }
                else -> { problems += "Skipped unknown file $fileName"; null }
            } ?: return@forEachIndexed
        }
        /**
         * distinct collapses repeated messages, such as the unknown-file message added once per
         * row.
         */
        return Parsed(events, problems.distinct())
    }

    /**
     * Gives 40 lowercase hex characters. The id keeps the first 32.
     */
    private fun sha1(s: String): String =
        MessageDigest.getInstance("SHA-1").digest(s.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    private fun parseTime(raw: String): Long {
        // Narrow and ordinary no-break spaces, as some exports put before AM/PM, become plain
        // spaces the pattern can match.
        val cleaned = raw.replace('\u202F', ' ').replace('\u00A0', ' ').trim()
        val normalized = cleaned.replace(Regex("(?i)\\b(am|pm)$")) { it.value.uppercase() }
        // The wall-clock time is read in zone and converted to epoch milliseconds.
        return LocalDateTime.parse(normalized, fmt).atZone(zone).toInstant().toEpochMilli()
    }

    /** Overnight-aware: night sleep runs from [nightStartHour] to [nightEndHour] (wraps
     *  midnight when start > end); anything outside that window is a nap. */
    fun sleepKindFor(startAt: Long): SleepKind {
        // With the defaults 19 and 7: hours 19 to 23 and 0 to 6 are night, and hours 7 to 18 are
        // naps. Only the hour is checked, so 6:59 counts as night.
        val h = Instant.ofEpochMilli(startAt).atZone(zone).hour
        val isNight = if (nightStartHour > nightEndHour) {
            h >= nightStartHour || h < nightEndHour
        } else {
            // When start equals end, this range is empty and every sleep is a nap.
            h in nightStartHour until nightEndHour
        }
        return if (isNight) SleepKind.NIGHT else SleepKind.NAP
    }
}
