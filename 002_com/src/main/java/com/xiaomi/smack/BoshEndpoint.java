package com.xiaomi.smack;

import android.text.TextUtils;

import com.xiaomi.network.stats.HostEntry;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Describes a BOSH HTTP endpoint: scheme, host, port and path. The host starts as a fixed default
 * and changes only through updateConfig, which takes the first non-empty host from a HostEntry.
 * getURI puts the parts together into the request address.
 */
public class BoshEndpoint extends ConnectionConfig {
    private HostEntry config = null;
    private String host = "gateway.service.example";
    private String file;
    private boolean secure;

    public BoshEndpoint(boolean secure, HostEntry hostEntry, int port, String file, String serviceName, ConnectionOptions options) {
        super(null, port, serviceName, options);
        this.config = hostEntry;
        this.secure = secure;
        // A null path becomes "/", the root of the server.
        if (file == null) {
            file = "/";
        }
        this.file = file;
    }

    public void updateConfig(HostEntry hostEntry) {
        if (hostEntry != null) {
            this.config = hostEntry;
            // The host goes back to the default before the new list is checked, so an empty list
            // or an empty first entry does not leave the old host in place.
            this.host = "gateway.service.example";
            if (!this.config.getHosts().isEmpty()) {
                String firstHost = (String) this.config.getHosts().get(0);
                if (!TextUtils.isEmpty(firstHost)) {
                    this.host = firstHost;
                }
            }
        }
    }

    public URI getURI() throws URISyntaxException {
        if (this.file.charAt(0) != '/') {
            this.file = "/" + this.file;
        }
        StringBuilder stringBuilder = new StringBuilder();
        String scheme = this.secure ? "https://" : "http://";
        return new URI(stringBuilder.append(scheme).append(this.host).append(":").append(getPort()).append(this.file).toString());
    }

    public String getHost() {
        return this.host;
    }

    public HostEntry getConfig() {
        return this.config;
    }
}
