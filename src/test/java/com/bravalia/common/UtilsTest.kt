package com.bravalia.common

import com.bravalia.photowear.model.PhotoWearModel.Global
import com.bravalia.photowear.model.PhotoWearModel.Photo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @Test
    fun legacyRotateImagesMapsToAutoAdvanceAndScreenLock() {
        assertNull(Utils.legacyRotateImagesToGlobalEnums(null))
        val auto = Utils.legacyRotateImagesToGlobalEnums(Photo.AutoAdvance.AUTO)!!
        assertEquals(Global.AutoAdvance.AUTO to Global.ScreenLock.OFF, auto.first to auto.second)
        val lock = Utils.legacyRotateImagesToGlobalEnums(Photo.AutoAdvance.LOCK)!!
        assertEquals(Global.AutoAdvance.MANUAL to Global.ScreenLock.LOCK, lock.first to lock.second)
        val off = Utils.legacyRotateImagesToGlobalEnums(Photo.AutoAdvance.OFF)!!
        assertEquals(Global.AutoAdvance.MANUAL to Global.ScreenLock.OFF, off.first to off.second)
    }
}
