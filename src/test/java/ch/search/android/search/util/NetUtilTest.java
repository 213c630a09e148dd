/*
 * Checks NetUtil and LangUtil against the SearchServer started before each test, plus a local
 * HttpServer for redirects, an empty answer and cookies. The tests cover four paths: a log line
 * arriving, a POST followed by a GET of the server's XML document, a redirect chain or an empty
 * 204 answer, and two Set-Cookie headers through the app's request queue reaching CookieManager. A
 * last test saves an image to a file. The local server is started only by tests that call
 * localServer, and @After stops it.
 */
package ch.search.android.search.util;

import static ch.search.android.search.tel.Calls.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.webkit.CookieManager;

import ch.search.android.search.SearchApp;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import standin.SearchServer;

/**
 * The helpers that reach the server, against its stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NetUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer local;

    @Before
    public void startServer() throws Exception {
        SearchServer.start();
    }

    @Test
    public void aLogLineReachesTheServer() throws Exception {
        // Only records past this count are new, and the first new one is read at index before.
        int before = SearchServer.records("log.tsv").size();
        LangUtil.logOnServer(context, "request failed", "https://search.example/app/iapp.json");
        await(() -> SearchServer.records("log.tsv").size() > before);
        String line = SearchServer.records("log.tsv").get(before);
        // The line is tab-separated: message, URL, "android", then more fields.
        assertTrue(line, line.startsWith("request failed\thttps://search.example/app/iapp.json\tandroid\t"));
    }

    @Test
    public void getAndPostReachTheServerAndItsDocumentComesBack() throws Exception {
        NetUtil net = NetUtil.getInstance();
        String url = LangUtil.U(context, "//app/iapp.xml");
        // The POST stores a log entry with title "posted". The answer must contain status="ok".
        String posted = NetUtil.responseToString(net.getPOSTResponse(url, "en", Arrays.asList(
                new BasicNameValuePair("cmd", "log"), new BasicNameValuePair("title", "posted"), new BasicNameValuePair("msg", "by NetUtil"))));
        assertTrue(posted, posted.contains("status=\"ok\""));

        Document log = net.getDocument(LangUtil.U(context, "//app/iapp.xml", "cmd", "log"), "en");
        // The GET with cmd=log returns the log document. The entry just posted is its last child,
        // and getStringValFor reads its text.
        Element last = (Element) log.getDocumentElement().getLastChild();
        assertEquals("posted", last.getAttribute("title"));
        assertEquals("by NetUtil", NetUtil.getStringValFor(last));
    }

    /**
     * A server on this machine for the answers the stand-in never gives: /hop/N redirects N times,
     * /cookies sets two cookies, anything else answers 204 with no body.
     */
    private String localServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back to build the base URL.
        local = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        local.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = "answer".getBytes(StandardCharsets.UTF_8);
            if (path.startsWith("/hop/") && !path.equals("/hop/0")) {
                // Each hop answers 302 to the next lower number: /hop/3 goes to /hop/2, then
                // /hop/1, then /hop/0, which answers 200 with "answer" and the two cookies.
                exchange.getResponseHeaders().set("Location", "/hop/" + (Integer.parseInt(path.substring(5)) - 1));
                exchange.sendResponseHeaders(302, body.length);
            } else if (path.startsWith("/hop/") || path.equals("/cookies")) {
                exchange.getResponseHeaders().add("Set-Cookie", "first=1; Path=/");
                exchange.getResponseHeaders().add("Set-Cookie", "second=2; Path=/");
                exchange.sendResponseHeaders(200, body.length);
            } else {
                // A length of -1 sends 204 with no body. The exchange is closed at once, and the
                // method returns before the body-writing step.
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
                return;
            }
            // Closing the body stream ends the exchange, so the client sees the full "answer".
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        local.start();
        return "http://127.0.0.1:" + local.getAddress().getPort();
    }

    @After
    public void stopLocalServer() {
        if (local != null) local.stop(0);
    }

    @Test
    public void redirectsReleaseTheirConnectionsAndAnAnswerWithoutBodyIsRead() throws Exception {
        String base = localServer();
        NetUtil net = NetUtil.getInstance();
        // more hops than the client has connections per host
        Future<String> followed = Executors.newSingleThreadExecutor().submit(() -> NetUtil.responseToString(net.getGETResponse(base + "/hop/3", "en")));
        assertEquals("answer", followed.get(10, TimeUnit.SECONDS));
        // A 204 with no body must still give a response whose status can be read.
        assertEquals(204, net.getGETResponse(base + "/empty", "en").getStatusLine().getStatusCode());
    }

    @Test
    public void everyCookieOfAnAnswerIsKeptForTheWebView() throws Exception {
        String base = localServer();
        AtomicBoolean answered = new AtomicBoolean();
        // The request goes through the app's own queue and factory, so the cookies it keeps are
        // those the app's request stores.
        SearchApp.mRequestQueue.add(SearchApp.mRequestFactory.getRequest(base + "/cookies", response -> answered.set(true)));
        await(answered::get);
        // Both Set-Cookie headers of one answer must end up in CookieManager for the base URL.
        String cookies = CookieManager.getInstance().getCookie(base + "/");
        assertTrue(cookies, cookies.contains("first=1") && cookies.contains("second=2"));
    }

    @Test
    public void aRemoteImageIsSavedToAFile() throws Exception {
        NetUtil.setRemoteImage(LangUtil.U(context, "//meteo/images/widget.png", "q", "Bern"), "chart.png", context);
        byte[] png = Files.readAllBytes(new File(context.getFilesDir(), "chart.png").toPath());
        // Bytes 1 to 3 of a PNG file spell "PNG", so reading them shows that the saved file is the
        // image.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
    }
}
