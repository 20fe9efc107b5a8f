package android.elo.peripheral;

import android.elo.peripheral.IELOPeripheralServiceListener;

/** Binder interface of the device's "elo" peripheral service, as EloPeripheralManager calls it. */
interface IELOPeripheralService {
    // Ethernet
    void setEthLinkMode(int mode, in Message onComplete);
    int getEthLinkMode();
    int getEthLinkSpeed();
    String getEthLinkDuplex();
    boolean isEthAvailable();

    // OEM lights
    boolean checkOemlightExist(int oemLightId);
    void setOemLightColor(int oemLightId, int color);
    void setOemLightFlashing(int oemLightId, int color, int mode, int onMS, int offMS);
    void pulseOemLight(int oemLightId);
    void pulseOemLightWithColor(int oemLightId, int color, int onMS);
    void turnOffOemLight(int oemLightId);

    // PoE
    boolean isPoeOn();
    boolean isPoeSystemReady();
    float getPoeLinkPower();
    boolean isPoeFeatureEnabled(int feature);
    boolean enablePoeFeature(int feature, boolean enable);
    int getBrightnessForPoe();
    boolean setBrightnessForPoe(int level);
    int getVolumeRatioForPoe();
    int getStreamVolumeForPoe(int streamType);
    boolean setVolumeRatioForPoe(int ratio);
    float getPoePowerForFeature(int feature);
    void restorePoeSettings(in Bundle customData);
    float getUserMaxPoePower();
    float getUserAvailablePoePower();
    float getMaxPoePowerCapacity();

    // USB ports
    void enableUsbPort(int port, boolean enable, int roleFlag, in Message onComplete);
    void enableAllUsbPorts(boolean enable, int roleFlag, in Message onComplete);
    void enableDisableUsbPortList(in int[] portlist, in boolean[] statusList, int roleFlag, in Message onComplete);
    boolean isUsbPortEnabled(int port, int roleFlag);
    boolean[] getUsbPortStatus(int roleFlag);

    // External hub USB ports
    int[] getAvailableExtHubList();
    void enableUsbPortOnExtHub(int hub, int port, boolean enable, int roleFlag, in Message onComplete);
    void enableAllUsbPortsOnExtHub(int hub, boolean enable, int roleFlag, in Message onComplete);
    void enableDisableUsbPortListOnExtHub(int hub, in int[] portlist, in boolean[] statusList, int roleFlag, in Message onComplete);
    boolean isUsbPortEnabledOnExtHub(int hub, int port, int roleFlag);
    boolean[] getUsbPortStatusOnExtHub(int hub, int roleFlag);

    // Status light kit
    void enableSlk(boolean enable);
    boolean isSlkEnabled();
    void setSlkPower(int portsMask, int newStatus, in Message onComplete);
    void setSlkColor(int portsMask, int color);

    // Event listeners
    void registerListener(IELOPeripheralServiceListener listener);
    void unregisterListener(IELOPeripheralServiceListener listener);

    // Barcode reader, cash drawer, CFD
    void activeBCR();
    void disactiveBCR();
    boolean isBCROn();
    int getBCRType();
    boolean openCD();
    boolean isCDOpen();
    void isCDOpenAsync();
    int getCDVoltage();
    boolean setCDVoltage(int voltage);
    boolean isCfdEnabled();
    void enableCfd(boolean enable);
    int getBrightnessForCFD();
    void setBrightnessForCFD(int level, boolean syncWithSettings);

    // Serial
    String[] ttyUSB_getDevicesList();
    int ttyUSB_open(String path, int baudrate, int flag);
    void ttyUSB_close(int fd);
    int ttyUSB_read(int fd, out byte[] tmp);
    void ttyUSB_write(int fd, in byte[] cmd, int size);

    // USB-C
    int getUsbDpConcurrencyMode();
    void setUsbDpConcurrencyMode(int mode, in Message onComplete);
    int getUsbPdPowerMode();
    void setUsbPdPowerMode(int mode);

    // GPIO
    void pullHighGPIO(String iface);
    void pullLowGPIO(String iface);
    void pullOffGPIO(String iface);
    String[] getGPIOInterafces();
    int getGPIO(String iface);
    String getGPIODirection(String iface);
    void pullHighTriggerPin();
    void pullLowTriggerPin();

    // Power and input
    boolean activeIdleMode();
    boolean disactiveIdleMode();
    void setFakeLocation(double latitude, double longitude);
    void enableInputEvents();
    void disableInputEvents();
    String getTouchVendor();
    boolean isUARTOn();
    void switchUART(boolean on);
    boolean isUsbDeviceRole();
    void switchUsbDataRole(boolean deviceRoleOn);

    // Wi-Fi
    boolean isWifiDfsEnabled();
    void setWifiDfsEnabled(boolean enabled);
    int getWifiFrequencyBand();
    void setWifiFrequencyBand(int band);

    // Display and system
    void setBrightness(int lightPercent);
    void enableBrightnessTimer(boolean enable);
    void setBrightnessTimer(int startHr, int startMin, int endHr, int endMin, int lightPercent);
    int getBrightnessTimerEnableStatus();
    String getBrightnessTimerSetContent();
    void disableScreenTimeout(boolean disable);
    void setSysProperty(String key, String value);
    boolean hasHardwareFeature(String name);
    boolean isAccessorySupport(String name);
    boolean isAccessoryPresent(String name);
    boolean setKeyRemapKeycode(String key, int keyCode);
    boolean setKeyRemapApp(String key, String appPath);
    boolean setKeyWakeup(String key, boolean enable);
    boolean setTouchThroughMode(boolean touchThrough);
    void setBatteryProfile(int profile);
    void enableGMSRestrictedMode(boolean enable);
    boolean getGMSRestrictedMode();
    boolean isAttestationKeysProvisioned();
    int getPrimaryDisplayPortId();
    boolean setPrimaryDisplayPortId(int portId);
    int getActiveDisplayPortId();
    String getConnectedDisplayPortId();
    int getLcdDensity();
    void setLcdDensity(int dpi);
    void enableAdbDebugging(boolean enable);
    String getDhcpServerName();
    void updateEthernetProxy(in Bundle profileData);
    void switchBcrPowerOnPayment(boolean on);
    void setDarkThemeActivated(boolean activated);
    void enableDockedDisplay(boolean on);
    boolean isDockedDisplayOn();
}
