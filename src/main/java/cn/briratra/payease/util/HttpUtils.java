/*
 * Sends POST and GET requests through one shared default HttpClient and rethrows IOException as
 * the unchecked PayeaseException.
 */
package cn.briratra.payease.util;

import cn.briratra.payease.PayeaseException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public class HttpUtils {

    /**
     * Created once when the class loads and shared by every call to both methods.
     */
    private static CloseableHttpClient httpClient = HttpClients.createDefault();

    public static HttpResponse doPost(String url, List<NameValuePair> nameValuePairs) {
        try {
            HttpPost httpPost = new HttpPost(url);
            // Sends the pairs form-urlencoded in UTF-8, so non-ASCII values are percent-encoded as
            // UTF-8 bytes.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, StandardCharsets.UTF_8);
            httpPost.setEntity(entity);
            // Returns the response unread; consuming and releasing its entity is left to the
            // caller.
            return httpClient.execute(httpPost);
        } catch (IOException e) {
            throw new PayeaseException(e);
        }
    }

    public static HttpResponse doGet(String url) {
        try {
            HttpGet httpGet = new HttpGet(url);
            // Any HTTP status counts as success here; only I/O failures become PayeaseException.
            return httpClient.execute(httpGet);
        } catch (IOException e) {
            throw new PayeaseException(e);
        }
    }

}
