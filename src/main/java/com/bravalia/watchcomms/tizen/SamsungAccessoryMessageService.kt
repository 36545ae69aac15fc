/*
 * Runs the phone side of a Samsung Accessory link to Tizen watches. It initializes the accessory
 * and file-transfer SDKs, finds peer agents and opens sockets to them, then sends command messages
 * and zip files and receives album hashes, watch face versions and watch logs. SDK callbacks such
 * as onFindPeerAgentsResponse, onPeerAgentsUpdated and onServiceConnectionResponse update a
 * per-peer table in peerAgents. setPeerState turns each change into a coarse peerState, a node map
 * for nodeHandler and, through schedulePeerPoll, the next findPeers poll on the main looper.
 * agentState gates that loop: discovery runs only while it is INITIALIZED, which init sets once
 * both SDKs are ready and resetPeerStateIfDisconnected restores. Every send first calls isReady,
 * and file transfers are tracked by transaction id in expiringRequests until the SDK reports
 * completion.
 */
package com.bravalia.watchcomms.tizen

import android.content.Context
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import com.samsung.android.sdk.SsdkUnsupportedException
import com.samsung.android.sdk.accessory.SA
import com.samsung.android.sdk.accessory.SAAgentV2
import com.samsung.android.sdk.accessory.SAPeerAgent
import com.samsung.android.sdk.accessory.SASocket
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer
import com.samsung.android.sdk.accessoryfiletransfer.SAft
import com.bravalia.watchcomms.ResultOrProgress
import com.bravalia.watchcomms.SendResultType
import com.bravalia.watchcomms.data.AlbumHash
import com.bravalia.watchcomms.data.ConnectionState
import com.bravalia.watchcomms.data.LogMessage
import com.bravalia.watchcomms.data.PeerSdkType
import com.bravalia.watchcomms.data.WatchNode
import com.bravalia.watchcomms.data.WhittakerZip
import com.bravalia.watchcomms.msg.WatchCommsKeys
import com.bravalia.watchcomms.msg.WhittakerMessage
import com.bravalia.watchcomms.repo.CommsRepository
import com.bravalia.watchcomms.repo.DiagnosticRepository
import com.bravalia.watchcomms.repo.LogLevel
import com.bravalia.watchcomms.tizen.data.AgentInitDecision
import com.bravalia.watchcomms.tizen.data.AgentState
import com.bravalia.watchcomms.tizen.data.FileTransfer
import com.bravalia.watchcomms.tizen.data.PeerState
import com.bravalia.watchcomms.tizen.data.SamsungPeerAgentState
import java.io.IOException
import java.lang.reflect.Method
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * SamsungSocket is handed to SAAgentV2 as the socket class for service connections, and
 * KoinComponent lets the two repositories below be resolved lazily through inject().
 */
class SamsungAccessoryMessageService(context: Context) : SAAgentV2(TAG, context, SamsungSocket::class.java), KoinComponent {
    private val diagnosticRepository: DiagnosticRepository by inject()
    private val commsRepository: CommsRepository by inject()
    /**
     * Coarse connection phase covering all peers; change it only through setPeerState so that node
     * notifications and poll scheduling follow each change.
     */
    private var peerState = PeerState.NONE
    /**
     * SDK lifecycle phase read by findPeers, schedulePeerPoll and isReady; only INITIALIZED lets
     * peer discovery run.
     */
    private var agentState = AgentState.STOPPED
    /**
     * Gates the android.util.Log calls and one foreground log entry; as a constant true, each of
     * them runs.
     */
    private val debugLogging = true
    /**
     * Reflective handle used by closeSockets; while it is null, that call only logs a warning.
     */
    private var closeSocketsMethod: Method? = null
    /**
     * Single listener for node maps. setPeerState sends it the current nodes when the connection
     * state changes, and stop and retryInit send it an empty map.
     */
    private var nodeHandler: ((Map<WatchNode, ConnectionState>) -> Unit)?  = null

    /**
     * Invokes the reflected SAAgent method on this agent with the argument false. Any Throwable it
     * raises is logged as a warning and swallowed, so callers such as resetPeerStateIfDisconnected
     * and the 1029 branch of onServiceConnectionResponse carry on regardless.
     */
    private fun closeSockets() {
        diagnosticRepository.logTizenMobile(TAG, LogLevel.DEBUG, "closeSockets(): force close sockets via SAAgent reflection")
        try {
            closeSocketsMethod?.invoke(this, false) ?: run {
                diagnosticRepository.logTizenMobile(TAG, LogLevel.WARN, "Failed to force close sockets via SAAgent reflection due to saAgentCloseSocketsMethod being null.")
            }
        } catch (e: Throwable) {
            diagnosticRepository.logTizenMobile(TAG, LogLevel.WARN, "Failed to force close sockets via SAAgent reflection due to exception: ${e.message}")
        }
    }

    /**
     * Cleared by onAppNotInForeground. While it is false, schedulePeerPoll logs and skips queuing
     * findPeers, except for the first poll after NONE, which runs directly.
     */
    private var shouldPoll = true
    /**
     * Delay before the next queued findPeers. It starts at INITIAL_POLL_MS and grows by 1000 ms
     * per queued poll while an Android peer is active, up to MAX_POLL_MS. It is reset on READY, on
     * foreground changes, and when findPeers finds a socket already requested or open.
     */
    private var pollDelayMs = INITIAL_POLL_MS

    /**
     * Main-looper handler that carries the delayed findPeers polls, the network-failure retry and
     * the duplicate-request timeout.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val binder: IBinder = LocalBinder()

    /**
     * Hands the running instance to an in-process client that binds to it.
     */
    inner class LocalBinder : Binder() {
        val service: SamsungAccessoryMessageService
            get() = this@SamsungAccessoryMessageService
    }

    /**
     * Per-peer table of SAPeerAgent, socket and SamsungPeerAgentState; its connection checks drive
     * most decisions here. The SDK callbacks and innerPeerAgentsUpdated name their array parameter
     * peerAgents, which hides this field inside those methods.
     */
    private val peerAgents = SamsungPeerAgents()

    internal val supportedNodes = mutableSetOf<WatchNode>()
    internal val unsupportedNodes = mutableSetOf<WatchNode>()

    /**
     * Callbacks for file transfers in flight, keyed by the transaction id that SAFileTransfer.send
     * returns. send(zipFile) refuses new work once MAX_IMAGE_TRANSFER_CALLBACKS entries are
     * pending.
     */
    private val expiringRequests = mutableMapOf<Int, ExpiringRequest>()
    val transactionFileTransfers = mutableMapOf<Int, FileTransfer>()
    val imageNumberTransfers = mutableMapOf<Int, FileTransfer>()
    /**
     * Stays null until init gets past SAft setup; send(zipFile) fails immediately while it is
     * null.
     */
    private var fileTransfer: SAFileTransfer? = null
    private var fileTransferListener: SAFileTransfer.EventListener? = null

    /**
     * Placed after every property above, because Kotlin runs initializers in declaration order.
     * init(context) and the setPeerState it ends with read those fields, which would still be
     * unset if this block moved higher.
     */
    init {
        init(context)
    }

