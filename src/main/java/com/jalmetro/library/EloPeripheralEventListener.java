package com.jalmetro.library;

/**
 * Receives the events that EloPeripheralManager forwards once OnResume has run. Calls arrive on
 * binder threads.
 */
public interface EloPeripheralEventListener {

    // Barcode reader events: state is one of the BCR_STATE_* values.
    void onEvent(int state, String data);

    // GPIO input events: pin is 1 or 2, state as the service reports it.
    void onEvent(int pin, int state);
}
