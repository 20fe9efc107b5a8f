/*
 * Stand-in for the device's "elo" peripheral service, for tests and tries under Robolectric. It
 * is not the device's service: it keeps the device's state in plain public fields that a test or
 * a try sets and reads, and applies each call of IELOPeripheralService to them.
 */
package android.elo.peripheral;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemProperties;

import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps every setting in public fields and answers each service call from them, so a test can
 * preset a field, call through the client library, and then read back what the call changed.
 * Setters and getters share these fields. A completion Message is answered by sending a copy of it
 * to its replyTo, not by any hardware action. Listeners receive events only when a test calls
 * bcrEvent or gpioInput. Ports are numbered from 1 but stored from index 0. An external hub's six
 * ports are created, all enabled, the first time that hub is used.
 */
public class ELOPeripheralService extends IELOPeripheralService.Stub {

    public final List<IELOPeripheralServiceListener> listeners = new ArrayList<>();

    // Ethernet
    public int ethLinkMode = 0;
    public boolean ethAvailable = true;
    public String dhcpServerName = "";
    public Bundle ethernetProxy;

    // OEM lights, by id 0..2
    public boolean[] oemLightExist = {true, true, true};
    public int[] oemLightColor = new int[3];
    public int[] oemLightFlashMode = new int[3];
    public int[] oemLightOnMS = new int[3];
    public int[] oemLightOffMS = new int[3];
    public int[] oemLightPulses = new int[3];
    public boolean[] oemLightOff = {true, true, true};

    // PoE
    public boolean poeOn;
    public boolean poeSystemReady;
    public float poeLinkPower;
    public final Set<Integer> poeFeatures = new HashSet<>();
    public int brightnessForPoe;
    public int volumeRatioForPoe;
    public final Map<Integer, Integer> streamVolumeForPoe = new HashMap<>();
    public final Map<Integer, Float> poePowerForFeature = new HashMap<>();
    public Bundle poeSettings;
    public float userMaxPoePower;
    public float userAvailablePoePower;
    public float maxPoePowerCapacity;

    // USB ports 1..6, and the same for each attached external hub
    public final boolean[] usbPorts = {true, true, true, true, true, true};
    public int[] extHubs = new int[0];
    public final Map<Integer, boolean[]> extHubPorts = new HashMap<>();

    // Status light kit, by port bit of the mask
    public boolean slkEnabled;
    public final int[] slkPower = new int[7];
    public final int[] slkColor = new int[7];

    // Barcode reader, cash drawer, CFD
    public boolean bcrOn;
    public int bcrType;
    public boolean bcrPowerOnPayment;
    public boolean cdOpen;
    public int cdVoltage = 12;
    public int cdOpenAsyncCalls;
    public boolean cfdEnabled;
    public int brightnessForCFD;

    // Serial: a loopback port per open fd
    public String[] ttyDevices = {"/dev/ttyUSB0"};
    public final Map<Integer, List<Byte>> ttyBuffers = new HashMap<>();
    private int mNextFd = 3;

    // USB-C
    public int usbDpConcurrencyMode;
    public int usbPdPowerMode;
    public boolean usbDeviceRole;

    // GPIO: interface name to direction and to state
    public final Map<String, String> gpioDirections = new LinkedHashMap<>();
    public final Map<String, Integer> gpio = new HashMap<>();
    public boolean triggerPinHigh;

    // Power, input, Wi-Fi, display and the rest
    public boolean idleMode;
    public double fakeLatitude;
    public double fakeLongitude;
    public boolean inputEventsEnabled = true;
    public String touchVendor = "";
    public boolean uartOn;
    public boolean wifiDfsEnabled;
    public int wifiFrequencyBand;
    public int brightness;
    public boolean brightnessTimerEnabled;
    public String brightnessTimerSetContent = "";
    public boolean screenTimeoutDisabled;
    public final Set<String> hardwareFeatures = new HashSet<>();
    public final Set<String> accessoriesSupported = new HashSet<>();
    public final Set<String> accessoriesPresent = new HashSet<>();
    public final Map<String, Integer> keyRemapKeycodes = new HashMap<>();
    public final Map<String, String> keyRemapApps = new HashMap<>();
    public final Map<String, Boolean> keyWakeups = new HashMap<>();
    public boolean touchThroughMode;
    public int batteryProfile;
    public boolean gmsRestrictedMode;
    public boolean attestationKeysProvisioned;
    public int primaryDisplayPortId = 1;
    public int activeDisplayPortId = 1;
    public String connectedDisplayPortIds = "1";
    public int lcdDensity = 240;
    public boolean adbDebugging;
    public boolean darkThemeActivated;
    public boolean dockedDisplayOn;

