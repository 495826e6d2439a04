package app.prilabex.data

/** Everything configurable, with defaults. */
data class AppSettings(
    val babyName: String = "Nova",
    val babyBornAt: Long = 1784707200000L,
    val myName: String = "Me",
    val nightStartHour: Int = 19,    // night = 19:00 ->
    val nightEndHour: Int = 7,       // night = -> 07:00
    val presets: String = "90,100,120,140,150",
    // Family sharing: empty = not linked yet
    val familyId: String = "",
    val familyCode: String = "",
    val lastPull: Long = 0,
    // Alerts: which categories to be pinged about
    val alertFeeds: Boolean = true,
    val alertNappies: Boolean = true,
    val alertSleep: Boolean = true,
    val alertOther: Boolean = true,
    // Quiet hours; -1 = not set
    val quietStart: Int = -1,
    val quietEnd: Int = -1,
    val feedReminder: Boolean = true,
    val babySex: String = "girl",
    val themeMode: String = "system",
    val dimStart: Int = 21,         // hour to begin dimming (9pm)
    val dimEnd: Int = 6,            // hour to stop dimming (6am)
    // Hour (0-23) for the end-of-day summary
    val summaryHour: Int = 20,
    // Baby photo path; empty = none set
    val photoPath: String = "",
    val quickLogs: Int = 0,
    // User-defined reminders serialised as one JSON array; "[]" = none set
    val remindersJson: String = "[]",
)
