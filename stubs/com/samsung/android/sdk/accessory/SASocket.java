// Stand-in for the Samsung Accessory SDK (not served by any registry): a device stand-in with only the
// members the app calls. A service connection between the phone's agent and one peer agent.
package com.samsung.android.sdk.accessory;

import java.io.IOException;

public abstract class SASocket {
    private SAPeerAgent peer;

    protected SASocket(String name) {
    }

    void connect(SAPeerAgent peer) {
        this.peer = peer;
        peer.socket = this;
    }

    public boolean isConnected() {
        return peer != null;
    }

    public void send(int channelId, byte[] data) throws IOException {
        SAPeerAgent to = peer;
        if (to == null) throw new IOException("socket is not connected");
        to.received.add(data);
    }

    public void close() {
        peer = null;
    }

    public abstract void onError(int channelId, String errorMessage, int errorCode);

    public abstract void onReceive(int channelId, byte[] data);

    public abstract void onServiceConnectionLost(int reason);
}
