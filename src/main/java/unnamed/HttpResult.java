package unnamed;

import java.io.InputStream;

/**
 * Http result entity, handled by HttpHelper
 * 
 */
public class HttpResult {
	/**
	 * HttpHelper leaves content null unless statusCode is 200.
	 */
	int statusCode;// Status Code
	InputStream content;// Body in stream

	public HttpResult(int statusCode, InputStream content) {
		this.statusCode = statusCode;
		this.content = content;
	}
}
