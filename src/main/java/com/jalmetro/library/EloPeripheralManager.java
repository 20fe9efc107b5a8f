/*
 * Wraps a system binder service, fetched from ServiceManager under the name "elo", as a Java
 * facade over peripherals: BCR, CD, CFD, GPIO pins, internal and external-hub USB ports, PoE
 * power, lights, Ethernet, display ports and assorted system settings. The constructor binds the
 * service once and hands the same IELOPeripheralService proxy to six inner controller objects,
 * which callers reach through getter methods. Nearly every method forwards to that proxy, catches
 * RemoteException, logs it and returns a fixed fallback value instead of throwing. Events flow
 * back only after OnResume registers a binder listener, which forwards BCR and GPIO callbacks to
 * the EloPeripheralEventListener given to the constructor; OnPause unregisters it.
 */
package com.jalmetro.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.elo.peripheral.IELOPeripheralService;
import android.elo.peripheral.IELOPeripheralServiceListener;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.jalmetro.library.net.ProxySetting;
import com.jalmetro.library.usb.UsbPortSwitcher;

import java.util.ArrayList;
import java.util.List;

public class EloPeripheralManager {

    /**
     * Log tag shared by every class here; TAG_TITLE is prepended only by the outer class's own
     * messages.
     */
    static private final String TAG = "Elo";
    static private final String TAG_TITLE = "[Peripheral Manager] ";
    /**
     * getVersion returns this constant, whatever the PROP_SDK_VERSION property holds; the property
     * is only logged.
     */
    static private final String VERSION_2 = "1.3.21";

    /**
     * Read with SystemProperties.get in getVersion, with the literal "NULL" as the fallback when
     * the property is unset.
     */
    static private final String PROP_SDK_VERSION = "ro.vendor.sdk.api.core.version";

    // Ethernet interface const values
    public class EthernetLinkMode {

        /**
         * Controller over the Ethernet calls of the shared proxy, which the constructor stores and
         * nothing here replaces. Each getter pre-loads its UNKNOWN constant (or false) so that a
         * RemoteException leaves that sentinel as the result.
         */
        private IELOPeripheralService mService;

        /**
         * ETH_LINK_MODE_MAX equals the last defined mode, so known modes run from 0 (auto) to 5;
         * -1 is only a result, returned by getLinkMode when the call fails.
         */
        public final static int ETH_LINK_MODE_UNKNOWN     = -1;
        public final static int ETH_LINK_MODE_AUTO        =  0;
        public final static int ETH_LINK_MODE_10M_HALF    =  1;
        public final static int ETH_LINK_MODE_10M_FULL    =  2;
        public final static int ETH_LINK_MODE_100M_HALF   =  3;
        public final static int ETH_LINK_MODE_100M_FULL   =  4;
        public final static int ETH_LINK_MODE_1000M_FULL  =  5;
        public final static int ETH_LINK_MODE_MAX         =  5;

        /**
         * Speeds are whole numbers such as 100; ETH_SPEED_UNKNOWN (-1) is what getLinkSpeed
         * returns when the remote call throws.
         */
        public final static int ETH_SPEED_10              =  10;
        public final static int ETH_SPEED_100             =  100;
        public final static int ETH_SPEED_1000            =  1000;
        public final static int ETH_SPEED_UNKNOWN         = -1;

        /**
         * getLinkDuplex returns whatever string the service sends; ETH_DUPLEX_UNKNOWN appears here
         * only as its fallback after a RemoteException.
         */
        public final static String ETH_DUPLEX_FULL        = "full";
        public final static String ETH_DUPLEX_HALF        = "half";
        public final static String ETH_DUPLEX_UNKNOWN     = "unknown";

        public EthernetLinkMode(IELOPeripheralService service) {
            mService = service;
        }

        /**
         * Passes mode through unchecked and returns before the change completes; completion comes
         * back through onComplete. A message sent to another process needs a Messenger to reply
         * through, so when replyTo is empty one is built around the message's target Handler,
         * which requires that such a message was obtained from a Handler. A null onComplete is
         * passed on as null.
         */
        public void setLinkMode(int mode, Message onComplete) {
            if ((onComplete != null) && (onComplete.replyTo == null)) {
                onComplete.replyTo = new Messenger(onComplete.getTarget());
            }

            try {
                mService.setEthLinkMode(mode, onComplete);
            } catch (RemoteException rex) {
                Log.e(TAG, "setLinkMode, failed", rex);
            }
        }

        /**
         * Returns ETH_LINK_MODE_UNKNOWN (-1) when the remote call fails, so -1 cannot be told
         * apart from a service that reports an unknown mode.
         */
        public int getLinkMode() {
            int linkMode = ETH_LINK_MODE_UNKNOWN;
            try {
                linkMode = mService.getEthLinkMode();
            } catch (RemoteException rex) {
                Log.e(TAG, "setLinkMode, failed", rex);
            }

            return linkMode;
        }

        public int getLinkSpeed() {
            int linkSpeed = ETH_SPEED_UNKNOWN;
            try {
                linkSpeed = mService.getEthLinkSpeed();
            } catch (RemoteException rex) {
                Log.e(TAG, "getLinkSpeed, failed", rex);
            }

            return linkSpeed;
        }

        /**
         * The service's string is returned unchanged, so callers compare it with the ETH_DUPLEX_
         * constants themselves.
         */
        public String getLinkDuplex() {
            String duplex = ETH_DUPLEX_UNKNOWN;
            try {
                duplex = mService.getEthLinkDuplex();
            } catch (RemoteException rex) {
                Log.e(TAG, "getLinkDuplex, failed", rex);
            }

            return duplex;
        }

        /**
         * false means either that the service reported no Ethernet or that the remote call failed.
         */
        public boolean isEthAvailable() {
            boolean isAvail = false;
            try {
                isAvail = mService.isEthAvailable();
            } catch (RemoteException rex) {
                Log.e(TAG, "check isEthAvailable, failed", rex);
            }

            return isAvail;
        }
    }

    //////////////////////////////////

    public class OemLights {

        /**
         * Controller for the lights reached through the shared proxy. Every method checks the id
         * against 0..LIGHT_ID_COUNT-1 before any remote call; an out-of-range id is logged and
         * dropped (or makes lightExist return false) without contacting the service.
         */
        private IELOPeripheralService mService;

        /**
         * LIGHT_ID_COUNT (3) is an exclusive bound, not a light: id 2 passes the range checks
         * below, id 3 and -1 are rejected.
         */
        public static final int LIGHT_ID_POWER                  = 0;
        public static final int LIGHT_ID_FUNCTION               = 1;
        public static final int LIGHT_ID_INDCATION              = 2;
        public static final int LIGHT_ID_COUNT                  = 3;

        /**
         * Sent unchecked as the mode argument of setFlashing; only the id is range-checked.
         */
        public static final int LIGHT_FLASH_NONE                = 0;
        public static final int LIGHT_FLASH_TIMED               = 1;    // use onMS and offMS as params.
        public static final int LIGHT_FLASH_HARDWARE            = 2;

        // Some color choices
        public static final int ARGB_RED                        = 0xffff0000;
        /**
         * Each value packs alpha, red, green and blue bytes from high to low; ARGB_ORANGE
         * 0xffff5100 is alpha 0xff, red 0xff, green 0x51, blue 0x00, and every constant here has
         * alpha 0xff, fully opaque.
         */
        public static final int ARGB_GREEN                      = 0xff00ff00;
        public static final int ARGB_BLUE                       = 0xff0000ff;
        public static final int ARGB_ORANGE                     = 0xffff5100;
        public static final int ARGB_WHITE                      = 0xffffffff;

        public OemLights(IELOPeripheralService service) {
            Log.i(TAG, "====  new OemLights()  ====");
            mService = service;
        }

        /**
         * Returns false in three cases that look the same to the caller: an id outside 0..2, a
         * service answer of false, and a RemoteException.
         */
        public boolean lightExist(int oemLightId) {
            if ((oemLightId < 0) || (oemLightId >= LIGHT_ID_COUNT)) {
                return false;
            }

            boolean isExist = false;
            try {
                isExist = mService.checkOemlightExist(oemLightId);
            } catch (RemoteException rex) {
                Log.e(TAG, "checkOemlightExist, failed", rex);
            }

            return isExist;
        }

        /**
         * color is forwarded as given; the ARGB_ constants are examples, not a limit.
         */
        public void setColor(int oemLightId, int color) {
            if ((oemLightId < 0) || (oemLightId >= LIGHT_ID_COUNT)) {
                Log.e(TAG, "OemLights setColor with invalid oem light id:" + oemLightId);
                return;
            }

            try {
                mService.setOemLightColor(oemLightId, color);
            } catch (RemoteException rex) {
                Log.e(TAG, "setOemLightColor, failed", rex);
            }
        }

        /**
         * Only oemLightId is validated; color, mode, onMS and offMS reach the service exactly as
         * passed.
         */
        public void setFlashing(int oemLightId, int color, int mode, int onMS, int offMS) {
            if ((oemLightId < 0) || (oemLightId >= LIGHT_ID_COUNT)) {
                Log.e(TAG, "OemLights setFlashing with invalid oem light id:" + oemLightId);
                return;
            }

            try {
                mService.setOemLightFlashing(oemLightId, color, mode, onMS, offMS);
            } catch (RemoteException rex) {
                Log.e(TAG, "setOemLightFlashing, failed", rex);
            }
        }

        /**
         * Pulses with whatever color the service chooses; the overload below takes an explicit
         * color and on-time.
         */
        public void pulse(int oemLightId) {
            if ((oemLightId < 0) || (oemLightId >= LIGHT_ID_COUNT)) {
                Log.e(TAG, "OemLights pulse with invalid oem light id:" + oemLightId);
                return;
            }

            try {
                mService.pulseOemLight(oemLightId);
            } catch (RemoteException rex) {
                Log.e(TAG, "pulseOemLight, failed", rex);
            }
        }

        /**
         * Same id check as the one-argument pulse, then hands color and onMS to a separate service
         * call.
         */
        public void pulse(int oemLightId, int color, int onMS) {
            if ((oemLightId < 0) || (oemLightId >= LIGHT_ID_COUNT)) {
                Log.e(TAG, "OemLights pulse with invalid oem light id:" + oemLightId);
                return;
            }

            try {
                mService.pulseOemLightWithColor(oemLightId, color, onMS);
            } catch (RemoteException rex) {
                Log.e(TAG, "pulseOemLightWithColor, failed", rex);
            }
        }

        /**
         * An invalid id is only logged, so the caller gets no sign that nothing was turned off.
         */
        public void turnOff(int oemLightId) {
            if ((oemLightId < 0) || (oemLightId >= LIGHT_ID_COUNT)) {
                Log.e(TAG, "OemLights turnOff with invalid oem light id:" + oemLightId);
                return;
            }

            try {
                mService.turnOffOemLight(oemLightId);
            } catch (RemoteException rex) {
                Log.e(TAG, "turnOffOemLight, failed", rex);
            }
        }
    }

    ///////////////////////////////////

    public class PoE {

