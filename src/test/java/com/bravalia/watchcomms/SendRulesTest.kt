package com.bravalia.watchcomms

import com.bravalia.watchcomms.SendAllStatusType.FAILED
import com.bravalia.watchcomms.SendAllStatusType.NOT_SENT
import com.bravalia.watchcomms.SendAllStatusType.SENDING
import com.bravalia.watchcomms.SendAllStatusType.SENT
import com.bravalia.watchcomms.data.LogMessage
import com.bravalia.watchcomms.data.WhittakerZip
import com.bravalia.watchcomms.repo.LogLevel
import java.io.File
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SendRulesTest {

    private fun statuses(vararg s: SendAllStatusType) =
        s.withIndex().associate { WhittakerZip(it.index, File("z${it.index}")) to it.value }

    @Test
    fun albumPercentageCountsOnlyFinalStatuses() {
        assertEquals(50.0, pctComplete(statuses(SENT, FAILED, SENDING, NOT_SENT)), 0.0)
        assertEquals(100.0, pctComplete(statuses(SENT, FAILED)), 0.0)
    }

    @Test
    fun albumSucceedsOnlyWhenEveryImageIsSent() {
        assertEquals(SendResultType.SUCCESS, statuses(SENT, SENT).overallResult())
        assertEquals(SendResultType.FAIL, statuses(SENT, FAILED).overallResult())
        assertEquals(SendResultType.FAIL, statuses(SENT, NOT_SENT).overallResult())
    }

    @Test
    fun albumStopsAtTheThirdFailure() {
        assertFalse(statuses(FAILED, FAILED, SENT).failureCountMet())
        assertTrue(statuses(FAILED, FAILED, FAILED).failureCountMet())
    }

    @Test
    fun watchLogIsReadFromJsonAndBadJsonThrows() {
        val entries = LogMessage.fromJson(
            """{"logEntries":[{"timestamp":5,"logLevel":"ERROR","logLine":"x"},{"timestamp":6,"logLevel":"INFO","logLine":null}]}"""
        ).logEntries
        assertEquals(listOf(5L to LogLevel.ERROR, 6L to LogLevel.INFO), entries.map { it.timestamp to it.logLevel })
        assertEquals("x", entries[0].logLine)
        assertNull(entries[1].logLine)
        assertThrows(JSONException::class.java) { LogMessage.fromJson("not json") }
    }
}
