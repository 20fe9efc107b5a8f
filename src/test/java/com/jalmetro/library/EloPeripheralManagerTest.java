/*
 * Runs EloPeripheralManager under Robolectric against an ELOPeripheralService registered as the
 * "elo" binder service, with a fresh instance for each test. Each test calls the manager's public
 * methods, then reads or sets the service's public fields. The assertions fix how calls are
 * forwarded, how service values become the manager's enums and constants, and what happens to
 * values the manager does not know. Completion messages come from main-looper Handlers and arrive
 * only once that looper is idled. Listener events are recorded as strings in one list in arrival
 * order. The last test swaps in a binder whose every call throws RemoteException, to fix the value
 * each getter falls back to.
 */
package com.jalmetro.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.elo.peripheral.ELOPeripheralService;
import android.elo.peripheral.IELOPeripheralService;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;

import com.jalmetro.library.EloPeripheralManager.CDVoltage;
import com.jalmetro.library.EloPeripheralManager.DisplayPort;
import com.jalmetro.library.EloPeripheralManager.DpConcurrencyMode;
import com.jalmetro.library.EloPeripheralManager.ExtHubType;
import com.jalmetro.library.EloPeripheralManager.EthernetLinkMode;
import com.jalmetro.library.EloPeripheralManager.ExtLed;
import com.jalmetro.library.EloPeripheralManager.OemLights;
import com.jalmetro.library.EloPeripheralManager.PoE;
import com.jalmetro.library.EloPeripheralManager.UsbPdPowerMode;
import com.jalmetro.library.EloPeripheralManager.UsbPort;
import com.jalmetro.library.net.ProxySetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EloPeripheralManagerTest {

    /**
     * Each listener call is stored as "bcr <state> <data>" or "gpio <pin> <state>", so both kinds
     * of event share one list and their relative order can be asserted.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Holds the what of each completion message once its handler has run. It is never cleared
     * within a test, so later checks also see earlier replies.
     */
    private final List<Integer> replies = new ArrayList<>();
    private ELOPeripheralService service;
    private EloPeripheralManager manager;

    @Before
    public void setUp() {
        // install() builds a new service and registers it under "elo". The manager must be made
        // after this so that it connects to this instance.
        service = ELOPeripheralService.install();
        manager = newManager();
    }

    private EloPeripheralManager newManager() {
        return new EloPeripheralManager(RuntimeEnvironment.getApplication(), new EloPeripheralEventListener() {
            @Override
            public void onEvent(int state, String data) {
                events.add("bcr " + state + " " + data);
            }

            @Override
            public void onEvent(int pin, int state) {
                events.add("gpio " + pin + " " + state);
            }
        });
    }

    // A completion message from a main-looper Handler, as an app obtains it.
    private Message onComplete(int what) {
        // The callback only records what. It runs only when the main looper is idled, which is why
        // replies stay empty until repliesAfterIdle is called.
        return new Handler(Looper.getMainLooper(), m -> replies.add(m.what)).obtainMessage(what);
    }

    private List<Integer> repliesAfterIdle() {
        // Runs the messages queued on the main looper, which delivers pending replies, then
        // returns the shared list itself.
        shadowOf(Looper.getMainLooper()).idle();
        return replies;
    }

    @Test
    public void connectsToTheService() {
        assertEquals("1.3.21", manager.getVersion());
        // No OnResume has run yet, so the controllers are expected to exist as soon as the manager
        // is built.
        assertNotNull(manager.getPoeCtl());
        assertNotNull(manager.getUsbPortCtl());
        assertNotNull(manager.getExtUsbPortCtl());
        assertNotNull(manager.getExtLedCtl());
        assertNotNull(manager.geEthernetLinkModeCtl());
        assertNotNull(manager.getOemLightsManager());
    }

    @Test
    public void eventsReachTheListenerOnlyWhileResumed() throws RemoteException {
        manager.OnResume();
        // The second OnResume must not register again: exactly one listener is expected at the
        // service.
        manager.OnResume();
        assertEquals(1, service.listeners.size());
        service.bcrEvent(EloPeripheralManager.BCR_STATE_DATA_RECEIVIED, "4711");
        service.bcrEvent(EloPeripheralManager.BCR_STATE_DEVICE_CONNECTION, "c");
        service.bcrEvent(EloPeripheralManager.BCR_STATE_DEVICE_DISCONNECTION, "d");
        // PIN_AUTO_DISABLE is not in the expected list, so that barcode state is expected to be
        // dropped.
        service.bcrEvent(EloPeripheralManager.BCR_STATE_PIN_AUTO_DISABLE, "p");
        service.gpioInput("extio1", EloPeripheralManager.GPIO_STATE_HIGH);
        service.gpioInput("extio2", EloPeripheralManager.GPIO_STATE_LOW);
        // Only extio1 and extio2 appear in the expected list, as pins 1 and 2, so extio3 and
        // gpio81 are expected to be dropped.
        service.gpioInput("extio3", EloPeripheralManager.GPIO_STATE_HIGH);
        service.gpioInput("gpio81", EloPeripheralManager.GPIO_STATE_HIGH);
        assertEquals(Arrays.asList("bcr 4 4711", "bcr 1 c", "bcr 2 d", "gpio 1 32", "gpio 2 16"), events);

        // After OnPause, the next event must not reach the listener, so the count stays at the
        // five already recorded. Index 5 after resuming shows that delivery starts again.
        manager.OnPause();
        service.bcrEvent(EloPeripheralManager.BCR_STATE_DATA_RECEIVIED, "paused");
        assertEquals(5, events.size());
        manager.OnResume();
        service.bcrEvent(EloPeripheralManager.BCR_STATE_DATA_RECEIVIED, "again");
        assertEquals("bcr 4 again", events.get(5));
    }

    @Test
    public void barcodeReader() {
        manager.activeBcr();
        assertTrue(manager.isBcrOn());
        manager.disactiveBcr();
        assertFalse(manager.isBcrOn());
        // bcrType is set directly on the service so that getBcrType is checked as a plain read.
        service.bcrType = EloPeripheralManager.BCR_TYPE_2D;
        assertEquals(EloPeripheralManager.BCR_TYPE_2D, manager.getBcrType());
        manager.switchBcrPowerOnPayment(true);
        assertTrue(service.bcrPowerOnPayment);
    }

    @Test
    public void cashDrawer() {
        assertTrue(manager.openCd());
        assertTrue(manager.isCdOpen());
        assertTrue(manager.setCdVoltage(CDVoltage.V24));
        assertEquals(CDVoltage.V24, manager.getCdVoltage());
        // 5 is not a voltage the manager maps, so the getter is expected to answer UNKNOW rather
        // than fail.
        service.cdVoltage = 5;
        assertEquals(CDVoltage.UNKNOW, manager.getCdVoltage());
        // The async query returns nothing, so the service's call count is the only effect to
        // check.
        manager.isCdOpenAsync();
        assertEquals(1, service.cdOpenAsyncCalls);
    }

    @Test
    public void customerFacingDisplay() {
        manager.enableCfd(true);
        assertTrue(manager.isCfdEnabled());
        // The service takes the second argument but does not keep it, so only the level is read
        // back.
        manager.setBrightnessForCFD(80, true);
        assertEquals(80, manager.getBrightnessForCFD());
    }

    @Test
    public void serialLoopback() {
        assertArrayEquals(new String[] {"/dev/ttyUSB0"}, manager.ttyUSB_getDevicesList());
        // The service only knows /dev/ttyUSB0, so any other path gives -1 and no buffer is
        // allocated.
        assertEquals(-1, manager.ttyUSB_open("/dev/ttyUSB9", 9600, EloPeripheralManager.SERIAL_FLAG_CS8));
        int fd = manager.ttyUSB_open("/dev/ttyUSB0", 9600, EloPeripheralManager.SERIAL_FLAG_CS8);
        // Only the first 2 of the 3 bytes are written, so the loopback buffer holds {1, 2}.
        manager.ttyUSB_write(fd, new byte[] {1, 2, 3}, 2);
        byte[] tmp = new byte[8];
        // read copies at most tmp.length bytes and removes them from the buffer: min(8, 2) = 2.
        assertEquals(2, manager.ttyUSB_read(fd, tmp));
        assertArrayEquals(new byte[] {1, 2}, Arrays.copyOf(tmp, 2));
        manager.ttyUSB_close(fd);
        // Closing removes the fd's buffer, so the map is empty again.
        assertTrue(service.ttyBuffers.isEmpty());

        // fd -1 is never sent: a buffer kept under -1 stays untouched.
        List<Byte> minusOne = new ArrayList<>(Collections.singletonList((byte) 9));
        service.ttyBuffers.put(-1, minusOne);
        manager.ttyUSB_write(-1, new byte[] {7}, 1);
        // Had this call reached the service, read would return min(8, 1) = 1 and remove the 9. The
        // -1 and the untouched buffer checked below show that it did not.
        assertEquals(-1, manager.ttyUSB_read(-1, tmp));
        manager.ttyUSB_close(-1);
        assertEquals(Collections.singletonList((byte) 9), service.ttyBuffers.get(-1));
    }

    @Test
    public void powerOverEthernet() {
        PoE poe = manager.getPoeCtl();
        service.poeOn = true;
        service.poeSystemReady = true;
        service.poeLinkPower = 12.5f;
        // The manager's own isPoeOn and the PoE controller are both checked against the same three
        // service fields.
        assertTrue(manager.isPoeOn() && poe.isPoeOn() && poe.isPoeSystemReady());
        assertEquals(12.5f, poe.getPoeLinkPower(), 0f);
        // The service returns whether its feature set changed, so enabling a feature that was off
        // gives true.
        assertTrue(poe.enableFeature(PoE.POE_FEATURE_WIFI, true));
        assertTrue(poe.isFeatureEnabled(PoE.POE_FEATURE_WIFI));
        assertTrue(poe.setBrightnessForPoe(60));
        assertEquals(60, poe.getBrightnessForPoe());
        assertTrue(poe.setVolumeRatioForPoe(40));
        assertEquals(40, poe.getVolumeRatioForPoe());
        // Stream types missing from the map read as 0, so 3 is put in first to make the lookup hit
        // a real entry.
        service.streamVolumeForPoe.put(3, 7);
        assertEquals(7, poe.getStreamVolumeForPoe(3));
        service.poePowerForFeature.put(PoE.POE_FEATURE_BT, 1.5f);
        assertEquals(1.5f, poe.getPowerForFeature(PoE.POE_FEATURE_BT), 0f);
        Bundle custom = new Bundle();
        poe.restorePoeSettings(custom);
        // The very Bundle passed in is expected at the service, not another object.
        assertSame(custom, service.poeSettings);
        service.userMaxPoePower = 25f;
        service.userAvailablePoePower = 10f;
        service.maxPoePowerCapacity = 30f;
        // The three power figures come from separate fields, each with a different value, so a
        // crossed getter would fail.
        assertEquals(25f, poe.getUserMaxPower(), 0f);
        assertEquals(10f, poe.getUserAvailablePower(), 0f);
        assertEquals(30f, poe.getMaxPowerCapacity(), 0f);
    }

    @Test
    public void usbPorts() {
        UsbPort usb = manager.getUsbPortCtl();
        usb.enableUsbPort(UsbPort.USER_USB_PORT2, false, onComplete(21));
        assertTrue(replies.isEmpty());
        // The reply appears only after idling and carries the what given to onComplete.
        assertEquals(Collections.singletonList(21), repliesAfterIdle());
        assertFalse(usb.isUsbPortEnabled(UsbPort.USER_USB_PORT2));
        usb.enableAllUsbPorts(true, null);
        // Trace starting from all six ports on: turning port 2 off gives T,F,T,T,T,T.
        // enableAll(true) turns all six back on. Turning ports 1 and 3 off then gives F,T,F,T,T,T,
        // the array checked next. A null onComplete is accepted.
        usb.enableDisableUsbPortList(new int[] {1, 3}, new boolean[] {false, false}, null);
        assertArrayEquals(new boolean[] {false, true, false, true, true, true}, usb.getUsbPortStatus());
        usb.setUsbBoostMode(UsbPort.USB_BOOST_MODE_HIGH, null);
        assertEquals(UsbPort.USB_BOOST_MODE_NONE, usb.getUsbBoostMode());
    }

    @Test
    public void externalHubPorts() {
        EloPeripheralManager.ExtUsbPort hub = manager.getExtUsbPortCtl();
        // With extHubs empty, no hub is connected. The three calls below are expected not to reach
        // the service: no reply comes after idling and no port map is created.
        assertEquals(ExtHubType.UNKNOW, hub.getConnectedExtHub());
        hub.enableUsbPort(1, false, onComplete(1));
        hub.enableAllUsbPorts(false, onComplete(2));
        hub.enableDisableUsbPortList(new int[] {1}, new boolean[] {false}, onComplete(3));
        assertTrue(repliesAfterIdle().isEmpty());
        assertTrue(service.extHubPorts.isEmpty());

        // From here the hub's ports are kept under key 3 in extHubPorts, which the checks below
        // read.
        service.extHubs = new int[] {EloPeripheralManager.ExtUsbPort.EXT_DEV_IO_HUB};
        assertEquals(ExtHubType.IO_HUB, hub.getConnectedExtHub());
        hub.enableAllUsbPorts(false, onComplete(4));
        hub.enableUsbPort(1, true, null);
        hub.enableDisableUsbPortList(new int[] {2}, new boolean[] {true}, null);
        // Only the reply for 4 is queued, and the earlier calls added none, so the shared list
        // holds just [4].
        assertEquals(Collections.singletonList(4), repliesAfterIdle());
        // Trace: enableAll(false) clears all six ports. Port 1 on gives T,F,F,F,F,F, then port 2
        // on gives T,T,F,F,F,F.
        assertArrayEquals(new boolean[] {true, true, false, false, false, false}, service.extHubPorts.get(3));
        assertArrayEquals(service.extHubPorts.get(3), hub.getUsbPortStatus());
        assertFalse(hub.isUsbPortEnabled(3));
    }

    @Test
    public void statusLightKit() {
        ExtLed led = manager.getExtLedCtl();
        // Before enableSlk(true), both calls are expected not to reach the service: no reply
        // arrives and nothing is written to slkPower or slkColor.
        led.setPower(ExtLed.MASK_USB_PORT1, ExtLed.PORT_STATUS_ON, onComplete(1));
        led.setColor(ExtLed.MASK_USB_PORT1, ExtLed.EXT_LED_COLOR_RED);
        assertTrue(repliesAfterIdle().isEmpty());
        assertEquals(0, service.slkPower[1] + service.slkColor[1]);

        led.enableSlk(true);
        assertTrue(led.isEnabled());
        // The service writes the status at each set bit index of the mask. The expected
        // {1,0,1,0,0,0,0} means this mask covers bits 0 and 2 and the status arrives as 1.
        led.setPower(ExtLed.MASK_PORT_GPIO | ExtLed.MASK_USB_PORT2, ExtLed.PORT_STATUS_ON, onComplete(2));
        // setColor takes no completion message, so only the reply for 2 is expected.
        led.setColor(ExtLed.MASK_USB_PORT1, ExtLed.EXT_LED_COLOR_GREEN);
        assertEquals(Collections.singletonList(2), repliesAfterIdle());
        assertArrayEquals(new int[] {1, 0, 1, 0, 0, 0, 0}, service.slkPower);
        assertEquals(ExtLed.EXT_LED_COLOR_GREEN, service.slkColor[1]);
    }

    @Test
    public void ethernet() {
        EthernetLinkMode eth = manager.geEthernetLinkModeCtl();
        eth.setLinkMode(EthernetLinkMode.ETH_LINK_MODE_100M_HALF, onComplete(5));
        assertEquals(Collections.singletonList(5), repliesAfterIdle());
        assertEquals(EthernetLinkMode.ETH_LINK_MODE_100M_HALF, eth.getLinkMode());
        // The service derives speed and duplex from the stored mode, so one set call fixes all
        // three getters. The duplex arrives as the string "half" and is expected back as
        // ETH_DUPLEX_HALF.
        assertEquals(EthernetLinkMode.ETH_SPEED_100, eth.getLinkSpeed());
        assertEquals(EthernetLinkMode.ETH_DUPLEX_HALF, eth.getLinkDuplex());
        assertTrue(eth.isEthAvailable());
        service.dhcpServerName = "dhcp.lan";
        assertEquals("dhcp.lan", manager.getDhcpServerName());

        manager.updateEthernetProxy(new ProxySetting("proxy.lan", 3128, "*.lan"));
        // The received Bundle is read with ProxySetting's keys, so host, port and exclusion list
        // must arrive under them.
        Bundle sent = service.ethernetProxy;
        assertEquals("proxy.lan", sent.getString(ProxySetting.KEY_HOST));
        assertEquals(3128, sent.getInt(ProxySetting.KEY_PORT));
        assertEquals("*.lan", sent.getString(ProxySetting.KEY_EXCLUSION_LIST));
        // A null proxy must not replace what the service holds: the earlier Bundle is still the
        // same object.
        manager.updateEthernetProxy(null);
        assertSame(sent, service.ethernetProxy);
    }

    @Test
    public void oemLights() {
        OemLights lights = manager.getOemLightsManager();
        assertTrue(lights.lightExist(OemLights.LIGHT_ID_FUNCTION));
        // Ids index the service's three-entry arrays, so the expected arrays below read power,
        // function and indication in that order.
        lights.setColor(OemLights.LIGHT_ID_POWER, OemLights.ARGB_GREEN);
        lights.setFlashing(OemLights.LIGHT_ID_FUNCTION, OemLights.ARGB_RED, OemLights.LIGHT_FLASH_TIMED, 200, 300);
        lights.pulse(OemLights.LIGHT_ID_INDCATION);
        lights.pulse(OemLights.LIGHT_ID_INDCATION, OemLights.ARGB_BLUE, 50);
        assertArrayEquals(new int[] {OemLights.ARGB_GREEN, OemLights.ARGB_RED, OemLights.ARGB_BLUE}, service.oemLightColor);
        // setColor leaves onMS untouched, so the power light stays 0. The flashing light gets 200
        // and the colored pulse 50.
        assertArrayEquals(new int[] {0, 200, 50}, service.oemLightOnMS);
        assertEquals(300, service.oemLightOffMS[1]);
        // Both pulse calls count on the indication light, plain and colored alike, which gives 2.
        assertEquals(2, service.oemLightPulses[2]);
        lights.turnOff(OemLights.LIGHT_ID_POWER);
        assertTrue(service.oemLightOff[0]);

        // Out-of-range ids would fail in the service's arrays if they reached it.
        assertFalse(lights.lightExist(OemLights.LIGHT_ID_COUNT));
        // No assertion follows these calls: the test passes as long as none of them throws.
        lights.setColor(-1, OemLights.ARGB_WHITE);
        lights.setFlashing(3, OemLights.ARGB_WHITE, OemLights.LIGHT_FLASH_HARDWARE, 1, 1);
        lights.pulse(3);
        lights.pulse(3, OemLights.ARGB_WHITE, 1);
        lights.turnOff(3);
    }

    @Test
    public void usbTypeC() {
        manager.setUsbDpConcurrencyMode(DpConcurrencyMode.SS_USB_ONLY, onComplete(9));
        assertEquals(Collections.singletonList(9), repliesAfterIdle());
        assertEquals(DpConcurrencyMode.SS_USB_ONLY, manager.getUsbDpConcurrencyMode());
        manager.setUsbPdPowerMode(UsbPdPowerMode.HIGH_POWER_MODE);
        assertEquals(UsbPdPowerMode.HIGH_POWER_MODE, manager.getUsbPdPowerMode());
        manager.switchUsbDataRole(true);
        assertTrue(manager.isUsbDeviceRole());
    }

    @Test
    public void gpio() {
        // The no-argument pulls act on GPIO_OUT, the interface that getGpio reads back here.
        manager.pullGpioHigh();
        assertEquals(EloPeripheralManager.GPIO_HIGH, manager.getGpio(EloPeripheralManager.GPIO_OUT));
        manager.pullGpioLow();
        assertEquals(EloPeripheralManager.GPIO_LOW, manager.getGpio(EloPeripheralManager.GPIO_OUT));
        manager.pullGpioHigh("extio1");
        manager.pullGpioLow("extio2");
        manager.pullGpioOff("extio3");
        assertEquals(EloPeripheralManager.GPIO_HIGH, manager.getGpio("extio1"));
        assertEquals(EloPeripheralManager.GPIO_LOW, manager.getGpio("extio2"));
        // The service stores high as 1, low as 0 and off as -1. Each is expected back as the
        // matching manager constant.
        assertEquals(EloPeripheralManager.GPIO_OFF, manager.getGpio("extio3"));
        assertEquals(EloPeripheralManager.GPIO_DIRECTION_OUT, manager.getGpioDirection("extio3"));
        // The service lists interfaces in insertion order, so the order of this array is fixed.
        assertArrayEquals(new String[] {"extio1", "extio2", "extio3"}, manager.getGpioInterafces());
        manager.pullTriggerPinHigh();
        assertTrue(service.triggerPinHigh);
        manager.pullTriggerPinLow();
        assertFalse(service.triggerPinHigh);
    }

    @Test
    public void powerAndInput() {
        // Each && checks both the return value and the service flag.
        assertTrue(manager.activeIdleMode() && service.idleMode);
        assertTrue(manager.disactiveIdleMode() && !service.idleMode);
        manager.disableInputEvents();
        assertFalse(service.inputEventsEnabled);
        manager.enableInputEvents();
        assertTrue(service.inputEventsEnabled);
        // Matching is case-sensitive: "sis" gives 1 but "SIS" gives 0.
        String[] vendors = {"sis", "ilitek", "casil", "SIS"};
        int[] types = {1, 2, 3, 0};
        for (int i = 0; i < vendors.length; i++) {
            service.touchVendor = vendors[i];
            // The vendor name is the failure message, so a mismatch shows which entry failed.
            assertEquals(vendors[i], types[i], manager.getTouchType());
        }
        manager.switchUart(true);
        assertTrue(manager.isUartOn());
        manager.setBatteryProfile(EloPeripheralManager.PROFILE_SAVING_MODE);
        assertEquals(EloPeripheralManager.PROFILE_SAVING_MODE, service.batteryProfile);
        manager.setFakeLocation(25.03, 121.56);
        assertEquals(121.56, service.fakeLongitude, 0);
    }

    @Test
    public void wifi() {
        manager.setWifiDfsEnabled(true);
        assertTrue(manager.isWifiDfsEnabled());
        manager.setWifiFrequencyBand(2);
        assertEquals(2, manager.getWifiFrequencyBand());
    }

    @Test
    public void display() {
        manager.setBrightness(70);
        assertEquals(70, service.brightness);
        manager.enableBrightnessTimer(true);
        // The service joins the five arguments with commas, and that string is read back
        // unchanged.
        manager.setBrightnessTimer(22, 0, 6, 30, 20);
        assertEquals(1, manager.getBrightnessTimerEnableStatus());
        assertEquals("22,0,6,30,20", manager.getBrightnessTimerSetContent());
        manager.disableScreenTimeout(true);
        assertTrue(service.screenTimeoutDisabled);
        manager.enableExtTouch(true);
        // The flag is checked through a system property: enableExtTouch is expected to write "1"
        // or "0" under dev.extouch.on.
        assertEquals("1", manager.getSysProperty("dev.extouch.on"));
        manager.enableExtTouch(false);
        assertEquals("0", manager.getSysProperty("dev.extouch.on"));
        manager.setLcdDensity(320);
        assertEquals(320, manager.getLcdDensity());
        manager.setDarkThemeActivated(true);
        assertTrue(service.darkThemeActivated);
        manager.enableDockedDisplay(true);
        assertTrue(manager.isDockedDisplayOn());

        assertTrue(manager.setPrimaryDisplayPortId(DisplayPort.HDMI));
        assertEquals(DisplayPort.HDMI, manager.getPrimaryDisplayPortId());
        service.activeDisplayPortId = 7;
        // 7 maps to no DisplayPort, so UNKNOW is expected.
        assertEquals(DisplayPort.UNKNOW, manager.getActiveDisplayPortId());
        service.connectedDisplayPortIds = " 1, 2 ,";
        // Spaces are trimmed and the trailing empty entry is skipped, so 1 and 2 give DP and HDMI.
        assertEquals(Arrays.asList(DisplayPort.DP, DisplayPort.HDMI), manager.getAvailableDisplayPortList());
        service.connectedDisplayPortIds = "0,1,1";
        // 0 yields no entry, while the repeated 1 gives DP twice: duplicates are kept in order.
        assertEquals(Arrays.asList(DisplayPort.DP, DisplayPort.DP), manager.getAvailableDisplayPortList());
    }

    @Test
    public void systemProperties() {
        manager.setHeapSize("512m");
        manager.setHeapGrowthLimit("256m");
        assertEquals("512m", manager.getHeapSize());
        assertEquals("256m", manager.getHeapGrowthLimit());
        manager.setSysProperty("persist.test.key", "on");
        assertEquals("on", manager.getSysProperty("persist.test.key"));
        // An unset property is expected to read as an empty string, not null.
        assertEquals("", manager.getSysProperty("persist.test.unset"));
    }

    @Test
    public void deviceFacts() {
        service.hardwareFeatures.add(EloPeripheralManager.FEATRUE_POE);
        service.accessoriesSupported.add(EloPeripheralManager.ACCESSORY_IO_HUB);
        service.attestationKeysProvisioned = true;
        assertTrue(manager.hasHardwareFeature(EloPeripheralManager.FEATRUE_POE));
        assertFalse(manager.hasHardwareFeature(EloPeripheralManager.FEATRUE_HDMI));
        assertTrue(manager.isAccessorySupport(EloPeripheralManager.ACCESSORY_IO_HUB));
        // An accessory can be supported without being present, because accessoriesPresent stays
        // empty.
        assertFalse(manager.isAccessoryPresent(EloPeripheralManager.ACCESSORY_IO_HUB));
        assertTrue(manager.isAttestationKeysProvisioned());
        manager.enableGMSRestrictedMode(true);
        assertTrue(manager.getGMSRestrictedMode());
        manager.enableAdbDebugging(true);
        assertTrue(service.adbDebugging);
    }

    @Test
    public void keys() {
        assertTrue(manager.setKeyRemap(EloPeripheralManager.LEFT_TRIGGER_BUTTON, KeyEvent.KEYCODE_F1));
        assertTrue(manager.setKeyRemap(EloPeripheralManager.RIGHT_TRIGGER_BUTTON, "com.example/.Main"));
        assertTrue(manager.setKeyWakeup("F1", true));
        assertTrue(manager.setTouchThroughMode(true));
        // The trigger buttons are expected under the service keys "BUTTON_L1" and "BUTTON_R1".
        assertEquals(Integer.valueOf(KeyEvent.KEYCODE_F1), service.keyRemapKeycodes.get("BUTTON_L1"));
        assertEquals("com.example/.Main", service.keyRemapApps.get("BUTTON_R1"));
        assertTrue(service.keyWakeups.get("F1") && service.touchThroughMode);
        // A keycode with no known name is expected back as its decimal string.
        assertEquals("99999", manager.constructKeyValueFromKeycode(99999));
    }

    @Test
    public void failedCallsGiveTheDocumentedDefaults() {
        // Registering a new binder under "elo" replaces the installed service for managers made
        // afterwards. The handler throws RemoteException for every call made through the proxy.
        ShadowServiceManager.addBinderService("elo", IELOPeripheralService.class,
                (IELOPeripheralService) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {IELOPeripheralService.class}, (proxy, method, args) -> {
                            throw new RemoteException("unreachable");
                        }));
        // A new manager is made here so that it connects after the failing binder is registered.
        EloPeripheralManager failing = newManager();
        // OnResume's registration now throws, and the test passes only if that exception does not
        // escape.
        failing.OnResume();
        // The getters are expected to give fixed fallbacks: all ports enabled, no hub list,
        // unknown types, -1 for link mode and open, the default density and V12 for the drawer.
        assertArrayEquals(new boolean[] {true, true, true, true, true, true}, failing.getUsbPortCtl().getUsbPortStatus());
        assertTrue(failing.getUsbPortCtl().isUsbPortEnabled(1));
        assertNull(failing.getExtUsbPortCtl().getAvailableExtHubList());
        assertEquals(ExtHubType.UNKNOW, failing.getExtUsbPortCtl().getConnectedExtHub());
        assertTrue(failing.getExtUsbPortCtl().isUsbPortEnabled(1));
        assertEquals(EloPeripheralManager.DEFAULT_LCD_DENSITY, failing.getLcdDensity());
        assertEquals(CDVoltage.V12, failing.getCdVoltage());
        assertTrue(failing.getAvailableDisplayPortList().isEmpty());
        assertEquals(DisplayPort.UNKNOW, failing.getPrimaryDisplayPortId());
        assertEquals(DpConcurrencyMode.UNKNOW, failing.getUsbDpConcurrencyMode());
        assertEquals(-1, failing.geEthernetLinkModeCtl().getLinkMode());
        assertEquals(EthernetLinkMode.ETH_DUPLEX_UNKNOWN, failing.geEthernetLinkModeCtl().getLinkDuplex());
        assertEquals(-1, failing.ttyUSB_open("/dev/ttyUSB0", 9600, 0));
        // The brightness timer status falls back to 1, not 0.
        assertEquals(1, failing.getBrightnessTimerEnableStatus());
        assertEquals("", failing.getGpioDirection("extio1"));
        // The touch type falls back to 0, the same value an unmatched vendor gives.
        assertEquals(0, failing.getTouchType());
    }
}