        /**
         * Controller for the PoE calls of the shared proxy. Getters start from false, 0 or 0.0f,
         * so a failed remote call returns that value, which can look the same as a genuine zero
         * reading.
         */
        private IELOPeripheralService mService;

        public PoE(IELOPeripheralService service) {
            Log.i(TAG, "====  new PoE()  ====");
            mService = service;
        }

        /**
         * false on RemoteException as well as when the service reports PoE off.
         */
        public boolean isPoeOn() {
            boolean isPoeOn = false;
            try {
                isPoeOn = mService.isPoeOn();
            } catch (RemoteException rex) {
                Log.e(TAG, "isPoeOn, failed", rex);
            }

            return isPoeOn;
        }

        public boolean isPoeSystemReady() {
            boolean isPoeReady = false;
            try {
                isPoeReady = mService.isPoeSystemReady();
            } catch (RemoteException rex) {
                Log.e(TAG, "isPoeReady, failed", rex);
            }

            return isPoeReady;
        }

        /**
         * 0.0f when the call fails; the unit of the figure is whatever the service reports.
         */
        public float getPoeLinkPower() {
            float poeLinkPower = 0.0f;
            try {
                poeLinkPower = mService.getPoeLinkPower();
            } catch (RemoteException rex) {
                Log.e(TAG, "getPoeLinkPower, failed", rex);
            }

            return poeLinkPower;
        }

        /**
         * Feature ids for isFeatureEnabled, enableFeature and getPowerForFeature. POE_FEATURE_BASE
         * has the same value, 6, as POE_FEATURE_USB_PORT6, so passing either sends the same
         * number, and POE_FEATURE_MAX (14) equals POE_FEATURE_RESTRICT_VOLUME rather than lying
         * past it.
         */
        public static final int POE_FEATURE_USB_PORT1    =  1;
        public static final int POE_FEATURE_USB_PORT2    =  2;
        public static final int POE_FEATURE_USB_PORT3    =  3;
        public static final int POE_FEATURE_USB_PORT4    =  4;
        public static final int POE_FEATURE_USB_PORT5    =  5;
        public static final int POE_FEATURE_USB_PORT6    =  6;
        public static final int POE_FEATURE_BASE         =  6;
        public static final int POE_FEATURE_BT           =  7;
        public static final int POE_FEATURE_WIFI         =  8;
        public static final int POE_FEATURE_GPIO_OUT     =  9;
        public static final int POE_FEATURE_HDMI_OUTPUT  = 10;
        public static final int POE_FEATURE_BRIGHTNESS   = 11;
        public static final int POE_FEATURE_VOLUME       = 12;
        public static final int POE_FEATURE_MAX          = 14;

        // special feature type for restricting max brightness/volume ratio when POE is on
        public static final int POE_FEATURE_RESTRICT_BRIGHTNESS = 13;
        /**
         * Highest id defined here; no method in this class checks feature ids against this range.
         */
        public static final int POE_FEATURE_RESTRICT_VOLUME     = 14;

        /**
         * false both when the feature is off and when the remote call fails.
         */
        public boolean isFeatureEnabled(int feature) {
            boolean isEnabled = false;
            try {
                isEnabled = mService.isPoeFeatureEnabled(feature);
            } catch (RemoteException rex) {
                Log.e(TAG, "isPoeFeatureEnabled, failed", rex);
            }

            return isEnabled;
        }

        /**
         * Returns the service's own success flag; a RemoteException also gives false, with the
         * feature id in the log line.
         */
        public boolean enableFeature(int feature, boolean enable) {
            boolean result = false;

            try {
                result = mService.enablePoeFeature(feature, enable);
            } catch (RemoteException rex) {
                Log.e(TAG, "enablePoeFeature, feature:" + feature + ",failed", rex);
            }

            return result;
        }

        /**
         * 0 on failure, which is also a possible brightness level.
         */
        public int getBrightnessForPoe() {
            int ret = 0;
            try {
                ret = mService.getBrightnessForPoe();
            } catch (RemoteException rex) {
                Log.e(TAG, "getBrightnessForPoe,failed", rex);
            }

            return ret;
        }

        /**
         * level goes to the service unchecked; the result is the service's success flag, or false
         * after a RemoteException.
         */
        public boolean setBrightnessForPoe(int level) {
            boolean ret = false;
            try {
                ret = mService.setBrightnessForPoe(level);
            } catch (RemoteException rex) {
                Log.e(TAG, "setBrightnessForPoe, level:" + level + ",failed", rex);
            }

            return ret;
        }

        public int getVolumeRatioForPoe() {
            int ret = 0;
            try {
                ret = mService.getVolumeRatioForPoe();
            } catch (RemoteException rex) {
                Log.e(TAG, "getVolumeRatioForPoe,failed", rex);
            }

            return ret;
        }

        /**
         * streamType is forwarded unchanged; 0 is returned if the remote call throws.
         */
        public int getStreamVolumeForPoe(int streamType) {
            int ret = 0;
            try {
                ret = mService.getStreamVolumeForPoe(streamType);
            } catch (RemoteException rex) {
                Log.e(TAG, "getStreamVolumeForPoe,failed", rex);
            }

            return ret;
        }

        /**
         * ratio is not range-checked here; false means either refusal by the service or a failed
         * call.
         */
        public boolean setVolumeRatioForPoe(int ratio) {
            boolean ret = false;
            try {
                ret = mService.setVolumeRatioForPoe(ratio);
            } catch (RemoteException rex) {
                Log.e(TAG, "setVolumeRatioForPoe, ratio:" + ratio + ",failed", rex);
            }

            return ret;
        }

        /**
         * 0.0f when the remote call fails.
         */
        public float getPowerForFeature(int feature) {
            float ret = 0.0f;
            try {
                ret = mService.getPoePowerForFeature(feature);
            } catch (RemoteException rex) {
                Log.e(TAG, "getPoePowerForFeature, feature:" + feature + ",failed", rex);
            }

            return ret;
        }

        /**
         * The Bundle is handed over as is; there is no result, and a failure is visible only in
         * the log.
         */
        public void restorePoeSettings(Bundle customData) {
            try {
                mService.restorePoeSettings(customData);
            } catch (RemoteException rex) {
                Log.e(TAG, "restorePoeSettings,failed", rex);
            }
        }

        /**
         * The three power getters below share the same pattern and return 0.0f if the remote call
         * throws.
         */
        public float getUserMaxPower() {
            float result = 0.0f;
            try {
                result = mService.getUserMaxPoePower();
            } catch (RemoteException rex) {
                Log.e(TAG, "getUserMaxPoePower,failed", rex);
            }

            return result;
        }

        public float getUserAvailablePower() {
            float result = 0.0f;
            try {
                result = mService.getUserAvailablePoePower();
            } catch (RemoteException rex) {
                Log.e(TAG, "getUserAvailablePoePower,failed", rex);
            }

            return result;
        }

        public float getMaxPowerCapacity() {
            float result = 0.0f;
            try {
                result = mService.getMaxPoePowerCapacity();
            } catch (RemoteException rex) {
                Log.e(TAG, "getMaxPoePowerCapacity,failed", rex);
            }

            return result;
        }
    }

    //////////////////////////////////

    public class UsbPort implements UsbPortSwitcher {

        /**
         * Controller for the built-in USB ports, also reachable through the UsbPortSwitcher
         * interface. The overloads without roleFlag pass 1; asynchronous operations report
         * completion through an optional Message whose replyTo is filled in the same way as in
         * EthernetLinkMode.setLinkMode.
         */
        private IELOPeripheralService mService;

        /**
         * Port numbers start at 1; MAX_USB_PORT (6) is both the highest port and the length of the
         * fallback array built by getUsbPortStatus.
         */
        public static final int USER_USB_PORT1          = 0x0001;
        public static final int USER_USB_PORT2          = 0x0002;
        public static final int USER_USB_PORT3          = 0x0003;
        public static final int USER_USB_PORT4          = 0x0004;
        public static final int USER_USB_PORT5          = 0x0005;
        public static final int USER_USB_PORT6          = 0x0006;
        public static final int MAX_USB_PORT            = 0x0006;

        /**
         * getUsbBoostMode returns only USB_BOOST_MODE_NONE, and setUsbBoostMode ignores its
         * arguments, so the other modes are never produced by this class.
         */
        public static final int USB_BOOST_MODE_NONE     = 0x0000;
        public static final int USB_BOOST_MODE_LOW      = 0x0001;
        public static final int USB_BOOST_MODE_MEDIUM   = 0x0002;
        public static final int USB_BOOST_MODE_HIGH     = 0x0003;
        public static final int MAX_USB_BOOST_MODE      = 0x0003;

        public UsbPort(IELOPeripheralService service) {
            Log.i(TAG, "====  new UsbPort()  ====");
            mService = service;
        }

        /**
         * Convenience overload that uses roleFlag 1.
         */
        public void enableUsbPort(int port, boolean enable, Message onComplete) {
            enableUsbPort(port, enable, 1, onComplete);
        }

        /**
         * port is forwarded without checking it against 1..MAX_USB_PORT; the service decides how
         * to treat other numbers.
         */
        @Override
        public void enableUsbPort(int port, boolean enable, int roleFlag, Message onComplete) {
            if ((onComplete != null) && (onComplete.replyTo == null)) {
                onComplete.replyTo = new Messenger(onComplete.getTarget());
            }

            try {
                mService.enableUsbPort(port, enable, roleFlag, onComplete);
            } catch (RemoteException rex) {
                Log.e(TAG, "enableUsbPort, failed", rex);
            }
        }

        public void enableAllUsbPorts(boolean enable, Message onComplete) {
            enableAllUsbPorts(enable, 1, onComplete);
        }

        /**
         * Switches every port in one remote call; a null onComplete is forwarded as null.
         */
        @Override
        public void enableAllUsbPorts(boolean enable, int roleFlag, Message onComplete) {
            if ((onComplete != null) && (onComplete.replyTo == null)) {
                onComplete.replyTo = new Messenger(onComplete.getTarget());
            }

            try {
                mService.enableAllUsbPorts(enable, roleFlag, onComplete);
            } catch (RemoteException rex) {
                Log.e(TAG, "enableAllUsbPorts, failed", rex);
            }
        }

        public void enableDisableUsbPortList(int[] portlist, boolean[] statusList, Message onComplete) {
            enableDisableUsbPortList(portlist, statusList, 1, onComplete);
        }

        /**
         * portlist and statusList go to the service unchanged; this layer neither checks that
         * their lengths match nor validates the port numbers.
         */
        @Override
        public void enableDisableUsbPortList(int[] portlist, boolean[] statusList, int roleFlag, Message onComplete) {
            if ((onComplete != null) && (onComplete.replyTo == null)) {
                onComplete.replyTo = new Messenger(onComplete.getTarget());
            }

            try {
                mService.enableDisableUsbPortList(portlist, statusList, roleFlag, onComplete);
            } catch (RemoteException rex) {
                Log.e(TAG, "enableDisableUsbPortList, failed", rex);
            }
        }

