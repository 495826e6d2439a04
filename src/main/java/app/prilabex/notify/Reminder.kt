package app.prilabex.notify

import app.prilabex.data.EventType

/** A reminder of a given event type, due at a given moment. */
data class Reminder(val id: String, val type: EventType, val at: Long, val label: String)
