package com.jalmetro.library.usb;

import android.os.Message;

/**
 * Switches and reads USB ports, either the built-in ones or those of an external hub.
 */
public interface UsbPortSwitcher {

    void enableUsbPort(int port, boolean enable, int roleFlag, Message onComplete);

    void enableAllUsbPorts(boolean enable, int roleFlag, Message onComplete);

    void enableDisableUsbPortList(int[] portlist, boolean[] statusList, int roleFlag, Message onComplete);

    boolean isUsbPortEnabled(int port, int roleFlag);

    boolean[] getUsbPortStatus(int roleFlag);
}
