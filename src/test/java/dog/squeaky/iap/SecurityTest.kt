package dog.squeaky.iap

import com.bravalia.common.CommonDefs
import java.io.IOException
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class SecurityTest {

    private val data = """{"productId":"com.bravalia.photowear.pro","purchaseState":1}"""

    @Test
    fun thePlaceholderKeyIsUnreadable() {
        val key = CommonDefs.APPPUBKEY1 + CommonDefs.APPPUBKEY2 + CommonDefs.APPPUBKEY3
        assertThrows(IOException::class.java) { Security.verifyPurchase(key, data, "c2lnbmVk") }
        assertThrows(IOException::class.java) { Security.verifyPurchase("c2lnbmVk", data, "c2lnbmVk") }
    }

    @Test
    fun onlyTheKeysSignatureOfTheSameDataPasses() {
        val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
        val key = Base64.getEncoder().encodeToString(pair.public.encoded)
        val signature = Base64.getEncoder().encodeToString(Signature.getInstance("SHA1withRSA").run {
            initSign(pair.private)
            update(data.toByteArray())
            sign()
        })
        assertTrue(Security.verifyPurchase(key, data, signature))
        assertFalse(Security.verifyPurchase(key, data.replace('1', '2'), signature))
        assertFalse(Security.verifyPurchase(key, data, "not base64!"))
        assertFalse(Security.verifyPurchase(key, data, ""))
        assertFalse(Security.verifyPurchase("", data, signature))
    }
}
