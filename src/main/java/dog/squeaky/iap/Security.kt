package dog.squeaky.iap

import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.Base64

/**
 * Checks that a purchase's data was signed by the store with the key of the app's store listing.
 */
object Security {
    private const val KEY_FACTORY_ALGORITHM = "RSA"
    /**
     * Must match the algorithm the store signed with, or every check returns false.
     */
    private const val SIGNATURE_ALGORITHM = "SHA1withRSA"

    /**
     * True only when [signature] (Base64) is a SHA1withRSA signature of [signedData] under
     * [base64PublicKey] (a Base64 X.509 RSA public key). Empty input or a signature that does not
     * decode or match gives false; a key that cannot be read throws IOException.
     */
    @Throws(IOException::class)
    fun verifyPurchase(base64PublicKey: String, signedData: String, signature: String): Boolean {
        // Checked before decoding, so an empty key gives false rather than an IOException.
        if (base64PublicKey.isEmpty() || signedData.isEmpty() || signature.isEmpty()) {
            return false
        }
        return verify(generatePublicKey(base64PublicKey), signedData, signature)
    }

    @Throws(IOException::class)
    private fun generatePublicKey(encodedPublicKey: String): PublicKey {
        try {
            // The basic decoder rejects anything outside the Base64 alphabet, including line
            // breaks.
            val decodedKey = Base64.getDecoder().decode(encodedPublicKey)
            return KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: IllegalArgumentException) {
            // not Base64 at all, as the placeholder key is
            throw IOException("Invalid key: not Base64", e)
        } catch (e: InvalidKeySpecException) {
            throw IOException("Invalid key specification", e)
        }
    }

    private fun verify(publicKey: PublicKey, signedData: String, signature: String): Boolean {
        // A signature that is not Base64 is a mismatch, not an error.
        val signatureBytes = try {
            Base64.getDecoder().decode(signature)
        } catch (e: IllegalArgumentException) {
            return false
        }
        return try {
            Signature.getInstance(SIGNATURE_ALGORITHM).run {
                initVerify(publicKey)
                // Kotlin's toByteArray encodes as UTF-8; the signature must cover exactly these
                // bytes.
                update(signedData.toByteArray())
                verify(signatureBytes)
            }
        } catch (e: InvalidKeyException) {
            false
        } catch (e: SignatureException) {
            false
        }
    }
}
