/*
 * Provides the app's HTTP access through one shared instance. It holds a lazily built Apache
 * HttpClient that asks for gzip and decompresses it, a request loop that follows redirects itself
 * while keeping cookies in the WebView CookieManager, and a DOM parser for XML responses. Callers
 * use getGETResponse or getPOSTResponse, which build the request and pass it to getResponse, and
 * can then turn the response into a Document, a string or a charset name. Most failures are
 * handled inside and come back as a null result rather than an exception. Static helpers also read
 * text out of DOM elements and save a remote file into app storage.
 */
package ch.search.android.search.util;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import ch.search.android.search.SearchApp;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.NameValuePair;
import org.apache.http.ProtocolException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import static ch.search.android.search.util.CodeUtil.handleExpectedException;
import static ch.search.android.search.util.CodeUtil.handleUnexpectedException;

public class NetUtil {
    /**
     * Built on the first getOrCreateClient call and reused afterwards, so all requests share one
     * connection pool.
     */
    private DefaultHttpClient mHttpClient=null;
    /**
     * Shared by every getDocument call on this singleton.
     */
    private DocumentBuilder mDocBuilder;
    /**
     * Used only to detect redirects and read their target; automatic following is switched off in
     * the client.
     */
    private RedirectHandler mRedirHandler;
    /**
     * Created eagerly when the class loads, so a parser configuration failure in the constructor
     * shows up as a RuntimeException on first use of the class.
     */
    private static NetUtil sInstance = new NetUtil();

    private NetUtil() {
        mRedirHandler= new DefaultRedirectHandler();
        DocumentBuilderFactory factory =
                DocumentBuilderFactory.newInstance();
        factory.setIgnoringElementContentWhitespace(true);
        // Coalescing turns CDATA sections into text merged with neighbouring text nodes, which
        // lets getStringValFor, reading only TEXT_NODE children, see CDATA content.
        factory.setCoalescing(true);
        try {
            mDocBuilder=factory.newDocumentBuilder();
        } catch (ParserConfigurationException ex) {
            throw new RuntimeException("wrong parser config", ex);
        }
    }

    public static NetUtil getInstance() {
        return sInstance;
    }

