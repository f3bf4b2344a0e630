package unnamed;

import android.net.Proxy;
import android.util.Log;

import com.fenrenix.deeper.Deeper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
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
	 * One client and one context are reused for every request made through this instance. response
	 * is overwritten by each call.
	 */
	private DefaultHttpClient client;
	private HttpContext context;
	private HttpResponse response;

	public HttpHelper() {
		HttpParams params = new BasicHttpParams();

		// 30 * 1000 = 30000 ms, used for both the connect timeout and the read timeout.
		HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
		HttpConnectionParams.setSoTimeout(params, 30 * 1000);

		// The system proxy is read once, at construction. A proxy is only set when a default host
		// exists.
		if (Proxy.getDefaultHost() != null) {
			params.setParameter("http.route.default-proxy",
					new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort()));
		}
		client = new DefaultHttpClient(params);
		context = new BasicHttpContext();
	}

	/**
	 * @param URLPATH, url of your request.
	 * @return HttpResult, containing http status code and body
	 */
	public HttpResult sendGet(String URLPATH) throws IOException {
		// Cookie
		client.getParams().setParameter("http.protocol.cookie-policy", "rfc2109");
		// 创建request请求
		HttpGet httpGet = new HttpGet(URLPATH);
		response = null;
		InputStream responseStream = null;
		// The same four headers are sent by all three methods. The token is empty until
		// "Register-Token" has been stored.
		httpGet.setHeader("client_imei", DeviceInfo.getImei());
		httpGet.setHeader("deeper_token", Deeper.preferences.getString("Register-Token", ""));
		httpGet.setHeader("version", String.valueOf(2));
		httpGet.setHeader("key", Deeper.tertiaryName);
		Log.d("sendGet", URLPATH);

		// 执行请求
		response = client.execute(httpGet, context);
		// A body stream is returned only for status 200, and the caller must close it. For any
		// other status, content is null and only the code is meaningful.
		if (response.getStatusLine().getStatusCode() == 200) {
			responseStream = response.getEntity().getContent();
		}
		return new HttpResult(response.getStatusLine().getStatusCode(),
				responseStream);
	}

	/**
	 * @param URLPATH, url of request, BODYCONTENT, content in request body
	 * @return HttpResult, containing http status code and body
	 */
	public HttpResult sendPost(String URLPATH, byte[] BODYCONTENT) throws IOException {
		// Cookie
		client.getParams().setParameter("http.protocol.cookie-policy", "rfc2109");
		// 创建post请求
		HttpPost httpPost = new HttpPost(URLPATH);
		response = null;
		InputStream responseStream = null;

		httpPost.setHeader("client_imei", DeviceInfo.getImei());
		httpPost.setHeader("deeper_token", Deeper.preferences.getString("Register-Token", ""));
		httpPost.setHeader("version", String.valueOf(2));
		httpPost.setHeader("key", Deeper.tertiaryName);
		httpPost.setEntity(new ByteArrayEntity(BODYCONTENT));
		// Only the body length is logged, never the body.
		Log.d("sendPost", URLPATH + '?' + BODYCONTENT.length);

		response = client.execute(httpPost, context);
		if (response.getStatusLine().getStatusCode() == 200)
			responseStream = response.getEntity().getContent();

		return new HttpResult(response.getStatusLine().getStatusCode(),
				responseStream);
	}

	/**
	 * Unlike the send methods, this returns null on any status other than 200 and gives no status
	 * code.
	 */
	public InputStream uploadFile(String URLPATH, File file) throws IOException {
		client.getParams().setParameter("http.protocol.cookie-policy", "rfc2109");
		HttpPost post = new HttpPost(URLPATH);
		post.setHeader("client_imei", DeviceInfo.getImei());
		post.setHeader("deeper_token", Deeper.preferences.getString("Register-Token", ""));
		post.setHeader("version", String.valueOf(2));
		post.setHeader("key", Deeper.tertiaryName);
		post.setEntity(new FileEntity(file, "binary/octet-stream"));
		post.addHeader("fileName", file.getName());
		
		response = client.execute(post, context);
		if (response.getStatusLine().getStatusCode() == 200) {
			return response.getEntity().getContent();
		}
		return null;
	}
}
