package app.safer

/**
 * Each code is the string form of the status; fromCode matches these exactly.
 */
enum class ZoneStatus(val code: String) {
    NULL("unknown"),
    CLOSE("closed"),
    NOWATCH("closed_temporarily"),
    OPEN("open")
}
