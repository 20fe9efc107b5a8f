package android.elo.peripheral;

/** Callbacks from the device's "elo" peripheral service to a registered client. */
interface IELOPeripheralServiceListener {
    void onBCR_StateChange(int state, String data);
    void onButton_KeyAction(int keyType, int keyAction);
    void onGPIO_StateChange(int state, String data);
}