    /**
     * Removes the peer from the table unless it already has a READY socket, then rechecks whether
     * any supported peer is still connected.
     */
    private fun removePeerAgentUnlessReady(peerAgent: SAPeerAgent) {
        removePeerAgentMaybeKeepReady(peerAgent, true)
    }

    /**
     * When no supported peer remains connected, this closes sockets, puts agentState back to
     * INITIALIZED so discovery is allowed again, and sets START so that setPeerState can schedule
     * a fresh search.
     */
    private fun resetPeerStateIfDisconnected() {
        // Maybe a disconnected peer. Need to start over on our side
        if (!peerAgents.isSupportedConnected()) {
            closeSockets()
            diagnosticRepository.logTizenMobile(TAG, LogLevel.INFO, "Reset agentState=INITIALIZED to rebuild samsungPeerAgents")
            agentState = AgentState.INITIALIZED
            setPeerState(PeerState.START)
        }
    }

    /**
     * Records the peer and asks the SDK for a socket, unless one is already open or, when retry is
     * false, already being requested. The answer arrives later in onServiceConnectionResponse. A
     * null from put leaves nothing to connect, so the method returns.
     */
    private fun requestConnectionForPeer(peerAgent: SAPeerAgent, retry: Boolean) {
        val samsungPeerAgent = peerAgents.put(peerAgent)
        if (samsungPeerAgent == null) {
            return
        }

        // Example: a second found event for a peer in REQUESTING_SOCKET with retry false leaves
        // needSocket false and only logs. The same peer reached from the 1280 retry path has retry
        // true and requests again.
        var needSocket = true
        when (samsungPeerAgent.stateAndCheckState) {
            SamsungPeerAgentState.REQUESTING_SOCKET -> {
                if (retry) {
                    diagnosticRepository.logTizenMobile(TAG, LogLevel.INFO, "onPeerAgentFound: Retry connection. $samsungPeerAgent")
                } else {
                    needSocket = false
                    diagnosticRepository.logTizenMobile(
                        TAG,
                        LogLevel.INFO,
                        "onPeerAgentFound: Already connecting. $samsungPeerAgent"
                    )
                }
            }
            SamsungPeerAgentState.READY -> {
                needSocket = false
                diagnosticRepository.logTizenMobile(TAG, LogLevel.INFO, "onPeerAgentFound: Already connected. $samsungPeerAgent")
                setPeerState(PeerState.READY)
            }
            else -> {}
        }

        // The agent is marked REQUESTING_SOCKET before requestServiceConnection, so a found event
        // arriving before the response is treated as already connecting. REGISTERED is passed
        // through only when no peer is connected; peerState then moves to
        // REQUESTING_SERVICE_CONNECTION in either case.
        if (needSocket) {
            if (!peerAgents.isAnyConnected()) {
                setPeerState(PeerState.REGISTERED)
            }
            diagnosticRepository.logTizenMobile(TAG, LogLevel.INFO, "innerPeerAgentUpdated: Don't have a socket yet for this supported peer; calling requestServiceConnection to get a socket. $samsungPeerAgent")
            Log.d(TAG, "innerPeerAgentUpdated: Don't have a socket yet for this supported peer; calling requestServiceConnection to get a socket. $samsungPeerAgent")
            samsungPeerAgent.state = SamsungPeerAgentState.REQUESTING_SOCKET
            setPeerState(PeerState.REQUESTING_SERVICE_CONNECTION)
            requestServiceConnection(peerAgent)
        }
    }

    /**
     * Runs from the 1280 branch of onServiceConnectionResponse after
     * CONNECTION_FAILURE_NETWORK_RETRY_MS. It asks again with retry true unless the peer became
     * READY in the meantime, and only logs when the SDK supplied no peer. service is the same
     * instance that posted the call.
     */
    private fun retryConnectionAfterNetworkFailure(peerAgent: SAPeerAgent?, service: SamsungAccessoryMessageService) {
        peerAgent?.also {
            val state = service.peerAgents.getState(it)
            if (state == null || state != SamsungPeerAgentState.READY) {
                service.diagnosticRepository.logTizenMobile(TAG, LogLevel.INFO, "Retry connection from CONNECTION_FAILURE_NETWORK")
                service.requestConnectionForPeer(it, true)
            }
        } ?: service.diagnosticRepository.logTizenMobile(
            TAG,
            LogLevel.WARN,
            "Unable to retry connection from CONNECTION_FAILURE_NETWORK because saPeerAgent is null"
        )
    }

    /**
     * Runs DUPLICATE_TIMEOUT_MS after a duplicate request that left no supported socket. A peer
     * that reached READY in that window is kept, and a null peer changes nothing.
     */
    private fun removePeerAgentAfterDelay(peerAgent: SAPeerAgent?, service: SamsungAccessoryMessageService) {
        peerAgent?.also {
            service.removePeerAgentUnlessReady(it)
        }
    }

    /**
     * Maps the SDK's unsupported type to an init outcome. Vendor or device not supported stops the
     * service; a missing library or a required update returns RETRY_AFTER_FIX; a recommended
     * update continues; any other type also returns RETRY_AFTER_FIX. The message is logged first.
     */
    private fun decideOnInitFailure(e: SsdkUnsupportedException): AgentInitDecision {
        val message = e.message
        var decision = AgentInitDecision.CONTINUE
        diagnosticRepository.logTizenMobile(TAG, LogLevel.ERROR, mapOf("unsupported exception" to (message ?: "no message")))
        if (debugLogging) {
            Log.e(TAG, "SAMS stack trace follows", e)
        }
        when (e.type) {
            SsdkUnsupportedException.VENDOR_NOT_SUPPORTED -> {
                diagnosticRepository.logTizenMobile(
                    TAG,
                    LogLevel.INFO,
                    "This device's vendor doesn't support talking to Samsung watches"
                )
                decision = AgentInitDecision.STOP_SERVICE
            }
            SsdkUnsupportedException.DEVICE_NOT_SUPPORTED -> {
                diagnosticRepository.logTizenMobile(
                    TAG,
                    LogLevel.INFO,
                    "This device doesn't support talking to Samsung watches"
                )
                decision = AgentInitDecision.STOP_SERVICE
            }

            SsdkUnsupportedException.LIBRARY_NOT_INSTALLED -> {
                diagnosticRepository.logTizenMobile(
                    TAG,
                    LogLevel.INFO,
                    "You need to install Samsung Accessory SDK to use this application."
                )
                decision = AgentInitDecision.RETRY_AFTER_FIX
            }
            SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED -> {
                diagnosticRepository.logTizenMobile(
                    TAG,
                    LogLevel.INFO,
                    "You must update this app to a newer Samsung Accessory SDK."
                )
                decision = AgentInitDecision.RETRY_AFTER_FIX
            }
            SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED -> {
                diagnosticRepository.logTizenMobile(
                    TAG,
                    LogLevel.INFO,
                    "You should probably this app to newer Samsung Accessory SDK."
                )
                decision = AgentInitDecision.CONTINUE
            }
            else -> {
                diagnosticRepository.logTizenMobile(TAG, LogLevel.ERROR, mapOf("Unexpected exception, contact developer" to (e.message ?: "no message")))
                decision = AgentInitDecision.RETRY_AFTER_FIX
            }
        }
        return decision
    }

