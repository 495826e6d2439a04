/*
 * Converts an Event to a string-keyed map and back. toMap writes enum fields by their names, and
 * fromMap reads them back with valueOf, so both methods must use the same keys. fromMap accepts
 * missing or wrongly typed optional fields by using null or a default. It rejects a map that lacks
 * a usable id, type or startAt.
 */
package app.prilabex.sync

import app.prilabex.data.Event
import app.prilabex.data.EventType
import app.prilabex.data.NappyKind
import app.prilabex.data.Side
import app.prilabex.data.SleepKind

/** Converts events to and from plain maps: Event ⇄ map. */
object EventMapper {

    /**
     * Each nullable enum is written as its name or as null. The synced field is not written, and
     * fromMap always sets it to true.
     */
    fun toMap(e: Event): Map<String, Any?> = mapOf(
        "id" to e.id,
        "babyId" to e.babyId,
        "type" to e.type.name,
        "startAt" to e.startAt,
        "endAt" to e.endAt,
        "amountMl" to e.amountMl,
        "leftMin" to e.leftMin,
        "rightMin" to e.rightMin,
        "startSide" to e.startSide?.name,
        "curSide" to e.curSide?.name,
        "sideAt" to e.sideAt,
        "nappy" to e.nappy?.name,
        "sleepKind" to e.sleepKind?.name,
        "weightKg" to e.weightKg,
        "lengthCm" to e.lengthCm,
        "headCm" to e.headCm,
        "tempC" to e.tempC,
        "label" to e.label,
        "note" to e.note,
        "createdBy" to e.createdBy,
        "createdByUid" to e.createdByUid,
        "createdAt" to e.createdAt,
        "updatedAt" to e.updatedAt,
        "deleted" to e.deleted,
        "source" to e.source,
        "importKey" to e.importKey,
    )

    /**
     * Returns null only when id, type or startAt is missing or has the wrong type. Other fields
     * fall back to defaults: createdAt and updatedAt use startAt, babyId uses "nova", deleted uses
     * false and source uses "app".
     */
    fun fromMap(m: Map<String, Any?>): Event? {
        val id = m["id"] as? String ?: return null
        // valueOf throws on an unknown name, and runCatching turns that into null, so the map is
        // rejected instead of crashing. The same pattern on the optional enums below just leaves
        // them null.
        val type = (m["type"] as? String)?.runCatching { EventType.valueOf(this) }?.getOrNull()
            ?: return null
        // Reading as Number accepts Int, Long or Double values. For example, a Double of 1.5
        // becomes the Long 1, because toLong drops the fraction.
        val start = (m["startAt"] as? Number)?.toLong() ?: return null
        return Event(
            id = id,
            babyId = m["babyId"] as? String ?: "nova",
            type = type,
            startAt = start,
            endAt = (m["endAt"] as? Number)?.toLong(),
            amountMl = (m["amountMl"] as? Number)?.toDouble(),
            leftMin = (m["leftMin"] as? Number)?.toInt(),
            rightMin = (m["rightMin"] as? Number)?.toInt(),
            startSide = (m["startSide"] as? String)?.runCatching { Side.valueOf(this) }?.getOrNull(),
            curSide = (m["curSide"] as? String)?.runCatching { Side.valueOf(this) }?.getOrNull(),
            sideAt = (m["sideAt"] as? Number)?.toLong(),
            nappy = (m["nappy"] as? String)?.runCatching { NappyKind.valueOf(this) }?.getOrNull(),
            sleepKind = (m["sleepKind"] as? String)?.runCatching { SleepKind.valueOf(this) }?.getOrNull(),
            weightKg = (m["weightKg"] as? Number)?.toDouble(),
            lengthCm = (m["lengthCm"] as? Number)?.toDouble(),
            headCm = (m["headCm"] as? Number)?.toDouble(),
            tempC = (m["tempC"] as? Number)?.toDouble(),
            label = m["label"] as? String,
            note = m["note"] as? String,
            createdBy = m["createdBy"] as? String,
            createdByUid = m["createdByUid"] as? String,
            createdAt = (m["createdAt"] as? Number)?.toLong() ?: start,
            updatedAt = (m["updatedAt"] as? Number)?.toLong() ?: start,
            deleted = m["deleted"] as? Boolean ?: false,
            source = m["source"] as? String ?: "app",
            importKey = m["importKey"] as? String,
            synced = true,
        )
    }
}
