/*
 * Runs AdHttp against a JDK HttpServer and checks what an AdCreator's WebView ends up showing.
 * Each test builds the three slot URLs from that server and starts the fetch. It then drains the
 * main looper so the result is delivered before the assertions run.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Points AdHttp at a local server on 127.0.0.1: /ad serves a page, /none answers 404. */
@RunWith(RobolectricTestRunner.class)
public class AdHttpTest {

    static final String PAGE = "<a href='#'>Ad</a>";

    HttpServer server;
    String base;
    WebView view;
    AdCreator creator;

    @Before
    public void startServer() throws Exception {
        // Port 0 makes the OS pick a free port, which is read back when base is built. Backlog 0
        // uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad", exchange -> {
            byte[] body = PAGE.getBytes(StandardCharsets.UTF_8);
            // The exact body length gives a fixed-length response. On /none, length -1 means the
            // 404 carries no body.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/none", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Runs the background fetch at once; its result still comes back through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        view = new WebView(RuntimeEnvironment.getApplication());
        creator = new AdCreator();
        // The CrawlListener made from this creator writes into its adView, so the view is set
        // before any fetch and the assertions read it.
        creator.adView = view;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    void fetch(String first, String second, String third) {
        AdHttp http = new AdHttp(creator.new CrawlListener(), "calc");
        http.adurl_1 = base + first;
        http.adurl_2 = base + second;
        http.adurl_3 = base + third;
        http.StartExecuting();
        // Without this idle, the posted result would not have reached the view yet and both tests
        // would see it unchanged.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageFromALaterServerIsShown() {
        // The first slot gets a 404, so the page shown can only have come from the second slot.
        fetch("/none", "/ad", "/none");
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(PAGE, shadowOf(view).getLastLoadData().data);
    }

    @Test
    public void noServerAnsweringKeepsTheAdHidden() {
        // Starting visible makes the GONE assertion prove that the failed fetch hid the view.
        view.setVisibility(View.VISIBLE);
        fetch("/none", "/none", "/none");
        assertEquals(View.GONE, view.getVisibility());
        assertNull(shadowOf(view).getLastLoadData());
    }
}