    public DefaultHttpClient getOrCreateClient() {
        if (mHttpClient==null) {
            HttpParams params = new BasicHttpParams();

            // Create and initialize scheme registry
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

            // A thread-safe manager lets several threads share the client's pooled connections.
            ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);

            DefaultHttpClient httpClient = new DefaultHttpClient(cm, params) {
                @Override
                protected ConnectionKeepAliveStrategy createConnectionKeepAliveStrategy() {
                    return new DefaultConnectionKeepAliveStrategy(){
                        @Override
                        public long getKeepAliveDuration(HttpResponse response,
                                                         HttpContext context) {
                            // Every response keeps its connection alive for 10 seconds, whatever
                            // the server announces.
                            return 10*1000;
                        }};
                }
            };

            httpClient.addRequestInterceptor(new HttpRequestInterceptor() {

                public void process(
                        final HttpRequest request,
                        final HttpContext context) throws HttpException, IOException {
                    // Requests that already carry an Accept-Encoding header keep it unchanged.
                    if (!request.containsHeader("Accept-Encoding")) {
                        request.addHeader("Accept-Encoding", "gzip");
                    }
                }

            });

            httpClient.addResponseInterceptor(new HttpResponseInterceptor() {

                public void process(
                        final HttpResponse response,
                        final HttpContext context) throws HttpException, IOException {
                    final HttpEntity entity = response.getEntity();
                    if (entity == null) return; // no body, e.g. 204 or 304
                    final Header ceHeader = entity.getContentEncoding();
                    if (ceHeader != null) {
                        final HeaderElement[] codecs = ceHeader.getElements();
                        for (int i = 0; i < codecs.length; i++) {
                            // The first gzip codec found swaps in a decompressing wrapper, so
                            // callers read plain content; other encodings pass through as they
                            // are.
                            if (codecs[i].getName().equalsIgnoreCase("gzip")) {
                                LangUtil.ED("handling gzip compressed entry");
                                response.setEntity(new GzipDecompressingEntity(response.getEntity()));
                                return;
                            }
                        }
                    }
                }
            });

            // Redirects are followed in getResponse instead, so the cookies set by each hop can be
            // stored and sent on.
            httpClient.getParams().setBooleanParameter("http.protocol.handle-redirects", false);
            mHttpClient = httpClient;
        }
        return mHttpClient;
    }

    public Document getDocument(String url, String encoding) {
        Document d = null;
        // The encoding argument is passed on as the language, so it becomes the Accept-Language
        // header value.
        HttpResponse response = getGETResponse(url, encoding);
        if (response == null) return null;
        try {
            // Any read or parse failure leaves d null; SAX errors are also logged to the server
            // together with the URL.
            d = getDocument(response.getEntity().getContent());
        } catch (SAXException ex) {
            LangUtil.logOnServer(null, "SAXException", "URL: "+url+" "+LangUtil.getStackTraceAsString(ex));
            handleExpectedException(ex);
        } catch (IllegalStateException ex) {
            handleExpectedException(ex);
        } catch (IOException ex) {
            handleExpectedException(ex);
        }
        return d;
    }

    public Document getDocument(InputStream in) throws SAXException {
        Document d = null;
        long start=System.currentTimeMillis();
        long mid=0;
        try {
            // A 16 KB buffer sits in front of the stream, and the stream is closed in finally
            // whether parsing succeeds or not.
            BufferedInputStream bin = new BufferedInputStream(in, 16384);
            mid=System.currentTimeMillis();
            d = mDocBuilder.parse(bin);
        } catch (SAXException ex) {
            // Only SAXException reaches the caller; every other failure is handled here and yields
            // null.
            throw ex;
        } catch (IOException ex){
            handleExpectedException(ex);
        } catch (Exception ex){
            handleExpectedException(ex);
        } finally {
            try {
                in.close();
            }catch (Exception ex){}
        }
        // Because parse pulls from the stream, the second figure covers reading the body as well
        // as parsing it.
        LangUtil.ED("time for net get , parse (b) in ms:"+(mid-start)+", "+(System.currentTimeMillis()-mid));
        return d;
    }
    /**
     * Referer is added only when non-empty and Accept-Language only when non-null; a malformed URL
     * or an IO error returns null.
     */
    public HttpResponse getGETResponse(String url, String language, String userAgent, String userReferer) {
        try{
            HttpGet get = new HttpGet();
            get.addHeader("User-Agent", userAgent);
            if (!LangUtil.isEmpty(userReferer)) {
                get.addHeader("Referer", userReferer);
            }
            get.setURI(new URI(url));
            if (language!=null) {
                get.addHeader("Accept-Language", language);
            }
            return getResponse(get);
        }catch (URISyntaxException ex) {
            handleUnexpectedException(ex);
        } catch (IOException ex){
            handleExpectedException(ex);
        }
        return null;
    }

    /**
     * Sends the request and follows redirects by hand, reusing one HttpContext. Each hop first
     * attaches the cookies CookieManager holds for the current URI and then stores any Set-Cookie
     * headers it gets back.
     */
    public HttpResponse getResponse(HttpRequestBase request) throws ClientProtocolException, IOException, URISyntaxException {
        DefaultHttpClient client = getOrCreateClient();
        BasicHttpContext httpContext = new BasicHttpContext();
        int tries = 0;
        HttpResponse response = null;
        boolean cookiesReceived = false;
        CookieManager cookieManager = CookieManager.getInstance();
        // tries counts only redirects, and a non-redirect response breaks out at once, so at most
        // 11 requests are sent; after the tenth redirect the loop ends and that already consumed
        // redirect response is returned.
        while (tries < 10) {
            String uri = request.getURI().toString();
            String cookies = cookieManager.getCookie(uri);
            if (!LangUtil.isEmpty(cookies)) {   //add matched cookie to request-header
                request.addHeader("Cookie", cookies);
            }
            client.getCookieStore().clear();    //cookies are kept in the CookieManager, not in the client's cookie store
            response = client.execute(request, httpContext);
            if (response.containsHeader("Set-Cookie")) {
                Header[] h = response.getHeaders("Set-Cookie");
                for (Header hdr: h) {
                    // Cookies are stored under the URI of the hop that set them, before a redirect
                    // changes the request URI.
                    cookieManager.setCookie(uri, hdr.getValue());    //add set cookie to CookieManager
                    cookiesReceived = true;
                }
            }
            if (mRedirHandler.isRedirectRequested(response, httpContext)) {
                try {
                    // Reading the body fully frees the pooled connection before the next request
                    // is sent.
                    consume(response); // releases the connection of the redirect
                    URI redirURI = mRedirHandler.getLocationURI(response, httpContext);
                    request.setURI(redirURI);
                    // The old Cookie header is dropped so the next hop gets only the cookies that
                    // match its own URI.
                    request.removeHeaders("Cookie");
                    tries++;
                } catch (ProtocolException ex) {
                    // A redirect without a usable location stops the loop, and that redirect
                    // response is returned.
                    handleExpectedException(ex); break;
                }
            } else {
                break;
            }
        }
        // Before Lollipop, CookieManager changes are persisted only by CookieSyncManager.sync.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && cookiesReceived) {
            CookieSyncManager.getInstance().sync();
        }
        return response;
    }

    public HttpResponse getGETResponse(String url, String language, String userAgent) {
        return getGETResponse(url, language, userAgent, null);
    }

    public HttpResponse getGETResponse(String url, String language) {
        return getGETResponse(url, language, SearchApp.USER_AGENT);
    }

    /**
     * Form parameters are URL-encoded into the body; headers and error handling match
     * getGETResponse, except that no Referer is sent.
     */
    public HttpResponse getPOSTResponse(String url, String language, List<NameValuePair> formParams, String userAgent) {
        try{
            HttpPost post = new HttpPost();
            post.setEntity(new UrlEncodedFormEntity(formParams));
            post.addHeader("User-Agent", userAgent);
            post.setURI(new URI(url));
            if (language!=null) {
                post.addHeader("Accept-Language", language);
            }
            return getResponse(post);
        }catch (URISyntaxException ex) {
            handleUnexpectedException(ex);
        } catch (IOException ex){
            handleExpectedException(ex);
        }
        return null;
    }

    public HttpResponse getPOSTResponse(String url, String language, List<NameValuePair> formParams) {
        return getPOSTResponse(url, language, formParams, SearchApp.USER_AGENT);
    }

    /**
     * Reads the whole body into a string; a null response or a null entity gives an empty string.
     */
    public static String responseToString(HttpResponse response) throws IOException {
        if (response == null) {
            return "";
        }
        final HttpEntity entity = response.getEntity();
        if (entity == null) {
            return "";
        }
        return EntityUtils.toString(entity);
    }

    /**
     * Reads and discards the body; IO errors are handled here and not thrown.
     */
    public static void consume(HttpResponse response) {
        try {
            responseToString(response);
        } catch (IOException e) {
            handleExpectedException(e);
        }
    }

    public static String getEncoding(HttpResponse response) {
        Header h = response.getEntity().getContentType(); //e.g. Content-Type	text/html;charset=utf-8
        if (h != null) {
            // For "text/html;charset=utf-8" indexOf returns 10 and the result is "utf-8"; with no
            // Content-Type or no charset the method falls back to "UTF-8".
            int idx =h.getValue().indexOf("charset=");
            if (idx>-1) {
                return h.getValue().substring(idx+8);    //skip the 8 characters of "charset="
            }
        }
        return "UTF-8";
    }

    /**
     * Wraps an entity so its content is read through a GZIPInputStream; each getContent call opens
     * a new decompressing stream over the wrapped content.
     */
    static class GzipDecompressingEntity extends HttpEntityWrapper {

        public GzipDecompressingEntity(final HttpEntity entity) {
            super(entity);
        }

        @Override
        public InputStream getContent()
                throws IOException, IllegalStateException {

            return new GZIPInputStream(wrappedEntity.getContent());
        }

        @Override
        public long getContentLength() {
            // length of ungzipped content is not known
            return -1;
        }

    }

    /**
     *
     * @param element from which to retrieve the string
     * @return a concatenated string, containing all its text-node children
     */
    public static String getStringValFor(Element element) {

        NodeList nlist = element.getChildNodes();
        StringBuilder sb=new StringBuilder();
        // Only direct text children count: for <a>x<b>y</b>z</a> the result is "xz".
        for (int j = 0, k=nlist.getLength(); j < k; ++j) {
            Node node = nlist.item(j);
            if (node.getNodeType()==Node.TEXT_NODE) {
                sb.append(node.getNodeValue());
            }
        }
        return sb.toString();
    }

    /**
     * Downloads imageLoc into a private app file with the given name, replacing any earlier file;
     * IO errors are logged, not thrown, and a failure while copying leaves whatever was already
     * written.
     */
    public static void setRemoteImage(String imageLoc, String filename, Context context) {
        try {
            URL url = new URL(imageLoc);
            URLConnection ucon = url.openConnection();

            ucon.connect();
            try (InputStream raw = ucon.getInputStream();
                 FileOutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE)) {
                byte[] buf = new byte[2048];
                int count;

                // read returns -1 at end of stream; each chunk of up to 2048 bytes is written as
                // it arrives.
                while ((count = raw.read(buf)) != -1){
                    out.write(buf, 0, count);
                }
            }

        } catch (IOException e) {
            LangUtil.EE(e,"IO Exception loading "+imageLoc);
        }
    }
}