    /**
     * Called at the end of every setPeerState and does nothing unless agentState is INITIALIZED.
     * For states whose connectionState is NOT_CONNECTED, CONNECTED or UNKNOWN, it clears the peer
     * table. It then runs findPeers at once on the first change away from NONE, or posts it after
     * pollDelayMs while the app is in the foreground. Exceptions are logged, not thrown, so
     * setPeerState always returns.
     */
    private fun schedulePeerPoll(
        state: PeerState,
        previousState: PeerState
    ) {
        try {
            if (agentState != AgentState.INITIALIZED) {
                return
            }
            when (state.connectionState) {
                ConnectionState.NOT_CONNECTED, ConnectionState.CONNECTED, ConnectionState.UNKNOWN -> {
                    peerAgents.clear()
                    if (previousState == PeerState.NONE) {
                        findPeers()
                    } else if (shouldPoll) {
                        diagnosticRepository.logTizenMobile(TAG, LogLevel.DEBUG, "will findPeers() again in $pollDelayMs ms")
                        // Dropping every pending callback first keeps at most one poll queued. It
                        // also cancels any network retry or duplicate-request timeout posted on
                        // this handler.
                        mainHandler.removeCallbacksAndMessages(null)
                        mainHandler.postDelayed(this::findPeers, pollDelayMs)
                        // Example with an Android peer active: successive polls wait 3000, 4000,
                        // 5000 ms and so on up to 15000 ms. The delay then stays fixed, because
                        // the check is strictly less than MAX_POLL_MS. With any other active type,
                        // the delay stops growing until something resets it.
                        if (pollDelayMs < MAX_POLL_MS && commsRepository.activePeerType.value == PeerSdkType.ANDROID) {
                            pollDelayMs += 1000L
                        }
                    } else {
                        diagnosticRepository.logTizenMobile(TAG, LogLevel.DEBUG, "not polling, app is not in foreground")
                    }
                }
                else -> {}
            }
        } catch (e: Throwable) {
            diagnosticRepository.logTizenMobile(
                TAG,
                LogLevel.ERROR,
                "setPeerState failed, exception message=${e.message}"
            )
        }
    }

    private fun removePeerAgent(peerAgent: SAPeerAgent) {
        removePeerAgentMaybeKeepReady(peerAgent, false)
    }

    /**
     * Shared by removePeerAgent (keepIfReady false) and removePeerAgentUnlessReady (true). Either
     * way it ends with resetPeerStateIfDisconnected, so removing the last supported connected peer
     * restarts discovery, and even a kept READY peer triggers the check.
     */
    private fun removePeerAgentMaybeKeepReady(peerAgent: SAPeerAgent, keepIfReady: Boolean) {
        var skipRemove = false
        if (keepIfReady) {
            val peerAgentState = peerAgents.getState(peerAgent)
            if (peerAgentState != null && peerAgentState == SamsungPeerAgentState.READY) {
                skipRemove = true
                diagnosticRepository.logTizenMobile(
                    TAG, LogLevel.INFO, mapOf(
                        "removePeerAgent()" to "keep because it's READY",
                    ) + peerAgent.toKeyValueMap()
                )
            }
        }
        if (!skipRemove) {
            diagnosticRepository.logTizenMobile(
                TAG, LogLevel.INFO, mapOf("removePeerAgent()" to "removing") +
                        peerAgent.toKeyValueMap()
            )
            peerAgents.remove(peerAgent)
        }
        resetPeerStateIfDisconnected()
    }

    /**
     * Used when a socket reports its connection lost. The table finds the peer by its socket, then
     * the disconnect check may restart discovery.
     */
    private fun removeSocketPeer(socket: SamsungSocket) {
        peerAgents.removePeerAgent(socket)
        resetPeerStateIfDisconnected()
    }

    /**
     * Entry point for each discovery round, run directly or from the main-looper poll. It calls
     * findPeerAgents, whose answer returns in onFindPeerAgentsResponse, only while agentState is
     * INITIALIZED. It skips while a search is running or a socket is requested or open, and in
     * that last case it resets the poll delay.
     */
    public fun findPeers() {
        diagnosticRepository.logTizenMobile(TAG, LogLevel.DEBUG, mapOf("findPeers() peerState" to peerState.toString()))

        if (agentState !== AgentState.INITIALIZED) return

        when (peerState) {
            PeerState.NONE, PeerState.START -> {
                setPeerState(PeerState.FINDING_PEERS)
                findPeerAgents()
            }
            PeerState.NOT_PAIRED -> {
                setPeerState(PeerState.FINDING_PEERS)
                findPeerAgents()
            }
            PeerState.FINDING_PEERS -> {
                diagnosticRepository.logTizenMobile(
                    TAG, LogLevel.INFO,
                    "findPeers skipping because we're already getting a socket to a peer(s)"
                )
            }
            // Setting PAIRED again changes no connectionState, so the handler is not notified, but
            // setPeerState still runs schedulePeerPoll before the new search starts.
            PeerState.PAIRED -> {
                setPeerState(PeerState.PAIRED)
                findPeerAgents()
            }
            PeerState.REGISTERED, PeerState.REQUESTING_SERVICE_CONNECTION, PeerState.READY -> {
                diagnosticRepository.logTizenMobile(
                    TAG, LogLevel.INFO,
                    "findPeers skipping because we already have a socket to a peer(s)"
                )
                pollDelayMs = INITIAL_POLL_MS
            }
            else -> {}
        }
    }

