/*
 * Singleton that POSTs form parameters and returns the response body decoded as UTF-8. The whole
 * body is built in memory first: URL-encoded when there are no files, multipart otherwise. It is
 * then sent with a fixed length. Set-Cookie headers are saved to the shared cookie store before
 * the status is checked, so error responses still update cookies. The outgoing Cookie header comes
 * from the same store, filtered by expiry, domain and path. The request methods are thin fronts
 * over post.
 */
package com.brarivia.communcation;

import com.brarivia.exception.CsqException;
import com.brarivia.owner.MainApplication;
import com.brarivia.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * 表单 POST（有文件时用 multipart），Cookie 取自并存入 MainApplication.getCookieStore()。
 * 连不上为 CsqException(-1)，超时或服务器返回错误状态为 CsqException(-2)。
 * 走 HttpURLConnection，所以 JVM 的代理设置（http.proxyHost/http.proxyPort）对它有效。
 */
public class HttpClient {

	/**
	 * Milliseconds: 15 s to connect and 30 s for each read.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	private static final String CHARSET = "UTF-8";

	private static HttpClient instance;

	private HttpClient() {
	}

	/**
	 * Lazy creation is synchronized so that concurrent first calls get one instance. The instance
	 * holds no fields; all request state is local, and the shared state is the cookie store.
	 */
	public static synchronized HttpClient getInstance() {
		if (instance == null) {
			instance = new HttpClient();
		}
		return instance;
	}

	public String request(String url, List<NameValuePair> params) throws CsqException {
		return post(url, params, null);
	}

	public String requestWithFiles(String url, List<NameValuePair> params, Map<String, File> files)
			throws CsqException {
		return post(url, params, files);
	}

