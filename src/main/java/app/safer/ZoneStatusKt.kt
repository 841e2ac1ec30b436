package app.safer

/**
 * Returns null when no status has this exact code, since matching is case-sensitive.
 */
fun fromCode(value: String): ZoneStatus? = ZoneStatus.values().find { it.code == value }
