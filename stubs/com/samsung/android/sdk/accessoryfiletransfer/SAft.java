// Stand-in for the Samsung Accessory SDK (not served by any registry): a device stand-in with only the
// members the app calls. The stand-in device supports file transfer, so initialising always works.
package com.samsung.android.sdk.accessoryfiletransfer;

import android.content.Context;
import com.samsung.android.sdk.SsdkUnsupportedException;

public class SAft {
    /**
     * Never throws here, unlike the real SDK, which throws SsdkUnsupportedException on unsupported
     * devices.
     */
    public void initialize(Context context) throws SsdkUnsupportedException {
    }
}