        public boolean isUsbPortEnabled(int port) {
            return isUsbPortEnabled(port, 1);
        }

        /**
         * Unlike most getters in this file, the fallback is true, so a failed remote call reports
         * the port as enabled.
         */
        @Override
        public boolean isUsbPortEnabled(int port, int roleFlag) {
            boolean isEnabled = true;   // default to return true
            try {
                isEnabled = mService.isUsbPortEnabled(port, roleFlag);
            } catch (RemoteException rex) {
                Log.e(TAG, "isUsbPortEnabled, failed", rex);
            }

            return isEnabled;
        }

        public boolean[] getUsbPortStatus() {
            return getUsbPortStatus(1);
        }

        /**
         * The service's array is returned as received. On RemoteException a new array of
         * MAX_USB_PORT (6) entries, all true, is returned instead, so callers always get an array
         * of six when the call fails.
         */
        @Override
        public boolean[] getUsbPortStatus(int roleFlag) {
            try {
                return mService.getUsbPortStatus(roleFlag);
            } catch (RemoteException rex) {
                Log.e(TAG, "getUsbPortStatus, failed", rex);

                boolean[] resultArray = new boolean[MAX_USB_PORT];
                for (int i=0; i<MAX_USB_PORT; i++) {
                    resultArray[i] = true;      // default to return status as 'enabled'
                }

                return resultArray;
            }
        }

        /**
         * Ignores both arguments; onComplete is never sent, so a caller waiting on it gets no
         * reply.
         */
        @Deprecated
        public void setUsbBoostMode(int boostMode, Message onComplete) {
            // do nothing;
        }

        /**
         * Returns 0 on every call without contacting the service.
         */
        public int getUsbBoostMode() {
            // Just return the default usb boost mode as normal & fixed value
            return USB_BOOST_MODE_NONE;
        }
    }

    //////////////////////////////
    public class ExtUsbPort implements UsbPortSwitcher {

        /**
         * Controller for the USB ports of an external hub. Each operation first asks the service
         * for the hub list, a second remote call, and targets only the first entry, devList[0].
         * With no hub, setters log and return, and getters return true or an all-true array.
         */
        private IELOPeripheralService mService;

        /**
         * Codes match the values of the ExtHubType enum below, which converts them with
         * fromInteger; 1 is not defined.
         */
        public static final int EXT_DEV_POS_HUB            = 0x0002;
        public static final int EXT_DEV_IO_HUB             = 0x0003;
        public static final int EXT_DEV_POS_STAND_CFD      = 0x0004;
        public static final int EXT_DEV_POS_STAND_NO_CFD   = 0x0005;
        public static final int EXT_DEV_FLIP_STAND         = 0x0006;

        /**
         * Same strings as the outer class's ACTION_EXT_USB_HUB_STATE, HUB_TYPE, HUB_NAME and
         * HUB_CONNECTED; USB_CONNECTED holds the same text as HUB_CONNECTED.
         */
        public static final String ACTION_EXT_USB_HUB_STATE = "oem.hardware.usb.action.EXT_HUB_STATE";
        public static final String HUB_TYPE = "type";
        public static final String HUB_NAME = "device";
        public static final String USB_CONNECTED = "connected";

        /**
         * Port numbers on the hub start at 1; MAX_EXT_USB_PORT (6) sets the length of the fallback
         * status array.
         */
        public static final int EXT_USER_USB_PORT1    = 0x0001;
        public static final int EXT_USER_USB_PORT2    = 0x0002;
        public static final int EXT_USER_USB_PORT3    = 0x0003;
        public static final int EXT_USER_USB_PORT4    = 0x0004;
        public static final int EXT_USER_USB_PORT5    = 0x0005;
        public static final int EXT_USER_USB_PORT6    = 0x0006;
        public static final int MAX_EXT_USB_PORT      = 0x0006;

        public ExtUsbPort(IELOPeripheralService service) {
            Log.i(TAG, "====  new ExtUsbPortControl()  ====");
            mService = service;
        }

        /**
         * Returns the service's array, or null when the remote call fails; a service answer may
         * also be empty, and callers below treat null and empty alike.
         */
        public int[] getAvailableExtHubList() {

            int[] result = null;

            try {
                result = mService.getAvailableExtHubList();
            } catch (RemoteException rex) {
                Log.e(TAG, "getAvailableExtHubList, failed", rex);
            }

            return result;
        }

        /**
         * Converts only the first listed hub. A list {3, 2} gives IO_HUB; null, an empty list or
         * an unmapped code such as 7 gives ExtHubType.UNKNOW.
         */
        public ExtHubType getConnectedExtHub() {
            int[] exthubList = null;
            try {
                exthubList = mService.getAvailableExtHubList();
            } catch (RemoteException rex) {
                Log.e(TAG, "getAvailableExtHubList, failed", rex);
            }
            if (exthubList != null && exthubList.length > 0) {
                return ExtHubType.fromInteger(exthubList[0]);
            } else {
                return ExtHubType.UNKNOW;
            }
        }

        /**
         * Convenience overload that uses roleFlag 1.
         */
        public void enableUsbPort(int port, boolean enable, Message onComplete) {
            enableUsbPort(port, enable, 1, onComplete);
        }

        /**
         * The hub check runs before replyTo is filled in, so with no hub present onComplete is
         * left untouched and never sent back.
         */
        @Override
        public void enableUsbPort(int port, boolean enable, int roleFlag, Message onComplete) {

            int[] devList = getAvailableExtHubList();
            if ((devList == null) || (devList.length == 0)) {
                Log.e(TAG, "Not exist any external hub Now");
                return;
            }

            if ((onComplete != null) && (onComplete.replyTo == null)) {
                onComplete.replyTo = new Messenger(onComplete.getTarget());
            }

            try {
                mService.enableUsbPortOnExtHub(devList[0], port, enable, roleFlag, onComplete);
            } catch (RemoteException rex) {
                Log.e(TAG, "enableUsbPortOnExtHub, failed", rex);
            }
        }

        public void enableAllUsbPorts(boolean enable, Message onComplete) {
            enableAllUsbPorts(enable, 1, onComplete);
        }

        /**
         * Switches all ports of devList[0] only; other hubs in the list are not affected.
         */
        @Override
        public void enableAllUsbPorts(boolean enable, int roleFlag, Message onComplete) {

            int[] devList = getAvailableExtHubList();
            if ((devList == null) || (devList.length == 0)) {
                Log.e(TAG, "Not exist any external hub Now");
                return;
            }

            if ((onComplete != null) && (onComplete.replyTo == null)) {
                onComplete.replyTo = new Messenger(onComplete.getTarget());
            }

            try {
                mService.enableAllUsbPortsOnExtHub(devList[0], enable, roleFlag, onComplete);
            } catch (RemoteException rex) {
                Log.e(TAG, "enableAllUsbPortsOnExtHub, failed", rex);
            }
        }

        public void enableDisableUsbPortList(int[] portlist, boolean[] statusList, Message onComplete) {
            enableDisableUsbPortList(portlist, statusList, 1, onComplete);
        }

        /**
         * Same order as enableUsbPort: hub lookup, then replyTo, then one remote call carrying
         * both arrays unchanged.
         */
        @Override
        public void enableDisableUsbPortList(int[] portlist, boolean[] statusList, int roleFlag, Message onComplete) {

            int[] devList = getAvailableExtHubList();
            if ((devList == null) || (devList.length == 0)) {
                Log.e(TAG, "Not exist any external hub Now");
                return;
            }
            if ((onComplete != null) && (onComplete.replyTo == null)) {
                onComplete.replyTo = new Messenger(onComplete.getTarget());
            }

            try {
                mService.enableDisableUsbPortListOnExtHub(devList[0], portlist, statusList, roleFlag, onComplete);
            } catch (RemoteException rex) {
                Log.e(TAG, "enableDisableUsbPortListOnExtHub, failed", rex);
            }
        }

        public boolean isUsbPortEnabled(int port) {
            return isUsbPortEnabled(port, 1);
        }

        /**
         * Returns true both when no hub is present and when the remote call fails, so false only
         * ever comes from the service.
         */
        @Override
        public boolean isUsbPortEnabled(int port, int roleFlag) {
            int[] devList = getAvailableExtHubList();
            if ((devList == null) || (devList.length == 0)) {
                Log.e(TAG, "Not exist any external hub Now");
                return true;     // default to return true
            }

            boolean isEnabled = true;   // default to return true
            try {
                isEnabled = mService.isUsbPortEnabledOnExtHub(devList[0], port, roleFlag);
            } catch (RemoteException rex) {
                Log.e(TAG, "isUsbPortEnabledOnExtHub, failed", rex);
            }
            return isEnabled;
        }

        public boolean[] getUsbPortStatus() {
            return getUsbPortStatus(1);
        }

        /**
         * Both the no-hub case and a RemoteException fall through to the all-true array of
         * MAX_EXT_USB_PORT (6) entries; only a successful call returns the service's own array.
         */
        @Override
        public boolean[] getUsbPortStatus(int roleFlag) {
            int[] devList = getAvailableExtHubList();
            if ((devList != null) && (devList.length > 0)) {
                try {
                    return mService.getUsbPortStatusOnExtHub(devList[0], roleFlag);
                } catch (RemoteException rex) {
                    Log.e(TAG, "getUsbPortStatus, failed", rex);
                }
            } else {
                Log.e(TAG, "Not exist any external hub Now");
            }

            boolean[] resultArray = new boolean[MAX_EXT_USB_PORT];
            for (int i=0; i<MAX_EXT_USB_PORT; i++) {
                resultArray[i] = true;      // default to return status as 'enabled'
            }

            return resultArray;
        }
    }

    //////////////////////////////////

    public class ExtLed {

        /**
         * Controller for the lights driven through the Slk service calls. setPower and setColor
         * first call isEnabled, an extra remote call, and do nothing when it returns false, which
         * also happens when that check itself fails.
         */
        private IELOPeripheralService mService;

        /**
         * Values for the newStatus argument of setPower.
         */
        public static final int PORT_STATUS_ON      = 0x0001;
        public static final int PORT_STATUS_OFF     = 0x0000;

        /**
         * One bit per target, GPIO at bit 0 and USB ports 1 to 6 at bits 1 to 6, combined with OR:
         * MASK_USB_PORT1 | MASK_USB_PORT3 is 0x0002 | 0x0008 = 0x000A.
         */
        public static final int MASK_PORT_GPIO      = 0x0001;
        public static final int MASK_USB_PORT1      = 0x0002;
        public static final int MASK_USB_PORT2      = 0x0004;
        public static final int MASK_USB_PORT3      = 0x0008;
        public static final int MASK_USB_PORT4      = 0x0010;
        public static final int MASK_USB_PORT5      = 0x0020;
        public static final int MASK_USB_PORT6      = 0x0040;

        /**
         * Values for the color argument of setColor.
         */
        public static final int EXT_LED_COLOR_RED   = 0x0001;
        public static final int EXT_LED_COLOR_GREEN = 0x0002;

        public ExtLed(IELOPeripheralService service) {
            Log.i(TAG, "====  new ExtLed()  ====");
            mService = service;
        }