    /**
     * Steps run in a fixed order: check the accessory package is installed, initialize SA, build
     * the transfer listener, initialize SAft, create SAFileTransfer, and only then mark
     * INITIALIZED and set START. Any failure before that leaves agentState short of INITIALIZED,
     * so discovery does not start. STOP_SERVICE outcomes release the agent through stop; the
     * others go through retryInit.
     */
    fun init(context: Context) {
        diagnosticRepository.logTizenMobile(TAG, LogLevel.DEBUG, "init")
        // Re-enabled on each init so that an earlier background state does not block polling.
        shouldPoll = true
        var decision = AgentInitDecision.CONTINUE
        try {
            // agentState records how far the checks got: CHECKING while looking up the package,
            // then INITIALIZING while SA starts.
            agentState = AgentState.CHECKING
            // throws NameNotFoundException
            context.packageManager.getPackageInfo(SAP_PACKAGE_NAME, 0)
            agentState = AgentState.INITIALIZING
            SA().initialize(context)       // throws Exception (SsdkUnsupportedException also inherits it)
        }
        catch (e: PackageManager.NameNotFoundException) {
            if (debugLogging) {
                Log.i(TAG, "Samsung Accessory Framework unavailable. To use PhotoWear with Samsung Gear watches, install Samsung Gear app from store.")
            }
            decision = AgentInitDecision.RETRY_AFTER_FIX
        }
        catch (e: SsdkUnsupportedException) {
            decision = decideOnInitFailure(e)
        }
        catch (e: Exception) {
            diagnosticRepository.logTizenMobile(TAG, LogLevel.ERROR, mapOf("Unexpected exception class" to (e.javaClass.simpleName), "Unexpected exception message" to (e.message ?: "no message")))
            decision = AgentInitDecision.RETRY_AFTER_FIX
        }

        when (decision) {
            AgentInitDecision.STOP_SERVICE ->  { stop() ; return }
            AgentInitDecision.RETRY_AFTER_FIX -> { retryInit(RETRY_INIT_DELAY_MS) ; return }
            else -> {}
        }

        // Routes SDK transfer events to the callbacks stored in expiringRequests; progress for an
        // unknown id is dropped silently. Completion removes the entry before invoking the
        // callback, so each stored transaction gets one final Result: SUCCESS for errorCode 0,
        // FAIL otherwise.
        fileTransferListener = object : SAFileTransfer.EventListener {
            override fun onProgressChanged(transId: Int, progress: Int) {
                expiringRequests[transId]?.callback?.invoke(ResultOrProgress.Progress(progress, PeerSdkType.TIZEN))
            }
            override fun onTransferCompleted(transId: Int, fileName: String?, errorCode: Int) {
                if (debugLogging) {
                    Log.v(TAG, "onTransferCompleted for transId=$transId, fileName=$fileName, errorCode=$errorCode")
                }
                val request = expiringRequests[transId]
                if (request == null) {
                    diagnosticRepository.logTizenMobile(
                        TAG,
                        LogLevel.ERROR,
                        mapOf(
                            "message" to "SAFileTransfer.EventListener transId not found, did it expire?",
                            "transId" to transId.toString(),
                            "fileName" to (fileName ?: "null"),
                            "errorCode" to errorCode.toString()
                        )
                    )
                }
                else {
                    Log.v(TAG, "fileTransfers entries before removal of $transId: ${expiringRequests.entries.toString()}")
                    // Removing before the callback runs means a callback that starts another send
                    // already sees the freed slot under MAX_IMAGE_TRANSFER_CALLBACKS.
                    expiringRequests.entries.removeAll { it.key == transId }
                    Log.v(TAG, "fileTransfers entries after removal of $transId: ${expiringRequests.entries.toString()}")
                    when (errorCode) {
                        0 -> {
                            request.callback.invoke(ResultOrProgress.Result(SendResultType.SUCCESS, PeerSdkType.TIZEN))
                        }

                        else -> {
                            // errorCode is logged by its SDK name when the table has one,
                            // otherwise as the plain number.
                            diagnosticRepository.logTizenMobile(
                                TAG,
                                LogLevel.ERROR,
                                mapOf(
                                    "message" to "SAFileTransfer.EventListener reports Failure",
                                    "transId" to transId.toString(),
                                    "fileName" to (fileName ?: "null"),
                                    "errorCode" to (SamsungUtils.saFileTransferErrorCodes[errorCode] ?: errorCode.toString())
                                )
                            )
                            request.callback.invoke(ResultOrProgress.Result(SendResultType.FAIL, PeerSdkType.TIZEN))
                        }
                    }
                }
            }

            override fun onTransferRequested(id: Int, fileName: String) {
            }

            override fun onCancelAllCompleted(errorCode: Int) {
            }
        }

        // SAft must be initialized before SAFileTransfer is constructed with this agent and the
        // listener. Either failure goes to retryInit and leaves fileTransfer null.
        val saft = SAft()
        try {
            saft.initialize(context)
        } catch (e: Exception) {
            if (debugLogging) {
                Log.e(TAG, "Failed to initialize SAft, won't be able to send files; message=${e.message}")
            }
            retryInit(RETRY_INIT_DELAY_MS)
            return
        }

        try {
            fileTransfer = SAFileTransfer(this, fileTransferListener)
        } catch (e: Exception) {
            if (debugLogging) {
                Log.e(TAG, "Failed to create SAFileTransfer, won't be able to send files; message=${e.message}")
            }
            retryInit(RETRY_INIT_DELAY_MS)
            return
        }

        agentState = AgentState.INITIALIZED
        setPeerState(PeerState.START)
    }

    /**
     * SDK answer to findPeerAgents. The result is logged by name when known, and the peers are
     * passed to innerPeerAgentsUpdated. Any exception is logged so it does not propagate back into
     * the SDK.
     */
    protected override fun onFindPeerAgentsResponse(peerAgents: Array<SAPeerAgent>?, result: Int) {
        try {
            val resultString = SamsungUtils.findPeerAgentResultCodes.get(result) ?: result.toString()
            diagnosticRepository.logTizenMobile(TAG, LogLevel.INFO, "onFindPeerAgentsResponse result=$resultString")
            innerPeerAgentsUpdated(peerAgents, result)
        } catch (e: Exception) {
            diagnosticRepository.logTizenMobile(
                TAG,
                LogLevel.ERROR,
                "onFindPeerAgentsResponse failed message=${e.message}"
            )
        }
    }

    /**
     * SDK push when peers appear or disappear outside a search; the base class runs first, then
     * the same handling as a search response.
     */
    protected override fun onPeerAgentsUpdated(peerAgents: Array<SAPeerAgent>?, result: Int) {
        super.onPeerAgentsUpdated(peerAgents, result)
        innerPeerAgentsUpdated(peerAgents, result)
    }

