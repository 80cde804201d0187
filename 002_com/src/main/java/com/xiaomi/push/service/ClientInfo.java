package com.xiaomi.push.service;

import com.xiaomi.push.service.PushClientsManager.ClientStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * One push client: the package that opened a channel, its user id and channel category, and
 * the binding status of its channel; status listeners hear every change.
 */
public class ClientInfo {
    public String packageName;
    public String userId;
    public String category;
    public ClientStatus status = ClientStatus.unbind;
    private final List<ClientStatusListener> listeners = new ArrayList<ClientStatusListener>();

    public ClientInfo(String packageName, String userId, String category) {
        this.packageName = packageName;
        this.userId = userId;
        this.category = category;
    }

    public void addClientStatusListener(ClientStatusListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Sets the channel's status and tells the listeners the old and new status with the
     * reason. notifyType and the two texts (reason text, extra) say how the client is told.
     */
    public void changeStatus(ClientStatus newStatus, int notifyType, int reason, String reasonText, String extra) {
        ClientStatus old = status;
        status = newStatus;
        List<ClientStatusListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<ClientStatusListener>(listeners);
        }
        for (ClientStatusListener listener : copy) {
            listener.onStatusChanged(old, newStatus, reason);
        }
    }
}
