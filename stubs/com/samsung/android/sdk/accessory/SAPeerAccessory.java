// Stand-in for the Samsung Accessory SDK (not served by any registry): a device stand-in with only the
// members the app calls. The watch (accessory device) a peer agent runs on.
package com.samsung.android.sdk.accessory;

public class SAPeerAccessory {
    private final long id;
    private final String address;
    private final String name;
    private final String productId;
    private final String vendorId;
    private final int transportType;

    /** transportType 2 is Bluetooth. */
    public SAPeerAccessory(long id, String address, String name, String productId, String vendorId, int transportType) {
        this.id = id;
        this.address = address;
        this.name = name;
        this.productId = productId;
        this.vendorId = vendorId;
        this.transportType = transportType;
    }

    public long getId() { return id; }
    public String getAddress() { return address; }
    public String getName() { return name; }
    public String getProductId() { return productId; }
    public String getVendorId() { return vendorId; }
    public int getTransportType() { return transportType; }
}