    /**
     * Turns a batch result into peerState changes or per-peer work. Results 0, 1 and 2 go to
     * innerPeerAgentUpdated for each peer; 1793 sets NOT_PAIRED; 1794 sets PAIRED; 3085 and any
     * other result only log. The status text comes from the find-peers table, falling back to the
     * update table.
     */
    internal fun innerPeerAgentsUpdated(peerAgents: Array<SAPeerAgent>?, result: Int) {

        fun describeUpdate(count: Int, status: String?, desc: String): Map<String, String> {
            return mapOf("function" to "innerPeerAgentsUpdated()", "count" to count.toString(), "status" to status.toString(), "desc" to desc)
        }

        try {
            // All peer maps are merged into one, so with two peers a shared key keeps only the
            // second peer's value in the log.
            val newPairs = mutableMapOf<String, String>()
            peerAgents?.forEach {
                newPairs += it.toKeyValueMap()
            }

            val count = peerAgents?.size ?: 0
            var status = SamsungUtils.findPeerAgentResultCodes[result]
            if (status.isNullOrEmpty()) {
                status = SamsungUtils.peerAgentUpdatedResultCodes[result]
            }

            diagnosticRepository.logTizenMobile(TAG, LogLevel.DEBUG, "updated peers($count) $result($status)")

            val text: String

            when (result) {
                1 -> {
                    diagnosticRepository.logTizenMobile(TAG, LogLevel.INFO, describeUpdate(count, status, "Heard peer(s) became available on a remote accessory device with PW installed") + newPairs)
                    // forEach returns Unit, so the error entry is logged only when the array is
                    // null; an empty array logs nothing further.
                    peerAgents?.forEach { innerPeerAgentUpdated(it, result) } ?: diagnosticRepository.logTizenMobile(TAG, LogLevel.ERROR, mapOf("error" to "must have non-empty peer list") +
                            describeUpdate(count, status, "Heard peer(s) became available on a remote accessory device with PW installed") + newPairs)
                }
                2 -> {
                    diagnosticRepository.logTizenMobile(TAG, LogLevel.INFO, describeUpdate(count, status, "Lost one or more paired device(s) with PW installed") + newPairs)
                    peerAgents?.forEach { innerPeerAgentUpdated(it, result) } ?: diagnosticRepository.logTizenMobile(TAG, LogLevel.ERROR, mapOf("error" to "must have non-empty peer list") +
                            describeUpdate(count, status, "Lost one or more paired device(s) with PW installed") + newPairs)
                }
                1793 -> {
                    diagnosticRepository.logTizenMobile(TAG, LogLevel.INFO, describeUpdate(count, status, "No paired devices; need to pair a watch (or at least re-enable connection, might be paired but in airplane mode).") + newPairs)
                    setPeerState(PeerState.NOT_PAIRED)
                }
                1794 -> {
                    text = "Found paired device(s), but none of them have installed PW."
                    diagnosticRepository.logTizenMobile(TAG, LogLevel.INFO, describeUpdate(count, status, text) + newPairs)
                    setPeerState(PeerState.PAIRED)
                }
                0 -> {
                    text = "Found paired device(s) with PW installed"
                    diagnosticRepository.logTizenMobile(TAG, LogLevel.INFO, describeUpdate(count, status, text) + newPairs)
                    peerAgents?.forEach { innerPeerAgentUpdated(it, result) } ?: diagnosticRepository.logTizenMobile(TAG, LogLevel.ERROR, mapOf("error" to "must have non-empty peer list") +
                            describeUpdate(count, status, text) + newPairs)
                }
                3085 -> {
                    diagnosticRepository.logTizenMobile(TAG, LogLevel.INFO, describeUpdate(count, status, "Ignored findPeerAgents() since a previous request was already in progress") + newPairs)
                }
                else -> {}
            }
        } catch (e: Exception) {
            diagnosticRepository.logTizenMobile(TAG, LogLevel.ERROR, mapOf(
                "error" to "innerPeerAgentsUpdated failed message=${e.message}",
            ))
        }
    }

    // Handles an update for a single peer agent; a supported peer without a socket gets a service connection request.
    internal fun innerPeerAgentUpdated(peerAgent: SAPeerAgent?, result: Int) {

        // The result name is resolved before the null check, so the debug entry records the result
        // even for a null peer.
        var resultString = SamsungUtils.findPeerAgentResultCodes.get(result)
        if (resultString.isNullOrEmpty()) {
            resultString = SamsungUtils.peerAgentUpdatedResultCodes.get(result)
        }

        diagnosticRepository.logTizenMobile(TAG, LogLevel.DEBUG, "updated peer($peerAgent) $result($resultString)")

        peerAgent ?: return

        try {
            val function = "innerPeerAgentUpdated"
            when (result) {
                0, 1 -> {
                    diagnosticRepository.logTizenMobile(TAG, LogLevel.INFO, mapOf(
                        "message" to "$function: Device connected & advertising our service (supported peer). But we might not yet have a ServiceConnection socket.",
                    ) + peerAgent.toKeyValueMap())
                    requestConnectionForPeer(peerAgent, false)
                }
                // Results 2 and 1793 drop the peer, and START is set only once no peer remains
                // connected, so losing one watch does not reset a live link to another.
                2 -> {
                    diagnosticRepository.logTizenMobile(TAG, LogLevel.INFO, mapOf(
                        "message" to "$function: Lost peer. Might be paired but currently disconnected or uninstalled PW.",
                    ) + peerAgent.toKeyValueMap())
                    peerAgents.remove(peerAgent)
                    if (!peerAgents.isAnyConnected()) {
                        setPeerState(PeerState.START)
                    }
                }
                1793 -> {
                    diagnosticRepository.logTizenMobile(TAG, LogLevel.INFO, mapOf(
                        "message" to "$function: Device not connected. Might be paired but currently disconnected."
                    ) + peerAgent.toKeyValueMap())
                    peerAgents.remove(peerAgent)
                    if (!peerAgents.isAnyConnected()) {
                        setPeerState(PeerState.START)
                    }
                }
                1794 -> {
                    diagnosticRepository.logTizenMobile(TAG, LogLevel.INFO, mapOf(
                        "message" to "$function: Device connected but not advertising PW service. Needs to install PW watch app.",
                    ) + peerAgent.toKeyValueMap())

                    // A peer without the watch service is still stored in the table. PAIRED
                    // replaces peerState only when no peer is connected.
                    if (!peerAgents.isAnyConnected()) {
                        setPeerState(PeerState.PAIRED)
                    }
                    peerAgents.put(peerAgent)
                }
                3085 -> {
                    diagnosticRepository.logTizenMobile(TAG, LogLevel.INFO, mapOf(
                        "message" to "$function: Duplicate connection request to device.",
                    ) + peerAgent.toKeyValueMap())
                }
                else -> {
                    diagnosticRepository.logTizenMobile(TAG, LogLevel.ERROR, mapOf(
                        "message" to "$function: Unhandled result=%s; assume the worst, nuke the peer agent.",
                        "resultString" to (resultString ?: "null"),
                    ) + peerAgent.toKeyValueMap())
                    peerAgents.remove(peerAgent)
                    if (!peerAgents.isAnyConnected()) {
                        setPeerState(PeerState.START)
                    }
                }
            }
        } catch (e: Exception) {
            diagnosticRepository.logTizenMobile(TAG, LogLevel.ERROR, "innerPeerAgentUpdated failed, exception message=${e.message}")
        }
    }

