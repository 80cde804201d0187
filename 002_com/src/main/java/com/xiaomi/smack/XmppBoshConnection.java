package com.xiaomi.smack;

import android.util.Pair;

import com.kenai.jbosh.BOSHClient;
import com.kenai.jbosh.BOSHClientConfig;
import com.kenai.jbosh.BOSHClientConnEvent;
import com.kenai.jbosh.BOSHClientConnListener;
import com.kenai.jbosh.BOSHException;
import com.kenai.jbosh.ComposableBody;
import com.xiaomi.common.utils.log.DebugLog;
import com.xiaomi.smack.callback.PacketCallback;
import com.xiaomi.smack.filter.PacketFilter;
import com.xiaomi.smack.packet.Packet;

import java.io.IOException;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The push connection over BOSH (jbosh): requests go out as BOSH bodies, response bodies are
 * split into packets (Processor) and handed to the packet listeners on a listener thread. The
 * bodies sent are copied to writer, those received to readerPipe (drained by ReaderThread).
 * Status: 0 connected, 1 connecting, 2 disconnected.
 */
public class XmppBoshConnection {
    private static final long CONNECT_TIMEOUT = 30000L;
    private static int connections = 0;

    final Object connectLock = new Object();
    int connectionCounter;
    volatile boolean done = true;
    Writer writer;
    Writer readerPipe;
    Reader reader;
    Thread readerConsumer;

    private final ConnectionConfig config;
    private final ConnectionListener listener;
    private final List<Pair<PacketListener, PacketFilter>> packetListeners =
            new CopyOnWriteArrayList<Pair<PacketListener, PacketFilter>>();
    private volatile int status = 2;
    private BOSHClient client;
    private ExecutorService listenerExecutor;
    private Thread processorThread;

    public XmppBoshConnection(ConnectionConfig config, ConnectionListener listener) {
        this.config = config;
        this.listener = listener;
    }

    public void addPacketListener(PacketListener packetListener, PacketFilter filter) {
        packetListeners.add(Pair.create(packetListener, filter));
    }

    public boolean isConnected() {
        return status == 0;
    }

    /** Opens the BOSH session and waits (up to 30 s) until the server answers it. */
    public void connect() throws XMPPException {
        synchronized (connectLock) {
            try {
                connectionCounter = ++connections;
                done = false;
                client = BOSHClient.create(BOSHClientConfig.Builder
                        .create(config.getURI(), config.getServiceName()).build());
                listenerExecutor = Executors.newSingleThreadExecutor(new ListenerThreadFactory(this));
                client.addBOSHClientConnListener(new BOSHClientConnListener() {
                    public void connectionEvent(BOSHClientConnEvent event) {
                        if (event.isConnected()) {
                            setConnectionStatus(0, 0, null);
                        }
                    }
                });
                client.addBOSHClientConnListener(new ConnectionStateListener(this));
                client.addBOSHClientRequestListener(new BoshBodyWriter(this));
                client.addBOSHClientResponseListener(new BoshOutputWriter(this));
                Processor processor = new Processor(this);
                client.addBOSHClientResponseListener(processor);
                writer = new LogWriter();
                PipedWriter pipe = new PipedWriter();
                reader = new PipedReader(pipe);
                readerPipe = pipe;
                readerConsumer = new ReaderThread(this);
                readerConsumer.setDaemon(true);
                readerConsumer.start();
                processorThread = new ProcessorThread(processor, "Smack Packet Reader (" + connectionCounter + ")");
                processorThread.setDaemon(true);
                processorThread.start();
                setConnectionStatus(1, 0, null);
                client.send(ComposableBody.builder().build());
                connectLock.wait(CONNECT_TIMEOUT);
            } catch (Exception e) {
                disconnect();
                throw new XMPPException(e);
            }
            if (status != 0) {
                disconnect();
                throw new XMPPException("no answer from " + config.getHost());
            }
        }
    }

    /** Sends one packet; a failure is reported to the connection listener, not thrown. */
    public void send(Packet packet, int timeout, PacketCallback callback) {
        BOSHClient c = client;
        if (c == null) {
            return;
        }
        try {
            c.send(ComposableBody.builder().setPayloadXML(packet.toXML()).build());
        } catch (BOSHException e) {
            notifyConnectionError(e);
        }
    }

    public void disconnect() {
        done = true;
        if (client != null) {
            client.close();
            client = null;
        }
        if (processorThread != null) {
            processorThread.interrupt();
        }
        if (listenerExecutor != null) {
            listenerExecutor.shutdown();
        }
        try {
            if (readerPipe != null) {
                readerPipe.close();
            }
        } catch (IOException e) {
            // nothing more to release
        }
        if (status != 2) {
            setConnectionStatus(2, 0, null);
        }
    }

    void setConnectionStatus(int newStatus, int reason, Exception e) {
        int old = status;
        status = newStatus;
        if (old != newStatus && listener != null) {
            if (newStatus == 0) {
                listener.onConnected();
            } else if (newStatus == 2) {
                listener.onDisconnected();
            }
        }
    }

    void notifyConnectionError(Exception e) {
        if (e != null && listener != null) {
            listener.onError(0, e);
        }
    }

    void processPacket(final Packet packet) {
        for (final Pair<PacketListener, PacketFilter> pair : packetListeners) {
            if (pair.second == null || pair.second.accept(packet)) {
                listenerExecutor.execute(new Runnable() {
                    public void run() {
                        pair.first.processPacket(packet);
                    }
                });
            }
        }
    }

    /** Logs the bodies sent. */
    private static class LogWriter extends Writer {
        public void write(char[] buf, int off, int len) {
            DebugLog.warn("SENT: " + new String(buf, off, len));
        }

        public void flush() {
        }

        public void close() {
        }
    }
}
