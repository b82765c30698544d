package com.lanvebex.platform.restServices.lrr;

/**
 * onWrite may arrive once per write call, so implementations should act only on the first one.
 */
interface PluggableOutputStreamObserver {

    /**
     * Called on first byte written
     */
    void onWrite();

    /**
     * Called when stream is closed
     */
    void onClose();

    /**
     * Called when stream switches from null os to an appropriate os
     */
    void onPlug();
}
