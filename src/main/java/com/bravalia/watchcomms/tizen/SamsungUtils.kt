package com.bravalia.watchcomms.tizen

/**
 * Lookup tables from accessory SDK result codes to readable names, for logging; codes not listed
 * give null from a map lookup.
 */
object SamsungUtils {
    internal val findPeerAgentResultCodes: Map<Int, String> = mapOf(
        0 to "PEER_AGENT_FOUND",
        1793 to "FINDPEER_DEVICE_NOT_CONNECTED",
        1794 to "FINDPEER_SERVICE_NOT_FOUND",
        3085 to "FINDPEER_DUPLICATE_REQUEST",
    )

    /**
     * Status values passed with peer agent availability updates.
     */
    internal val peerAgentUpdatedResultCodes: Map<Int, String> = mapOf(
        1 to "PEER_AGENT_AVAILABLE",
        2 to "PEER_AGENT_UNAVAILABLE",
    )

    /**
     * File transfer codes include negative values, so a sign check alone cannot tell success from
     * failure; only 0 means no error.
     */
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

    /**
     * Declared var, so the table can be replaced at run time; entries are not in numeric order.
     */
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

    /**
     * Declared var like connectionResultCodes.
     */
    internal var connectionLostResultCodes: Map<Int, String> = mapOf(
        512 to "CONNECTION_LOST_UNKNOWN_REASON",
        513 to "CONNECTION_LOST_PEER_DISCONNECTED",
        521 to "CONNECTION_LOST_DEVICE_DETACHED",
        522 to "CONNECTION_LOST_RETRANSMISSION_FAILED",
    )
}
