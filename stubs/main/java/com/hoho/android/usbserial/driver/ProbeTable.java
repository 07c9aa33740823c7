/* Stand-in for usb-serial-for-android, which no registry here serves. */
package com.hoho.android.usbserial.driver;

import java.util.HashMap;
import java.util.Map;

public class ProbeTable {

    final Map<Integer, Class<? extends UsbSerialDriver>> drivers = new HashMap<>();

    public void addProduct(int vendorId, int productId, Class<? extends UsbSerialDriver> driverClass) {
        // Returns nothing here, whereas the library's addProduct returns the table for chaining.
        drivers.put(vendorId << 16 | productId, driverClass);
    }
}
