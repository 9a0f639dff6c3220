/*
 * Runs each request as a Call on a cached thread pool. enqueue or downloadFile registers the Call
 * in calls and submits a worker; the worker opens and sends the connection, and deliver, fail or
 * progress hand the outcome to the main-thread Handler. UserDelegate rewrites the Request before
 * it is sent and the NetworkResponse before its status is checked. cancel and cancelAll only flag
 * a Call and interrupt its future; the flag is checked again on the main thread, so a canceled
 * Call never reaches its callback.
 */
package com.dradanex.lib.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dradanex.lib.network.beans.NetworkResponse;
import com.dradanex.lib.network.internal.Request;
import com.dradanex.lib.network.internal.exception.HttpMessageNotReadableException;
import com.dradanex.lib.network.internal.exception.RestClientException;
import com.dradanex.lib.network.internal.support.HttpAccessor;
import com.dradanex.lib.network.internal.utils.Config;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 网络请求管理: the NetworkOption of the app. Each request runs on a worker thread over
 * HttpURLConnection; its callback runs on the main thread. A String class gets the raw body, any
 * other class the body converted by Gson. get sends the parameters as a query string, formPost
 * as a form-urlencoded body, post as a JSON body (JsonElement values are sent as they are).
 * When the system property "mall.server" is set, each request keeps its path and query and goes
 * to that address instead of the host in its URL.
 */
public class NetworkMgr extends HttpAccessor implements NetworkOption {

	/**
	 * Milliseconds; open applies it as both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	private static NetworkMgr networkMgr;

	/**
	 * The cached pool reuses idle threads and starts new ones as needed, so concurrent requests do
	 * not wait for each other.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Gson gson = new Gson();
	/**
	 * Calls that have not finished yet. newCall runs on the caller's thread and finish on the
	 * worker, so every access synchronizes on the list itself.
	 */
	private final List<Call> calls = new ArrayList<>();
	private Object tag;

	private NetworkMgr() {
	}

	public static synchronized NetworkMgr getInstance() {
		if (networkMgr == null) {
			networkMgr = new NetworkMgr();
		}
		return networkMgr;
	}

	/**
	 * Registers this manager with NetworkDelegate; debug logs every request.
	 */
	public void init(Context context, boolean debug) {
		// Only the application context is stored, so an Activity passed in is not held beyond its
		// life.
		Config.setContext(context.getApplicationContext());
		Config.setDebug(debug);
		NetworkDelegate.getInstance().setNetworkOption(this);
	}

	/**
	 * The address a request really goes to: url itself, or its path and query on "mall.server".
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("mall.server");
		int scheme = url == null ? -1 : url.indexOf("://");
		// The url is returned unchanged when the property is unset or empty, and when it has no
		// "://", such as a relative path.
		if (server == null || server.length() == 0 || scheme < 0) {
			return url;
		}
		int slash = url.indexOf('/', scheme + 3);
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		// A url with only a host and no path after it is sent to the server's root "/".
		String rest = slash < 0 ? "/" : url.substring(slash);
		int query = rest.indexOf('?');
		String path = query < 0 ? rest : rest.substring(0, query);
		// "host//app/x" names the path /app/x; sent as "//app/x" it would read as a host
		return server + path.replaceAll("/{2,}", "/") + (query < 0 ? "" : rest.substring(query));
	}

	@Override
	public NetworkOption cancel(Object tag) {
		// A null tag matches no Call. A canceled Call stays in the list until its worker finishes
		// it.
		synchronized (calls) {
			for (Call call : calls) {
				if (tag != null && tag.equals(call.tag)) {
					call.cancel();
				}
			}
		}
		return this;
	}

	@Override
	public NetworkOption cancelAll() {
		synchronized (calls) {
			for (Call call : calls) {
				call.cancel();
			}
		}
		return this;
	}

	/**
	 * The tag goes with the next request only.
	 */
	@Override
	public NetworkOption setTag(Object tag) {
		this.tag = tag;
		return this;
	}

	@Override
	public <T> NetworkOption post(Class<T> clazz, String actionName, HashMap<String, ?> params, CallBack<T> callBack) {
		return enqueue(new Request(Request.POST, actionName, params), clazz, callBack);
	}

	@Override
	public <T> NetworkOption formPost(Class<T> clazz, String actionName, HashMap<String, ?> params, CallBack<T> callBack) {
		// The cast selects the Map overload below; without it this method would call itself.
		return formPost(clazz, actionName, (Map<String, ?>) params, callBack);
	}

