package com.veltatec.wz.walkinggame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's backend for tests: an HTTPS server on 127.0.0.1:443, which the hosts file of the test
 * JVM names for every *.example address. It answers each path with the reply a test set (404 for
 * the rest) and keeps the requests it got.
 */
public final class Backend {
    private static MockWebServer server;
    private static final Map<String, MockResponse> replies = new ConcurrentHashMap<>();
    private static final Map<String, RecordedRequest> requests = new ConcurrentHashMap<>();

    private Backend() {
    }

    /**
     * Starts the server once, and forgets earlier replies and requests.
     */
    public static void reset() throws Exception {
        replies.clear();
        requests.clear();
        if (server != null) {
            return;
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, "backend".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "backend".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = new MockWebServer();
        server.useHttps(ssl.getSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                requests.put(path, request);
                MockResponse reply = replies.get(path);
                return reply != null ? reply : new MockResponse().setResponseCode(404);
            }
        });
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 443);
    }

    public static void reply(String path, String json) {
        replies.put(path, new MockResponse().setBody(json));
    }

    public static void reply(String path, MockResponse response) {
        replies.put(path, response);
    }

    /**
     * The last request to the path, waiting for it up to ten seconds; null if none came.
     */
    public static RecordedRequest request(String path) {
        waitFor(() -> received(path));
        return requests.get(path);
    }

    /**
     * Whether a request to the path has come, without waiting.
     */
    public static boolean received(String path) {
        return requests.containsKey(path);
    }

    /**
     * The request's form field.
     */
    public static String field(RecordedRequest request, String name) {
        return okhttp3.HttpUrl.get("https://x.example/?" + request.getBody().clone().readUtf8()).queryParameter(name);
    }

    /**
     * Runs the main looper until the condition holds, for up to ten seconds.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}
