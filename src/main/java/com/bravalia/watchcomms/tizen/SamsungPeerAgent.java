/*
 * Pairs a Samsung peer agent with its socket and a state, all guarded by the instance lock. The
 * checked getters reconcile the state with the socket: a connected socket makes the state READY,
 * and a disconnected one is dropped and the state reset to NO_SOCKET. send relies on that check to
 * get a usable socket.
 */
package com.bravalia.watchcomms.tizen;

import androidx.annotation.NonNull;
import com.bravalia.watchcomms.tizen.data.SamsungPeerAgentState;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import java.io.IOException;

/**
 * One Samsung peer agent and its socket. The CheckState getters first drop a socket that is no
 * longer connected.
 */
public class SamsungPeerAgent {
    private final SAPeerAgent saPeerAgent;
    private SASocket saSocket;
    /**
     * Starts at NO_SOCKET even when built with a socket; the first checked getter sets it to
     * READY.
     */
    private SamsungPeerAgentState state = SamsungPeerAgentState.NO_SOCKET;

    public SamsungPeerAgent(SAPeerAgent saPeerAgent) {
        this(saPeerAgent, null);
    }

    public SamsungPeerAgent(SAPeerAgent saPeerAgent, SASocket saSocket) {
        this.saPeerAgent = saPeerAgent;
        this.saSocket = saSocket;
    }

    public SAPeerAgent getSaPeerAgent() {
        return saPeerAgent;
    }

    public synchronized SASocket getSaSocket() {
        return saSocket;
    }

    public synchronized void setSaSocket(SASocket saSocket) {
        this.saSocket = saSocket;
    }

    public synchronized SamsungPeerAgentState getState() {
        return state;
    }

    public synchronized void setState(SamsungPeerAgentState state) {
        this.state = state;
    }

    public synchronized SamsungPeerAgentState getStateAndCheckState() {
        if (saSocket != null) {
            if (saSocket.isConnected()) {
                state = SamsungPeerAgentState.READY;
            } else {
                // A closed socket is discarded, so later calls see no socket at all.
                saSocket = null;
                state = SamsungPeerAgentState.NO_SOCKET;
            }
        }
        // With no socket, this returns whatever setState last stored, unchanged.
        return state;
    }

    public synchronized SASocket getSaSocketAndCheckState() {
        getStateAndCheckState();
        return saSocket;
    }

    public synchronized void removeServiceConnection() {
        // The socket is closed before the reference is cleared, so it is not left open.
        if (saSocket != null) saSocket.close();
        saSocket = null;
        state = SamsungPeerAgentState.NO_SOCKET;
    }

    /**
     * Not synchronized: the socket is fetched under the lock, but it is written to outside it.
     */
    public void send(int channelId, byte[] bytes) throws IOException {
        SASocket socket = getSaSocketAndCheckState();
        if (socket == null) throw new IOException("no socket to " + saPeerAgent.getPeerId());
        socket.send(channelId, bytes);
    }

    @NonNull
    @Override
    public synchronized String toString() {
        // Reads the connection status without changing the state or dropping the socket.
        return "SamsungPeerAgent(peerId=" + saPeerAgent.getPeerId() + ", state=" + state
                + ", socket=" + (saSocket == null ? "none" : saSocket.isConnected() ? "connected" : "closed") + ")";
    }
}
