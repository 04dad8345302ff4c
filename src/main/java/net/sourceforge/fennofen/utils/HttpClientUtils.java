/*
 * Sends GET requests with query parameters, or POSTs XML text, through Commons HttpClient. Both
 * calls go through one shared execute step that returns the body decoded with the caller's
 * encoding.
 */
package net.sourceforge.fennofen.utils;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;

/**
 * HTTP calls of the web and remote stores. Both answer the response body read with the given
 * encoding, whatever the status.
 */
public class HttpClientUtils {

    public static String HttpGetString(String url, Map<String, String> params, String encoding) throws IOException {
        GetMethod get = new GetMethod(url);
        if (params != null) {
            // The array is sized to the map and filled in the map's iteration order. A null map
            // sends the URL with no query added.
            NameValuePair[] query = new NameValuePair[params.size()];
            int i = 0;
            for (Map.Entry<String, String> param : params.entrySet()) {
                query[i++] = new NameValuePair(param.getKey(), param.getValue());
            }
            get.setQueryString(query);
        }
        return execute(get, encoding);
    }

    public static String httpPostXML(String xml, String url, String encoding) throws IOException {
        PostMethod post = new PostMethod(url);
        // The XML is sent as text/xml, encoded with the same charset later used to decode the
        // reply.
        post.setRequestEntity(new StringRequestEntity(xml, "text/xml", encoding));
        return execute(post, encoding);
    }

    private static String execute(HttpMethod method, String encoding) throws IOException {
        try {
            // A new client is made per call. The returned status code is not read.
            new HttpClient().executeMethod(method);
            return new String(method.getResponseBody(), encoding);
        } finally {
            // The finally block releases the connection even when the request or the decoding
            // throws.
            method.releaseConnection();
        }
    }
}
