package app.prilabex.data

/** Nappy sub-kinds. */
enum class NappyKind { WET, DIRTY, MIXED, DRY }
