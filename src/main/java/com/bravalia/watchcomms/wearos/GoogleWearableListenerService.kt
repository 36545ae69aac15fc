/*
 * Runs as a Wearable API listener service and routes what the watch sends to the app. Capability
 * changes go to the result handlers of the injected GoogleWatchClient. Changed data items are
 * routed by a substring of their URI path to the album hash, image acknowledgement and watch face
 * state handlers. Messages are parsed into a WhittakerMessage and routed by its id. Each data item
 * and message is logged to the diagnostic repository before it is routed.
 */
package com.bravalia.watchcomms.wearos

import android.content.Intent
import com.google.android.gms.wearable.CapabilityInfo
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataItem
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.WearableListenerService
import com.bravalia.watchcomms.data.AlbumHash
import com.bravalia.watchcomms.msg.WatchCommsKeys
import com.bravalia.watchcomms.msg.WhittakerMessage
import com.bravalia.watchcomms.repo.CommsRepository
import com.bravalia.watchcomms.repo.DiagnosticRepository
import com.bravalia.watchcomms.repo.LogLevel
import org.koin.android.ext.android.inject

/**
 * A service that receives capability changes, messages and data item changes from the
 * Wearable API and forwards them to the watch client and repositories.
 */
class GoogleWearableListenerService() : WearableListenerService() {

    companion object {
        const val TAG = "sds.comms.wearos"
    }

    /**
     * Koin resolves these by lazy delegation, so each dependency is looked up on first access
     * inside a callback rather than at construction.
     */
    private val watchClient by inject<GoogleWatchClient>()
    private val albumTransferStatus by inject<AlbumTransferStatus>()
    private val commsRepository by inject<CommsRepository>()
    private val diagnosticRepository by inject<DiagnosticRepository>()


    override fun onCapabilityChanged(info: CapabilityInfo) {
        super.onCapabilityChanged(info)
        // The name is checked against the supported capability before the base capability, and the
        // first match wins; names that match neither these nor the legacy capability are ignored.
        when (info.name) {
            watchClient.supportedCapability.capability -> {
                watchClient.onSuccessfulSupportedResult(info)
            }

            watchClient.supportedCapability.baseCapability -> {
                watchClient.onSuccessfulUnsupportedResult(info)
            }

            GoogleWatchClient.LEGACY_CAPABILITY -> {
                // The legacy capability is acted on only when the client's base capability is the
                // literal "photowear.watch.app".
                if (watchClient.supportedCapability.baseCapability == "photowear.watch.app") {
                    watchClient.onSuccessfulLegacyUnsupportedResult(info)
                }
            }
        }
    }

    override fun onDataChanged(dataEvents: DataEventBuffer) {
        for (event in dataEvents) {
            // Only changed items are handled, so deletions are dropped, and items without a URI
            // path are skipped.
            when (event.type) {
                DataEvent.TYPE_CHANGED -> {
                    val item = event.dataItem
                    val path = item?.uri?.path
                    if (item != null && path != null) {
                        handleDataItem(item, path)
                    }
                }

            }
        }
    }

    private fun handleDataItem(item: DataItem, path: String) {
        diagnosticRepository.logWearOsMobile(
            TAG,
            LogLevel.VERBOSE,
            mapOf(
                "received item" to item.uri.toString(),
                "with path" to path,
            ),
        )

        // The branches are tested in order with substring matches, so the specific paths must come
        // before the general "/sds-data-item" prefix, which matches all of them and does nothing.
        when {
            path.contains("/sds-data-item-album-hash") -> {
                val map = DataMapItem.fromDataItem(item).dataMap

                if (map != null && map.containsKey(WatchCommsKeys.ALBUM_HASH_RESPONSE)) {
                    val hash = map.getString(WatchCommsKeys.ALBUM_HASH_RESPONSE, "0")
                    // The id is null when the key is absent, which keeps a missing id apart from a
                    // stored value that falls back to -1.
                    val id = if (map.containsKey(WatchCommsKeys.ALBUM_ID)) {
                        map.getInt(WatchCommsKeys.ALBUM_ID, -1)
                    } else {
                        null
                    }
                    watchClient.setActiveAlbumHash(AlbumHash(hash, id))
                }
            }

            // Only one character is read, so a path ending in "ack-12" reports image 2, and a path
            // ending in a non-digit reports -1.
            path.contains("/sds-data-item-zip/ack-") -> {
                // The last character of the path is the index of the acknowledged image
                albumTransferStatus.onImageReceived(path.last().toString().toIntOrNull() ?: -1)
            }

            path.contains("/sds-data-item-whit") -> {
                val map = DataMapItem.fromDataItem(item).dataMap
                if (map != null) {
                    // If the map holds both keys, the active flag wins and the version is ignored.
                    // toBoolean yields true only for "true" in any letter case.
                    if (map.containsKey(WatchCommsKeys.WATCHFACE_IS_ACTIVE_STRING)) {
                        watchClient.onWatchFaceIsActive(
                            map.getString(
                                WatchCommsKeys.WATCHFACE_IS_ACTIVE_STRING,
                                "false",
                            ).toBoolean()
                        )
                    } else if (map.containsKey(WatchCommsKeys.WATCHFACE_VERSION_STRING)) {
                        // If the stored version is null, the string "unknown version" is posted
                        // instead.
                        commsRepository.mWatchFaceVersion.postValue(
                            map.getString(
                                WatchCommsKeys.WATCHFACE_VERSION_STRING,
                                "unknown version",
                            )
                        )
                    }
                }
            }

            path.contains("/sds-data-item") -> {

            }
        }

    }

    override fun onMessageReceived(messageEvent: MessageEvent) {
        super.onMessageReceived(messageEvent)

        // A null path leaves whittaker null. The log below still records "null", and the when then
        // returns early.
        val whittaker = messageEvent.path?.let { WhittakerMessage.fromLegacyMessage(it) }

        diagnosticRepository.logWearOsMobile(
            TAG,
            LogLevel.DEBUG,
            mapOf("GoogleWearableListenerService.onMessageReceived()" to whittaker.toString()),
        )

        // Messages with any other id are ignored. The string variant is parsed with toBoolean,
        // while the other two ids read the first value as a bool.
        when (whittaker?.id ?: return) {
            WatchCommsKeys.WATCHFACE_IS_ACTIVE_STRING -> {
                watchClient.onWatchFaceIsActive(
                    whittaker.getFirstAsString().toBoolean()
                )
            }

            WatchCommsKeys.WATCHFACE_IS_ACTIVE_BOOL -> {
                watchClient.onWatchFaceIsActive(
                    whittaker.getFirstAsBool()
                )
            }

            WatchCommsKeys.ACTIVE_ACK_RESPONSE -> {
                watchClient.onWatchFaceIsActive(
                    whittaker.getFirstAsBool()
                )
            }
        }
    }

    /**
     * START_STICKY asks Android to recreate the service after the system kills it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) = START_STICKY
}
