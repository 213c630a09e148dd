package ch.search.android.search.util;

import static ch.search.android.search.tel.Calls.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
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

    @Before
    public void startServer() throws Exception {
        SearchServer.start();
    }

    @Test
    public void aLogLineReachesTheServer() throws Exception {
        int before = SearchServer.records("log.tsv").size();
        LangUtil.logOnServer(context, "request failed", "https://search.example/app/iapp.json");
        await(() -> SearchServer.records("log.tsv").size() > before);
        String line = SearchServer.records("log.tsv").get(before);
        assertTrue(line, line.startsWith("request failed\thttps://search.example/app/iapp.json\tandroid\t"));
    }

    @Test
    public void getAndPostReachTheServerAndItsDocumentComesBack() throws Exception {
        NetUtil net = NetUtil.getInstance();
        String url = LangUtil.U(context, "//app/iapp.xml");
        String posted = NetUtil.responseToString(net.getPOSTResponse(url, "en", Arrays.asList(
                new BasicNameValuePair("cmd", "log"), new BasicNameValuePair("title", "posted"), new BasicNameValuePair("msg", "by NetUtil"))));
        assertTrue(posted, posted.contains("status=\"ok\""));

        Document log = net.getDocument(LangUtil.U(context, "//app/iapp.xml", "cmd", "log"), "en");
        Element last = (Element) log.getDocumentElement().getLastChild();
        assertEquals("posted", last.getAttribute("title"));
        assertEquals("by NetUtil", NetUtil.getStringValFor(last));
    }

    @Test
    public void aRemoteImageIsSavedToAFile() throws Exception {
        NetUtil.setRemoteImage(LangUtil.U(context, "//meteo/images/widget.png", "q", "Bern"), "chart.png", context);
        byte[] png = Files.readAllBytes(new File(context.getFilesDir(), "chart.png").toPath());
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
    }
}