    /**
     * SDK answer to requestServiceConnection; each result code picks one outcome. The outcomes
     * are: store the socket and go READY, retry later, wait out a duplicate request, drop the peer
     * with or without keeping a READY one, or force-close sockets. Unlike the discovery callbacks,
     * it has no try block.
     */
    protected override fun onServiceConnectionResponse(peerAgent: SAPeerAgent?, socket: SASocket?, result: Int) {
        diagnosticRepository.logTizenMobile(
            TAG, LogLevel.DEBUG, mapOf(
                "onServiceConnectionResponse()" to SamsungUtils.connectionResultCodes[result].toString()
            )
        )
        when (result) {
            0 -> {
                // Result 0 with a missing or closed socket is only logged; the peer keeps the
                // state it had, such as REQUESTING_SOCKET.
                if (socket == null || !socket.isConnected) {
                    diagnosticRepository.logTizenMobile(
                        TAG, LogLevel.ERROR, "connected: false not ready (${socket?.hashCode() ?: 0})"
                    )
                }
                else {
                    val resultName = SamsungUtils.connectionResultCodes[result]
                    val map = mapOf("onServiceConnectionResponse result code" to (resultName ?: "null"))

                    val peerMap = peerAgent?.toKeyValueMap() ?: mapOf()

                    diagnosticRepository.logTizenMobile(TAG, LogLevel.INFO, map + peerMap)

                    // Storing the socket lets stateAndCheckState report READY; any other state is
                    // logged as an error, and peerState stays as it was.
                    val samsungPeerAgentPut = peerAgents.put(peerAgent!!, socket)

                    val samsungPeerAgentState = samsungPeerAgentPut?.stateAndCheckState
                    if (samsungPeerAgentState == SamsungPeerAgentState.READY) {
                        diagnosticRepository.logTizenMobile(
                            TAG, LogLevel.DEBUG, "connected: true ready (${socket.hashCode()})"
                        )
                        setPeerState(PeerState.READY)
                    } else {
                        diagnosticRepository.logTizenMobile(
                            TAG, LogLevel.ERROR, "connected: true not ready (${socket.hashCode()})"
                        )
                    }
                }
            }

            // Example: result 1280 posts a retry 2000 ms later. If the peer is READY by then,
            // nothing happens; otherwise requestConnectionForPeer runs with retry true.
            1280 -> {
                diagnosticRepository.logTizenMobile(
                    TAG, LogLevel.INFO, mapOf(
                        "message" to "onServiceConnectionResponse() flaky network, retry connection request again in $CONNECTION_FAILURE_NETWORK_RETRY_MS ms"
                    ) + (peerAgent?.toKeyValueMap() ?: mapOf())
                )

                // Flaky network: retry the connection request after a short delay.
                mainHandler.postDelayed({
                    retryConnectionAfterNetworkFailure(peerAgent, this)
                }, CONNECTION_FAILURE_NETWORK_RETRY_MS)
            }

            // A duplicate request that still carries a usable socket is stored like a success. If
            // no supported peer is connected afterwards, the peer gets 15000 ms to finish before
            // removePeerAgentAfterDelay drops it unless it is READY.
            1040 -> {
                if (socket != null && socket.isConnected) {
                    diagnosticRepository.logTizenMobile(TAG, LogLevel.INFO, "CONNECTION_DUPLICATE_REQUEST with socket we can use")
                    val samsungPeerAgentPut = peerAgents.put(peerAgent!!, socket)
                    if (samsungPeerAgentPut?.stateAndCheckState == SamsungPeerAgentState.READY) {
                        setPeerState(PeerState.READY)
                    }
                }

                if (!peerAgents.isSupportedConnected()) {
                    diagnosticRepository.logTizenMobile(
                        TAG, LogLevel.INFO, "CONNECTION_DUPLICATE_REQUEST but we have no sockets; give SAP ${DUPLICATE_TIMEOUT_MS} ms to complete the connection"
                    )

                    // Give SAP time to complete the connection, then drop this peer unless it became ready.
                    mainHandler.postDelayed({
                        removePeerAgentAfterDelay(peerAgent, this)
                    }, DUPLICATE_TIMEOUT_MS)
                }
            }
            // 1030 keeps a READY peer, while 1031 and 1028 below remove the peer whatever its
            // state; each path ends in the disconnect check.
            1030 -> {
                val resultName = SamsungUtils.connectionResultCodes[result]
                val map = mapOf("onServiceConnectionResponse" to "watch has PW but timed out creating socket; PW is probably not the current watch face or SAP just needs a swift kick.", "result code" to (resultName ?: "null"))
                val peerMap = peerAgent?.toKeyValueMap() ?: mapOf()
                diagnosticRepository.logTizenMobile(TAG, LogLevel.WARN, map + peerMap)
                peerAgent?.let {
                    removePeerAgentUnlessReady(it)
                }
            }
            1031 -> {
                val resultName = SamsungUtils.connectionResultCodes[result]
                val map = mapOf("onServiceConnectionResponse" to "watch has PW but rejected socket creation; PW may not be the current watch face ", "result code" to (resultName ?: "null"))
                val peerMap = peerAgent?.toKeyValueMap() ?: mapOf()
                diagnosticRepository.logTizenMobile(TAG, LogLevel.WARN, map + peerMap)
                peerAgent?.let {
                    removePeerAgent(peerAgent)
                }
            }
            1028 -> {
                val resultName = SamsungUtils.connectionResultCodes[result]
                val map = mapOf("onServiceConnectionResponse" to "watch has PW but has timed out socket creation too many times?; PW may not be the current watch face ", "result code" to (resultName ?: "null"))
                val peerMap = peerAgent?.toKeyValueMap() ?: mapOf()
                diagnosticRepository.logTizenMobile(TAG, LogLevel.WARN, map + peerMap)
                peerAgent?.let {
                    removePeerAgent(peerAgent)
                }
            }
            // Already-connected result, handled in three ways. A connected new socket is stored
            // and may set READY. With no new socket but an existing supported connection,
            // peerState is set READY directly. With neither, sockets are force-closed.
            1029 -> {
                val resultName = SamsungUtils.connectionResultCodes[result]
                val map = mapOf("onServiceConnectionResponse" to (resultName ?: "null"))
                val peerMap = peerAgent?.toKeyValueMap() ?: mapOf()
                diagnosticRepository.logTizenMobile(TAG, LogLevel.INFO, map + peerMap)

                val existingConnected = peerAgents.isSupportedConnected()
                val newConnected = socket != null && socket.isConnected
                if (newConnected) {
                    val samsungPeerAgentPut = peerAgents.put(peerAgent!!, socket)
                    if (samsungPeerAgentPut?.stateAndCheckState == SamsungPeerAgentState.READY) {
                        diagnosticRepository.logTizenMobile(
                            TAG, LogLevel.INFO,
                            "already connected: ready existing=$existingConnected, new=$newConnected(${socket?.hashCode() ?: 0})"
                        )
                        setPeerState(PeerState.READY)
                    }
                } else if (existingConnected) {
                    diagnosticRepository.logTizenMobile(
                        TAG, LogLevel.INFO,
                        "already connected: heal ready existing=$existingConnected, new=$newConnected(${socket?.hashCode() ?: 0})"
                    )
                    setPeerState(PeerState.READY)
                } else {
                    diagnosticRepository.logTizenMobile(
                        TAG, LogLevel.INFO,
                        "already connected: init() existing=$existingConnected, new=$newConnected; onDestroy to restart everything and re-find peers"
                    )
                    closeSockets()
                }
            }
            else -> {
                // Any unlisted code removes the peer; removePeerAgent then restarts discovery if
                // no supported peer is left.
                val resultName = SamsungUtils.connectionResultCodes[result]
                val map = mapOf("onServiceConnectionResponse failed reason" to (resultName ?: "null"))
                val peerMap = peerAgent?.toKeyValueMap() ?: mapOf()
                diagnosticRepository.logTizenMobile(TAG, LogLevel.ERROR, map + peerMap)
                peerAgent?.let {
                    removePeerAgent(peerAgent)
                }
            }
        }
    }

