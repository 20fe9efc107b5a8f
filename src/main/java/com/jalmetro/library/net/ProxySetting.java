/*
 * Stores a proxy's host, port and exclusion list at construction and copies them into a given
 * Bundle under the three KEY_ constants, so whoever receives the Bundle reads them back by those
 * same keys.
 */
package com.jalmetro.library.net;

import android.os.Bundle;

/**
 * The Ethernet proxy that EloPeripheralManager.updateEthernetProxy sends to the service.
 */
public class ProxySetting {

    public static final String KEY_HOST = "host";
    public static final String KEY_PORT = "port";
    public static final String KEY_EXCLUSION_LIST = "exclusionList";

    private final String mHost;
    private final int mPort;
    private final String mExclusionList;

    public ProxySetting(String host, int port, String exclusionList) {
        mHost = host;
        mPort = port;
        mExclusionList = exclusionList;
    }

    public void fillInBundle(Bundle bundle) {
        bundle.putString(KEY_HOST, mHost);
        bundle.putInt(KEY_PORT, mPort);
        bundle.putString(KEY_EXCLUSION_LIST, mExclusionList);
    }
}