        /**
         * Must be enabled for setPower and setColor below to reach the service.
         */
        public void enableSlk(boolean enable) {
            try {
                mService.enableSlk(enable);
            } catch (RemoteException rex) {
                Log.e(TAG, "enableSlk, failed", rex);
            }
        }

        /**
         * false on RemoteException, which makes setPower and setColor skip their work.
         */
        public boolean isEnabled() {
            boolean isEnabled = false;
            try {
                isEnabled = mService.isSlkEnabled();
            } catch (RemoteException rex) {
                Log.e(TAG, "isSlkEnabled, failed", rex);
            }

            return isEnabled;
        }

        /**
         * The enabled check comes before replyTo is set, so when the check fails the caller's
         * onComplete is neither modified nor delivered.
         */
        public void setPower(int portsMask, int newStatus, Message onComplete) {
            if (!isEnabled()) {
                Log.e(TAG, "status light kit is disabled, cannot not set power");
                return;
            }

            if ((onComplete != null) && (onComplete.replyTo == null)) {
                onComplete.replyTo = new Messenger(onComplete.getTarget());
            }

            try {
               mService.setSlkPower(portsMask, newStatus, onComplete);
            } catch (RemoteException rex) {
                Log.e(TAG, "setSlkPower, failed", rex);
            }
        }

        /**
         * portsMask is forwarded without checking which bits are set.
         */
        public void setColor(int portsMask, int color) {
            if (!isEnabled()) {
                Log.e(TAG, "status light kit is disabled, cannot not set color");
                return;
            }

            try {
                mService.setSlkColor(portsMask, color);
            } catch (RemoteException rex) {
                Log.e(TAG, "setSlkColor, failed", rex);
            }
        }
    }

    //////////////////////////////////

    public enum DpConcurrencyMode {
        /**
         * Value sent by setUsbDpConcurrencyMode is getMode(); UNKNOW carries -1, so passing it
         * sends -1 to the service.
         */
        HS_USB_AND_DP_4LANES(0x0000),
        SS_USB_ONLY(0x0001),
        UNKNOW(-1);

        private final int mMode;

        DpConcurrencyMode(final int mode) {
            mMode = mode;
        }

        public int getMode() {
            return mMode;
        }

        /**
         * Only 0 and 1 map to real modes; any other int, such as 2 or -1, returns UNKNOW.
         */
        public static DpConcurrencyMode fromInteger(int x) {
            switch (x) {
                case 0x0000:
                    return HS_USB_AND_DP_4LANES;
                case 0x0001:
                    return SS_USB_ONLY;
                default:
                    break;
            }
            return UNKNOW;
        }
    }

    /**
     * Same shape as DpConcurrencyMode: 0 and 1 are real modes, UNKNOW holds -1 and is what
     * fromInteger returns for anything else.
     */
    public enum UsbPdPowerMode {
        LOW_POWER_MODE(0x0000),
        HIGH_POWER_MODE(0x0001),
        UNKNOW(-1);

        private final int mMode;

        UsbPdPowerMode(final int mode) {
            mMode = mode;
        }

        public int getMode() {
            return mMode;
        }

        public static UsbPdPowerMode fromInteger(int x) {
            switch (x) {
                case 0x0000:
                    return LOW_POWER_MODE;
                case 0x0001:
                    return HIGH_POWER_MODE;
                default:
                    break;
            }
            return UNKNOW;
        }
    }

    /**
     * Here UNKNOW carries 0, not -1 as in the other enums, so setPrimaryDisplayPortId(UNKNOW)
     * sends 0.
     */
    public enum DisplayPort {
        UNKNOW(0x0000),
        DP(0x0001),
        HDMI(0x0002);

        private final int mPortId;

        DisplayPort(final int portId) {
            mPortId = portId;
        }

        public int getPortId() {
            return mPortId;
        }

        /**
         * 0 has no case but still ends at UNKNOW through the default; 3 or -1 also give UNKNOW.
         */
        public static DisplayPort fromInteger(int x) {
            switch (x) {
                case 0x0001:
                    return DP;
                case 0x0002:
                    return HDMI;
                default:
                    break;
            }
            return UNKNOW;
        }
    }

    /**
     * Hub codes start at 2, leaving 1 unmapped; UNKNOW carries 0.
     */
    public enum ExtHubType {
        UNKNOW(0x0000),
        POS_HUB(0x0002),
        IO_HUB(0x0003),
        POS_STAND_CFD(0x0004),
        POS_STAND_NO_CFD(0x0005),
        FLIP_STAND(0x0006);

        private final int mExtHubType;

        ExtHubType(final int extHubType) {
            mExtHubType = extHubType;
        }

        public int getExtHubType() {
            return mExtHubType;
        }

        /**
         * fromInteger(1) and any value above 6 return UNKNOW, the same result as for 0.
         */
        public static ExtHubType fromInteger(int x) {
            switch (x) {
                case 0x0002:
                    return POS_HUB;
                case 0x0003:
                    return IO_HUB;
                case 0x0004:
                    return POS_STAND_CFD;
                case 0x0005:
                    return POS_STAND_NO_CFD;
                case 0x0006:
                    return FLIP_STAND;
                default:
                    break;
            }
            return UNKNOW;
        }
    }

    /**
     * Constants carry the plain numbers 12 and 24, which getCdVoltage and setCdVoltage exchange
     * with the service.
     */
    public enum CDVoltage {
        V12(12),
        V24(24),
        UNKNOW(-1);

        private final int mVoltage;

        CDVoltage(final int voltage) {
            mVoltage = voltage;
        }

        public int getVoltage() {
            return mVoltage;
        }

        /**
         * Only 12 and 24 map; a reading such as 5 returns UNKNOW.
         */
        public static CDVoltage fromInteger(int x) {
            switch (x) {
                case 12:
                    return V12;
                case 24:
                    return V24;
                default:
                    break;
            }
            return UNKNOW;
        }
    }

    /**
     * The single proxy set by the constructor and shared with all six controllers; it is not
     * replaced afterwards.
     */
    private IELOPeripheralService mELOPeripheralService;
    /**
     * Set only by the constructor and may be null; the binder listener checks it before every
     * forward.
     */
    private EloPeripheralEventListener eventListener = null;

    /**
     * Each controller is created once in the constructor and the getters return the same instance
     * on every call.
     */
    private EthernetLinkMode mEthernetLinkModeCtl = null;
    private OemLights mOemLightsMgr = null;
    private UsbPort  mUsbPortCtl = null;
    private ExtUsbPort mExtUsbPortCtl = null;
    private ExtLed mExtLedCtl = null;
    private PoE mPoeCtl = null;

    /////////////////////////////////////////

    public static final int BCR_STATE_DEVICE_CONNECTION = 1;
    public static final int BCR_STATE_DEVICE_DISCONNECTION = 2;
    public static final int BCR_STATE_DATA_RECEIVIED = 4;
    public static final int BCR_STATE_PIN_AUTO_DISABLE = 8;

    /**
     * getBcrType returns BCR_TYPE_UNKNOWN_OR_NONE (0) when the remote call fails.
     */
    public static final int BCR_TYPE_UNKNOWN_OR_NONE = 0;
    public static final int BCR_TYPE_1D = 1;
    public static final int BCR_TYPE_2D = 2;
    public static final int BCR_TYPE_ZEBRA = 3;
    public static final int BCR_TYPE_ZEBRA_USB = 4;

    /**
     * Bit fields meant to be OR-ed together: CS8 | STOP_2 | P_EVEN is 0x0030 | 0x0040 | 0x0100 =
     * 0x0170. P_ODD includes the P_EVEN bit, and P_SPACE and P_MARK add bit 30 (0x40000000) to
     * those two.
     */
    public static final int SERIAL_FLAG_CS5 = 0x0000;
    public static final int SERIAL_FLAG_CS6 = 0x0010;
    public static final int SERIAL_FLAG_CS7 = 0x0020;
    public static final int SERIAL_FLAG_CS8 = 0x0030;

    public static final int SERIAL_FLAG_STOP_1 = 0x0000;
    public static final int SERIAL_FLAG_STOP_2 = 0x0040;

    public static final int SERIAL_FLAG_P_NONE = 0x0000;
    public static final int SERIAL_FLAG_P_EVEN = 0x0100;
    public static final int SERIAL_FLAG_P_ODD = 0x0300;
    public static final int SERIAL_FLAG_P_SPACE = 0x40000000 | 0x0100;
    public static final int SERIAL_FLAG_P_MARK = 0x40000000 | 0x0300;

    /**
     * Values for setBatteryProfile, which forwards them unchecked.
     */
    public static final int PROFILE_NORMAL = 0;
    public static final int PROFILE_SAVING_MODE = 1;
    public static final int PROFILE_ULTRA_SAVING_MODE = 2;

    /**
     * Names passed to hasHardwareFeature; they are compared by the service, not by this class.
     */
    public static final String FEATRUE_PAYMENT = "pay";

    public static final String FEATRUE_CELL = "cell";
    public static final String FEATRUE_CELLNA = "cellna";

    public static final String FEATRUE_G_SENSOR = "GSen";
    public static final String FEATRUE_L_P_SENSOR = "LPSen";
    public static final String FEATRUE_SAR_SENSOR = "SAR";

    public static final String FEATRUE_CUSTOMIZED_LED = "cuLED";
    public static final String FEATRUE_POWER_LED = "PwrLED";

    public static final String FEATRUE_BATTERY = "Batt";

    public static final String FEATRUE_ETHERNET = "eth";
    public static final String FEATRUE_POE = "PoE";

    public static final String FEATRUE_DUAL_SPEAKER = "DuSpk";
    public static final String FEATRUE_MONO_SPEAKER = "MoSpk";

    public static final String FEATRUE_GPIO = "GPIO";

    public static final String FEATRUE_ADB_SWITCH = "AdbMux";

    public static final String FEATRUE_EXTERNAL_RTC = "eRTC";

    public static final String FEATRUE_NQNFC = "nqnfc";

    public static final String FEATRUE_VIBRATOR = "vib";

    public static final String FEATRUE_ZEBRA_BCR = "ZBcr";
    public static final String FEATRUE_ZEBRA_USB_BCR = "ZUBcr";

    public static final String FEATRUE_EXTERNAL_DP = "exDP";
    public static final String FEATRUE_HDMI = "HDMI";
    public static final String FEATRUE_USB_DRP = "DRP";

    public static final String FEATRUE_KEY_NUM3 = "Key3";
    public static final String FEATRUE_KEY_NUM2 = "Key2";

    public static final String FEATRUE_NO_MIPI_CAMERA = "nCamCSI";

    public static final String FEATRUE_AMIC = "amic";
    public static final String FEATRUE_DMIC = "dmic";

    public static final String FEATRUE_SD = "SD";

    public static final String FEATRUE_CBA = "CBA";

