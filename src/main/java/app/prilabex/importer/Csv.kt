/*
 * Splits CSV text into rows of string fields with a one-pass character scanner. A quote flag keeps
 * commas and line breaks inside quoted fields.
 */
package app.prilabex.importer

object Csv {
    fun parse(text: String): List<List<String>> {
        val rows = ArrayList<List<String>>()
        var row = ArrayList<String>()
        val cur = StringBuilder()
        var inQuotes = false
        var i = 0
        while (i < text.length) {
            val ch = text[i]
            when {
                // Inside quotes, a doubled quote becomes one literal quote, and the extra i += 1
                // skips its twin.
                inQuotes && ch == '"' && i + 1 < text.length && text[i + 1] == '"' -> {
                    cur.append('"'); i += 1
                }
                ch == '"' -> inQuotes = !inQuotes
                !inQuotes && ch == ',' -> { row.add(cur.toString()); cur.clear() }
                !inQuotes && (ch == '\n' || ch == '\r') -> {
                    // A CRLF pair counts as one line break, so Windows files do not produce empty
                    // rows.
                    if (ch == '\r' && i + 1 < text.length && text[i + 1] == '\n') i += 1
                    row.add(cur.toString()); cur.clear()
                    // Rows whose fields are all blank are dropped, so blank lines add no rows.
                    if (row.any { it.isNotBlank() }) rows.add(row)
                    row = ArrayList()
                }
                else -> cur.append(ch)
            }
            i += 1
        }
        // The last field is flushed here because text need not end with a newline.
        row.add(cur.toString())
        if (row.any { it.isNotBlank() }) rows.add(row)
        return rows
    }
}