    /**
     * Precondition for every send: returns true only when a supported peer is connected and
     * peerState is READY. If a peer is connected but peerState lags, it sets READY and still
     * returns false, so the current send is dropped and the next one goes through.
     */
    fun isReady(): Boolean {
        diagnosticRepository.logTizenMobile(
            TAG, LogLevel.DEBUG, "isReady peerState=$peerState, samsungPeerAgents=" + peerAgents
        )

        val isSupportedConnected = peerAgents.isSupportedConnected()

        if (agentState == AgentState.NOT_AVAILABLE) {
            diagnosticRepository.logTizenMobile(TAG, LogLevel.ERROR, "isReady=false, SAMS agentState = $agentState; install Samsung Gear app from store")
            return false
        }

        if (isSupportedConnected && peerState == PeerState.READY) {
            diagnosticRepository.logTizenMobile(
                TAG, LogLevel.VERBOSE, "isReady=true"
            )
            return true
        }

        // Attempt a recovery by forcing Ready state
        if (isSupportedConnected && peerState != PeerState.READY) {
            diagnosticRepository.logTizenMobile(
                TAG,
                LogLevel.VERBOSE,
                "isReady=false, but connected so force peerState=$peerState to READY"
            )
            setPeerState(PeerState.READY)
            return false
        }

        diagnosticRepository.logTizenMobile(TAG, LogLevel.VERBOSE, "isReady=false, isSupportedConnected=$isSupportedConnected, peerState=$peerState")
        return false
    }

    /**
     * Sets agentState to STOPPED, which makes findPeers and schedulePeerPoll return at once. It
     * also sends the node handler an empty map so listeners see no watches. init or
     * resetPeerStateIfDisconnected is what puts agentState back to INITIALIZED.
     */
    fun retryInit(delayTimeMs: Long) {
        diagnosticRepository.logTizenMobile(
            TAG, LogLevel.INFO, mapOf(
                "Retry initializing SAP service, channelName" to channelName, "retrying in milliseconds" to delayTimeMs.toString()
            )
        )
        agentState = AgentState.STOPPED
        nodeHandler?.invoke(emptyMap())
    }

    /**
     * Encodes the message in its legacy form and sends it on COMMAND_SERVICE_CHANNEL_ID. Nothing
     * is sent or reported when isReady is false, and isReady runs again inside the byte overload.
     * An IOException from the write propagates to the caller.
     */
    @Throws(IOException::class)
    fun send(message: WhittakerMessage) {
        if (!isReady()) return
        diagnosticRepository.logTizenMobile(TAG, LogLevel.DEBUG, "SAMS sending message: $message")
        send(COMMAND_SERVICE_CHANNEL_ID, message.toLegacyMessage().toByteArray())
    }

    /**
     * Restarts polling only on a background-to-foreground change. With shouldPoll already true it
     * does nothing; otherwise it resets the delay and runs findPeers immediately.
     */
    @Synchronized
    public fun onAppInForeground() {
        if (debugLogging) diagnosticRepository.logTizenMobile(TAG,LogLevel.VERBOSE, "SAMS.onAppInForeground() with shouldPoll = $shouldPoll")
        if (!shouldPoll) {
            shouldPoll = true
            pollDelayMs = INITIAL_POLL_MS
            findPeers()
        }
    }

    /**
     * Stops schedulePeerPoll from queuing new polls; a poll already posted on mainHandler still
     * runs.
     */
    @Synchronized
    public fun onAppNotInForeground() {
        shouldPoll = false
        pollDelayMs = INITIAL_POLL_MS
    }


    /**
     * Replaces any earlier handler, so only the last one set receives node updates.
     */
    public fun setNodeHandler(nodeHandler: (Map<WatchNode, ConnectionState>) -> Unit) {
        Log.v(TAG, "setNodeHandler()")
        this.nodeHandler = nodeHandler
    }

    /**
     * Central state transition, synchronized on this instance like the foreground methods and the
     * file send. The handler is notified only when the connectionState differs, so a change
     * between two states sharing a connectionState is silent. schedulePeerPoll runs on every call,
     * even a repeat of the same state.
     */
    @Synchronized
    fun setPeerState(peerState: PeerState) {
        diagnosticRepository.logTizenMobile(
            TAG, LogLevel.INFO, "setPeerState(): ${this.peerState}->$peerState"
        )

        if (peerState == PeerState.READY) {
            pollDelayMs = INITIAL_POLL_MS
        }

        val previousState = this.peerState
        this.peerState = peerState

        if (previousState.connectionState != peerState.connectionState) {
            diagnosticRepository.logTizenMobile(
                TAG, LogLevel.INFO, "setPeerState() notifying nodeHandler=${nodeHandler.hashCode()}: ${previousState.connectionState}->${peerState.connectionState}" +
                    " with nodes: ${peerAgents.nodes}"
            )

            // A CONNECTED state with an empty node table still yields one synthetic TIZEN node, so
            // the handler never gets an empty map for a connected link.
            val nodes = if (peerState.connectionState == ConnectionState.CONNECTED && peerAgents.nodes.isEmpty()) {
                mapOf(
                    WatchNode(
                        "",
                        PeerSdkType.TIZEN,
                        "",
                        null,
                    ) to peerState.connectionState
                )
            }
            else peerAgents.nodes

            nodeHandler?.invoke(nodes)
        }

        schedulePeerPoll(peerState, previousState)
    }

    /**
     * Used when init decides STOP_SERVICE. It marks the agent STOPPED, reports no nodes, then
     * releases the agent through the SDK.
     */
    fun stop() {
        diagnosticRepository.logTizenMobile(TAG, LogLevel.INFO, mapOf("Stopping SAP service, channelName" to channelName))
        agentState = AgentState.STOPPED
        nodeHandler?.invoke(emptyMap())
        releaseAgent()
    }

    /**
     * Sends raw bytes only on a channel id found among the agent's service channels, checked by
     * scanning indices 0 until getServiceChannelSize(). An unknown id, or zero peers reached, is
     * logged rather than thrown; an IOException is logged and rethrown.
     */
    @Throws(IOException::class)
    fun send(serviceChannelId: Int, bytes: ByteArray?) {
        if (!isReady()) return
        var isValidServiceChannelId = false
        val serviceChannelSize = getServiceChannelSize()
        for (i in 0 until serviceChannelSize) {
            val channelId = getServiceChannelId(i)
            if (channelId == serviceChannelId) {
                isValidServiceChannelId = true
                break
            }
        }
        if (isValidServiceChannelId) {
            try {
                val sentAgentCount = peerAgents.send(serviceChannelId, bytes)
                if (sentAgentCount > 0) {
                    diagnosticRepository.logTizenMobile(
                        TAG, LogLevel.VERBOSE, "send success to $sentAgentCount agents"
                    )
                } else {
                    diagnosticRepository.logTizenMobile(TAG, LogLevel.DEBUG, "send fail (no agents)")
                }
            } catch (e: IOException) {
                diagnosticRepository.logTizenMobile(
                    TAG, LogLevel.DEBUG, "send fail IOException=" + e.message
                )
                throw e
            }
        } else {
            diagnosticRepository.logTizenMobile(
                TAG, LogLevel.DEBUG, "send fail no validServiceChannelId"
            )
        }
    }

