/*
 * HttpClient decorator that adds an Accept-Language header holding the default JVM Locale to every
 * request before passing it to a wrapped client. Its parameters and connection manager come
 * straight from that client. Instances are only obtainable through create, which builds a
 * DefaultHttpClient whose User-Agent comes from normerio.miui.net.CloudManager. Each of the eight
 * execute overloads follows the same two steps: add the header, then make the matching delegate
 * call.
 */
package miui.net;

import java.io.IOException;
import java.util.Locale;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

/**
 * LocalizedHttpClient
 * 1、功能：带本地化语言头的HTTP请求客户端
 * 2、作用：包装另一个HttpClient，在每个请求中添加Accept-Language头
 *
 */
public class LocalizedHttpClient implements HttpClient {

    // 被包装的HttpClient
    private HttpClient delegate;

    /**
     * 私有构造器
     *
     * @param delegate 被包装的客户端
     */
    private LocalizedHttpClient(HttpClient delegate) {
        // The constructor is private, so every instance wraps a client configured by create.
        this.delegate = delegate;
    }

    /**
     * 创建设置了User-Agent的默认HTTP客户端
     *
     * @return 包装后的客户端
     */
    public static LocalizedHttpClient create() {
        DefaultHttpClient client = new DefaultHttpClient();
        // The User-Agent is set on the client's shared params, so it applies to every request this
        // client sends unless a request sets its own.
        HttpProtocolParams.setUserAgent(client.getParams(), normerio.miui.net.CloudManager.getUserAgent());
        return new LocalizedHttpClient(client);
    }

    @Override
    public HttpParams getParams() {
        // Returns the delegate's own params object, so changes made through it affect the wrapped
        // client.
        return this.delegate.getParams();
    }

    @Override
    public ClientConnectionManager getConnectionManager() {
        return this.delegate.getConnectionManager();
    }

    @Override
    public HttpResponse execute(HttpUriRequest request) throws IOException {
        // The header must be added before delegating, because the wrapped client sends the request
        // exactly as it finds it.
        addLocaleHeader(request);
        return this.delegate.execute(request);
    }

    @Override
    public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException {
        addLocaleHeader(request);
        return this.delegate.execute(request, context);
    }

    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request) throws IOException {
        addLocaleHeader(request);
        return this.delegate.execute(target, request);
    }

    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) throws IOException {
        addLocaleHeader(request);
        return this.delegate.execute(target, request, context);
    }

    @Override
    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler) throws IOException {
        addLocaleHeader(request);
        return this.delegate.execute(request, handler);
    }

    @Override
    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler, HttpContext context) throws IOException {
        addLocaleHeader(request);
        return this.delegate.execute(request, handler, context);
    }

    @Override
    public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler) throws IOException {
        addLocaleHeader(request);
        return this.delegate.execute(target, request, handler);
    }

    @Override
    public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler, HttpContext context) throws IOException {
        addLocaleHeader(request);
        return this.delegate.execute(target, request, handler, context);
    }

    private void addLocaleHeader(HttpRequest request) {
        // addHeader appends rather than replaces, so executing the same request object twice
        // leaves two Accept-Language headers. The value is Locale.toString, for example en_US for
        // US English.
        request.addHeader("Accept-Language", Locale.getDefault().toString());
    }
}
