/*
 * Coordinates the Android and Tizen watch clients from the given map. It merges the node maps each
 * client reports into per-platform and overall connection states, which it posts to repository
 * LiveData. connect and disconnect keep a reference count. Each connect hands the two node
 * listeners to the clients and registers an observer on the active peer type, so every node update
 * or peer-type change re-derives the posted states. The active peer type is chosen when only one
 * platform has nodes, and it decides which client the routed send, put and ack calls use. sendAll
 * sends zips one at a time, reporting progress per zip and stopping early once failures
 * accumulate.
 */
package com.bravalia.watchcomms

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bravalia.watchcomms.data.AlbumHash
import com.bravalia.watchcomms.data.ConnectionState
import com.bravalia.watchcomms.data.PeerSdkType
import com.bravalia.watchcomms.data.WatchNode
import com.bravalia.watchcomms.data.WhittakerZip
import com.bravalia.watchcomms.msg.WhittakerJson
import com.bravalia.watchcomms.msg.WhittakerMessage
import com.bravalia.watchcomms.repo.CommsRepository
import com.bravalia.watchcomms.repo.DiagnosticRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Either platform may be missing from clients, and each lookup checks for an absent entry.
 * logEnabled only gates the warning in send(WhittakerMessage).
 */
class WatchClientManager(
    private val clients: Map<PeerSdkType, WatchClient>, private val logEnabled: Boolean
) : KoinComponent {

    companion object {
        const val TAG = "sds.comms"
        const val MAX_ALBUM_SEND_FAILURES = 3
    }

    private val diagnosticRepository: DiagnosticRepository by inject()
    private val commsRepository: CommsRepository by inject()

    private var connectCount = 0
    /**
     * Latest node snapshot per platform. The listeners replace it whole, under the manager's lock,
     * and the state, node and peer-name helpers read it.
     */
    private var androidNodes: Map<WatchNode, ConnectionState> = mapOf()
    private var tizenNodes: Map<WatchNode, ConnectionState> = mapOf()

    /**
     * A read view of repository state; the manager writes through commsRepository.mActivePeerType
     * and reads this to route messages.
     */
    val activePeerType: LiveData<PeerSdkType> = commsRepository.activePeerType

    val watchFaceVersion: LiveData<String> = commsRepository.watchFaceVersion

    /**
     * Set by updateActivePeerName to the first node's display name of the only platform with
     * nodes. It keeps its last value when both or neither platform has nodes.
     */
    private val mutableActivePeerName: MutableLiveData<String> = MutableLiveData()
    val activePeerName: LiveData<String> = mutableActivePeerName

    val androidConnectionState: LiveData<ConnectionState> = commsRepository.androidConnectionState
    val tizenConnectionState: LiveData<ConnectionState> = commsRepository.tizenConnectionState

    val connectionState: LiveData<ConnectionState> = commsRepository.connectionState
    val androidActiveAlbumHash: LiveData<AlbumHash> = commsRepository.androidActiveAlbumHash
    val tizenActiveAlbumHash: LiveData<AlbumHash> = commsRepository.tizenActiveAlbumHash

    /**
     * Passed to the Android client in connect and restart. The incoming map is copied with toMap,
     * so later changes to the caller's map leave the snapshot alone. The peer name is updated
     * before the states are reposted.
     */
    private val androidNodesListener: (Map<WatchNode, ConnectionState>) -> Unit = { nodes ->
        synchronized(this) {
            androidNodes = nodes.toMap()
            updateActivePeerName()
            updateLiveData()
        }
    }

    /**
     * Tizen counterpart of androidNodesListener, writing tizenNodes under the same lock.
     */
    private val tizenNodesListener: (Map<WatchNode, ConnectionState>) -> Unit = { nodes ->
        synchronized(this) {
            tizenNodes = nodes.toMap()
            updateActivePeerName()
            updateLiveData()
        }
    }

    /**
     * Registered in connect and removed in disconnect. It re-runs updateLiveData once a posted
     * peer type is delivered, so the overall state follows the chosen platform.
     */
    val activePeerTypeObserver = Observer<PeerSdkType> {
        updateLiveData()
    }

    /**
     * Derives both platform states from the snapshots, posts them, then picks the overall state by
     * active peer type. Example: androidNodes has one SUPPORTED node and the peer type is ANDROID.
     * Android and overall both post SUPPORTED, and Tizen posts NOT_CONNECTED for its empty map.
     */
    private fun updateLiveData() {
        val newAndroidConnectionState = getCurrentState(PeerSdkType.ANDROID)
        Log.v(
            TAG,
            "WatchClientManager updating live data for androidConnectionState: $newAndroidConnectionState"
        )
        commsRepository.mAndroidConnectionState.postValue(newAndroidConnectionState)

        val newTizenConnectionState = getCurrentState(PeerSdkType.TIZEN)
        Log.v(
            TAG,
            "WatchClientManager updating live data for tizenConnectionState: $newTizenConnectionState"
        )
        commsRepository.mTizenConnectionState.postValue(newTizenConnectionState)

        Log.v(
            TAG, "WatchClientManager activePeerType is: ${activePeerType.value}"
        )

        // Posted values are applied later on the main thread, so a peer type just posted by
        // updateActivePeerName may not be visible yet; the observer on activePeerType recomputes
        // this once it is. With no peer type and no watch found, the link is not connected.
        val newConnectionState = when (activePeerType.value) {
            PeerSdkType.ANDROID -> newAndroidConnectionState
            PeerSdkType.TIZEN -> newTizenConnectionState
            else -> if (androidNodes.isEmpty() && tizenNodes.isEmpty()) ConnectionState.NOT_CONNECTED else ConnectionState.UNKNOWN
        }
        Log.v(
            TAG, "WatchClientManager updating live data for overall connectionState: $newConnectionState"
        )
        commsRepository.mConnectionState.postValue(newConnectionState)
    }

    /**
     * Reduces a node map to one state by priority: SUPPORTED, then CONNECTED_NOT_ACTIVE, then
     * UNSUPPORTED, then CONNECTED for any other node, and NOT_CONNECTED when empty. Example: nodes
     * in UNSUPPORTED and CONNECTED_NOT_ACTIVE yield CONNECTED_NOT_ACTIVE, because the second rule
     * matches before the third.
     */
    private fun computeOverallState(nodes: Map<WatchNode, ConnectionState>): ConnectionState {
        val foundNotActive = nodes.filter { it.value == ConnectionState.CONNECTED_NOT_ACTIVE }
        val foundSupported = nodes.filter { it.value == ConnectionState.SUPPORTED }
        val foundUnsupported = nodes.filter { it.value == ConnectionState.UNSUPPORTED }

        return when {
            foundSupported.isNotEmpty() -> ConnectionState.SUPPORTED
            foundNotActive.isNotEmpty() -> ConnectionState.CONNECTED_NOT_ACTIVE
            foundUnsupported.isNotEmpty() -> ConnectionState.UNSUPPORTED
            nodes.isNotEmpty() -> ConnectionState.CONNECTED
            else -> ConnectionState.NOT_CONNECTED
        }
    }

    /**
     * Picks a peer type only when exactly one platform has nodes. With both or neither it posts
     * nothing, so the previous type and name stay. The name comes from the first key in the copied
     * map's iteration order.
     */
    private fun updateActivePeerName() {
        when {
            androidNodes.isEmpty() && tizenNodes.isNotEmpty() -> {
                commsRepository.mActivePeerType.postValue(PeerSdkType.TIZEN)
                mutableActivePeerName.postValue(tizenNodes.keys.first().prettyDisplayName)
            }
            tizenNodes.isEmpty() && androidNodes.isNotEmpty() -> {
                commsRepository.mActivePeerType.postValue(PeerSdkType.ANDROID)
                mutableActivePeerName.postValue(androidNodes.keys.first().prettyDisplayName)
            }
        }
    }

    /**
     * Called when a connection is no longer needed. Disconnects all clients
     * once there are no more connections left.
     */
    @Synchronized
    fun disconnect() {
        // Reference-counted: clients are disconnected only when the last caller releases, and a
        // count at or below zero also disconnects. The observer is removed with the clients, so it
        // keeps working while other callers still hold a connection.
        if (--connectCount <= 0) {
            for (client in clients.values) {
                client.disconnect()
            }
            commsRepository.activePeerType.removeObserver(activePeerTypeObserver)
        }
    }

    /**
     * Called when a connection is requested. Connects the Android and Tizen
     * clients, if present.
     */
    @Synchronized
    fun connect() {
        // Every call passes the listeners to the clients again, even when already connected; the
        // count is what disconnect later balances.
        ++connectCount
        clients[PeerSdkType.ANDROID]?.connect(androidNodesListener)

        clients[PeerSdkType.TIZEN]?.connect(tizenNodesListener)

        // During connection, we want to observe the activePeerType. When the
        // type changes, we will update the other live datas like connectionState.
        commsRepository.activePeerType.observeForever(activePeerTypeObserver)
    }

    /**
     * Reads the repository's log on every access rather than caching it.
     */
    val connectionDiagnostics: String
        get() = diagnosticRepository.diagnosticLog

    /**
     * Checks the current connection state.
     * @return the combined ConnectionState of the nodes of the given peer type.
     */
    fun getCurrentState(peerSdkType: PeerSdkType): ConnectionState {
        // The when has no else branch, so a new PeerSdkType entry will not compile here until it
        // is handled.
        return when (peerSdkType) {
            PeerSdkType.ANDROID -> {
                computeOverallState(androidNodes)
            }
            PeerSdkType.TIZEN -> {
                computeOverallState(tizenNodes)
            }
        }
    }

    /**
     * Returns nodes matching the given state
     * @param peerSdkType the type of peer device
     * @param state the ConnectionState of the matching nodes
     * @return Returns the nodes whose ConnectionState matches the given state
     */
    fun getNodes(peerSdkType: PeerSdkType, state: ConnectionState): Collection<WatchNode> =
        when (peerSdkType) {
            // Returns the keys of a filtered copy, so a later snapshot replacement does not change
            // it; the result is empty when no node has the state.
            PeerSdkType.ANDROID -> androidNodes.filter { it.value == state }.keys
            PeerSdkType.TIZEN -> tizenNodes.filter { it.value == state }.keys
        }


    /**
     * Opens Play Store on all watches associated with this phone.
     * @param playStoreUrlSuffix the part of the play store URL after https://play.google.com/store/apps/details?id=
     * @param nodeIds optional node ids. Only needed if we have multiple nodes.
     */
    suspend fun openPlayStoreOnAllNodes(
        playStoreUrlSuffix: String, nodeIds: Array<String> = arrayOf()
    ) = withContext(Dispatchers.IO) {
        // Only the Android client is used; without it the call returns with no effect. The work
        // runs on the IO dispatcher.
        val client = clients[PeerSdkType.ANDROID] ?: return@withContext
        client.openPlayStoreOnAllNodes(playStoreUrlSuffix, nodeIds)
    }

    /**
     * The flow is cold: the peer type is read when it is collected, not when put is called. Every
     * item from the client's flow is forwarded unchanged.
     */
    fun put(msg: WhittakerMessage): Flow<ResultOrProgress> = flow {
        val activePeerType = activePeerType.value
        val client = activePeerType?.let { clients[it] }
            ?: return@flow emit(ResultOrProgress.Result(SendResultType.FAIL))
        client.put(msg).collect {
            emit(it)
        }
    }

    /**
     * Always goes to the Android client, whatever the active peer type.
     */
    fun putWatchFaceIsActive(isActive: Boolean): Flow<ResultOrProgress> = flow {
        val client = clients[PeerSdkType.ANDROID]
            ?: return@flow emit(ResultOrProgress.Result(SendResultType.FAIL))
        client.putWatchFaceIsActive(isActive).collect {
            emit(it)
        }
    }

    /**
     * Routed to the active peer's client; emits one FAIL result when no peer type is set yet.
     */
    fun ackZipFile(zipIndex: Int): Flow<ResultOrProgress> = flow {
        val activePeerType = activePeerType.value
        val client = activePeerType?.let { clients[it] }
            ?: return@flow emit(ResultOrProgress.Result(SendResultType.FAIL))
        client.ackZipFile(zipIndex).collect {
            emit(it)
        }
    }

    /**
     * Like putWatchFaceIsActive, this bypasses the active peer type and fails when no Android
     * client exists.
     */
    fun putWatchFaceVersion(version: String): Flow<ResultOrProgress> = flow {
        val client = clients[PeerSdkType.ANDROID]
            ?: return@flow emit(ResultOrProgress.Result(SendResultType.FAIL))
        client.putWatchFaceVersion(version).collect {
            emit(it)
        }
    }

    fun clearConnectionDiagnostics() {
        TODO("Not yet implemented")
    }

    fun reportConnectionDiagnostic(message: String) {
        TODO("Not yet implemented")
    }

    /**
     * Disconnects, then reconnects
     */
    suspend fun restart() = withContext(Dispatchers.Main) {
        // Unlike disconnect, this ignores connectCount and leaves the observer registered. It
        // reconnects both clients with the same listeners after a one-second pause on the main
        // dispatcher.
        for (client in clients.values) {
            client.disconnect()
        }
        delay(1000)
        clients[PeerSdkType.ANDROID]?.connect(androidNodesListener)
        clients[PeerSdkType.TIZEN]?.connect(tizenNodesListener)
    }

    /**
     * Handles message send and progress
     */
    fun send(msg: WhittakerJson): Flow<ResultOrProgress> = flow {
        val activePeerType = activePeerType.value
        val client = activePeerType?.let { clients[it] }
            ?: return@flow emit(ResultOrProgress.Result(SendResultType.FAIL))
        client.send(msg).collect {
            emit(it)
        }
    }

    /**
     * Handles message send and progress
     */
    fun send(msg: WhittakerMessage) {
        // Returns nothing, so the caller gets no result; when no client matches, the message is
        // dropped and a warning is logged only if logEnabled is set.
        val activePeerType = activePeerType.value
        val client = activePeerType?.let { clients[it] }
        if (client != null) {
            client.send(msg)
        } else {
            if (logEnabled) Log.w(
                TAG, "WatchClientManager.send(): message NOT sent, please check proper configuration and activePeerType"
            )
        }
    }

    /**
     * Handles message send and progress
     */
    fun send(zipFile: WhittakerZip): Flow<ResultOrProgress> = flow {
        val activePeerType = activePeerType.value
        val client = activePeerType?.let { clients[it] }
            ?: return@flow emit(ResultOrProgress.Result(SendResultType.FAIL))
        client.send(zipFile).collect {
            emit(it)
        }
    }

    /**
     * Handles message send and progress
     */
    fun sendAll(zipFiles: List<WhittakerZip>): Flow<SendAllResultOrProgress> = flow {
        // Looked up once here to fail fast. Each zip below looks the client up again, so a
        // peer-type change partway through switches the target client.
        val client = activePeerType.value?.let { clients[it] }

        if (client == null) {
            Log.v(TAG, "sendAll(zipFiles) unable to send, immediately returning SendResultType.FAIL")
            emit(SendAllResultOrProgress.Result(SendResultType.FAIL))
            return@flow
        }

        Log.v(TAG, "sendAll() invoked with ${zipFiles.size} zipFiles")

        // Every zip starts as NOT_SENT so pctComplete and the failure check see the whole list; a
        // zip equal to an earlier one shares its entry.
        val sentStatuses: MutableMap<WhittakerZip, SendAllStatusType> = mutableMapOf()
        zipFiles.forEach { sentStatuses += it to SendAllStatusType.NOT_SENT }

        zipFiles.forEach { zipFile ->
            Log.v(TAG, "sendAll() about to send imageNum= ${zipFile.imageNum}")
            // Announces the zip before sending it, with progress computed from the statuses so
            // far.
            emit(
                SendAllResultOrProgress.Progress(
                    imageNum = zipFile.imageNum,
                    status = SendAllStatusType.SENDING,
                    progress = pctComplete(sentStatuses).toInt(),
                    activePeerType = activePeerType.value
                )
            )
            activePeerType.value?.let { clients[it] }!!.send(zipFile).collect { sendOrResult ->
                Log.v(
                    TAG, "sendAll() imageNum= ${zipFile.imageNum} collect { $sendOrResult }"
                )
                // Only Result items change a status; any other item from the client is logged but
                // not re-emitted.
                when (sendOrResult) {
                    is ResultOrProgress.Result -> {
                        // The client's result is turned into a per-zip status that replaces
                        // NOT_SENT for this zip.
                        val status = SendAllStatusType.fromSendResultType(sendOrResult.result)
                        sentStatuses += zipFile to status
                        val pctProgress = pctComplete(sentStatuses)
                        emit(
                            SendAllResultOrProgress.Progress(
                                imageNum = zipFile.imageNum,
                                status = status,
                                progress = pctProgress.toInt(),
                                activePeerType = activePeerType.value
                            )
                        )
                        // The overall Result is emitted only once pctComplete reports 100 or more,
                        // counting this zip's new status.
                        if (pctProgress >= 100) {
                            emit(
                                SendAllResultOrProgress.Result(
                                    result = sentStatuses.overallResult(),
                                    activePeerType = activePeerType.value
                                )
                            )
                        }
                    }
                }
            }

            // Stop after too many failures, otherwise pause before the next zip.
            if (sentStatuses.failureCountMet()) {
                // An early stop makes FAIL the last item, after the Progress for the zip that
                // reached the failure count.
                emit(SendAllResultOrProgress.Result(SendResultType.FAIL, activePeerType.value))
                return@flow
            }
            // The pause follows every zip that did not trigger the stop, including the last one.
            delay(500)
        }
    }

}
