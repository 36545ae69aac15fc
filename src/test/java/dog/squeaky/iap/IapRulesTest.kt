/*
 * Checks how IapState and IapType map Play Billing values, and how PwcIapViewModel combines pro
 * status from the two watch platforms.
 */
package dog.squeaky.iap

import com.bravalia.photowear.viewmodel.PwcIapViewModel
import dog.squeaky.iap.data.IapState
import dog.squeaky.iap.data.IapType
import org.junit.Assert.assertEquals
import org.junit.Test

class IapRulesTest {

    @Test
    fun purchaseStatesMapToOwnership() {
        // Purchase states 0 to 4 in order: 1 is owned, 2 and 4 are pending, 0 and 3 are not owned.
        assertEquals(
            listOf(IapState.NOT_OWNED, IapState.OWNED, IapState.PENDING, IapState.NOT_OWNED, IapState.PENDING),
            (0..4).map { IapState.fromPurchaseState(it) }
        )
    }

    @Test
    fun storeProductTypesMapToIapTypes() {
        assertEquals(IapType.INAPP, IapType.fromBillingProdType("inapp"))
        assertEquals(IapType.SUBS, IapType.fromBillingProdType("subs"))
        // An unknown type such as other falls back to SUBS.
        assertEquals(IapType.SUBS, IapType.fromBillingProdType("other"))
    }

    @Test
    fun proIsOnWhenEitherWatchPlatformHasIt() {
        val model = PwcIapViewModel()
        // Null while neither platform has reported; one false gives false, and a true from Tizen
        // turns it true even with Wear OS false.
        assertEquals(null, model.combineProStatus())
        model.hasWearOsPro.value = false
        assertEquals(false, model.combineProStatus())
        model.hasTizenPro.value = true
        assertEquals(true, model.combineProStatus())
    }
}
