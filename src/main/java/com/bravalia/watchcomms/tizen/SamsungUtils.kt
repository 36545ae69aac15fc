/*
 * Turns Accessory SDK codes and objects into readable text. Lookup tables map numeric result codes
 * to their constant names, and extension functions give device and transport labels, a shortened
 * hash and flat key-value maps for logging. SAPeerAgent.toKeyValueMap merges the agent's fields
 * with those of its accessory, and the accessory address appears there only as its sdsHash.
 */
package com.bravalia.watchcomms.tizen

import android.util.Log
import com.samsung.android.sdk.accessory.SAPeerAccessory
import com.samsung.android.sdk.accessory.SAPeerAgent
import com.samsung.android.sdk.accessory.SASocket
import org.apache.commons.codec.binary.Hex
import org.apache.commons.codec.digest.DigestUtils

/**
 * Each table maps a code to a name; a code missing from a table has no entry, so a lookup of it
 * returns null.
 */
object SamsungUtils {
    internal val findPeerAgentResultCodes: Map<Int, String> = mapOf(
        0 to "PEER_AGENT_FOUND",
        1793 to "FINDPEER_DEVICE_NOT_CONNECTED",
        1794 to "FINDPEER_SERVICE_NOT_FOUND",
        3085 to "FINDPEER_DUPLICATE_REQUEST",
    )

    internal val peerAgentUpdatedResultCodes: Map<Int, String> = mapOf(
        1 to "PEER_AGENT_AVAILABLE",
        2 to "PEER_AGENT_UNAVAILABLE",
    )

    internal val saFileTransferErrorCodes: Map<Int, String> = mapOf(
        0 to "ERROR_NONE",
        -1 to "ERROR_REQUEST_NOT_QUEUED",
        1 to "ERROR_CHANNEL_IO",
        2 to "ERROR_FILE_IO",
        3 to "ERROR_COMMAND_DROPPED",
        4 to "ERROR_PEER_AGENT_NO_RESPONSE",
        5 to "ERROR_CONNECTION_LOST",
        8 to "ERROR_PEER_AGENT_BUSY",
        9 to "ERROR_PEER_AGENT_REJECTED",
        11 to "ERROR_SPACE_NOT_AVAILABLE",
        12 to "ERROR_NOT_SUPPORTED",
        13 to "ERROR_TRANSACTION_NOT_FOUND",
        2048 to "ERROR_FATAL",
    )

    internal var connectionResultCodes: Map<Int, String> = mapOf(
        0 to "CONNECTION_SUCCESS",
        1028 to "CONNECTION_FAILURE_DEVICE_UNREACHABLE",
        1029 to "CONNECTION_ALREADY_EXIST",
        1030 to "CONNECTION_FAILURE_PEERAGENT_NO_RESPONSE",
        1031 to "CONNECTION_FAILURE_PEERAGENT_REJECTED",
        1033 to "CONNECTION_FAILURE_INVALID_PEERAGENT",
        1040 to "CONNECTION_DUPLICATE_REQUEST",
        1280 to "CONNECTION_FAILURE_NETWORK",
        1025 to "ERROR_CONNECTION_INVALID_PARAM",
    )

    internal var connectionLostResultCodes: Map<Int, String> = mapOf(
        512 to "CONNECTION_LOST_UNKNOWN_REASON",
        513 to "CONNECTION_LOST_PEER_DISCONNECTED",
        521 to "CONNECTION_LOST_DEVICE_DETACHED",
        522 to "CONNECTION_LOST_RETRANSMISSION_FAILED",
    )
}

fun SAPeerAccessory.getFriendlyDeviceName(): String {
    // The first matching branch wins, so narrower product-id patterns sit above broader ones that
    // contain them. An id containing SM-R825 stops at the first branch before the SM-R8 test is
    // reached, and SM-R77 is tested before SM-R7. Unmatched ids fall back to the accessory name
    // with underscores turned into spaces.
    return when {
        productId.contains("SM-R825") -> "Galaxy Watch Active2"
        productId.contains("SM-R835") -> "Galaxy Watch Active2"
        productId.contains("SM-R840") -> "Galaxy Watch 3"
        productId.contains("SM-R845") -> "Galaxy Watch 3"
        productId.contains("SM-R850") -> "Galaxy Watch 3"
        productId.contains("SM-R855") -> "Galaxy Watch 3"
        productId.contains("SM-R50") -> "Galaxy Watch Active"
        productId.contains("SM-R8") -> "Galaxy Watch"
        productId.contains("SM-R6") -> "Gear Sport"
        productId.contains("SM-R720") -> "Gear S2 Sport"
        productId.contains("SM-R730") -> "Gear S2"
        productId.contains("SM-R760") -> "Gear S3 Frontier"
        productId.contains("SM-R77") -> "Gear S3 Classic"
        productId.contains("SM-R7") -> "Gear S3"
        else -> this.name.replace("_", " ")
    }
}

fun SAPeerAgent.getFriendlyTransportType(): String? = this.accessory.getFriendlyTransportType()

fun String.sdsHash(): String =
    try {
        // SHA-256 of the string's UTF-8 bytes is 32 bytes, which encode to 64 lowercase hex
        // characters; keeping the last 12 gives a short value that is always the same for the same
        // input.
        var hex = String(Hex.encodeHex(DigestUtils.sha256(this.toByteArray())))
        if (hex.length > 12) { // keep only the last 12 hex characters
            hex = hex.substring(hex.length - 12)
        }
        hex
    } catch (e: Throwable) {
        Log.e("sds.comms.tizen", "unable to hash given string $this", e)
        ""
    }

/**
 * The agent keys and the accessory keys use different prefixes, so the + keeps all ten entries and
 * none is overwritten.
 */
fun SAPeerAgent.toKeyValueMap(): Map<String, String> =
    mapOf(
        "agentPeerId" to this.peerId,
        "agentContainerId" to this.containerId,
        "agentAppName" to this.appName,
        "agentProfileVersion" to this.profileVersion,
    ) + accessory.toKeyValueMap()

fun SAPeerAccessory.getFriendlyTransportType(): String? =
    when (this.transportType) {
        1 -> "WIFI"
        2 -> "BT"
        4 -> "BLE"
        8 -> "USB"
        16 -> "MOBILE"
        else -> this.transportType.toString()
    }

fun SAPeerAccessory.toKeyValueMap(): Map<String, String> =
    mapOf(
        "accessoryId" to this.id.toString(),
        "accessoryAddress" to this.address.sdsHash(),
        "accessoryName" to this.name,
        "accessoryProductId" to this.productId,
        "accessoryVendorId" to this.vendorId,
        "accessoryTransportType" to this.transportType.toString(),
    )

/**
 * Reports only whether the socket is connected, as the text true or false.
 */
fun SASocket.toKeyValueMap(): Map<String, String> =
    mapOf("SASocked.isConnected" to this.isConnected.toString())
