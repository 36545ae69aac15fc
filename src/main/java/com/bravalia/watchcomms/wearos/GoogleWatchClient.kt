/*
 * Tracks which Wear OS nodes are reachable and which version of the watch app each runs, and moves
 * messages, settings and album zips to them over the Wearable Data Layer. connect starts one node
 * query and three capability queries. Each answer is stored under the object's lock and then
 * reported to the listener as a fresh map of node states built by nodeStates. Settings and zips go
 * out as urgent data items, while commands go as messages only to nodes that declare some
 * capability. A zip transfer succeeds only when AlbumTransferStatus records the watch's
 * acknowledgement of that image within one minute.
 */
package com.bravalia.watchcomms.wearos

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.os.ResultReceiver
import com.bravalia.watchcomms.ResultOrProgress
import com.bravalia.watchcomms.SendResultType
import com.bravalia.watchcomms.WatchClient
import com.bravalia.watchcomms.data.AlbumHash
import com.bravalia.watchcomms.data.ConnectionState
import com.bravalia.watchcomms.data.PeerSdkType
import com.bravalia.watchcomms.data.WatchNode
import com.bravalia.watchcomms.data.WhittakerZip
import com.bravalia.watchcomms.msg.Whittaker
import com.bravalia.watchcomms.msg.WatchCommsKeys
import com.bravalia.watchcomms.msg.WhittakerJson
import com.bravalia.watchcomms.msg.WhittakerMessage
import com.bravalia.watchcomms.repo.CommsRepository
import com.bravalia.watchcomms.repo.DiagnosticRepository
import com.bravalia.watchcomms.repo.LogLevel
import com.google.android.gms.tasks.Task
import com.google.android.gms.wearable.Asset
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.CapabilityInfo
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import com.google.android.wearable.intent.RemoteIntent
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The watch app's capability: baseCapability is declared by every version, capability by the
 * versions this phone app supports.
 */
data class SupportedCapability(val baseCapability: String, val capability: String)

/**
 * The Wear OS watch link over the Wearable Data Layer. A node's state comes from the capabilities
 * it declares: the supported one (then SUPPORTED, or CONNECTED_NOT_ACTIVE while the watch face is
 * not active), only the base or legacy one (UNSUPPORTED), or none (CONNECTED). Without Google Play
 * services no node is found.
 */
