package com.lanvebex.platform.restServices.lrr;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * An output stream that can be connected after its creation. Notifies observers when a byte is written and when the stream is closed.
 * <p>
 * Waits for plug connection when one of the {@link OutputStream} write methods is called.
 */
public class PluggableOutputStream extends OutputStream {
    /**
     * Stays null until a client plugs in, and writes block until then.
     */
    private OutputStream _os=null; // NOSONAR AR sync method
    private Set<PluggableOutputStreamObserver> _callbacks=new HashSet<>();
    private boolean _responseReady=false;

    /**
     * Before any operation, we assert that plug has occurred
     *
     * @throws IOException
     */
    private synchronized void prepareWrite() throws IOException { // NOSONAR AR monitor
        // Runs on every write call, not only the first, so observers must tolerate repeated
        // onWrite.
        _responseReady=true;
        _callbacks.forEach(PluggableOutputStreamObserver::onWrite);

        try {
            // A loop rather than a single wait, so a spurious wakeup cannot let a write go through
            // while still unplugged.
            while (_os==null) {
                wait();
            }
        } catch (InterruptedException e) {
            // Cancelling the future with interruption wakes a blocked writer, and it sees an
            // IOException.
            throw new IOException(e);
        }
    }

    /**
     * From {@link OutputStream#write(int)} interface
     *
     * @param b
     * @throws IOException
     */
    @Override
    public void write(int b) throws IOException {
        prepareWrite();
        // The delegate write happens outside the monitor, after prepareWrite has returned.
        _os.write(b);
    }

    /**
     * From {@link OutputStream#write(byte[])} interface
     *
     * @param b
     * @throws IOException
     */
    @Override
    public void write(byte[] b) throws IOException {
        prepareWrite();
        _os.write(b);
    }

    /**
     * From {@link OutputStream#write(byte[], int, int)} interface
     *
     * @param b
     * @throws IOException
     */
    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        prepareWrite();
        _os.write(b,off,len);
    }

    /**
     * From {@link OutputStream#flush()} interface
     *
     * @throws IOException
     */
    @Override
    public void flush() throws IOException {
        if (_os!=null) {
            _os.flush();
        }
        // no else because no plug may occur
    }

    /**
     * From {@link OutputStream#close()} interface
     *
     * @throws IOException
     */
    @Override
    public synchronized void close() throws IOException {
        // Observers get onClose even if the stream was never plugged or written to.
        if (_os!=null) {
            _os.close();
        }
        // no else because no plug may occur

        _callbacks.forEach(PluggableOutputStreamObserver::onClose);
    }

    /**
     * Allows any type of output stream to be used as output stream (including already used !)
     *
     * @param os OutputStream
     */
    synchronized public void setOutputStream(OutputStream os) { // NOSONAR AR monitor
        _os=os;
        // Wakes a writer blocked in prepareWrite.
        notifyAll(); // we assume only one writer

        _callbacks.forEach(PluggableOutputStreamObserver::onPlug);
    }

    /**
     * Register a callback for events concerning output stream
     *
     * @param callback callback to be notified
     */
    public synchronized void registerObserver(PluggableOutputStreamObserver callback) {
        // If a byte was already written, notify callback immediately
        if (_responseReady) {
            // Replays onWrite to a late observer so it does not miss the first write. onPlug is
            // not replayed.
            callback.onWrite();
        }
        _callbacks.add(callback);
    }

    /**
     * Remove an observer
     *
     * @param callback callback to be notified
     */
    public synchronized void unregisterObserver(PluggableOutputStreamObserver callback) {
        _callbacks.remove(callback);
    }

    /**
     * Getter
     *
     * @return _responseReady
     */
    public boolean isResponseReady() {
        return _responseReady;
    }
}
