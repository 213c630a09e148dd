/*
 * Builds Volley string requests that share one user agent, language and WebView cookie store.
 * generalRequest is the single builder: a null params map means GET, and a non-null map means POST
 * with those form fields. The getRequest overloads and postRequest fill in an empty referer and
 * listeners that only log. Each request sends the CookieManager cookies for its URL and writes
 * response cookies back there, so app requests and WebView pages share a session. Requests are
 * tagged with the constructor's context, so RequestQueue.cancelAll can cancel them by that tag.
 */
package ch.search.android.search.util;

import android.content.Context;
import android.webkit.CookieManager;

import ch.search.android.search.SearchApp;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class RequestFactory {
    String mUserAgent;
    String mLang;
    Context mContext;

    public RequestFactory(Context context, String userAgent){
        // A null or empty user agent falls back to SearchApp.USER_AGENT. The language is read once
        // here, so a later language change only shows up in a newly built factory.
        mUserAgent = LangUtil.isEmpty(userAgent) ? SearchApp.USER_AGENT : userAgent;
        mLang = LangUtil.getLangCode(context);
        mContext = context;
    }

    public Request<String> generalRequest(String url, final String referer, Response.Listener<String> response, Response.ErrorListener error, final Map<String, String> postParams) {
        int method = postParams == null ? Request.Method.GET : Request.Method.POST;

        Request<String> stringRequest = new StringRequest(method, url,
                response,
                error) {

            @Override
            public String getCacheKey() {
                // Adding the language to the cache key keeps cached responses for the same URL
                // apart across languages, for example "…/x.xml|de" versus "…/x.xml|fr".
                return getUrl()+"|"+mLang;
            }

            @Override
            protected Map<String, String> getParams() {
                // For a GET this is null, so no body is sent.
                return postParams;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("User-agent", mUserAgent);
                if (!LangUtil.isEmpty(referer)) {
                    params.put("Referer", referer);
                }
                if (mLang != null) {
                    params.put("Accept-Language", mLang);
                }

                // Cookies are looked up when the headers are built, not when the request is
                // created, so cookies set in between are still sent.
                String cookies = CookieManager.getInstance().getCookie(url);
                if (!LangUtil.isEmpty(cookies)) {
                    params.put("Cookie", cookies);
                }

                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Stores server cookies back into the WebView store for later requests and pages;
                // the header map keeps one Set-Cookie only, the list keeps each.
                if (response.allHeaders != null) {
                    for (Header header : response.allHeaders) {
                        if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
                            CookieManager.getInstance().setCookie(url, header.getValue());
                        }
                    }
                }
                // StringRequest decodes the body using the charset from the Content-Type header.
                return super.parseNetworkResponse(response);
            }
        };
        stringRequest.setTag(mContext);
        return stringRequest;
    }

    public Request<String> getRequest(String url, String referer, Response.Listener<String> response, Response.ErrorListener error){
        return generalRequest(url, referer, response, error, null);
    }

    public Request<String> getRequest(String url, Response.Listener<String> response, Response.ErrorListener error){
        return generalRequest(url, "", response, error, null);
    }

    /**
     * The overloads chain down to generalRequest with null params, so every getRequest is a GET:
     * url only, then an empty referer, then the default response listener, then the default error
     * listener.
     */
    public Request<String> getRequest(String url, Response.Listener<String> response){
        return getRequest(url, "", response);
    }

    public Request<String> getRequest(String url, String referer, Response.Listener<String> response){
        return getRequest(url, referer, response, getDefaultErrorListener(url));
    }

    public Request<String> getRequest(String url, String referer){
        return getRequest(url, referer, getDefaultResponseListener(url));
    }

    public Request<String> getRequest(String url){
        return getRequest(url, "");
    }

    public Request<String> postRequest(String url, Map<String, String> params){
        // Both listeners only log, so the caller does not see the response or the error.
        return generalRequest(url, "", getDefaultResponseListener(url), getDefaultErrorListener(url), params);
    }

    private Response.Listener<String> getDefaultResponseListener(final String url) {
        return response -> LangUtil.ED("volley received " + url);
    }

    private Response.ErrorListener getDefaultErrorListener(final String url) {
        return error -> LangUtil.ED("volley error " + url + " - " + error.getMessage());
    }

}