    public ELOPeripheralService() {
        gpioDirections.put("extio1", "in");
        gpioDirections.put("extio2", "in");
        gpioDirections.put("extio3", "out");
        for (String iface : gpioDirections.keySet()) {
            gpio.put(iface, 0);
        }
    }

    // Makes one and registers it as the "elo" system service; Robolectric resets it per test.
    public static ELOPeripheralService install() {
        ELOPeripheralService service = new ELOPeripheralService();
        ShadowServiceManager.addBinderService("elo", IELOPeripheralService.class, service);
        return service;
    }

    // Raises a barcode reader event on every registered listener, as the reader would.
    public void bcrEvent(int state, String data) throws RemoteException {
        for (IELOPeripheralServiceListener l : new ArrayList<>(listeners)) {
            l.onBCR_StateChange(state, data);
        }
    }

    // Raises a GPIO input event on every registered listener, as the pin would.
    public void gpioInput(String iface, int state) throws RemoteException {
        for (IELOPeripheralServiceListener l : new ArrayList<>(listeners)) {
            l.onGPIO_StateChange(state, iface);
        }
    }

    private static void reply(Message onComplete) throws RemoteException {
        if (onComplete != null) {
            onComplete.replyTo.send(Message.obtain(onComplete));
        }
    }

    private boolean[] hubPorts(int hub) {
        return extHubPorts.computeIfAbsent(hub, h -> new boolean[] {true, true, true, true, true, true});
    }

    private static void setPorts(boolean[] ports, int[] portlist, boolean[] statusList) {
        for (int i = 0; i < portlist.length; i++) {
            ports[portlist[i] - 1] = statusList[i];
        }
    }

    private static void setMasked(int[] ports, int portsMask, int value) {
        for (int bit = 0; bit < ports.length; bit++) {
            if ((portsMask & (1 << bit)) != 0) ports[bit] = value;
        }
    }

    // Ethernet
    @Override public void setEthLinkMode(int mode, Message onComplete) throws RemoteException {
        ethLinkMode = mode;
        reply(onComplete);
    }
    @Override public int getEthLinkMode() { return ethLinkMode; }
    @Override public int getEthLinkSpeed() {
        switch (ethLinkMode) {
            case 1: case 2: return 10;
            case 3: case 4: return 100;
            case 0: case 5: return 1000;
            default: return -1;
        }
    }
    @Override public String getEthLinkDuplex() {
        switch (ethLinkMode) {
            case 1: case 3: return "half";
            case 0: case 2: case 4: case 5: return "full";
            default: return "unknown";
        }
    }
    @Override public boolean isEthAvailable() { return ethAvailable; }

    // OEM lights
    @Override public boolean checkOemlightExist(int id) { return oemLightExist[id]; }
    @Override public void setOemLightColor(int id, int color) {
        oemLightColor[id] = color;
        oemLightFlashMode[id] = 0;
        oemLightOff[id] = false;
    }
    @Override public void setOemLightFlashing(int id, int color, int mode, int onMS, int offMS) {
        oemLightColor[id] = color;
        oemLightFlashMode[id] = mode;
        oemLightOnMS[id] = onMS;
        oemLightOffMS[id] = offMS;
        oemLightOff[id] = false;
    }
    @Override public void pulseOemLight(int id) { oemLightPulses[id]++; }
    @Override public void pulseOemLightWithColor(int id, int color, int onMS) {
        oemLightColor[id] = color;
        oemLightOnMS[id] = onMS;
        oemLightPulses[id]++;
    }
    @Override public void turnOffOemLight(int id) { oemLightOff[id] = true; }

