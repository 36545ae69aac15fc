/*
 * Checks WhittakerMessage's slash-separated legacy text: a round trip keeps the key and values,
 * typed getters read values by index, malformed or short input fails, and equality depends on
 * message kind and value order.
 */
package com.bravalia.watchcomms.msg

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class WhittakerTest {

    @Test
    fun messageSentAsLegacyTextIsReadBackWithItsValues() {
        val sent = WhittakerMessage(WatchCommsKeys.WATCHFACE_IS_ACTIVE_BOOL).with(true).with(42).with("face")
        val text = sent.toLegacyMessage()
        // The key comes first, then each value in the order with() added it, each after a slash.
        assertEquals("watch_face_is_active_bool/true/42/face", text)

        val read = WhittakerMessage.fromLegacyMessage(text)
        assertEquals(sent, read)
        assertTrue(read.getFirstAsBool())
        assertEquals(42, read.getInt(1))
        assertEquals("face", read.getString(2))
    }

    @Test
    fun readingRejectsMalformedTextAndMissingValues() {
        assertThrows(Exception::class.java) { WhittakerMessage.fromLegacyMessage("noslash") }
        // Text ending in a slash gives one empty value, so index 1 is out of range; a non-numeric
        // value fails as an int, while yes reads as false without failing.
        val empty = WhittakerMessage.fromLegacyMessage("a/")
        assertEquals(listOf(""), empty.values)
        assertThrows(ArrayIndexOutOfBoundsException::class.java) { empty.getString(1) }
        assertThrows(NumberFormatException::class.java) { WhittakerMessage("a").with("x").getFirstAsInt() }
        assertFalse(WhittakerMessage("a").with("yes").getFirstAsBool())
    }

    @Test
    fun jsonAndLegacyMessagesWithSameContentDiffer() {
        // Equality depends on the class and on value order, not only on the key and the set of
        // values.
        assertNotEquals(WhittakerJson("a").with(1), WhittakerMessage("a").with(1))
        assertNotEquals(WhittakerMessage("a").with(1).with(2), WhittakerMessage("a").with(2).with(1))
    }
}
