// Stand-in for the Samsung Accessory SDK (not served by any registry): a device stand-in with only the
// members the app calls. By default the device is paired with no watch, so a search finds no peer; a
// test's own call to attachPeer gives it one watch that accepts the agent's service connection.
// Answers come later on the main thread, as callbacks of the real framework do.
package com.samsung.android.sdk.accessory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public abstract class SAAgentV2 {
    public interface RequestAgentCallback {
        void onAgentAvailable(SAAgentV2 agent);

        void onError(int errorCode, String message);
    }

    private static volatile SAPeerAgent attachedPeer;

    /** Pairs the stand-in device with one watch (null: none). */
    public static void attachPeer(SAPeerAgent peer) {
        attachedPeer = peer;
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private final Class<? extends SASocket> socketClass;
    private final List<SASocket> sockets = new ArrayList<>();

    protected SAAgentV2(String name, Context context, Class<? extends SASocket> socketClass) {
        this.socketClass = socketClass;
    }

    /** Creates the agent class, which takes a Context, and hands it to the callback. */
    public static void requestAgent(Context context, String agentClassName, RequestAgentCallback callback) {
        handler.post(() -> {
            try {
                callback.onAgentAvailable((SAAgentV2) Class.forName(agentClassName)
                        .getConstructor(Context.class).newInstance(context));
            } catch (ReflectiveOperationException e) {
                callback.onError(-1, e.toString());
            }
        });
    }

    static void post(Runnable runnable) {
        handler.post(runnable);
    }

    protected void findPeerAgents() {
        handler.post(() -> {
            SAPeerAgent peer = attachedPeer;
            // 1793: no watch connected; 0: a peer agent found
            if (peer == null) onFindPeerAgentsResponse(null, 1793);
            else onFindPeerAgentsResponse(new SAPeerAgent[]{peer}, 0);
        });
    }

    protected void requestServiceConnection(SAPeerAgent peer) {
        handler.post(() -> {
            SASocket socket;
            try {
                Constructor<?> constructor = socketClass.getDeclaredConstructors()[0];
                constructor.setAccessible(true);
                socket = (SASocket) (constructor.getParameterCount() == 1
                        ? constructor.newInstance(this) : constructor.newInstance());
            } catch (ReflectiveOperationException e) {
                onServiceConnectionResponse(peer, null, 1025);
                return;
            }
            if (peer != attachedPeer) {
                onServiceConnectionResponse(peer, null, 1028);
                return;
            }
            socket.connect(peer);
            sockets.add(socket);
            onServiceConnectionResponse(peer, socket, 0);
        });
    }

    public void releaseAgent() {
        for (SASocket socket : sockets) socket.close();
        sockets.clear();
    }

    /** The agent's service profile has one channel, id 0. */
    protected int getServiceChannelSize() {
        return 1;
    }

    protected int getServiceChannelId(int index) {
        return 0;
    }

    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
    }

    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
    }

    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
    }
}