    // PoE
    @Override public boolean isPoeOn() { return poeOn; }
    @Override public boolean isPoeSystemReady() { return poeSystemReady; }
    @Override public float getPoeLinkPower() { return poeLinkPower; }
    @Override public boolean isPoeFeatureEnabled(int feature) { return poeFeatures.contains(feature); }
    @Override public boolean enablePoeFeature(int feature, boolean enable) {
        return enable ? poeFeatures.add(feature) : poeFeatures.remove(feature);
    }
    @Override public int getBrightnessForPoe() { return brightnessForPoe; }
    @Override public boolean setBrightnessForPoe(int level) {
        brightnessForPoe = level;
        return true;
    }
    @Override public int getVolumeRatioForPoe() { return volumeRatioForPoe; }
    @Override public int getStreamVolumeForPoe(int streamType) {
        return streamVolumeForPoe.getOrDefault(streamType, 0);
    }
    @Override public boolean setVolumeRatioForPoe(int ratio) {
        volumeRatioForPoe = ratio;
        return true;
    }
    @Override public float getPoePowerForFeature(int feature) {
        return poePowerForFeature.getOrDefault(feature, 0f);
    }
    @Override public void restorePoeSettings(Bundle customData) { poeSettings = customData; }
    @Override public float getUserMaxPoePower() { return userMaxPoePower; }
    @Override public float getUserAvailablePoePower() { return userAvailablePoePower; }
    @Override public float getMaxPoePowerCapacity() { return maxPoePowerCapacity; }

    // USB ports
    @Override public void enableUsbPort(int port, boolean enable, int roleFlag, Message onComplete)
            throws RemoteException {
        usbPorts[port - 1] = enable;
        reply(onComplete);
    }
    @Override public void enableAllUsbPorts(boolean enable, int roleFlag, Message onComplete)
            throws RemoteException {
        Arrays.fill(usbPorts, enable);
        reply(onComplete);
    }
    @Override public void enableDisableUsbPortList(int[] portlist, boolean[] statusList, int roleFlag,
            Message onComplete) throws RemoteException {
        setPorts(usbPorts, portlist, statusList);
        reply(onComplete);
    }
    @Override public boolean isUsbPortEnabled(int port, int roleFlag) { return usbPorts[port - 1]; }
    @Override public boolean[] getUsbPortStatus(int roleFlag) { return usbPorts.clone(); }

    // External hub USB ports
    @Override public int[] getAvailableExtHubList() { return extHubs.clone(); }
    @Override public void enableUsbPortOnExtHub(int hub, int port, boolean enable, int roleFlag,
            Message onComplete) throws RemoteException {
        hubPorts(hub)[port - 1] = enable;
        reply(onComplete);
    }
    @Override public void enableAllUsbPortsOnExtHub(int hub, boolean enable, int roleFlag,
            Message onComplete) throws RemoteException {
        Arrays.fill(hubPorts(hub), enable);
        reply(onComplete);
    }
    @Override public void enableDisableUsbPortListOnExtHub(int hub, int[] portlist, boolean[] statusList,
            int roleFlag, Message onComplete) throws RemoteException {
        setPorts(hubPorts(hub), portlist, statusList);
        reply(onComplete);
    }
    @Override public boolean isUsbPortEnabledOnExtHub(int hub, int port, int roleFlag) {
        return hubPorts(hub)[port - 1];
    }
    @Override public boolean[] getUsbPortStatusOnExtHub(int hub, int roleFlag) {
        return hubPorts(hub).clone();
    }

    // Status light kit
    @Override public void enableSlk(boolean enable) { slkEnabled = enable; }
    @Override public boolean isSlkEnabled() { return slkEnabled; }
    @Override public void setSlkPower(int portsMask, int newStatus, Message onComplete) throws RemoteException {
        setMasked(slkPower, portsMask, newStatus);
        reply(onComplete);
    }
    @Override public void setSlkColor(int portsMask, int color) { setMasked(slkColor, portsMask, color); }

    // Event listeners
    @Override public void registerListener(IELOPeripheralServiceListener listener) { listeners.add(listener); }
    @Override public void unregisterListener(IELOPeripheralServiceListener listener) { listeners.remove(listener); }

