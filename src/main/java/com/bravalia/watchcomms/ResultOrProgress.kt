package com.bravalia.watchcomms

import com.bravalia.watchcomms.data.PeerSdkType
import com.bravalia.watchcomms.data.WhittakerZip

/**
 * What a send reports: progress in percent, then a result. Not sealed: callers handle only the
 * result.
 */
abstract class ResultOrProgress {
    data class Result(val result: SendResultType, val peerSdkType: PeerSdkType? = null) : ResultOrProgress()
    data class Progress(val progress: Int, val peerSdkType: PeerSdkType?) : ResultOrProgress()
}

enum class SendResultType {
    SUCCESS, FAIL
}

/**
 * What sending an album reports: the status of each image with the album's percentage, then the
 * overall result.
 */
sealed class SendAllResultOrProgress {
    data class Result(val result: SendResultType, val activePeerType: PeerSdkType? = null) : SendAllResultOrProgress()
    data class Progress(
        val imageNum: Int,
        val status: SendAllStatusType,
        val progress: Int,
        val activePeerType: PeerSdkType?,
    ) : SendAllResultOrProgress()
}

/**
 * NOT_SENT and SENDING are pending. SENT and FAILED are final, and pctComplete counts only those
 * two.
 */
enum class SendAllStatusType {
    NOT_SENT, SENDING, SENT, FAILED;

    companion object {
        /**
         * Turns one image's send outcome into that image's final album status.
         */
        fun fromSendResultType(result: SendResultType) = if (result == SendResultType.SUCCESS) SENT else FAILED
    }
}

/** Percentage of the zips that have a final status, sent or failed. */
fun pctComplete(statuses: Map<WhittakerZip, SendAllStatusType>): Double =
    100.0 * statuses.values.count { it == SendAllStatusType.SENT || it == SendAllStatusType.FAILED } / statuses.size

/** SUCCESS only when every zip was sent. */
fun Map<WhittakerZip, SendAllStatusType>.overallResult(): SendResultType =
    if (values.all { it == SendAllStatusType.SENT }) SendResultType.SUCCESS else SendResultType.FAIL

/**
 * Only FAILED counts. Pending images neither raise nor lower the count.
 */
fun Map<WhittakerZip, SendAllStatusType>.failureCountMet(): Boolean =
    values.count { it == SendAllStatusType.FAILED } >= WatchClientManager.MAX_ALBUM_SEND_FAILURES
