/*
 * Wraps one Apache DefaultHttpClient for GET, POST and file-upload requests to the app's server.
 * Each request sets the same four headers (device IMEI, the "Register-Token" preference, version 2
 * and the app key) and the RFC 2109 cookie policy. Because the client is reused, its cookie store
 * persists across calls on one instance. sendGet and sendPost return an HttpResult that carries
 * the status code, plus a body stream only for a 200 response. uploadFile returns the stream
 * itself, or null. Each call overwrites the shared response field.
 */
package unnamed;

import android.net.Proxy;
import android.util.Log;

import com.fenrenix.deeper.Deeper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Http Access Help Class, add request header and get response body
 */
public class HttpHelper {
	/**
	 * Built once per helper, with its timeouts and an optional proxy set up in the constructor.
	 */
	private DefaultHttpClient client;
	private HttpContext context;
	private HttpResponse response;

	public HttpHelper() {
		HttpParams params = new BasicHttpParams();

		// Both timeouts are in milliseconds: 30 * 1000 = 30000 ms for connecting and for waiting
		// on socket data.
		HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
		HttpConnectionParams.setSoTimeout(params, 30 * 1000);

		// Requests go through the system default proxy when one is configured; otherwise they
		// connect directly.
		if (Proxy.getDefaultHost() != null) {
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY,
					new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort()));
		}
		client = new DefaultHttpClient(params);
		context = new BasicHttpContext();
	}

	/**
	 * @param url, url of your request.
	 * @return HttpResult, containing http status code and body
	 */
	public HttpResult sendGet(String url) throws IOException {
		// Cookie
		client.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);
		// 创建request请求
		HttpGet httpGet = new HttpGet(url);
		// Cleared first so that, if execute throws, the field holds no response from an earlier
		// call.
		response = null;
		InputStream responseStream = null;
		// An empty string is sent as the token when no "Register-Token" preference is stored.
		httpGet.setHeader("client_imei", DeviceInfo.getImei());
		httpGet.setHeader("deeper_token", Deeper.preferences.getString("Register-Token", ""));
		httpGet.setHeader("version", String.valueOf(2));
		httpGet.setHeader("key", Deeper.appKey);
		Log.d("sendGet", url);

		// 执行请求
		response = client.execute(httpGet, context);
		// For any other status the stream stays null and the entity is not read, so callers must
		// check statusCode before reading content.
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			responseStream = response.getEntity().getContent();
		}
		return new HttpResult(response.getStatusLine().getStatusCode(),
				responseStream);
	}

	/**
	 * @param url, url of request, body, content in request body
	 * @return HttpResult, containing http status code and body
	 */
	public HttpResult sendPost(String url, byte[] body) throws IOException {
		// Cookie
		client.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);
		// 创建post请求
		HttpPost httpPost = new HttpPost(url);
		response = null;
		InputStream responseStream = null;

		httpPost.setHeader("client_imei", DeviceInfo.getImei());
		httpPost.setHeader("deeper_token", Deeper.preferences.getString("Register-Token", ""));
		httpPost.setHeader("version", String.valueOf(2));
		httpPost.setHeader("key", Deeper.appKey);
		httpPost.setEntity(new ByteArrayEntity(body));
		// Only the URL and the body length are logged. The '?' is just a separator in the log text
		// and is not part of the request.
		Log.d("sendPost", url + '?' + body.length);

		response = client.execute(httpPost, context);
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			responseStream = response.getEntity().getContent();

		return new HttpResult(response.getStatusLine().getStatusCode(),
				responseStream);
	}

	public InputStream uploadFile(String url, File file) throws IOException {
		client.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);
		HttpPost post = new HttpPost(url);
		post.setHeader("client_imei", DeviceInfo.getImei());
		post.setHeader("deeper_token", Deeper.preferences.getString("Register-Token", ""));
		post.setHeader("version", String.valueOf(2));
		post.setHeader("key", Deeper.appKey);
		// The whole file becomes the request body with content type binary/octet-stream, and its
		// name travels in the fileName header.
		post.setEntity(new FileEntity(file, "binary/octet-stream"));
		post.addHeader("fileName", file.getName());
		
		response = client.execute(post, context);
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			return response.getEntity().getContent();
		}
		// Unlike the send methods, a non-200 result gives the caller no status code, only null.
		return null;
	}
}
