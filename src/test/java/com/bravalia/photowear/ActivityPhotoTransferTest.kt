/*
 * Checks the photo transfer screen when no watch can take the photo. The activity is started with
 * a count extra and the looper is run. The test then expects failure text, both warnings and a
 * sending then failure broadcast. A tap on the positive button must send again with the same
 * count.
 */
package com.bravalia.photowear

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivityPhotoTransferTest {

    @Test
    fun withNoWatchTheTransferShowsWhatToCheckAndTriesAgain() {
        val app = RuntimeEnvironment.getApplication()
        // The extra 4 is read back from the last broadcast after the retry, so the count must be
        // carried into the resent intent.
        val intent = Intent(app, ActivityPhotoTransfer::class.java).putExtra("com.bravalia.phototransfersuccessnum", 4)
        val activity = Robolectric.buildActivity(ActivityPhotoTransfer::class.java, intent).setup().get()
        // Idling the main looper lets the queued transfer attempt run and fail before any view is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("The photo was not sent", activity.findViewById<TextView>(R.id.transfer_status_text_view).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.warning_verify_1).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.warning_icon).visibility)
        val actions = shadowOf(app).broadcastIntents.map { it.action }
        assertEquals(listOf("com.bravalia.phototransfersending", "com.bravalia.phototransferfailure"), actions)

        activity.findViewById<View>(R.id.positive_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Two broadcasts came before the click, so a total of 4 means the retry added two more;
        // this 4 is unrelated to the count extra below.
        assertEquals(4, shadowOf(app).broadcastIntents.size)
        assertEquals(4, shadowOf(app).broadcastIntents.last().getIntExtra("com.bravalia.phototransfersuccessnum", 0))
    }
}
