// Stand-in for android.net.http.AndroidHttpClient, which SDK 35 no longer has: the three members
// RestManager calls, handed on to Apache httpclient 4.5.14.
package android.net.http;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * An HTTP client with the given user agent that follows the system proxy settings, as the
 * platform's client did. close() releases its connections.
 */
public final class AndroidHttpClient {

    private final PoolingHttpClientConnectionManager connections;
    private final CloseableHttpClient delegate;

    private AndroidHttpClient(String userAgent) {
        connections = new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory())
                .register("https", new Tls())
                .build());
        delegate = HttpClientBuilder.create()
                .useSystemProperties()
                .setConnectionManager(connections)
                .setUserAgent(userAgent)
                .build();
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return delegate.execute(request);
    }

    public void close() {
        connections.shutdown();
    }

    /**
     * TLS through the JVM's default socket factory, the host name checked as HTTPS does.
     * httpclient's own SSLConnectionSocketFactory cannot load beside the older
     * org.apache.http.conn.ssl classes that the Android runtime jar carries.
     */
    private static final class Tls implements LayeredConnectionSocketFactory {

        public Socket createSocket(HttpContext context) {
            return new Socket();
        }

        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                InetSocketAddress localAddress, HttpContext context) throws IOException {
            Socket sock = (socket != null) ? socket : createSocket(context);
            if (localAddress != null) sock.bind(localAddress);
            sock.connect(remoteAddress, connectTimeout);
            return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
        }

        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
            SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
            SSLParameters params = ssl.getSSLParameters();
            params.setEndpointIdentificationAlgorithm("HTTPS");
            ssl.setSSLParameters(params);
            ssl.startHandshake();
            return ssl;
        }
    }
}
