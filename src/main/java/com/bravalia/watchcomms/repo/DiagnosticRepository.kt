package com.bravalia.watchcomms.repo

import android.util.Log

/**
 * The connection diagnostics log, kept in memory for support: the last MAX_LINES lines from the
 * phone's Wear OS and Tizen links and from the Tizen watch. With echoToLogcat each line also goes
 * to logcat.
 */
class DiagnosticRepository(private val echoToLogcat: Boolean) {

    companion object {
        const val MAX_LINES = 500
    }

    /**
     * Guarded by its own lock, because logging and reading may come from different threads.
     */
    private val lines = ArrayDeque<String>()

    val diagnosticLog: String
        get() = synchronized(lines) { lines.joinToString("\n") }

    fun logWearOsMobile(tag: String, level: LogLevel, kv: Map<String, String>) =
        log("wearos-mobile", tag, level, kv.format())

    fun logTizenMobile(tag: String, level: LogLevel, message: String) =
        log("tizen-mobile", tag, level, message)

    fun logTizenMobile(tag: String, level: LogLevel, kv: Map<String, String>) =
        log("tizen-mobile", tag, level, kv.format())

    fun logTizenWatch(tag: String, level: LogLevel, kv: Map<String, String>) =
        log("tizen-watch", tag, level, kv.format())

    private fun Map<String, String>.format() = entries.joinToString(", ") { "${it.key}=${it.value}" }

    private fun log(source: String, tag: String, level: LogLevel, text: String) {
        // Reads like "<millis> tizen-watch INFO tag: k=v, k2=v2".
        val line = "${System.currentTimeMillis()} $source $level $tag: $text"
        synchronized(lines) {
            lines.addLast(line)
            // Drops the oldest line, so at most MAX_LINES (500) remain.
            if (lines.size > MAX_LINES) lines.removeFirst()
        }
        // VERBOSE to ERROR map by ordinal onto Log priorities 2 to 6, so LogLevel's order must
        // match Log's.
        if (echoToLogcat) Log.println(Log.VERBOSE + level.ordinal, tag, text)
    }
}
