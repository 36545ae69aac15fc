/*
 * Implements the watch client for Tizen through a SamsungAccessoryMessageService agent. connect
 * either reuses the held agent or asks the accessory SDK for one, and disconnect stops and forgets
 * it. Messages, JSON commands and zip files go through the agent. The Wear OS data-item calls
 * return a single FAIL result.
 */
package com.bravalia.watchcomms.tizen

import android.content.Context
import com.bravalia.watchcomms.ResultOrProgress
import com.bravalia.watchcomms.SendResultType
import com.bravalia.watchcomms.WatchClient
import com.bravalia.watchcomms.data.ConnectionState
import com.bravalia.watchcomms.data.PeerSdkType
import com.bravalia.watchcomms.data.WatchNode
import com.bravalia.watchcomms.data.WhittakerZip
import com.bravalia.watchcomms.msg.WhittakerJson
import com.bravalia.watchcomms.msg.WhittakerMessage
import com.samsung.android.sdk.accessory.SAAgentV2
import java.io.IOException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import logcat.LogPriority
import logcat.asLog
import logcat.logcat

/**
 * The Samsung (Tizen) watch link: a SamsungAccessoryMessageService agent, asked for on connect and
 * released on disconnect. Data items, the watch face calls and Play Store are Wear OS only, so those
 * fail or do nothing here.
 */
class SamsungWatchClient(private val context: Context) : WatchClient {

    companion object {
        const val TAG = SamsungAccessoryMessageService.TAG
    }

    /**
     * Null until the SDK's callback delivers an agent, and again after disconnect.
     */
    private var agent: SamsungAccessoryMessageService? = null

    override fun connect(listener: (Map<WatchNode, ConnectionState>) -> Unit) {
        // With an agent already held, only the handler is replaced and foreground is signalled; no
        // new agent is requested.
        agent?.run {
            setNodeHandler(listener)
            onAppInForeground()
            return
        }
        SAAgentV2.requestAgent(context, SamsungAccessoryMessageService::class.java.name, object : SAAgentV2.RequestAgentCallback {
            override fun onAgentAvailable(agent: SAAgentV2) {
                this@SamsungWatchClient.agent = (agent as SamsungAccessoryMessageService).apply {
                    setNodeHandler(listener)
                    onAppInForeground()
                }
            }

            override fun onError(errorCode: Int, message: String?) {
                logcat(TAG, LogPriority.ERROR) { "requestAgent failed: $errorCode $message" }
                // An empty map tells the listener that no watches were found.
                listener(emptyMap())
            }
        })
    }

    override fun disconnect() {
        // After this, sends fail or do nothing until connect succeeds again.
        agent?.stop()
        agent = null
    }

    override fun openPlayStoreOnAllNodes(playStoreUrlSuffix: String, nodeIds: Array<String>) {
    }

    /**
     * One FAIL result tagged TIZEN, then the flow completes.
     */
    private fun fail() = flowOf(ResultOrProgress.Result(SendResultType.FAIL, PeerSdkType.TIZEN))

    override fun put(msg: WhittakerMessage): Flow<ResultOrProgress> = fail()

    override fun putWatchFaceIsActive(isActive: Boolean): Flow<ResultOrProgress> = fail()

    override fun putWatchFaceVersion(version: String): Flow<ResultOrProgress> = fail()

    override fun ackZipFile(zipIndex: Int): Flow<ResultOrProgress> = fail()

    override fun send(msg: WhittakerJson): Flow<ResultOrProgress> = flow {
        // The local copy lets the null check and the send use one value, even if disconnect clears
        // the field meanwhile.
        val agent = agent
        val result = try {
            if (agent != null && agent.isReady()) {
                // JSON commands travel as legacy message bytes on the command channel.
                agent.send(SamsungAccessoryMessageService.COMMAND_SERVICE_CHANNEL_ID, msg.toLegacyMessage().toByteArray())
                SendResultType.SUCCESS
            } else SendResultType.FAIL
        } catch (e: IOException) {
            // Only IOException becomes FAIL; any other exception reaches the collector.
            SendResultType.FAIL
        }
        emit(ResultOrProgress.Result(result, PeerSdkType.TIZEN))
    }

    override fun send(msg: WhittakerMessage) {
        try {
            // Without an agent the message is dropped without a log line.
            agent?.send(msg)
        } catch (e: IOException) {
            logcat(TAG, LogPriority.WARN) { "message not sent: $msg ${e.asLog()}" }
        }
    }

    override fun send(zipFile: WhittakerZip): Flow<ResultOrProgress> = callbackFlow {
        val agent = agent
        if (agent == null) {
            // With no agent the collector gets one FAIL, and the flow then ends.
            trySend(ResultOrProgress.Result(SendResultType.FAIL, PeerSdkType.TIZEN))
            close()
        } else {
            agent.send(zipFile) {
                // Each progress update is forwarded, and the first Result closes the flow so
                // collection completes.
                trySend(it)
                if (it is ResultOrProgress.Result) close()
            }
        }
        // callbackFlow requires awaitClose; it keeps the flow open until one of the close calls
        // above runs.
        awaitClose()
    }
}