    /**
     * Names passed to isAccessorySupport and isAccessoryPresent.
     */
    public static final String ACCESSORY_BACK_BCR = "BackBcr";
    public static final String ACCESSORY_POS_HUB = "PosHub";
    public static final String ACCESSORY_POS_STAND_CFD = "PosStandWithCFD";
    public static final String ACCESSORY_POS_STAND_NOCFD = "PosStandNoCFD";
    public static final String ACCESSORY_IO_HUB = "IOHub";
    public static final String ACCESSORY_FLIP_STAND = "FlipStand";

    /**
     * Written by enableExtTouch as "1" or "0" through the service.
     */
    private static final String PROP_EXT_TOUCH = "dev.extouch.on";

    /**
     * Intent actions and extra keys as plain strings; this class neither sends nor receives these
     * intents.
     */
    public static final String ACTION_POE_CHANGED   = "oem.intent.action.POE_STATE";
    public static final String ACTION_POE_SYTEM_OKAY = "oem.intent.action.POE_SYSTEM_OKAY";
    public static final String ACTION_EXT_USB_HUB_STATE = "oem.hardware.usb.action.EXT_HUB_STATE";
    public static final String HUB_TYPE = "type";
    public static final String HUB_NAME = "device";
    public static final String HUB_CONNECTED = "connected";

    /**
     * The extras carry display port data; DisplayPort.fromInteger converts the integer port ids
     * used here.
     */
    public static final String ACTION_DISPLAY_PORT_CHANGED = "oem.intent.action.DISPLAY_PORT_STATE";
    public static final String EXTRA_PRIMARY_DISPLAY_PORT = "primary_display_port";
    public static final String EXTRA_ACTIVE_DISPLAY_PORT = "active_display_port";
    public static final String EXTRA_AVAILABLE_DISPLAY_PORT = "available_display_ports";

    /**
     * Action and extra names for Wi-Fi settings, matching setWifiDfsEnabled and
     * setWifiFrequencyBand by name only.
     */
    public static final String WIFI_DFS_STATE_CHANGED_ACTION = "oem.net.wifi.DFS_STATE_CHANGED";
    public static final String EXTRA_IS_WIFI_DFS_ENABLED = "wifi_dfs_enabled";
    public static final String WIFI_BAND_SETTING_CHANGED_ACTION = "oem.net.wifi.BAND_SETTING_CHANGED";
    public static final String EXTRA_WIFI_BAND_SETTING = "wifi_band_setting";

    public static final String BCR_ID_1D = "scannervendor00000";
    public static final String BCR_ID_2D = "Honeywell Imaging & Mobility";
    public static final String BCR_ID_ZEBRA_USB = "Symbol Technologies";

    /**
     * Interface names used on API level O and later; pullGpioHigh and pullGpioLow without
     * arguments use GPIO_OUT.
     */
    public static final String GPIO_INPUT_1 = "extio1";
    public static final String GPIO_INPUT_2 = "extio2";
    public static final String GPIO_OUT = "extio3";

    /**
     * Counterparts used below API level O by the same methods and by onGPIO_StateChange.
     */
    private static final String GPIO_INPUT_1_AAIO = "gpio81";
    private static final String GPIO_INPUT_2_AAIO = "gpio82";
    private static final String GPIO_OUT_AAIO = "gpio80";


    // Interface name prefixes ("extio" / "gpio") used to validate GPIO callbacks
    private static final String GPIO_PREFIX = GPIO_OUT.substring(0, 5);
    /**
     * Evaluates to "gpio" (first four characters of "gpio80"), while GPIO_PREFIX evaluates to
     * "extio" (first five of "extio3").
     */
    private static final String GPIO_PREFIX_AAIO = GPIO_OUT_AAIO.substring(0, 4);


    /**
     * GPIO_OFF shares the value -1 with the result getGpio gives below API level O or when the
     * remote call fails.
     */
    public static final int GPIO_LOW = 0;
    public static final int GPIO_HIGH = 1;
    public static final int GPIO_OFF = -1;

    /**
     * State codes distinct from GPIO_LOW and GPIO_HIGH; nothing in this class converts between the
     * two sets.
     */
    public static final int GPIO_STATE_LOW = 16;
    public static final int GPIO_STATE_HIGH = 32;

    /**
     * getGpioDirection returns the service's string, compared against these, or "" after a
     * failure.
     */
    public static final String GPIO_DIRECTION_IN = "in";
    public static final String GPIO_DIRECTION_OUT = "out";

    public static final String  LEFT_TRIGGER_BUTTON   = "BUTTON_L1";
    public static final String RIGHT_TRIGGER_BUTTON   = "BUTTON_R1";

    /**
     * Receives callbacks from the peripheral service once OnResume has registered it. Calls arrive
     * on binder threads and are forwarded to eventListener only when eventListener is non-null.
     */
    private class EloPeripheralBinderListener extends IELOPeripheralServiceListener.Stub {
        /**
         * Runs on a binder thread. Connection, disconnection and data states go to eventListener
         * with state as the first argument and the raw data string; PIN_AUTO_DISABLE is only
         * logged, and any other value is logged as an error and dropped.
         */
        @Override
        public void onBCR_StateChange(int state, String data) {
            switch (state) {
                case BCR_STATE_DATA_RECEIVIED:
                    Log.w(TAG, TAG_TITLE + "BCR_STATE_DATA_RECEIVIED; data: " + data);
                    if (eventListener != null)
                        eventListener.onEvent(state, data);
                    break;
                case BCR_STATE_DEVICE_CONNECTION:
                    if (eventListener != null)
                        eventListener.onEvent(state, data);
                    Log.w(TAG, TAG_TITLE + "BCR_STATE_DEVICE_CONNECTION");
                    break;
                case BCR_STATE_DEVICE_DISCONNECTION:
                    if (eventListener != null)
                        eventListener.onEvent(state, data);
                    Log.w(TAG, TAG_TITLE + "BCR_STATE_DEVICE_DISCONNECTION");
                    break;
                case BCR_STATE_PIN_AUTO_DISABLE:
                    Log.w(TAG, TAG_TITLE + "BCR_STATE_PIN_AUTO_DISABLE");
                    break;
                default:
                    Log.e(TAG, TAG_TITLE + "Error; state: " + state + ", data: " + data);
                    break;
            }
        }

        /**
         * Key events from the service are accepted and ignored; nothing reaches eventListener.
         */
        @Override
        public void onButton_KeyAction(int keyType, int keyAction) {

        }

        // GPIO state callback from the peripheral service; forwards pins 1 and 2 to
        // EloPeripheralEventListener.onEvent
        @Override
        public void onGPIO_StateChange(int state, String data) {
            Log.w(TAG, TAG_TITLE + "onGPIO_StateChange: data: " + data + " state: " + state);
            // API level O and later expect names starting "extio", older levels names starting
            // "gpio"; a name with the other prefix is dropped before parsing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!data.startsWith(GPIO_PREFIX)) {
                    Log.e(TAG, TAG_TITLE + "GPIO iface prefix unknown, should be: " + GPIO_PREFIX);
                    return;
                }
            } else {
                if (!data.startsWith(GPIO_PREFIX_AAIO)) {
                    Log.e(TAG, TAG_TITLE + "GPIO iface prefix unknown, should be: " + GPIO_PREFIX_AAIO);
                    return;
                }
            }
            // Both prefixes end up at index 5: "extio2".substring(5) is "2", and
            // "gpio81".substring(5) is "1" because "gpio8" is five characters, so input pins map
            // to 1 and 2 on either platform.
            int pinNumber = Integer.parseInt(data.substring(5));