    /**
     * Sends one zip to every known peer agent and reports through callback. It fails at once when
     * not ready, when fileTransfer is null, when no peer agent is known, or when 99 transfers are
     * pending. Each peer whose send returns an id other than -1 registers the same callback, so
     * with two peers it may receive progress and a final Result twice. FAIL is reported directly
     * only when no peer accepted the file.
     */
    fun send(zipFile: WhittakerZip, callback: (ResultOrProgress) -> Unit) {
        if (!isReady() || fileTransfer == null || peerAgents.saPeerAgents.isNullOrEmpty() || expiringRequests.size >= MAX_IMAGE_TRANSFER_CALLBACKS) {
            diagnosticRepository.logTizenMobile(
                TAG,
                LogLevel.WARN,
                mapOf(
                    "logLine" to "SAMS.send() cannot send",
                    "fileTransfers.size" to (expiringRequests.size.toString()),
                )
            )
            callback(ResultOrProgress.Result(SendResultType.FAIL, PeerSdkType.TIZEN))
            return
        }
        synchronized(this) {
            var anySuccess = SendResultType.FAIL
            for (peerAgent in peerAgents.saPeerAgents) {
                diagnosticRepository.logTizenMobile(TAG, LogLevel.DEBUG, mapOf("message" to "sending WhittakerZip", "filePath" to zipFile.file.absolutePath, "agent.accessory.id" to (peerAgent.accessory.id.toString())))
                // A null fileTransfer also maps to -1, the value this loop treats as a rejected
                // send.
                val transId = fileTransfer?.send(peerAgent, zipFile.file.absolutePath) ?: -1
                if (transId == -1) {
                    Log.w(TAG, "transId=$transId indicates failure")
                } else {
                    anySuccess = SendResultType.SUCCESS
                    expiringRequests[transId] = ExpiringRequest(callback)
                }
            }
            if (anySuccess == SendResultType.FAIL) {
                diagnosticRepository.logTizenMobile(TAG, LogLevel.WARN, "SAMS.send() failed sending.")
                callback(ResultOrProgress.Result(SendResultType.FAIL, PeerSdkType.TIZEN))
            }
        }
    }

    /**
     * Inner socket class, so its callbacks can reach the repositories and removeSocketPeer of the
     * owning service.
     */
    inner class SamsungSocket : SASocket(SamsungSocket::class.qualifiedName) {
        /**
         * onError does not remove the peer; onServiceConnectionLost is the socket callback that
         * does.
         */
        override fun onError(channelId: Int, errorMessage: String?, errorCode: Int) {
            diagnosticRepository.logTizenMobile(
                TAG, LogLevel.DEBUG, mapOf(
                    "message" to "SAMS.onError()",
                    "channelId" to channelId.toString(),
                    "errorMessage" to (errorMessage ?: "null"),
                    "errorCode" to errorCode.toString()
                )
            )
        }

        /**
         * Decodes the bytes with the platform default charset, parses a legacy WhittakerMessage
         * and dispatches by id; other ids are ignored. Any failure, including first() on an empty
         * value list, is caught and only logged.
         */
        override fun onReceive(channelId: Int, data: ByteArray) {
            val text = String(data)
            try {
                val message = WhittakerMessage.fromLegacyMessage(text)

                when (message.id) {
                    WatchCommsKeys.ALBUM_HASH_RESPONSE -> {
                        // Album hash responses carry the shot count at index 0 and the hash string
                        // at index 1.
                        val currentNumberOfShotsInActiveAlbum = message.getInt(0)
                        val albumHash = message.getString(1)
                        commsRepository.mTizenActiveAlbumHash.postValue(
                            AlbumHash(
                            albumHash,
                            currentNumberOfShotsInActiveAlbum
                            )
                        )
                    }
                    WatchCommsKeys.LEGACY_WATCHFACE_VERSION_STRING -> {
                        val watchFaceVersion = message.values.first()
                        commsRepository.mWatchFaceVersion.postValue(watchFaceVersion)
                    }
                    WatchCommsKeys.LOG_MESSAGE_FROM_WATCH -> {
                        val payload = message.values.first()
                        handleLogPayload(payload)
                    }
                }
            }
            catch (throwable: Throwable) {
                if (debugLogging) Log.e(TAG, "caught exception converting incoming data to a WM.", throwable)
            }
        }

        /**
         * Tries the payload as a JSON LogMessage and logs each entry under the watch's own level
         * and timestamp. If parsing throws, parsed stays the raw string and is logged once at
         * DEBUG as unprocessed.
         */
        private fun handleLogPayload(payload: String) {
            var parsed: Any = payload
            try {
                parsed = LogMessage.fromJson(payload)
            } catch (throwable: Throwable) {
                if (debugLogging) {
                    Log.w(TAG, "unable to convert json data to LogMessage, input data follows: $payload")
                }
            }

            if (parsed is LogMessage) {
                for (logEntry in parsed.logEntries) {
                    diagnosticRepository.logTizenWatch(TAG, logEntry.logLevel,
                        mapOf(
                            "source timestamp" to logEntry.timestamp.toString(),
                            "logLine" to (logEntry.logLine ?: "null")
                        ))
                }
            } else if (parsed is String) {
                diagnosticRepository.logTizenWatch(TAG, LogLevel.DEBUG, mapOf("unprocessed data" to parsed))
            }
        }

        /**
         * Removes this socket's peer; if no supported peer stays connected,
         * resetPeerStateIfDisconnected restarts discovery. Reason 513 only adds a log line.
         */
        override fun onServiceConnectionLost(reason: Int) {
            diagnosticRepository.logTizenMobile(
                TAG, LogLevel.DEBUG, "SAMS.onServiceConnectionLost(), reason = " + SamsungUtils.connectionLostResultCodes[reason]
            )
            if (reason == 513) {
                diagnosticRepository.logTizenMobile(TAG, LogLevel.DEBUG, "PW may no longer be the current watch face")
            }
            removeSocketPeer(this)
        }
    }

    companion object {
        const val CHANNEL_GROUP_ID: String = "com.bravalia.photowear.notifications"
        const val CHANNEL_ID: String = "bravalia_command"
        const val channelName = "PhotoWear Watch Service"
        const val SAP_PACKAGE_NAME = "com.samsung.accessory"
        const val TAG = "sds.comms.tizen"
        const val RETRY_INIT_DELAY_MS = 5000L // 5 seconds
        /**
         * Wait after a duplicate connection request before the peer is dropped unless it is READY.
         */
        private const val DUPLICATE_TIMEOUT_MS = 15000L
        /**
         * Wait before retrying a connection that failed with result 1280.
         */
        private const val CONNECTION_FAILURE_NETWORK_RETRY_MS = 2000L
        /**
         * Poll delay after a reset. Together with MAX_POLL_MS it bounds the Android-peer growth
         * from 3 s to 15 s in 1 s steps.
         */
        const val INITIAL_POLL_MS = 3000L
        const val MAX_POLL_MS = 15000L
        /**
         * Must be one of the agent's service channels, or send(message) only logs and sends
         * nothing.
         */
        const val COMMAND_SERVICE_CHANNEL_ID = 0
        /**
         * Not used: entries in expiringRequests leave only through onTransferCompleted.
         */
        const val FILE_TRANSFER_TTL_MS = 8000L // 8 seconds
        /**
         * Cap on pending entries in expiringRequests; at 99, send(zipFile) fails immediately.
         */
        const val MAX_IMAGE_TRANSFER_CALLBACKS = 99
        const val ONGOING_NOTIFICATION_ID = 4242

    }

}