class GoogleWatchClient(
    private val context: Context, val supportedCapability: SupportedCapability
) : WatchClient, KoinComponent {

    companion object {
        /**
         * Capability declared by older watch apps; nodes that declare it are reported as
         * UNSUPPORTED, like those with only the base capability.
         */
        const val LEGACY_CAPABILITY = "photowear.watch.app.4.4"
        /**
         * How long send(zipFile) waits for the watch to acknowledge an image: 60 000 ms, one
         * minute.
         */
        const val ZIP_ACK_TIMEOUT_MS = 60_000L
    }

    private val commsRepository: CommsRepository by inject()
    private val albumTransferStatus: AlbumTransferStatus by inject()
    private val diagnosticRepository: DiagnosticRepository by inject()

    /**
     * Set by connect and cleared by disconnect; node changes that arrive while it is null are
     * dropped.
     */
    private var listener: ((Map<WatchNode, ConnectionState>) -> Unit)? = null
    /**
     * Node id to display name from the last node query, replaced whole on each answer and emptied
     * when the query fails.
     */
    private var connectedNodes: Map<String, String> = mapOf()
    /**
     * Capability name to the nodes (id to display name) that declared it, one entry per
     * capability, so a later answer for the same capability replaces the earlier one.
     */
    private val capabilityNodes = mutableMapOf<String, Map<String, String>>()
    /**
     * One flag for all nodes: it decides between SUPPORTED and CONNECTED_NOT_ACTIVE for every node
     * with the supported capability.
     */
    private var watchFaceIsActive = false

    override fun connect(listener: (Map<WatchNode, ConnectionState>) -> Unit) {
        this.listener = listener
        // The four queries run independently and may answer in any order; each answer triggers its
        // own notification, so the listener can see several partial maps before all have arrived.
        Wearable.getNodeClient(context).connectedNodes.addOnCompleteListener { task ->
            synchronized(this) {
                // Written under the same lock that nodeStates takes, so a notification never reads
                // a half-updated map.
                connectedNodes = if (task.isSuccessful) task.result.associate { it.id to it.displayName } else mapOf()
            }
            notifyNodes()
        }
        val capabilityClient = Wearable.getCapabilityClient(context)
        capabilityClient.getCapability(supportedCapability.capability, CapabilityClient.FILTER_REACHABLE)
            .addOnSuccessListener(::onSuccessfulSupportedResult)
        capabilityClient.getCapability(supportedCapability.baseCapability, CapabilityClient.FILTER_REACHABLE)
            .addOnSuccessListener(::onSuccessfulUnsupportedResult)
        capabilityClient.getCapability(LEGACY_CAPABILITY, CapabilityClient.FILTER_REACHABLE)
            .addOnSuccessListener(::onSuccessfulLegacyUnsupportedResult)
    }

    override fun disconnect() {
        listener = null
    }

    /** Nodes with the supported capability; asks them whether the watch face is active. */
    fun onSuccessfulSupportedResult(info: CapabilityInfo) {
        record(info)
        // The command is also its single value; the message goes to each node without waiting for
        // or checking delivery.
        val request = WhittakerMessage(WatchCommsKeys.ACTIVE_ACK_REQUEST_CMD).with(WatchCommsKeys.ACTIVE_ACK_REQUEST_CMD)
        for (node in info.nodes) {
            Wearable.getMessageClient(context).sendMessage(node.id, request.toLegacyMessage(), null)
        }
    }

    /** Nodes with only the base capability: an old watch app. */
    fun onSuccessfulUnsupportedResult(info: CapabilityInfo) = record(info)

    fun onSuccessfulLegacyUnsupportedResult(info: CapabilityInfo) = record(info)

    /**
     * postValue may be called from any thread; observers get the hash later on the main thread.
     */
    fun setActiveAlbumHash(albumHash: AlbumHash) = commsRepository.mAndroidActiveAlbumHash.postValue(albumHash)

    fun onWatchFaceIsActive(isActive: Boolean) {
        // The listener is called after the lock is released; nodeStates takes it again only to
        // build the map.
        synchronized(this) { watchFaceIsActive = isActive }
        notifyNodes()
    }

    private fun record(info: CapabilityInfo) {
        synchronized(this) { capabilityNodes[info.name] = info.nodes.associate { it.id to it.displayName } }
        notifyNodes()
    }

    /**
     * Merges connected nodes with every capability node, a capability's display name winning for
     * the same id, then picks a state per node. Example: node a, connected only, gives CONNECTED;
     * node b, in the base map only, gives UNSUPPORTED; node c, in the supported map, gives
     * SUPPORTED, or CONNECTED_NOT_ACTIVE while watchFaceIsActive is false. Nodes that appear in a
     * capability answer but not in the node query are still listed.
     */
    @Synchronized
    private fun nodeStates(): Map<WatchNode, ConnectionState> =
        (connectedNodes + capabilityNodes.values.flatMap { it.entries }.associate { it.toPair() })
            .entries.associate { (id, name) ->
                WatchNode(id, PeerSdkType.ANDROID, name, null) to when {
                    // Checked first, so a node that also declares the base or legacy capability
                    // still counts as supported.
                    capabilityNodes[supportedCapability.capability]?.containsKey(id) == true ->
                        if (watchFaceIsActive) ConnectionState.SUPPORTED else ConnectionState.CONNECTED_NOT_ACTIVE
                    capabilityNodes.values.any { it.containsKey(id) } -> ConnectionState.UNSUPPORTED
                    else -> ConnectionState.CONNECTED
                }
            }

    private fun notifyNodes() {
        // The map is built even with no listener, then dropped.
        listener?.invoke(nodeStates())
    }

    /** Nodes with any version of the watch app. */
    private fun appNodeIds() = nodeStates().filterValues { it != ConnectionState.CONNECTED }.keys.map { it.id }

    /**
     * Opens the listing through the Wear OS remote intent, on nodeIds or, with none given, on every
     * node; each watch's answer goes to the connection diagnostics.
     */
    override fun openPlayStoreOnAllNodes(playStoreUrlSuffix: String, nodeIds: Array<String>) {
        val listing = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$playStoreUrlSuffix"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // With nodeIds empty this targets every known node, including those without the watch app.
        for (nodeId in nodeIds.ifEmpty { nodeStates().keys.map { it.id }.toTypedArray() }) {
            RemoteIntent.startRemoteActivity(context, listing, object : ResultReceiver(null) {
                // Only the result code is logged: RESULT_OK counts as opened, any other code as
                // failed.
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) = diagnosticRepository.logWearOsMobile(
                    GoogleWearableListenerService.TAG, LogLevel.DEBUG,
                    mapOf("store listing on $nodeId" to if (resultCode == RemoteIntent.RESULT_OK) "opened" else "failed"))
            }, nodeId)
        }
    }

    /**
     * Suspends until the task completes and gives its result, or null when it failed or was
     * cancelled, so callers test success by comparing with null.
     */
    private suspend fun <T> Task<T>.awaitOrNull(): T? = suspendCancellableCoroutine { cont ->
        addOnCompleteListener { cont.resume(if (it.isSuccessful) it.result else null) }
    }

    private fun result(success: Boolean) =
        ResultOrProgress.Result(if (success) SendResultType.SUCCESS else SendResultType.FAIL, PeerSdkType.ANDROID)

    /**
     * Builds the request at path, lets fill add the values, marks it urgent so it is sent at once
     * rather than batched, and returns true when the put succeeded.
     */
    private suspend fun putDataMap(path: String, fill: PutDataMapRequest.() -> Unit): Boolean =
        Wearable.getDataClient(context)
            .putDataItem(PutDataMapRequest.create(path).apply(fill).asPutDataRequest().setUrgent())
            .awaitOrNull() != null

    override fun put(msg: WhittakerMessage): Flow<ResultOrProgress> = flow {
        // One item per message id, so a later put with the same id replaces the earlier values;
        // the values are joined with WHIT_DELIMITER into one string stored under the id.
        emit(result(putDataMap("/sds-data-item-whit/${msg.id}") {
            dataMap.putString(msg.id, msg.values.joinToString(Whittaker.WHIT_DELIMITER))
        }))
    }

    override fun putWatchFaceIsActive(isActive: Boolean) =
        put(WhittakerMessage(WatchCommsKeys.WATCHFACE_IS_ACTIVE_STRING).with(isActive))

    override fun putWatchFaceVersion(version: String) =
        put(WhittakerMessage(WatchCommsKeys.WATCHFACE_VERSION_STRING).with(version))

    /** The same item the watch puts when it has an image. */
    override fun ackZipFile(zipIndex: Int): Flow<ResultOrProgress> = flow {
        emit(result(putDataMap("/sds-data-item-zip/ack-$zipIndex") {
            // The timestamp makes each acknowledgement differ from the last, so putting the same
            // index twice still changes the item.
            dataMap.putLong("timestamp", System.currentTimeMillis())
        }))
    }

    override fun send(msg: WhittakerJson): Flow<ResultOrProgress> = flow {
        // Sends to the app nodes one after another, waiting for each answer before the next.
        val sent = appNodeIds().map {
            Wearable.getMessageClient(context).sendMessage(it, msg.toLegacyMessage(), null).awaitOrNull() != null
        }
        // SUCCESS when at least one node took the message; with no app nodes the list is empty and
        // the result is FAIL.
        emit(result(sent.any { it }))
    }

    override fun send(msg: WhittakerMessage) {
        for (nodeId in appNodeIds()) {
            // Fire and forget: delivery is not awaited and failures are not reported.
            Wearable.getMessageClient(context).sendMessage(nodeId, msg.toLegacyMessage(), null)
        }
    }

    /** Puts the zip as an asset, then waits for the watch's acknowledgement of the image. */
    override fun send(zipFile: WhittakerZip): Flow<ResultOrProgress> = flow {
        // Drops any earlier acknowledgement of this index first, so an ack from a previous
        // transfer cannot end the wait below at once.
        albumTransferStatus.clear(zipFile.imageNum)
        // A missing file short-circuits the put, and the flow emits FAIL at once without waiting
        // for an acknowledgement.
        val put = zipFile.file.exists() && putDataMap("/sds-data-item-zip/${zipFile.imageNum}") {
            dataMap.putInt("imageNumber", zipFile.imageNum)
            dataMap.putAsset("file", Asset.createFromFd(ParcelFileDescriptor.open(zipFile.file, ParcelFileDescriptor.MODE_READ_ONLY)))
            // Changes with every put, so resending the same image still updates the data item.
            dataMap.putLong("timestamp", System.currentTimeMillis())
        }
        // Emits exactly one result: SUCCESS only when the put succeeded and the ack arrived within
        // ZIP_ACK_TIMEOUT_MS.
        emit(result(put && albumTransferStatus.awaitImage(zipFile.imageNum, ZIP_ACK_TIMEOUT_MS)))
    }
}