            // Only pins 1 and 2 are forwarded, using the onEvent(int, int) form with the pin
            // number first; the output pins "extio3" and "gpio80" parse to 3 and 0 and are
            // ignored.
            switch (pinNumber) {
                case 1:
                case 2:
                    if (eventListener != null) {
                        eventListener.onEvent(pinNumber, state);
                    }
                    break;
            }
        }
    }

    /**
     * Non-null exactly while a listener object is held between OnResume and OnPause; both methods
     * use it as their guard.
     */
    private EloPeripheralBinderListener mBinderListener;

    // Get Elo peripheral service binder.
    @SuppressLint("WrongConstant")
    public EloPeripheralManager(Context context, EloPeripheralEventListener listener){
        // The lookup happens once, at construction; every later call uses the proxy built here.
        IBinder binder = ServiceManager.getService("elo");

        mELOPeripheralService = IELOPeripheralService.Stub.asInterface(binder);
        // Stored now, but no events arrive until OnResume registers the binder listener.
        eventListener = listener;

        // EthernetLinkMode
        mEthernetLinkModeCtl = new EthernetLinkMode(mELOPeripheralService);

        // OEM lights
        mOemLightsMgr = new OemLights(mELOPeripheralService);

        // POE
        mPoeCtl = new PoE(mELOPeripheralService);

        // USB_PORT
        mUsbPortCtl = new UsbPort(mELOPeripheralService);

        //EXT_USB_PORT
        mExtUsbPortCtl = new ExtUsbPort(mELOPeripheralService);

        // Ext-LED
        mExtLedCtl = new ExtLed(mELOPeripheralService);

        Log.d(TAG, TAG_TITLE + "Constructor");

        // Called only for its log lines; the returned string is discarded.
        getVersion();
    }

    // Remove Elo peripheral service listener
    public void OnPause() {
        // Unregisters and lets go of the listener created by OnResume, so that the next OnResume
        // registers a new one. This does nothing when OnResume never ran.
        if (mBinderListener != null) {
            try {
                Log.i(TAG, "mService.unregisterListener(mBinderListener)");
                mELOPeripheralService.unregisterListener(mBinderListener);
            } catch (RemoteException rex) {
                Log.e(TAG, "Unregister mBinderListener failed");
            }
            // Cleared even when unregisterListener throws, so a failed unregister still lets the
            // next OnResume register afresh.
            mBinderListener = null;
        }
    }

    // Add Elo peripheral service listener
    public void OnResume() {
        // Creates and registers the binder listener only while mBinderListener is null. No events
        // reach eventListener until this has run.
        if (mBinderListener == null) {
            try {
                Log.i(TAG, "mService.registerListener(mBinderListener)");
                // Assigned before registerListener runs, so the field stays set even if
                // registration throws, and a later OnResume will not try again until OnPause
                // clears it.
                mBinderListener = new EloPeripheralBinderListener();
                mELOPeripheralService.registerListener(mBinderListener);
            } catch (RemoteException rex) {
                Log.e(TAG, "Register mBinderListener failed");
            }
        }
    }

    // Get SDK version
    public String getVersion() {
        Log.d(TAG, TAG_TITLE + "SDK API's middle layer version: " + VERSION_2);
        // Returns the literal "NULL" when the property is unset; the value is only logged.
        String version = SystemProperties.get(PROP_SDK_VERSION, "NULL");
        Log.d(TAG, TAG_TITLE + "SDK API CORE layer version: " + version);

        return VERSION_2;
    }

    /**
     * No result is returned; a failure shows only in the log.
     */
    public void activeBcr()
    {
        try{
                mELOPeripheralService.activeBCR();
        } catch (RemoteException ex) {
                Log.e(TAG, "RemoteException, ex: " + ex);
        }
    }

    public void disactiveBcr()
    {
        try{
                mELOPeripheralService.disactiveBCR();
        } catch (RemoteException ex) {
                Log.e(TAG, "RemoteException, ex: " + ex);
        }
    }

    /**
     * false both when the service reports the BCR off and when the call fails.
     */
    public boolean isBcrOn()
    {
        boolean ret = false;
        try{
                ret = mELOPeripheralService.isBCROn();
        } catch (RemoteException ex) {
                Log.e(TAG, "RemoteException, ex: " + ex);
        }
        return ret;
    }

    public int getBcrType( )
    {
        int ret = BCR_TYPE_UNKNOWN_OR_NONE;
        try{
                ret = mELOPeripheralService.getBCRType();
        } catch (RemoteException ex) {
                Log.e(TAG, "RemoteException, ex: " + ex);
        }
        return ret;
    }

    /**
     * Returns the service's success flag, or false after a RemoteException.
     */
    public boolean openCd() {
        boolean r = false;

        try {
            r = mELOPeripheralService.openCD();
        } catch (RemoteException rex) {
            Log.e(TAG, "openCD exception:", rex);
        }

        return r;
    }

    public boolean isCdOpen() {
        boolean r = false;
        try {
            r = mELOPeripheralService.isCDOpen();
        } catch (RemoteException ex) {
            Log.e(TAG, "isCDOpen exception:", ex);
        }
        return r;
    }

    /**
     * Returns nothing; any answer has to come through another path from the service.
     */
    public void isCdOpenAsync() {
        try {
            mELOPeripheralService.isCDOpenAsync();
        } catch (RemoteException ex) {
            Log.e(TAG, "isCDOpenAsync exception:", ex);
        }
    }

    /**
     * V12 is the fallback only when the remote call throws; an unmapped value from a working
     * service gives UNKNOW, not V12.
     */
    public CDVoltage getCdVoltage() {
        CDVoltage r = CDVoltage.V12;

        try {
            int v = mELOPeripheralService.getCDVoltage();
            r = CDVoltage.fromInteger(v);
        } catch (RemoteException ex) {
            Log.e(TAG, "getCDVoltage exception:", ex);
        }

        return r;
    }

    /**
     * vol must be non-null since getVoltage is called on it; UNKNOW sends -1 to the service.
     */
    public boolean setCdVoltage(CDVoltage vol) {
        boolean r = false;
        try {
            int v = vol.getVoltage();
            r = mELOPeripheralService.setCDVoltage(v);
        } catch (RemoteException ex) {
            Log.e(TAG, "setCDVoltage exception:", ex);
        }
        return r;
    }

    /**
     * false on RemoteException as well as when the service reports the CFD disabled.
     */
    public boolean isCfdEnabled() {
        boolean r = false;

        try {
            r = mELOPeripheralService.isCfdEnabled();
        } catch (RemoteException rex) {
            Log.e(TAG, "isCfdEnabled,failed", rex);
        }

        return r;
    }

    public void enableCfd(boolean enable) {
        try {
            mELOPeripheralService.enableCfd(enable);
        } catch (RemoteException rex) {
            Log.e(TAG, "enableCfd,failed", rex);
        }
    }

    /**
     * 0 on failure, which is also a possible brightness value.
     */
    public int getBrightnessForCFD() {
        int brightness = 0;
        try {
            brightness = mELOPeripheralService.getBrightnessForCFD();
        } catch (RemoteException rex) {
            Log.e(TAG, "getBrightnessForCFD,failed", rex);
        }
        return brightness;
    }

    /**
     * Both arguments reach the service unchanged; there is no result.
     */
    public void setBrightnessForCFD(int level, boolean syncWithSettings) {
        try {
            mELOPeripheralService.setBrightnessForCFD(level, syncWithSettings);
        } catch (RemoteException rex) {
            Log.e(TAG, "setBrightnessForCFD,failed", rex);
        }
    }

    /* Currently those methods do nothing. */
    public void setCfdBaudrate(int baudrate) {}

    public void setCfdBacklight(boolean onOff) { }

    public void setCfdAllPixels(boolean onOff){ }

    public void setCfdOneCharPixels(boolean onOff){ }

    public void clearCfdDisplay(){}

    public void setCfdText(int x, String text){}

    public void setCfdShiftDisplay(int dis) {}

    public void showCfdFWVersion(){}

    /**
     * Returns -1 without any remote call, the same value ttyUSB_open returns on failure.
     */
    public int openPrinter(String path, int baudrate, int flag) {
        return -1;
    }

    /**
     * Has no body; the fd is not passed anywhere.
     */
    public void closePrinter(int fd) {

    }

    /**
     * Returns -1 without touching tmp.
     */
    public int readPrinter(int fd, byte[] tmp) {
        return -1;
    }

    public void writePrinter(int fd, byte[] cmd, int size) {

    }

    /**
     * null when the remote call fails; otherwise the service's array as returned.
     */
    public String[] ttyUSB_getDevicesList(){
        String[] ttys = null;
        try{
                ttys = mELOPeripheralService.ttyUSB_getDevicesList();
        } catch (RemoteException ex) {
                Log.e(TAG, "RemoteException, ex: " + ex);
        }
        return ttys;
    }

    /**
     * Returns -1 when the call throws; ttyUSB_close, ttyUSB_read and ttyUSB_write treat -1 as no
     * device and return at once.
     */
    public int ttyUSB_open(String path, int baudrate, int flag) {
        int fd = -1;

        try{
                fd = mELOPeripheralService.ttyUSB_open(path, baudrate, flag);
        } catch (RemoteException ex) {
                Log.e(TAG, "RemoteException, ex: " + ex);
        }

        return fd;
    }

    /**
     * -1 returns without a remote call; other values, even ones never returned by ttyUSB_open, are
     * sent to the service.
     */
    public void ttyUSB_close(int fd) {
        if(fd == -1) return;

        try{
                mELOPeripheralService.ttyUSB_close(fd);
        } catch (RemoteException ex) {
                Log.e(TAG, "RemoteException, ex: " + ex);
        }
    }

    /**
     * Returns -1 both for fd -1, without a remote call, and after a RemoteException; otherwise
     * returns the service's count.
     */
    public int ttyUSB_read(int fd, byte[] tmp) {
        int ret = -1;
        if(fd == -1) return ret;

        try{
                ret = mELOPeripheralService.ttyUSB_read(fd, tmp);
        } catch (RemoteException ex) {
                Log.e(TAG, "RemoteException, ex: " + ex);
        }

        return ret;
    }

    /**
     * size is passed alongside cmd unchecked; this layer does not compare it with cmd.length.
     */
    public void ttyUSB_write(int fd, byte[] cmd, int size) {
        if (fd == -1) return;

        try{
                mELOPeripheralService.ttyUSB_write(fd, cmd, size);
        } catch (RemoteException ex) {
                Log.e(TAG, "RemoteException, ex: " + ex);
        }
    }

    // POE
    public PoE getPoeCtl() {
        // Same instance for every call, created in the constructor.
        return mPoeCtl;
    }

    /**
     * Shortcut through mPoeCtl, with the same false fallback on failure.
     */
    public boolean isPoeOn() {
        return mPoeCtl.isPoeOn();
    }

    // USB_PORT
    public UsbPort getUsbPortCtl() {
        return mUsbPortCtl;
    }

    // EXT_USB_PORT
    public ExtUsbPort getExtUsbPortCtl() {
        return mExtUsbPortCtl;
    }

    // Ext-LED for USB_PORT
    public ExtLed getExtLedCtl() {
        return mExtLedCtl;
    }

    // add usb DP concurrency mode status/control
    public DpConcurrencyMode getUsbDpConcurrencyMode() {
        // UNKNOW both for unmapped values and when the remote call throws.
        try {
            int intMode = mELOPeripheralService.getUsbDpConcurrencyMode();
            return DpConcurrencyMode.fromInteger(intMode);
        } catch (RemoteException rex) {
            Log.e(TAG, "getUsbDpConcurrencyMode, failed", rex);
        }
        return DpConcurrencyMode.UNKNOW;
    }
    /**
     * mode must be non-null, since getMode() is called on it; m is prepared the same way as in the
     * UsbPort methods.
     */
    public void setUsbDpConcurrencyMode(DpConcurrencyMode mode, Message m) {
        if ((m != null) && (m.replyTo == null)) {
            m.replyTo = new Messenger(m.getTarget());
        }

        try {
            mELOPeripheralService.setUsbDpConcurrencyMode(mode.getMode(), m);
        } catch (RemoteException rex) {
            Log.e(TAG, "setUsbDpConcurrencyMode, failed", rex);
        }
    }

    // usb PD power control
    public UsbPdPowerMode getUsbPdPowerMode() {
        // Same fallback rule as getUsbDpConcurrencyMode: UNKNOW for failures and unmapped values.
        try {
            int intMode = mELOPeripheralService.getUsbPdPowerMode();
            return UsbPdPowerMode.fromInteger(intMode);
        } catch (RemoteException rex) {
            Log.e(TAG, "getUsbPdPowerMode, failed", rex);
        }
        return UsbPdPowerMode.UNKNOW;
    }
    /**
     * mode must be non-null; UNKNOW sends -1. This setter takes no completion message.
     */
    public void setUsbPdPowerMode(UsbPdPowerMode mode) {
        try {
            mELOPeripheralService.setUsbPdPowerMode(mode.getMode());
        } catch (RemoteException rex) {
            Log.e(TAG, "setUsbPdPowerMode, failed", rex);
        }
    }

    // Pulls the fixed GPIO output pin high; see also pullGpioHigh(iface)
    public void pullGpioHigh(){
        // Below API level O the output pin is "gpio80", from API level O on it is "extio3"; only
        // the name differs between the two branches.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try{
                mELOPeripheralService.pullHighGPIO(GPIO_OUT_AAIO);
                Log.d(TAG, TAG_TITLE + "Pull High AAIO");
            } catch (RemoteException ex) {
                Log.e(TAG, "RemoteException, ex: " + ex);
            }
        } else {
            try{
                mELOPeripheralService.pullHighGPIO(GPIO_OUT);
                Log.d(TAG, TAG_TITLE + "Pull High");
            } catch (RemoteException ex) {
                Log.e(TAG, "RemoteException, ex: " + ex);
            }
        }
    }

    // Pulls the fixed GPIO output pin low; see also pullGpioLow(iface)
    public void pullGpioLow(){
        // Same pin choice as pullGpioHigh().
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try{
                mELOPeripheralService.pullLowGPIO(GPIO_OUT_AAIO);
                Log.d(TAG, TAG_TITLE + "Pull Low AAIO");
            } catch (RemoteException ex) {
                Log.e(TAG, "RemoteException, ex: " + ex);
            }
        } else {
            try{
                mELOPeripheralService.pullLowGPIO(GPIO_OUT);
                Log.d(TAG, TAG_TITLE + "Pull Low");
            } catch (RemoteException ex) {
                Log.e(TAG, "RemoteException, ex: " + ex);
            }
        }
    }

    /** GPIO ctl by interface.
     * iface: can be retrieved by getGpioInterafces
     */
    public void pullGpioHigh(String iface){
        // iface is sent unchanged with no check on API level, unlike the argument-free overload
        // that picks the pin by API level.
        try{
            mELOPeripheralService.pullHighGPIO(iface);
            Log.d(TAG, TAG_TITLE + "Pull High");
        } catch (RemoteException ex) {
            Log.e(TAG, "RemoteException, ex: " + ex);
        }
    }
    /**
     * Counterpart of pullGpioHigh(String), forwarding iface unchanged.
     */
    public void pullGpioLow(String iface){
        try{
            mELOPeripheralService.pullLowGPIO(iface);
            Log.d(TAG, TAG_TITLE + "Pull Low");
        } catch (RemoteException ex) {
            Log.e(TAG, "RemoteException, ex: " + ex);
        }
    }

    /**
     * Has no argument-free form; the caller always names the interface.
     */
    public void pullGpioOff(String iface){
        try{
                mELOPeripheralService.pullOffGPIO(iface);
                Log.d(TAG, TAG_TITLE + "Pull Off");
        } catch (RemoteException ex) {
            Log.e(TAG, "RemoteException, ex: " + ex);
        }
    }

    /**
     * null when the remote call fails; the spelling Interafces matches the service method it
     * forwards to.
     */
    public String[] getGpioInterafces() {
        String[] interfaces = null;
        try{
            interfaces = mELOPeripheralService.getGPIOInterafces();
        } catch (RemoteException ex) {
            Log.e(TAG, "RemoteException, ex: " + ex);
        }
        return interfaces;
    }

    /**
     * Below API level O it returns -1 without a remote call; on later levels -1 also signals a
     * RemoteException.
     */
    public int getGpio(String iface){
        int state = -1;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Log.e(TAG, TAG_TITLE + "No such API on AAIO1.0 models");
            return state;
        }
        try{
            state = mELOPeripheralService.getGPIO(iface);
            Log.d(TAG, TAG_TITLE + "getGpio(" + iface + "): " + state);
        } catch (RemoteException ex) {
            Log.e(TAG, "RemoteException, ex: " + ex);
        }

        return state;
    }

    /**
     * Returns "" after a RemoteException, which matches neither GPIO_DIRECTION_IN nor
     * GPIO_DIRECTION_OUT.
     */
    public String getGpioDirection(String iface){
        String direction = "";

        try{
            direction = mELOPeripheralService.getGPIODirection(iface);
            Log.d(TAG, TAG_TITLE + "getGpioDirection(" + iface + "): " + direction);
        } catch (RemoteException ex) {
            Log.e(TAG, "RemoteException, ex: " + ex);
        }
        return direction;
    }

    /**
     * Failure is only logged, without the exception.
     */
    public void pullTriggerPinHigh() {
        try {
            mELOPeripheralService.pullHighTriggerPin();
        } catch (RemoteException rex) {
            Log.e(TAG, "pullHighTriggerPin failed");
        }
    }

    public void pullTriggerPinLow() {
        try {
            mELOPeripheralService.pullLowTriggerPin();
        } catch (RemoteException rex) {
            Log.e(TAG, "pullLowTriggerPin failed");
        }
    }

    //////////////////////////////////
    public boolean activeIdleMode() {
        // Returns the service's flag, or false after a RemoteException.
        boolean result = false;

        try {
            result = mELOPeripheralService.activeIdleMode();
        } catch (RemoteException ex) {
            Log.e(TAG, "activeIdleMode, failed");
        }
        return result;
    }

    public boolean disactiveIdleMode() {
        boolean result = false;

        try {
            result = mELOPeripheralService.disactiveIdleMode();
        } catch (RemoteException ex) {
            Log.e(TAG, "disactiveIdleMode, failed");
        }

        return result;
    }

    /**
     * Both coordinates are forwarded as given; no range check is made here.
     */
    public void setFakeLocation(double latitude, double longitude) {
        try {
            mELOPeripheralService.setFakeLocation(latitude, longitude);
        } catch (RemoteException ex) {
            Log.e(TAG, "setFakeLocation failed");
        }
    }

    /**
     * Paired with disableInputEvents; neither returns a result.
     */
    public void enableInputEvents() {
        try {
            mELOPeripheralService.enableInputEvents();
        } catch (RemoteException ex) {
            Log.e(TAG, "enableInputEvents failed");
        }
    }

    public void disableInputEvents() {
        try {
            mELOPeripheralService.disableInputEvents();
        } catch (RemoteException ex) {
            Log.e(TAG, "disableInputEvents failed");
        }
    }

    /**
     * Maps the vendor string by exact, case-sensitive comparison: the first, second and third
     * strings tested give 1, 2 and 3. Any other string, including the "" left in place when the
     * remote call throws, gives 0.
     */
    public int getTouchType() {
        String strVendor = "";

        try {
            strVendor = mELOPeripheralService.getTouchVendor();
        } catch (RemoteException ex) {
            Log.e(TAG, "getTouchVendor failed");
        }

        int iType = 0;
        if (strVendor.equals("sis")) {
            iType = 1;
        }
        else if (strVendor.equals("ilitek")) {
            iType = 2;
        }
        else if (strVendor.equals("casil")) {
            iType = 3;
        }

        return iType;
    }

    /**
     * false on RemoteException as well as when the service reports it off.
     */
    public boolean isUartOn() {
        boolean bOn = false;

        try {
            bOn = mELOPeripheralService.isUARTOn();
        } catch (RemoteException ex) {
            Log.e(TAG, "RemoteException, ex: " + ex);
        }

        return bOn;
    }

    public void switchUart(boolean bOn) {
        try {
            mELOPeripheralService.switchUART(bOn);
        } catch (RemoteException ex) {
            Log.e(TAG, "switchUART failed");
        }
    }

    /**
     * false both for host role and for a failed call.
     */
    public boolean isUsbDeviceRole() {
        boolean isDeviceRole = false;

        try {
            isDeviceRole = mELOPeripheralService.isUsbDeviceRole();
        } catch (RemoteException ex) {
            Log.e(TAG, "isUsbDeviceRole,RemoteException, ex: " + ex);
        }

        return isDeviceRole;
    }

    /**
     * true asks the service for device role, false for the other role; no completion is reported.
     */
    public void switchUsbDataRole(boolean bDeviceRoleOn) {
        try {
            mELOPeripheralService.switchUsbDataRole(bDeviceRoleOn);
        } catch (RemoteException rex) {
            Log.e(TAG, "switchUsbDataRole failed", rex);
        }
    }

    // Ethernet interface control binder
    public EthernetLinkMode geEthernetLinkModeCtl() {
        // Returns the instance built in the constructor; the method name is spelled
        // geEthernetLinkModeCtl.
        return mEthernetLinkModeCtl;
    }

    // Oem lights
    public OemLights getOemLightsManager() {
        return mOemLightsMgr;
    }

    /**
     * false on RemoteException as well as when the service reports DFS off.
     */
    public boolean isWifiDfsEnabled() {
        boolean isDfsEnabled = false;

        try {
            isDfsEnabled = mELOPeripheralService.isWifiDfsEnabled();
        } catch (RemoteException ex) {
            Log.e(TAG, "isWifiDfsEnabled,ex: " + ex);
        }
        return isDfsEnabled;
    }

    public void setWifiDfsEnabled(boolean isDfsEnabled) {
        try {
            mELOPeripheralService.setWifiDfsEnabled(isDfsEnabled);
        } catch (RemoteException ex) {
            Log.e(TAG, "setWifiDfsEnabled,ex: " + ex);
        }
    }

    /**
     * Returns -1 after a RemoteException; other values come straight from the service.
     */
    public int getWifiFrequencyBand() {
        int band = -1;
        try {
            band = mELOPeripheralService.getWifiFrequencyBand();
        } catch (RemoteException ex) {
            Log.e(TAG, "getWifiFrequencyBand,ex: " + ex);
        }
        return band;
    }

    /**
     * band is forwarded unchecked.
     */
    public void setWifiFrequencyBand(int band) {
        try {
            mELOPeripheralService.setWifiFrequencyBand(band);
        } catch (RemoteException ex) {
            Log.e(TAG, "setWifiFrequencyBand,ex: " + ex);
        }
    }

    /**
     * lightPercent is not clamped here; the service receives the value as passed.
     */
    public void setBrightness(int lightPercent) {
        try {
            mELOPeripheralService.setBrightness(lightPercent);
        } catch (RemoteException rex) {
            Log.e(TAG, "setBrightness failed");
        }
    }

    public void enableBrightnessTimer(boolean enable) {
        try {
            mELOPeripheralService.enableBrightnessTimer(enable);
        } catch (RemoteException rex) {
            Log.e(TAG, "enableBrightnessTimer failed");
        }
    }

    /**
     * Arguments reach the service in the same order: start hour, start minute, end hour, end
     * minute, percent.
     */
    public void setBrightnessTimer(int start_hr, int start_min,
                                          int end_hr, int end_min,
                                          int lightPercent) {
        try {
            mELOPeripheralService.setBrightnessTimer(start_hr, start_min,
                                                     end_hr, end_min,
                                                     lightPercent);
        } catch (RemoteException rex) {
            Log.e(TAG, "setBrightnessTimer failed");
        }
    }

    /**
     * The fallback here is 1, not 0, so a failed call reports the same value as whatever the
     * service means by 1.
     */
    public int getBrightnessTimerEnableStatus() {
        int enableStatus = 1;
        try {
            enableStatus = mELOPeripheralService.getBrightnessTimerEnableStatus();
        } catch (RemoteException rex) {
            Log.e(TAG, "getBrightnessTimerEnableStatus failed");
        }
        return enableStatus;
    }

    /**
     * null when the remote call fails.
     */
    public String getBrightnessTimerSetContent() {
        String content = null;
        try {
            content = mELOPeripheralService.getBrightnessTimerSetContent();
        } catch (RemoteException rex) {
            Log.e(TAG, "getBrightnessTimerSetContent failed");
        }
        return content;
    }

    public void disableScreenTimeout(boolean disable) {
        try {
            mELOPeripheralService.disableScreenTimeout(disable);
        } catch (RemoteException rex) {
            Log.e(TAG, "disableScreenTimeout failed");
        }
    }

    /**
     * Writes go through the service, while getSysProperty reads the same kind of property locally.
     */
    public void enableExtTouch(boolean enable) {
        try {
            mELOPeripheralService.setSysProperty(PROP_EXT_TOUCH, (enable?"1":"0"));
        } catch (RemoteException rex) {
            Log.e(TAG, "enableExtTouch failed");
        }
    }

    /**
     * Read locally with SystemProperties.get, which returns "" for an unset key; written through
     * the service's setSysProperty.
     */
    private static final String PROP_HEAP_GROWTH_LIMIT = "dalvik.vm.heapgrowthlimit";
    private static final String PROP_HEAP_SIZE = "dalvik.vm.heapsize";

    public String getHeapGrowthLimit() {
        return SystemProperties.get(PROP_HEAP_GROWTH_LIMIT);
    }

    public String getHeapSize() {
        return SystemProperties.get(PROP_HEAP_SIZE);
    }

    /**
     * The value is sent as a string without validation.
     */
    public void setHeapGrowthLimit(String growthLimit) {
        try {
            mELOPeripheralService.setSysProperty(PROP_HEAP_GROWTH_LIMIT, growthLimit);
        } catch (RemoteException rex) {
            Log.e(TAG, "setHeapGrowthLimit failed");
        }
    }

    public void setHeapSize(String size) {
        try {
            mELOPeripheralService.setSysProperty(PROP_HEAP_SIZE, size);
        } catch (RemoteException rex) {
            Log.e(TAG, "setHeapSize failed");
        }
    }

    /**
     * Use with the FEATRUE_ constants; false both for an absent feature and for a failed call.
     */
    public boolean hasHardwareFeature(String name) {
        boolean matched = false;

        try {
            matched = mELOPeripheralService.hasHardwareFeature(name);
        } catch (RemoteException rex) {
            Log.e(TAG, "hasHardwareFeature failed");
        }

        return matched;
    }

    /**
     * Use with the ACCESSORY_ constants; false also when the call fails.
     */
    public boolean isAccessorySupport(String name) {
        boolean ret = false;

        try {
            ret = mELOPeripheralService.isAccessorySupport(name);
        } catch (RemoteException rex) {
            Log.e(TAG, "isAccessorySupport failed");
        }

        return ret;
    }

    /**
     * Same pattern as isAccessorySupport, but the answer comes from isAccessoryPresent on the
     * service.
     */
    public boolean isAccessoryPresent(String name) {
        boolean ret = false;

        try{
            ret = mELOPeripheralService.isAccessoryPresent(name);
        } catch (RemoteException rex) {
            Log.e(TAG, "isAccessoryPresent failed");
        }
        return ret;
    }

    /**
     * Overload that remaps key to a key code; the String overload below remaps it to an app path
     * instead.
     */
    public boolean setKeyRemap(String key, int keyCode) {
        boolean ret = false;
        try{
            ret = mELOPeripheralService.setKeyRemapKeycode(key, keyCode);
        } catch (RemoteException rex) {
            Log.e(TAG, "setKeyRemap keycode failed");
        }
        return ret;
    }

    /**
     * Same result rule as the key-code overload: the service's flag, or false after a
     * RemoteException.
     */
    public boolean setKeyRemap(String key, String appPath) {
        boolean ret = false;
        try{
            ret = mELOPeripheralService.setKeyRemapApp(key, appPath);
        } catch (RemoteException rex) {
            Log.e(TAG, "setKeyRemap appname failed");
        }
        return ret;
    }

    /**
     * Returns the service's flag, or false if the call throws.
     */
    public boolean setKeyWakeup(String key, boolean enable) {
        boolean ret = false;
        try {
            ret = mELOPeripheralService.setKeyWakeup(key, enable);
        } catch (RemoteException rex) {
            Log.e(TAG, "setKeyWakeup failed");
        }
        return ret;
    }

    /**
     * Returns the service's flag, or false if the call throws.
     */
    public boolean setTouchThroughMode(boolean bTouchThrough) {
        boolean ret = false;
        try {
            ret = mELOPeripheralService.setTouchThroughMode(bTouchThrough);
        } catch (RemoteException rex) {
            Log.e(TAG, "setTouchThroughMode failed");
        }
        return ret;
    }

    /**
     * Strips the prefix from the platform name: KeyEvent.KEYCODE_VOLUME_UP becomes
     * "KEYCODE_VOLUME_UP" and then "VOLUME_UP".
     */
    public String constructKeyValueFromKeycode(int keyCode) {
        return (KeyEvent.keyCodeToString(keyCode)).replace("KEYCODE_", "");
    }

    /**
     * Expects one of the PROFILE_ constants, though any int is sent.
     */
    public void setBatteryProfile(int profile) {
        try {
            mELOPeripheralService.setBatteryProfile(profile);
        } catch (RemoteException rex) {
            Log.e(TAG, "setBatteryProfile failed");
        }
    }

    /**
     * Writes go through the service, while getSysProperty below reads locally with
     * SystemProperties.
     */
    public void setSysProperty(String key, String value){
        try {
            mELOPeripheralService.setSysProperty(key, value);
        } catch (RemoteException rex) {
            Log.e(TAG, "setSysProperty failed");
        }

    }

    /**
     * Returns "" when the key is unset, since SystemProperties.get(key) uses an empty default.
     */
    public String getSysProperty(String key) {
        return SystemProperties.get(key);
    }

    // Enable/disable GMS restricted mode
    public void enableGMSRestrictedMode(boolean enable) {
        // No result; a failure only shows in the log with the exception.
        try {
            mELOPeripheralService.enableGMSRestrictedMode(enable);
        } catch (RemoteException rex) {
            Log.e(TAG, "enableGMSRestrictedMode, failed", rex);
        }
    }

    // Is GMS restricted mode enabled
    public boolean getGMSRestrictedMode() {
        // Holds the service's answer, or false when the call throws.
        boolean isDisabled = false;

        try {
            isDisabled = mELOPeripheralService.getGMSRestrictedMode();
        } catch (RemoteException rex) {
            Log.e(TAG, "getGMSRestrictedMode, failed", rex);
        }

        return isDisabled;
    }

    /**
     * false both for a service answer of false and after a RemoteException.
     */
    public boolean isAttestationKeysProvisioned() {
        try {
            return mELOPeripheralService.isAttestationKeysProvisioned();
        } catch(RemoteException ex) {
            Log.e(TAG, "RemoteException during check AttestationKeysProvision state , ex: " + ex);
        }
        return false;
    }

    /**
     * UNKNOW for an unmapped id and when the remote call throws.
     */
    public DisplayPort getPrimaryDisplayPortId() {
        try {
            int portId = mELOPeripheralService.getPrimaryDisplayPortId();
            return DisplayPort.fromInteger(portId);
        } catch (RemoteException rex) {
            Log.e(TAG, "getPrimaryDisplayPortId, failed", rex);
        }
        return DisplayPort.UNKNOW;
    }

    /**
     * portId must be non-null; UNKNOW sends 0. Returns false after a RemoteException.
     */
    public boolean setPrimaryDisplayPortId(DisplayPort portId) {
        try {
            return mELOPeripheralService.setPrimaryDisplayPortId(portId.getPortId());
        } catch (RemoteException rex) {
            Log.e(TAG, "setPrimaryDisplayPortId, failed", rex);
        }
        return false;
    }

    /**
     * Same fallback rule as getPrimaryDisplayPortId.
     */
    public DisplayPort getActiveDisplayPortId() {
        try {
            int portId = mELOPeripheralService.getActiveDisplayPortId();
            return DisplayPort.fromInteger(portId);
        } catch (RemoteException rex) {
            Log.e(TAG, "getActiveDisplayPortId, failed", rex);
        }
        return DisplayPort.UNKNOW;
    }

    /**
     * Parses a comma-separated id list. " 1, 2,,5 " is trimmed and split into "1", " 2", "", "5";
     * each piece is trimmed, the empty one skipped, and 1 and 2 become DP and HDMI while 5 maps to
     * UNKNOW and is dropped, giving [DP, HDMI]. Duplicates are kept, so "1,1" gives [DP, DP]. Only
     * RemoteException is caught, so a non-numeric item ends the call with NumberFormatException.
     */
    public List<DisplayPort> getAvailableDisplayPortList() {
        List<DisplayPort> portList = new ArrayList<DisplayPort>();
        try {
            String listStr = mELOPeripheralService.getConnectedDisplayPortId();
            String[] arrayStr = listStr.trim().split(",");
            for (int i = 0; i < arrayStr.length; i++) {
                arrayStr[i] = arrayStr[i].trim();
            }
            for (String item : arrayStr) {
                if (!TextUtils.isEmpty(item)) {
                    DisplayPort port = DisplayPort.fromInteger(Integer.parseInt(item));
                    if (port != DisplayPort.UNKNOW) {
                        portList.add(port);
                    }
                }
            }
        } catch (RemoteException rex) {
            Log.e(TAG, "getConnectedDisplayPortId, failed", rex);
        }
        return portList;
    }

    /**
     * Returned by getLcdDensity when the remote call throws.
     */
    public static final int DEFAULT_LCD_DENSITY = 240;
    public int getLcdDensity() {
        int density = DEFAULT_LCD_DENSITY;

        try {
            density = mELOPeripheralService.getLcdDensity();
        } catch (RemoteException rex) {
            Log.e(TAG, "getLcdDensity, failed", rex);
        }

        return density;
    }

    /**
     * dpi is sent unchecked; there is no result.
     */
    public void setLcdDensity(int dpi) {
        try {
            mELOPeripheralService.setLcdDensity(dpi);
        } catch (RemoteException rex) {
            Log.e(TAG, "setLcdDensity failed");
        }
    }

    /**
     * Failure is logged without the exception.
     */
    public void enableAdbDebugging(boolean enable) {
        try {
            mELOPeripheralService.enableAdbDebugging(enable);
        } catch(RemoteException rex) {
            Log.e(TAG, "enableAdbDebugging failed");
        }
    }

    /**
     * Returns "" after a RemoteException.
     */
    public String getDhcpServerName() {
        String dhcpServer = "";
        try {
            dhcpServer = mELOPeripheralService.getDhcpServerName();
        } catch(RemoteException rex) {
            Log.e(TAG, "getDhcpServerName failed");
        }

        return dhcpServer;
    }

    /**
     * A null setting returns without any remote call. Otherwise the setting fills a new Bundle,
     * and that Bundle is what the service receives.
     */
    public void updateEthernetProxy(ProxySetting setting) {
        if (setting == null) {
            return;
        }
        Bundle profileData = new Bundle();
        setting.fillInBundle(profileData);

        try {
            mELOPeripheralService.updateEthernetProxy(profileData);
        } catch(RemoteException rex) {
            Log.e(TAG, "updateEthernetProxy failed");
        }
    }

    /**
     * Failure is only logged; no result is returned.
     */
    public void switchBcrPowerOnPayment(boolean on) {
        try {
            mELOPeripheralService.switchBcrPowerOnPayment(on);
        } catch (RemoteException rex) {
            Log.e(TAG, "switchBcrPower failed");
        }
    }

    public void setDarkThemeActivated(boolean activated) {
        try {
            mELOPeripheralService.setDarkThemeActivated(activated);
        } catch (RemoteException ex) {
            Log.e(TAG, "setDarkThemeActivated exception:", ex);
        }
    }

    /**
     * Paired with isDockedDisplayOn, which returns false when its own call fails.
     */
    public void enableDockedDisplay(boolean on) {
        try {
            mELOPeripheralService.enableDockedDisplay(on);
        } catch (RemoteException rex) {
            Log.e(TAG, "enable docked display failed");
        }
    }

    public boolean isDockedDisplayOn() {
        boolean isOn = false;
        try {
            isOn = mELOPeripheralService.isDockedDisplayOn();
        } catch (RemoteException rex) {
            Log.e(TAG, "get docked display mode failed");
        }
        return isOn;
    }
}
