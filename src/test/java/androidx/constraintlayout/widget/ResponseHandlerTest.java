/*
 * Tests that ResponseHandler.fetchData downloads a JSON config over HTTP and writes it into the
 * "AppConfig" preferences. Each test starts an in-process server and points the static
 * ResponseHandler.API_URL at it. The test then sets the status and body fields that the server's
 * handler replies with and calls fetch. fetch waits for the background request to post its result
 * to the main looper, runs that post, and returns the preferences. The request counter shows how
 * many calls reached the server.
 */
package androidx.constraintlayout.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Serves the config from a real HTTP server on 127.0.0.1 and reads what fetchData saved. */
@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {

    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Volatile because the test thread writes these fields and the server's handler thread reads
     * them.
     */
    private volatile int status = 200;
    private volatile String body = "{}";
    private Context context;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, so the URL is only known after the server is
        // created.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cores.json", exchange -> {
            requests.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, and the same body is sent even when the status
            // is 500.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // API_URL is static and shared by every test, so each setup must rewrite it with the port
        // chosen for this run.
        ResponseHandler.API_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/cores.json";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Calls fetchData, waits (bounded) for the request thread to post back, then runs that post. */
    private SharedPreferences fetch() throws InterruptedException {
        ResponseHandler.fetchData(context);
        long deadline = System.currentTimeMillis() + 10_000;
        // An idle main looper means the request thread has not posted yet. The loop polls every 10
        // ms and gives up after 10 s, so a hung request fails the assertions instead of blocking
        // the suite.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        // Robolectric does not run posted work by itself, so the save happens only when this call
        // drains the queue.
        shadowOf(Looper.getMainLooper()).idle();
        return context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
    }

    @Test
    public void validConfigIsSaved() throws Exception {
        body = "{\"START_COLOR_XML\":\"#80112233\",\"END_COLOR_XML\":\"#445566\",\"BORDER_COLOR_NORMAL\":\"#778899\","
                + "\"BORDER_COLOR_FOCUS\":\"#AABBCC\",\"BORDER_WIDTH_DP\":5,\"CORNER_RADIUS_DP\":12}";
        SharedPreferences prefs = fetch();
        assertEquals("#80112233", prefs.getString("START_COLOR_XML", null));
        assertEquals("#445566", prefs.getString("END_COLOR_XML", null));
        assertEquals("#778899", prefs.getString("BORDER_COLOR_NORMAL", null));
        assertEquals("#AABBCC", prefs.getString("BORDER_COLOR_FOCUS", null));
        assertEquals(5, prefs.getInt("BORDER_WIDTH_DP", -1));
        assertEquals(12, prefs.getInt("CORNER_RADIUS_DP", -1));
    }

    @Test
    public void invalidAndMissingValuesAreSavedAsDefaults() throws Exception {
        body = "{\"START_COLOR_XML\":\"112233\",\"END_COLOR_XML\":\"#4455\",\"BORDER_COLOR_FOCUS\":\"#AABBCCD\","
                + "\"BORDER_WIDTH_DP\":0,\"CORNER_RADIUS_DP\":-4}";
        SharedPreferences prefs = fetch();
        // Every value here is expected to fall back to a default: a missing '#', four or seven hex
        // digits, an absent key, and a width or radius of zero or below.
        assertEquals("#FF7F00", prefs.getString("START_COLOR_XML", null));
        assertEquals("#FF0000", prefs.getString("END_COLOR_XML", null));
        assertEquals("#808080", prefs.getString("BORDER_COLOR_NORMAL", null));
        assertEquals("#FFFFFF", prefs.getString("BORDER_COLOR_FOCUS", null));
        assertEquals(3, prefs.getInt("BORDER_WIDTH_DP", -1));
        assertEquals(20, prefs.getInt("CORNER_RADIUS_DP", -1));
    }

    @Test
    public void errorStatusAndNonObjectBodySaveNothing() throws Exception {
        status = 500;
        assertTrue(fetch().getAll().isEmpty());
        status = 200;
        body = "[\"#112233\"]";
        assertTrue(fetch().getAll().isEmpty());
        // A count of two proves both calls reached the server, so the empty preferences come from
        // how the responses were handled.
        assertEquals(2, requests.get());
    }

    @Test
    public void nullContextSendsNoRequest() throws Exception {
        ResponseHandler.fetchData(null);
        // The fixed pause gives any stray request thread time to reach the server before the count
        // is checked.
        Thread.sleep(200);
        assertEquals(0, requests.get());
        assertTrue(context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