	/**
	 * fields：字段名 → 本地文件路径，作为文件上传
	 */
	public String requestWithFields(String url, List<NameValuePair> params,
			HashMap<String, String> fields, boolean asText) throws CsqException {
		// Entries with a null path are skipped. If every path is null, the map is empty and post
		// falls back to a URL-encoded body.
		Map<String, File> files = new LinkedHashMap<String, File>();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			if (field.getValue() != null) {
				files.put(field.getKey(), new File(field.getValue()));
			}
		}
		return post(url, params, files);
	}

	String post(String url, List<NameValuePair> params, Map<String, File> files) throws CsqException {
		HttpURLConnection conn = null;
		try {
			URL target = new URL(url);
			conn = (HttpURLConnection) target.openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			String cookieHeader = cookieHeader(target);
			// An empty string means no stored cookie matched this URL, so no Cookie header is
			// sent.
			if (cookieHeader.length() > 0) {
				conn.setRequestProperty("Cookie", cookieHeader);
			}
			byte[] body;
			if (files == null || files.isEmpty()) {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
				body = formBody(params);
			} else {
				// A fresh random boundary is made for each request, with the dashes removed from
				// the UUID.
				String boundary = "----CsqBoundary" + UUID.randomUUID().toString().replace("-", "");
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				body = multipartBody(boundary, params, files);
			}
			// A fixed length sends a Content-Length header instead of chunking. It needs the full
			// body, file bytes included, already in memory.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			int status = conn.getResponseCode();
			// Cookies are stored before the status check, so a non-200 reply still keeps its
			// cookies.
			storeCookies(target, conn);
			// Only 200 succeeds. Other 2xx codes also become CsqException(-2). Redirects have
			// already been followed because of setInstanceFollowRedirects.
			if (status != HttpURLConnection.HTTP_OK) {
				LogUtil.log("HttpClient", url + " -> HTTP " + status);
				throw new CsqException(-2);
			}
			return readAll(conn.getInputStream());
		} catch (SocketTimeoutException e) {
			LogUtil.log(e);
			throw new CsqException(-2);
		} catch (IOException e) {
			LogUtil.log(e);
			throw new CsqException(-1);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * For example, pairs ("a", "x y") and ("b", null) encode to "a=x+y&b=". A null value keeps the
	 * name with an empty value, and null params give an empty body.
	 */
	private static byte[] formBody(List<NameValuePair> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (NameValuePair pair : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(pair.getName(), CHARSET)).append('=');
				if (pair.getValue() != null) {
					sb.append(URLEncoder.encode(pair.getValue(), CHARSET));
				}
			}
		}
		return sb.toString().getBytes(CHARSET);
	}

	/**
	 * Writes each parameter as a text part, then each file as a file part, and ends with the
	 * boundary followed by "--".
	 */
	private static byte[] multipartBody(String boundary, List<NameValuePair> params, Map<String, File> files)
			throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (params != null) {
			for (NameValuePair pair : params) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + pair.getName()
						+ "\"\r\nContent-Type: text/plain; charset=" + CHARSET + "\r\n\r\n").getBytes(CHARSET));
				if (pair.getValue() != null) {
					out.write(pair.getValue().getBytes(CHARSET));
				}
				out.write("\r\n".getBytes(CHARSET));
			}
		}
		for (Map.Entry<String, File> entry : files.entrySet()) {
			File file = entry.getValue();
			// Guessed from the file name. A null guess falls back to application/octet-stream.
			String type = URLConnection.guessContentTypeFromName(file.getName());
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
					+ (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes(CHARSET));
			// copy closes the file stream even when writing fails.
			copy(new FileInputStream(file), out);
			out.write("\r\n".getBytes(CHARSET));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
		return out.toByteArray();
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toString(CHARSET);
	}

	/** Copies in to out, then closes in. */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at end of stream. With a non-empty buffer it never returns 0, so the
			// test "> 0" ends exactly at end of stream.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
	}

	private static CookieStore cookieStore() {
		return MainApplication.getInstance().getCookieStore();
	}

	private static boolean domainMatches(String host, String domain) {
		if (domain == null) {
			return false;
		}
		// A leading dot is dropped. Domain ".b.c" then matches host "b.c" exactly and host "a.b.c"
		// through the ".b.c" suffix, ignoring case.
		String d = domain.startsWith(".") ? domain.substring(1) : domain;
		return host.equalsIgnoreCase(d) || host.toLowerCase().endsWith("." + d.toLowerCase());
	}

	private static String cookieHeader(URL url) {
		StringBuilder sb = new StringBuilder();
		Date now = new Date();
		// An empty URL path counts as "/", so cookies scoped to "/" still match.
		String path = url.getPath().length() == 0 ? "/" : url.getPath();
		for (Cookie cookie : cookieStore().getCookies()) {
			// A null cookie domain never matches, and a null cookie path matches any path.
			if (cookie.isExpired(now) || !domainMatches(url.getHost(), cookie.getDomain())
					|| (cookie.getPath() != null && !path.startsWith(cookie.getPath()))) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append("; ");
			}
			sb.append(cookie.getName()).append('=').append(cookie.getValue());
		}
		return sb.toString();
	}

	private static void storeCookies(URL url, HttpURLConnection conn) {
		CookieStore store = cookieStore();
		String key;
		// Starts at 1 because index 0 holds the status line, whose key is null. The loop ends at
		// the first null key.
		for (int i = 1; (key = conn.getHeaderFieldKey(i)) != null; i++) {
			if (!"Set-Cookie".equalsIgnoreCase(key)) {
				continue;
			}
			String header = conn.getHeaderField(i);
			try {
				// One header may parse into several cookies. A malformed header throws
				// IllegalArgumentException, which drops only that header.
				for (HttpCookie parsed : HttpCookie.parse(header)) {
					BasicClientCookie cookie = new BasicClientCookie(parsed.getName(), parsed.getValue());
					// Missing attributes default to the request host and the path "/", which
					// cookieHeader can then match.
					cookie.setDomain(parsed.getDomain() == null ? url.getHost() : parsed.getDomain());
					cookie.setPath(parsed.getPath() == null ? "/" : parsed.getPath());
					cookie.setSecure(parsed.getSecure());
					cookie.setVersion(parsed.getVersion());
					// maxAge -1 means no Max-Age or Expires was given, so no expiry is set and the
					// cookie never expires here. For example, 3600 gives now plus 3,600,000 ms,
					// and 0 expires at once, so the next cookieHeader skips it.
					if (parsed.getMaxAge() >= 0) {
						cookie.setExpiryDate(new Date(System.currentTimeMillis() + parsed.getMaxAge() * 1000L));
					}
					store.addCookie(cookie);
				}
			} catch (IllegalArgumentException e) {
				LogUtil.log(e);
			}
		}
	}
}
