// Stand-in for the Samsung Accessory SDK (not served by any registry): a device stand-in with only the
// members the app calls. Copies a file to a connected stand-in peer (SAPeerAgent.receivedFiles) and
// reports progress and completion later on the main thread, as the real framework does.
package com.samsung.android.sdk.accessoryfiletransfer;

import android.os.Handler;
import android.os.Looper;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class SAFileTransfer {
    public interface EventListener {
        void onProgressChanged(int transId, int progress);

        void onTransferCompleted(int transId, String fileName, int errorCode);

        void onTransferRequested(int id, String fileName);

        void onCancelAllCompleted(int errorCode);
    }

    private static final int ERROR_NONE = 0, ERROR_FILE_IO = 2, ERROR_CONNECTION_LOST = 5;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final EventListener listener;
    private int lastTransId;

    public SAFileTransfer(SAAgentV2 agent, EventListener listener) {
        this.listener = listener;
    }

    /** Returns the transfer's id; the result comes to the listener. */
    public synchronized int send(SAPeerAgent peer, String filePath) {
        int transId = ++lastTransId;
        handler.post(() -> {
            File file = new File(filePath);
            int error = ERROR_NONE;
            if (!peer.isConnected()) {
                error = ERROR_CONNECTION_LOST;
            } else {
                try {
                    peer.receivedFiles.put(file.getName(), Files.readAllBytes(file.toPath()));
                    listener.onProgressChanged(transId, 100);
                } catch (IOException e) {
                    error = ERROR_FILE_IO;
                }
            }
            listener.onTransferCompleted(transId, file.getName(), error);
        });
        return transId;
    }
}
