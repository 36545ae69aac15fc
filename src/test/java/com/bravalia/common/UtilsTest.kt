/*
 * Checks three helpers in Utils under Robolectric: the mapping of a legacy auto-advance setting to
 * the global auto-advance and screen-lock pair, the manifest logging switch, and unzip's failure
 * on a missing file.
 */
package com.bravalia.common

import com.bravalia.photowear.model.PhotoWearModel.Global
import com.bravalia.photowear.model.PhotoWearModel.Photo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @Test
    fun legacyRotateImagesMapsToAutoAdvanceAndScreenLock() {
        // A missing legacy value gives no pair rather than a default.
        assertNull(Utils.legacyRotateImagesToGlobalEnums(null))
        val auto = Utils.legacyRotateImagesToGlobalEnums(Photo.AutoAdvance.AUTO)!!
        assertEquals(Global.AutoAdvance.AUTO to Global.ScreenLock.OFF, auto.first to auto.second)
        val lock = Utils.legacyRotateImagesToGlobalEnums(Photo.AutoAdvance.LOCK)!!
        // Only AUTO keeps auto-advance on; LOCK becomes manual advance with the screen lock on,
        // and OFF becomes manual advance with no lock.
        assertEquals(Global.AutoAdvance.MANUAL to Global.ScreenLock.LOCK, lock.first to lock.second)
        val off = Utils.legacyRotateImagesToGlobalEnums(Photo.AutoAdvance.OFF)!!
        assertEquals(Global.AutoAdvance.MANUAL to Global.ScreenLock.OFF, off.first to off.second)
    }

    @Test
    fun aManifestWithNoMetaDataMeansNoLogging() {
        val app = RuntimeEnvironment.getApplication()
        // Removes the application's meta-data bundle altogether, so the check must handle null and
        // read it as logging off.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData = null
        assertFalse(Utils.isLoggingEnabledInManifest(app))
    }

    @Test
    fun unzippingAMissingArchiveFails() {
        val dir = RuntimeEnvironment.getApplication().cacheDir
        // The zip path names a file that was never created in the cache folder.
        assertThrows(IOException::class.java) { Utils.unzip(File(dir, "none.zip").path, dir.path) }
    }
}
