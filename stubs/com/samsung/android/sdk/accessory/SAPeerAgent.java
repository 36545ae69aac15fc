// Stand-in for the Samsung Accessory SDK (not served by any registry): a device stand-in with only the
// members the app calls. A peer agent is the watch app at the other end; here it is also the stand-in
// watch: it keeps what reaches it over its socket and by file transfer, and can send data back.
package com.samsung.android.sdk.accessory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SAPeerAgent {
    private final SAPeerAccessory accessory;
    private final String peerId;
    private final String appName;
    SASocket socket;

    /** Data the phone sent over the socket, in order. */
    public final List<byte[]> received = new CopyOnWriteArrayList<>();
    /** Files the phone transferred, by file name. */
    public final Map<String, byte[]> receivedFiles = new ConcurrentHashMap<>();

    public SAPeerAgent(SAPeerAccessory accessory, String peerId, String appName) {
        this.accessory = accessory;
        this.peerId = peerId;
        this.appName = appName;
    }

    public SAPeerAccessory getAccessory() { return accessory; }
    public String getPeerId() { return peerId; }
    public String getContainerId() { return peerId; }
    public String getAppName() { return appName; }
    public String getProfileVersion() { return "2.0"; }

    /** Whether the phone's agent holds an open service connection to this watch. */
    public boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    /** The watch sends data to the phone over the connected socket. */
    public void sendToPhone(int channelId, byte[] data) {
        if (!isConnected()) throw new IllegalStateException("no connection to the phone");
        socket.onReceive(channelId, data);
    }
}
