/*
 * Feeds CsvImporter.read hand-written exports, once as a zip of several files and once as a single
 * file on disk, then saves the result through EventRepository. read returns the events, a count
 * per type and a list of problem strings, and the tests check all three. That includes which rows
 * are dropped, which are kept with a missing field, and why. The importer is built with 19, 7 and
 * UTC. The sleep at 20:00 comes back as NIGHT, while the afternoon sleeps come back as NAP.
 */
package app.prilabex.importer

import android.app.Application
import android.net.Uri
import app.prilabex.data.EventRepository
import app.prilabex.data.EventType
import app.prilabex.data.NappyKind
import app.prilabex.data.Side
import app.prilabex.data.SleepKind
import app.prilabex.di.AppModule
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** CsvImporter.read on files made here, then EventRepository.importAll on the real database. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class CsvImporterTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val importer = CsvImporter(19, 7, ZoneId.of("UTC"))

    /**
     * The CSV times put the day first, so the first number of each exported date becomes at's d.
     */
    private fun at(d: Int, h: Int, m: Int) = LocalDateTime.of(2024, 2, d, h, m).toInstant(ZoneOffset.UTC).toEpochMilli()

    /**
     * Builds an in-memory zip with one entry per name and text pair. use closes the zip stream, so
     * the zip is complete before toByteArray copies the bytes.
     */
    private fun zip(vararg files: Pair<String, String>) = ByteArrayOutputStream().also { bytes ->
        ZipOutputStream(bytes).use { z -> files.forEach { (name, text) -> z.putNextEntry(ZipEntry(name)); z.write(text.toByteArray()) } }
    }.toByteArray()

    @Test
    fun zipOfExportsGivesEventsByTypeAndProblems() {
        val p = importer.read(
            "backup.zip",
            ByteArrayInputStream(
                zip(
                    "export_Nursing.csv" to "Baby,Time,Start side,Left,Right,Total,Note\n" +
                        "N,1/2/24 7:05 PM,Left,10,5,20,hi\nN,1/2/24 9:00 PM,right,7,8,,\n",
                    "export_Diaper.csv" to "Baby,Time,Status,Note\nN,1/2/24 8:00 AM,Wet,\nN,1/2/24 9:00 AM,mixed,\n" +
                        "N,1/2/24 10:00 AM,poopy,\nN,yesterday,dry,\n",
                    "export_Sleep.csv" to "Baby,Time,Duration,Note\nN,1/2/24 8:00 PM,600,\nN,2/2/24 1:30 PM,45,\nN,3/2/24 2:00 PM,,\n",
                    "export_Growth.csv" to "Baby,Time,Weight,Length,Head,Note\nN,1/2/24 10:00 AM,4.2,55.5,38,\n",
                    "export_Formula.csv" to "Baby,Time,Amount,Note\nN,1/2/24 6:00 AM,120,\n",
                    "export_Medication.csv" to "Baby,Time,Name,Amount,Unit,Note\nN,1/2/24 8:00 AM,Paracetamol,2.5,ml,after feed\n",
                    "export_Bath.csv" to "Baby,Time,Note\nN,1/2/24 8:00 AM,a\nN,2/2/24 8:00 AM,b\n",
                ),
            ),
        )
        // Bath has no count, because its file is skipped. The four diaper rows give three nappies:
        // the row with the unreadable time is dropped, while the unknown status still imports,
        // with no kind.
        assertEquals(
            mapOf(EventType.NURSING to 2, EventType.NAPPY to 3, EventType.SLEEP to 3, EventType.GROWTH to 1, EventType.FORMULA to 1, EventType.MEDICATION to 1),
            p.byType,
        )
        val byType = p.events.groupBy { it.type }
        val (n1, n2) = byType.getValue(EventType.NURSING)
        // When Total is given, the end is start plus Total: 19:05 + 20 = 19:25, even though Left +
        // Right is 15.
        assertEquals(listOf(at(1, 19, 5), at(1, 19, 25), Side.LEFT, 10, 5, "hi", "import"), listOf(n1.startAt, n1.endAt, n1.startSide, n1.leftMin, n1.rightMin, n1.note, n1.source))
        // With Total empty, the end is start plus Left + Right: 21:00 + 7 + 8 = 21:15. Lower-case
        // right still reads as RIGHT, and an empty note becomes null.
        assertEquals(listOf(at(1, 21, 15), Side.RIGHT, null), listOf(n2.endAt, n2.startSide, n2.note))
        // Status matching ignores case, so mixed reads as MIXED, and poopy gives a null kind.
        assertEquals(listOf(NappyKind.WET, NappyKind.MIXED, null), byType.getValue(EventType.NAPPY).map { it.nappy })
        // Duration is minutes after the start: 600 from 20:00, and 45 from 13:30 gives 14:15. The
        // row with no duration ends at its own start, 14:00.
        assertEquals(
            listOf(at(1, 20, 0) + 600 * 60_000L to SleepKind.NIGHT, at(2, 14, 15) to SleepKind.NAP, at(3, 14, 0) to SleepKind.NAP),
            byType.getValue(EventType.SLEEP).map { it.endAt to it.sleepKind },
        )
        val g = byType.getValue(EventType.GROWTH)[0]
        // The head value 38 is read as the double 38.0.
        assertEquals(listOf(4.2, 55.5, 38.0), listOf(g.weightKg, g.lengthCm, g.headCm))
        assertEquals(120.0, byType.getValue(EventType.FORMULA)[0].amountMl)
        val med = byType.getValue(EventType.MEDICATION)[0]
        // The medication amount goes into amountMl, and the amount, unit and original note are
        // joined into the note.
        assertEquals(listOf("Paracetamol", 2.5, "2.5 ml · after feed"), listOf(med.label, med.amountMl, med.note))
        // Row numbers count the header as row 1, so poopy is row 4 and yesterday is row 5. The
        // skipped file is reported after the row problems.
        assertEquals(
            listOf(
                "nappy row 4: unknown status 'poopy'",
                "diaper row 5: can't read time 'yesterday'",
                "sleep on 3/2/24 2:00 PM has no length; imported as a 0-minute entry to fix",
                "Skipped unknown file export_Bath.csv",
            ),
            p.problems,
        )
    }

    @Test
    fun singleCsvByNameImportsOnce() = runBlocking {
        // BOM, CRLF, quoted fields with a comma and doubled quotes, lower-case pm after a narrow no-break space.
        val file = File(ctx.cacheDir, "Export_Formula.csv")
        file.writeText("\uFEFFBaby,Time,Amount,Note\r\nN,\"1/2/24 6:30\u202Fpm\",\"90\",\"warm, \"\"slow\"\"\"\r\nN,2/2/24 7:00 am,100,\r\n")
        val p = importer.read(ctx, Uri.fromFile(file))
        // The BOM, the CRLF line ends, the quoted fields and the lower-case pm after a narrow
        // no-break space all parse without a problem.
        assertEquals(emptyList<String>(), p.problems)
        assertEquals(
            listOf(Triple(at(1, 18, 30), 90.0, "warm, \"slow\""), Triple(at(2, 7, 0), 100.0, null)),
            p.events.map { Triple(it.startAt, it.amountMl, it.note) },
        )
        // The repository sits on the database from AppModule, so the second importAll sees the
        // rows saved by the first.
        val repo = EventRepository(AppModule.eventDao(AppModule.db(ctx)))
        assertEquals(2, repo.importAll(p.events))
        // Reading the same file again and importing it adds nothing, and the imported count stays
        // at 2, so repeated imports of one export do not duplicate rows.
        assertEquals(0, repo.importAll(importer.read(ctx, Uri.fromFile(file)).events))
        assertEquals(2, repo.importedCount())
    }
}