    // Barcode reader, cash drawer, CFD
    @Override public void activeBCR() { bcrOn = true; }
    @Override public void disactiveBCR() { bcrOn = false; }
    @Override public boolean isBCROn() { return bcrOn; }
    @Override public int getBCRType() { return bcrType; }
    @Override public boolean openCD() {
        cdOpen = true;
        return cdOpen;
    }
    @Override public boolean isCDOpen() { return cdOpen; }
    @Override public void isCDOpenAsync() { cdOpenAsyncCalls++; }
    @Override public int getCDVoltage() { return cdVoltage; }
    @Override public boolean setCDVoltage(int voltage) {
        cdVoltage = voltage;
        return true;
    }
    @Override public boolean isCfdEnabled() { return cfdEnabled; }
    @Override public void enableCfd(boolean enable) { cfdEnabled = enable; }
    @Override public int getBrightnessForCFD() { return brightnessForCFD; }
    @Override public void setBrightnessForCFD(int level, boolean syncWithSettings) { brightnessForCFD = level; }

    // Serial
    @Override public String[] ttyUSB_getDevicesList() { return ttyDevices.clone(); }
    /**
     * Unlike a real serial device, these ports talk to no hardware. Each path in ttyDevices gives
     * a new descriptor, starting at 3, with its own empty buffer. Bytes written to a descriptor
     * queue up and are read back from the same descriptor. For example, writing 2 bytes and then
     * reading into a 4-byte array returns 2. A read on a closed or unknown descriptor gives -1.
     */
    @Override public int ttyUSB_open(String path, int baudrate, int flag) {
        if (!Arrays.asList(ttyDevices).contains(path)) return -1;
        ttyBuffers.put(mNextFd, new ArrayList<>());
        return mNextFd++;
    }
    @Override public void ttyUSB_close(int fd) { ttyBuffers.remove(fd); }
    @Override public int ttyUSB_read(int fd, byte[] tmp) {
        List<Byte> buffer = ttyBuffers.get(fd);
        if (buffer == null) return -1;
        int n = Math.min(tmp.length, buffer.size());
        for (int i = 0; i < n; i++) {
            tmp[i] = buffer.remove(0);
        }
        return n;
    }
    @Override public void ttyUSB_write(int fd, byte[] cmd, int size) {
        List<Byte> buffer = ttyBuffers.get(fd);
        for (int i = 0; buffer != null && i < size; i++) {
            buffer.add(cmd[i]);
        }
    }

    // USB-C
    @Override public int getUsbDpConcurrencyMode() { return usbDpConcurrencyMode; }
    @Override public void setUsbDpConcurrencyMode(int mode, Message onComplete) throws RemoteException {
        usbDpConcurrencyMode = mode;
        reply(onComplete);
    }
    @Override public int getUsbPdPowerMode() { return usbPdPowerMode; }
    @Override public void setUsbPdPowerMode(int mode) { usbPdPowerMode = mode; }

    // GPIO
    @Override public void pullHighGPIO(String iface) { gpio.put(iface, 1); }
    @Override public void pullLowGPIO(String iface) { gpio.put(iface, 0); }
    @Override public void pullOffGPIO(String iface) { gpio.put(iface, -1); }
    @Override public String[] getGPIOInterafces() { return gpioDirections.keySet().toArray(new String[0]); }
    @Override public int getGPIO(String iface) { return gpio.getOrDefault(iface, -1); }
    @Override public String getGPIODirection(String iface) { return gpioDirections.getOrDefault(iface, ""); }
    @Override public void pullHighTriggerPin() { triggerPinHigh = true; }
    @Override public void pullLowTriggerPin() { triggerPinHigh = false; }

