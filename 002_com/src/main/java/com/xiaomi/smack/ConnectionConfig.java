package com.xiaomi.smack;

import java.net.URI;
import java.net.URISyntaxException;

/** Where a push connection goes: host, port and the service (domain) it talks to. */
public class ConnectionConfig {
    private final String host;
    private final int port;
    private final String serviceName;
    private final ConnectionOptions options;

    public ConnectionConfig(String host, int port, String serviceName, ConnectionOptions options) {
        this.host = host;
        this.port = port;
        this.serviceName = serviceName;
        this.options = options;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getServiceName() {
        return serviceName;
    }

    /** The BOSH address of the server: http://host:port/. */
    public URI getURI() throws URISyntaxException {
        return new URI("http://" + getHost() + ":" + port + "/");
    }
}
