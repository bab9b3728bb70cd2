/*
 * Checks how RequestProxy turns a response body into the JSONObject it passes to
 * IRequester.afterProxyCallback. It uses a local HTTP server with one JSONP route and one
 * plain-text route, started and stopped around each test.
 */
package com.lorsanex.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestProxyTest {

    private HttpServer mServer;
    private final List<Object[]> mAnswers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which request reads back from getAddress.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A JSONP call whose value holds HTML-escaped quotes and an ampersand, expected back
        // unwrapped and unescaped.
        mServer.createContext("/jsonp", exchange -> reply(exchange,
                "cb({\"title\":\"say &quot;hi&quot; &amp; go\"})"));
        mServer.createContext("/text", exchange -> reply(exchange, "no object here"));
        mServer.start();
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length is sent up front, so the client receives a fixed-length body.
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    private Object[] request(String path) throws InterruptedException {
        final String url = "http://127.0.0.1:" + mServer.getAddress().getPort() + path;
        new RequestProxy(new IRequester() {
            @Override
            public void beforeProxyCallback() {
            }

            @Override
            public void afterProxyCallback(String eventType, JSONObject jsonData) {
                // The first argument is the request URL, checked below; answers are collected for
                // the polling loop.
                mAnswers.add(new Object[]{eventType, jsonData});
            }
        }).requestData(0, url, null);
        // Up to 200 rounds of 25 ms, about 5 s. Idling the main looper each round lets a callback
        // posted there run.
        for (int i = 0; i < 200 && mAnswers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(url, mAnswers.get(0)[0]);
        return mAnswers.remove(0);
    }

    @Test
    public void jsonpIsCutToItsObjectAndQuotesRestored_noObjectIsAnError() throws Exception {
        JSONObject json = (JSONObject) request("/jsonp")[1];
        assertEquals("say \"hi\" & go", json.getString("title"));

        // A body with no object still produces a callback for the same URL, carrying null instead
        // of a JSONObject.
        assertNull(request("/text")[1]);
    }
}
