/*
 * Maps text zone status codes to enum constants.
 */
package app.safer

enum class ZoneStatus(val code: String) {
    NULL("unknown"),
    CLOSE("closed"),
    NOWATCH("closed_temporarily"),
    OPEN("open")
}

/**
 * The match is exact, so any unlisted code gives null.
 */
fun fromCode(value: String): ZoneStatus? = ZoneStatus.values().find { it.code == value }