    // Power and input
    @Override public boolean activeIdleMode() {
        idleMode = true;
        return true;
    }
    @Override public boolean disactiveIdleMode() {
        idleMode = false;
        return true;
    }
    @Override public void setFakeLocation(double latitude, double longitude) {
        fakeLatitude = latitude;
        fakeLongitude = longitude;
    }
    @Override public void enableInputEvents() { inputEventsEnabled = true; }
    @Override public void disableInputEvents() { inputEventsEnabled = false; }
    @Override public String getTouchVendor() { return touchVendor; }
    @Override public boolean isUARTOn() { return uartOn; }
    @Override public void switchUART(boolean on) { uartOn = on; }
    @Override public boolean isUsbDeviceRole() { return usbDeviceRole; }
    @Override public void switchUsbDataRole(boolean deviceRoleOn) { usbDeviceRole = deviceRoleOn; }

    // Wi-Fi
    @Override public boolean isWifiDfsEnabled() { return wifiDfsEnabled; }
    @Override public void setWifiDfsEnabled(boolean enabled) { wifiDfsEnabled = enabled; }
    @Override public int getWifiFrequencyBand() { return wifiFrequencyBand; }
    @Override public void setWifiFrequencyBand(int band) { wifiFrequencyBand = band; }

    // Display and system
    @Override public void setBrightness(int lightPercent) { brightness = lightPercent; }
    @Override public void enableBrightnessTimer(boolean enable) { brightnessTimerEnabled = enable; }
    @Override public void setBrightnessTimer(int startHr, int startMin, int endHr, int endMin, int lightPercent) {
        brightnessTimerSetContent = startHr + "," + startMin + "," + endHr + "," + endMin + "," + lightPercent;
    }
    @Override public int getBrightnessTimerEnableStatus() { return brightnessTimerEnabled ? 1 : 0; }
    @Override public String getBrightnessTimerSetContent() { return brightnessTimerSetContent; }
    @Override public void disableScreenTimeout(boolean disable) { screenTimeoutDisabled = disable; }
    @Override public void setSysProperty(String key, String value) { SystemProperties.set(key, value); }
    @Override public boolean hasHardwareFeature(String name) { return hardwareFeatures.contains(name); }
    @Override public boolean isAccessorySupport(String name) { return accessoriesSupported.contains(name); }
    @Override public boolean isAccessoryPresent(String name) { return accessoriesPresent.contains(name); }
    @Override public boolean setKeyRemapKeycode(String key, int keyCode) {
        keyRemapKeycodes.put(key, keyCode);
        return true;
    }
    @Override public boolean setKeyRemapApp(String key, String appPath) {
        keyRemapApps.put(key, appPath);
        return true;
    }
    @Override public boolean setKeyWakeup(String key, boolean enable) {
        keyWakeups.put(key, enable);
        return true;
    }
    @Override public boolean setTouchThroughMode(boolean touchThrough) {
        touchThroughMode = touchThrough;
        return true;
    }
    @Override public void setBatteryProfile(int profile) { batteryProfile = profile; }
    @Override public void enableGMSRestrictedMode(boolean enable) { gmsRestrictedMode = enable; }
    @Override public boolean getGMSRestrictedMode() { return gmsRestrictedMode; }
    @Override public boolean isAttestationKeysProvisioned() { return attestationKeysProvisioned; }
    @Override public int getPrimaryDisplayPortId() { return primaryDisplayPortId; }
    @Override public boolean setPrimaryDisplayPortId(int portId) {
        primaryDisplayPortId = portId;
        return true;
    }
    @Override public int getActiveDisplayPortId() { return activeDisplayPortId; }
    @Override public String getConnectedDisplayPortId() { return connectedDisplayPortIds; }
    @Override public int getLcdDensity() { return lcdDensity; }
    @Override public void setLcdDensity(int dpi) { lcdDensity = dpi; }
    @Override public void enableAdbDebugging(boolean enable) { adbDebugging = enable; }
    @Override public String getDhcpServerName() { return dhcpServerName; }
    @Override public void updateEthernetProxy(Bundle profileData) { ethernetProxy = profileData; }
    @Override public void switchBcrPowerOnPayment(boolean on) { bcrPowerOnPayment = on; }
    @Override public void setDarkThemeActivated(boolean activated) { darkThemeActivated = activated; }
    @Override public void enableDockedDisplay(boolean on) { dockedDisplayOn = on; }
    @Override public boolean isDockedDisplayOn() { return dockedDisplayOn; }
}
