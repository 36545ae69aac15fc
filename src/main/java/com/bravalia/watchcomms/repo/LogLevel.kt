/*
 * Severities in rising order; ordinals offset logcat's VERBOSE priority.
 */
package com.bravalia.watchcomms.repo

enum class LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}
