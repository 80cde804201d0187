package com.xiaomi.push.service;

import android.accounts.Account;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import com.xiaomi.common.utils.log.DebugLog;
import com.xiaomi.push.service.PushClientsManager.ClientStatus;
import com.xiaomi.smack.ConnectionConfig;
import com.xiaomi.smack.ConnectionController;
import com.xiaomi.smack.ConnectionOptions;
import com.xiaomi.smack.XMPPException;
import com.xiaomi.smack.XmppBoshConnection;
import com.xiaomi.smack.packet.Packet;

import miui.account.extra.ExtraAccountManager;

/**
 * The push service: keeps one BOSH connection to the push server while there are push clients
 * (PushClientsManager), a Xiaomi account and a network, and relays packets between the server
 * and the clients. All work runs as jobs on one worker thread. The server is the system
 * properties push.server.host / push.server.port.
 */
public class XMPushService extends Service {
    private static final String ACTION_OPEN_CHANNEL = "com.xiaomi.push.OPEN_CHANNEL";
    private static final String ACTION_CLOSE_CHANNEL = "com.xiaomi.push.CLOSE_CHANNEL";
    private static final String ACTION_SEND_MESSAGE = "com.xiaomi.push.SEND_MESSAGE";
    private static final String ACTION_SEND_IQ = "com.xiaomi.push.SEND_IQ";
    private static final String ACTION_NETWORK_STATUS_CHANGED = "com.xiaomi.push.network_status_changed";

    XmppBoshConnection connection;
    private JobWorker jobWorker;
    private volatile Account account;

    @Override
    public void onCreate() {
        super.onCreate();
        jobWorker = new JobWorker("XMPushService");
        PushClientsManager.getInstance().addListener(new ServiceClientsListener(this));
        postJob(new PrepareAccountJob(this, 8));
        sendBroadcast(new Intent("com.xiaomi.push.service_started"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_OPEN_CHANNEL.equals(action)) {
            ClientInfo client = new ClientInfo(intent.getStringExtra("ext_pkg_name"),
                    intent.getStringExtra("ext_user_id"), intent.getStringExtra("ext_chid"));
            client.addClientStatusListener(new ClientStatusHandler(this));
            PushClientsManager.getInstance().register(client);
            if (connection != null && connection.isConnected()) {
                client.changeStatus(ClientStatus.binded, 1, 0, null, null);
            }
        } else if (ACTION_CLOSE_CHANNEL.equals(action)) {
            if (intent.hasExtra("ext_user_id")) {
                PushClientsManager.getInstance().unregister(intent.getStringExtra("ext_pkg_name"),
                        intent.getStringExtra("ext_user_id"));
            } else {
                PushClientsManager.getInstance().clearPackageClients(intent.getStringExtra("ext_pkg_name"));
            }
        } else if (ACTION_SEND_IQ.equals(action)) {
            final Packet iq = new Packet(intent.getBundleExtra("ext_packet"));
            postJob(new Job(4) {
                public String getDescription() {
                    return "send an iq";
                }

                public void execute() {
                    if (connection != null && connection.isConnected()) {
                        connection.send(iq, 15, null);
                    }
                }
            });
        } else if (ACTION_SEND_MESSAGE.equals(action)) {
            postJob(new SendMessageJob(this, 4, intent.getStringExtra("ext_user_id"),
                    intent.getByteArrayExtra("ext_packet_data")));
        } else if (ACTION_NETWORK_STATUS_CHANGED.equals(action)) {
            if (!normerio.miui.net.CloudManager.isNetworkConnected(this)) {
                postJob(new DisconnectJob(this, 2, null));
            } else if (connection == null && shouldReconnect()) {
                postJob(new ResetConnectionJob(this));
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        postJob(new DestroyDisconnectJob(this, 2));
        jobWorker.quit();
        super.onDestroy();
    }

    public void postJob(Job job) {
        jobWorker.post(job);
    }

    final void prepareAccount() {
        account = ExtraAccountManager.getXiaomiAccount(this);
    }

    /** A connection is wanted while there are clients, a Xiaomi account and a network. */
    final boolean shouldReconnect() {
        return account != null && PushClientsManager.getInstance().getPackageCount() > 0
                && normerio.miui.net.CloudManager.isNetworkConnected(this);
    }

    /** Connects (on the worker) and binds the clients; a failure unbinds them with the reason. */
    final void connect() {
        if (connection != null && connection.isConnected()) {
            return;
        }
        ConnectionConfig config = new ConnectionConfig(
                System.getProperty("push.server.host", "gateway.service.example"),
                Integer.getInteger("push.server.port", 80), "xiaomi.com", new ConnectionOptions());
        XmppBoshConnection c = new XmppBoshConnection(config, new ConnectionController(this));
        c.addPacketListener(new DetailListener(this), new CallLogListener(this));
        try {
            c.connect();
        } catch (XMPPException e) {
            DebugLog.d(e);
            PushClientsManager.getInstance().unbindAllWithReason(this, 10);
            return;
        }
        connection = c;
        for (ClientInfo client : PushClientsManager.getInstance().getAllClients()) {
            client.changeStatus(ClientStatus.binded, 1, 0, null, null);
        }
    }

    public final void disconnect(int reason, Exception e) {
        if (e != null) {
            DebugLog.d(e);
        }
        if (connection != null) {
            connection.disconnect();
            connection = null;
            PushClientsManager.getInstance().unbindAllWithReason(this, reason);
        }
    }

    /** Sends a client's message (data, the message body) to the server for the given user. */
    final void sendMessage(String account, byte[] data) throws XMPPException {
        if (connection == null || !connection.isConnected()) {
            throw new XMPPException("the push is not connected");
        }
        Packet message = new Packet("message");
        message.setAttribute("to", account);
        message.setText(Base64.encodeToString(data, Base64.NO_WRAP));
        connection.send(message, 15, null);
    }

    /**
     * Connects when clients are waiting and there is no connection yet: asked on the worker, after
     * the account that the service's start prepares there (PrepareAccountJob).
     */
    final void refreshState() {
        if (connection == null) {
            postJob(new ResetConnectionJob(this));
        }
    }
}
