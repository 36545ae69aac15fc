package com.bravalia.watchcomms.data

import com.bravalia.watchcomms.repo.LogLevel
import org.json.JSONObject

/**
 * Log lines the Tizen watch sends, as JSON:
 * {"logEntries":[{"timestamp":1,"logLevel":"INFO","logLine":"..."}]}
 */
data class LogMessage(val logEntries: List<LogEntry>) {
    companion object {
        /** Throws on text that is not such a JSON object. */
        fun fromJson(json: String): LogMessage {
            // A missing logEntries, timestamp or logLevel throws JSONException. An unknown level
            // name throws IllegalArgumentException from valueOf.
            val entries = JSONObject(json).getJSONArray("logEntries")
            return LogMessage((0 until entries.length()).map { i ->
                val entry = entries.getJSONObject(i)
                // A logLine that is missing or JSON null becomes null.
                LogEntry(
                    entry.getLong("timestamp"),
                    LogLevel.valueOf(entry.getString("logLevel")),
                    if (entry.isNull("logLine")) null else entry.getString("logLine"),
                )
            })
        }
    }
}

data class LogEntry(val timestamp: Long, val logLevel: LogLevel, val logLine: String?)