	public <T> NetworkOption formPost(Class<T> clazz, String actionName, Map<String, ?> params, CallBack<T> callBack) {
		return enqueue(new Request(Request.FORM_POST, actionName, params), clazz, callBack);
	}

	@Override
	public <T> NetworkOption get(Class<T> clazz, String actionName, HashMap<String, ?> params, CallBack<T> callBack) {
		return enqueue(new Request(Request.GET, actionName, params), clazz, callBack);
	}

	/**
	 * Writes exactly destFileDir/destFileName. A DownloadCallBack hears the progress, the last
	 * time with done true; count is never 0.
	 */
	@Override
	public NetworkOption downloadFile(final String url, final String destFileDir, final String destFileName, final CallBack<File> callBack) {
		// The Call is registered before submit so that cancel can find it. future is set only
		// after submit returns, so a cancel in between sets just the flag.
		final Call call = newCall();
		call.future = executor.submit(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = open(serverUrl(url));
					int status = connection.getResponseCode();
					// On a non-2xx status the error body is read into the exception and no file is
					// written.
					if (status < 200 || status >= 300) {
						throw new RestClientException(new NetworkResponse(status, read(connection.getErrorStream()), null));
					}
					File dir = new File(destFileDir);
					dir.mkdirs();
					File file = new File(dir, destFileName);
					// getContentLength is -1 when the server sends no length; progress then falls
					// back to the bytes read so far.
					long length = connection.getContentLength();
					long count = 0;
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[8192];
						int n;
						// A cancel stops the copy between chunks. The partial file stays on disk,
						// and because canceled is set, neither progress nor deliver reaches the
						// callback.
						while ((n = in.read(buffer)) != -1 && !call.canceled) {
							out.write(buffer, 0, n);
							count += n;
							progress(call, callBack, count, length, false);
						}
					} finally {
						out.close();
						in.close();
					}
					progress(call, callBack, count, length, true);
					deliver(call, callBack, file);
				} catch (Exception e) {
					fail(call, callBack, e);
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		});
		return this;
	}

	private <T> NetworkOption enqueue(final Request original, final Class<T> clazz, final CallBack<T> callBack) {
		final Call call = newCall();
		call.future = executor.submit(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					// UserDelegate's copy replaces the original, so from here on its URL, method
					// and parameters are used.
					Request request = UserDelegate.getInstance().request(original);
					String url = serverUrl(request.getUrl());
					String body = null;
					if (request.getMethod() == Request.GET) {
						String query = encode(request.getParams());
						// An empty query, from no parameters or only null values, adds nothing, so
						// no bare "?" is appended.
						if (query.length() > 0) {
							// Example: "/list?page=1" with query "id=3" becomes
							// "/list?page=1&id=3".
							url += (url.contains("?") ? "&" : "?") + query;
						}
					} else if (request.getMethod() == Request.FORM_POST) {
						body = encode(request.getParams());
					} else {
						// Any method value other than GET and FORM_POST is sent as a JSON body.
						body = toJson(request.getParams());
					}
					if (Config.isDebuggable()) {
						Logger.i("request " + url + (body == null ? "" : " " + body));
					}
					connection = open(url);
					// A null body means GET; the connection keeps its default GET method and
					// writes nothing.
					if (body != null) {
						connection.setRequestMethod("POST");
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", request.getMethod() == Request.POST
								? "application/json; charset=UTF-8" : "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = connection.getOutputStream();
						out.write(body.getBytes("UTF-8"));
						out.close();
					}
					int status = connection.getResponseCode();
					// From status 400 up, HttpURLConnection's getInputStream throws, so the body
					// is taken from the error stream instead. read turns a null stream into an
					// empty array.
					byte[] data = read(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
					Map<String, String> headers = new HashMap<>();
					// The status line comes under a null key and is skipped. For a repeated
					// header, only its first value is kept.
					for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
						if (header.getKey() != null && !header.getValue().isEmpty()) {
							headers.put(header.getKey(), header.getValue().get(0));
						}
					}
					// The status is checked after UserDelegate.response, so the exception carries
					// the rewritten response. The status tested is still the connection's own.
					NetworkResponse response = UserDelegate.getInstance().response(new NetworkResponse(status, data, headers));
					if (status < 200 || status >= 300) {
						throw new RestClientException(response);
					}
					String text = new String(response.data, "UTF-8");
					if (Config.isDebuggable()) {
						Logger.i("response " + url + " " + text);
					}
					T result;
					// For String the UTF-8 text is delivered as it is, with no JSON parsing.
					if (clazz == String.class) {
						result = clazz.cast(text);
					} else {
						try {
							// Gson returns null for an empty body, and that null is delivered as
							// the result.
							result = gson.fromJson(text, clazz);
						} catch (JsonParseException e) {
							throw new HttpMessageNotReadableException("Could not read " + clazz.getName() + ": " + e.getMessage());
						}
					}
					deliver(call, callBack, result);
				} catch (Exception e) {
					fail(call, callBack, e);
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		});
		return this;
	}

	private Call newCall() {
		// The pending tag is taken and cleared, so setTag(t).get(...) tags that one request only.
		Call call = new Call(tag);
		tag = null;
		synchronized (calls) {
			calls.add(call);
		}
		return call;
	}

	private void finish(Call call) {
		synchronized (calls) {
			calls.remove(call);
		}
	}

	private <T> void deliver(final Call call, final CallBack<T> callBack, final T result) {
		// finish runs on the worker before the post, so the Call leaves the list even when its
		// callback is later skipped.
		finish(call);
		handler.post(new Runnable() {
			@Override
			public void run() {
				// canceled is read on the main thread just before the call, so a cancel made after
				// finish still suppresses the callback.
				if (!call.canceled && callBack != null) {
					callBack.onResponse(result);
				}
			}
		});
	}

	private void fail(final Call call, final CallBack<?> callBack, final Exception e) {
		finish(call);
		Logger.e(e);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!call.canceled && callBack != null) {
					callBack.onFailure(e);
				}
			}
		});
	}

	private void progress(final Call call, CallBack<File> callBack, final long read, long length, final boolean done) {
		// Only a DownloadCallBack gets progress; a plain CallBack hears only the final file or
		// failure.
		if (callBack instanceof DownloadCallBack) {
			final DownloadCallBack<File> downloadCallBack = (DownloadCallBack<File>) callBack;
			// With an unknown (-1) or zero length, the total becomes the bytes read, at least 1.
			// Example: 250 of 1000 bytes reports (250, 1000, false); an empty body of unknown
			// length reports (0, 1, true).
			final long count = length > 0 ? length : Math.max(read, 1);
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (!call.canceled) {
						downloadCallBack.onProgressUpdate(read, count, done);
					}
				}
			});
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setRequestProperty("Charset", "UTF-8");
		return connection;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// The drained stream is closed here; callers close nothing themselves.
			in.close();
		}
		return out.toByteArray();
	}

	/**
	 * key=value pairs, url-encoded; null values are left out.
	 */
	private static String encode(Map<String, Object> params) throws IOException {
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, Object> param : params.entrySet()) {
			if (param.getValue() == null) {
				continue;
			}
			// The "&" goes only between written pairs, so a skipped null leaves no stray
			// separator. Example: {a=1, b=null, c="x y"} gives "a=1&c=x+y", in the HashMap's
			// iteration order.
			if (builder.length() > 0) {
				builder.append('&');
			}
			builder.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
		}
		return builder.toString();
	}

	private String toJson(Map<String, Object> params) {
		JsonObject object = new JsonObject();
		for (Map.Entry<String, Object> param : params.entrySet()) {
			Object value = param.getValue();
			if (value != null) {
				// A JsonElement the caller built, such as a JsonArray, goes in unchanged. Any
				// other value goes through Gson's tree conversion, so a bean becomes a nested
				// object rather than its toString. Null values are left out.
				object.add(param.getKey(), value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value));
			}
		}
		return object.toString();
	}

	/**
	 * One running request; once canceled its callback is not called.
	 */
	private static class Call {
		final Object tag;
		/**
		 * Set by cancel on the caller's thread and read by the worker and the main thread, so it
		 * is volatile.
		 */
		volatile boolean canceled;
		Future<?> future;

		Call(Object tag) {
			this.tag = tag;
		}

		void cancel() {
			canceled = true;
			if (future != null) {
				// cancel(true) interrupts the worker if it is running; the download loop also
				// checks canceled between chunks.
				future.cancel(true);
			}
		}
	}
}
