/*
 * Holds the current serial connection in one mutable field, which LanlanixDevice uses for its
 * writes and for close.
 */
package app.firmware;

public class UsbPortHolder {

    public UsbSerialReader connection;

}
