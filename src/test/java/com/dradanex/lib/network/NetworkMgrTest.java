/*
 * Robolectric tests of the network library. Each test registers a route on the test server and
 * calls NetworkDelegate or NetworkMgr with a URL on an app host. A Recorder collects what the
 * callback receives and whether every callback ran on the main thread, and the test waits until it
 * holds data or an error. The tests cover GET with query merging and encoding, form POST, JSON
 * POST with a nested object, the UserOption hooks, an HTTP error and a file download with
 * progress.
 */
package com.dradanex.lib.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.dradanex.lib.network.beans.NetworkResponse;
import com.dradanex.lib.network.internal.Request;
import com.dradanex.lib.network.internal.exception.RestClientException;
import com.dradanex.lib.user.UserBean;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.user.UserOption;
import com.dradanex.mall.testing.AppTest;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The network library as the parts call it: through NetworkDelegate (or NetworkMgr) with the
 * hosts the code names, answered by the server stand-in that "mall.server" points at.
 */
public class NetworkMgrTest extends AppTest {

	/**
	 * Matches the ret and data fields of the body the server returns around a route's result, for
	 * the tests that parse into a class.
	 */
	static class Envelope {
		int ret;
		Data data;
	}

	static class Data {
		String name;
		int count;
		String x;
	}

	/** Records what a callback got and on which thread. */
	static class Recorder<T> implements DownloadCallBack<T> {
		T data;
		Exception error;
		/**
		 * Starts true and is ANDed on every callback, so a single call off the main thread leaves
		 * it false.
		 */
		boolean onMain = true;
		final List<long[]> progress = new ArrayList<>();

		@Override
		public void onResponse(T data) {
			onMain &= Looper.myLooper() == Looper.getMainLooper();
			this.data = data;
		}

		@Override
		public void onFailure(Exception e) {
			onMain &= Looper.myLooper() == Looper.getMainLooper();
			error = e;
		}

		@Override
		public void onProgressUpdate(long read, long count, boolean done) {
			onMain &= Looper.myLooper() == Looper.getMainLooper();
			// done is stored as 1 or 0 so that each entry fits in a long array.
			progress.add(new long[]{read, count, done ? 1 : 0});
		}

		boolean finished() {
			return data != null || error != null;
		}
	}

	@Before
	public void initNetwork() {
		// Runs before every test, so each one starts from an initialised NetworkMgr.
		NetworkMgr.getInstance().init(RuntimeEnvironment.getApplication(), false);
	}

	@After
	public void dropUserOption() {
		// Clears the hooks set by userHooksAddParamsAndSeeRawResponse so they cannot affect other
		// tests.
		UserDelegate.getInstance().setUserOption(null);
	}

	@Test
	public void getSendsQueryAndParsesBeanOnMainThread() {
		server.route("/app/test/bean", req -> {
			JsonObject data = new JsonObject();
			data.addProperty("name", req.str("name"));
			// Echoes count plus one, so the 2 sent must come back as 3, which proves it arrived as
			// a number the route could parse.
			data.addProperty("count", req.integer("count", 0) + 1);
			data.addProperty("x", req.str("x"));
			return data;
		});
		Map<String, Object> params = new HashMap<>();
		// The space, the ampersand and the non-ASCII text check that query values are encoded and
		// decoded intact.
		params.put("name", "苹果 & 梨");
		params.put("count", 2);
		Recorder<Envelope> callBack = new Recorder<>();
		// The URL already carries x=1; the assertion on x checks that params are added to that
		// query rather than replacing it.
		NetworkDelegate.getInstance().get(Envelope.class, "http://mall.shop.example/app/test/bean?x=1", params, callBack);
		waitFor(callBack::finished);

		// The route returns only the data object; ret 1 comes from the wrapping around it.
		assertEquals(1, callBack.data.ret);
		assertEquals("苹果 & 梨", callBack.data.data.name);
		assertEquals(3, callBack.data.data.count);
		assertEquals("1", callBack.data.data.x);
		assertTrue(callBack.onMain);
	}

	@Test
	public void formPostSendsFormAndStringClassGetsRawBody() {
		// Echoes the request's content type and both form values joined by a bar, so one string
		// shows how the body was sent.
		server.route("/site/login/check-access", req -> req.headers.get("content-type") + "|" + req.str("token") + "|" + req.str("platform"));
		Map<String, Object> params = new HashMap<>();
		params.put("token", "abc");
		params.put("platform", 1);
		Recorder<String> callBack = new Recorder<>();
		// The double slash after the host must still reach the single-slash route.
		NetworkMgr.getInstance().formPost(String.class, "https://passport.shop.example//site/login/check-access", params, callBack);
		waitFor(callBack::finished);

		// With String.class the callback gets the whole body, wrapping included, unparsed; the
		// integer platform value arrives as the text 1.
		assertEquals("{\"ret\":1,\"data\":\"application/x-www-form-urlencoded; charset=UTF-8|abc|1\"}", callBack.data);
	}

	@Test
	public void postSendsJsonBodyWithNestedObject() {
		server.route("/app/test/json", req -> {
			JsonObject data = new JsonObject();
			data.add("order_item", req.params.get("order_item"));
			data.add("num", req.params.get("num"));
			return data;
		});
		JsonObject item = new JsonObject();
		item.addProperty("goods_id", 7);
		HashMap<String, Object> params = new HashMap<>();
		// The expected body shows a JsonObject value sent as a nested object and a Long sent as a
		// plain number.
		params.put("order_item", item);
		params.put("num", 2L);
		Recorder<String> callBack = new Recorder<>();
		NetworkDelegate.getInstance().post(String.class, "http://mall.shop.example/app/test/json", params, callBack);
		waitFor(callBack::finished);

		assertEquals("{\"ret\":1,\"data\":{\"order_item\":{\"goods_id\":7},\"num\":2}}", callBack.data);
	}

	@Test
	public void userHooksAddParamsAndSeeRawResponse() {
		final List<String> seen = new ArrayList<>();
		UserDelegate.getInstance().setUserOption(new UserOption() {
			public Request request(Request request) {
				// Puts the token into the request's own parameters.
				request.getParams().put("token", "t-1");
				return request;
			}

			public NetworkResponse response(NetworkResponse response) {
				// Records the raw body as the response hook sees it, before it reaches the
				// callback.
				seen.add(new String(response.data));
				return response;
			}

			// The remaining methods only satisfy the interface in this test.
			public String getUserId() {
				return "";
			}

			public UserBean getUserBean() {
				return null;
			}

			public void updateUser(UserBean userBean) {
			}

			public void insert(UserBean userBean) {
			}

			public void update(UserBean userBean) {
			}
		});
		server.route("/app/test/token", req -> req.str("token"));
		HashMap<String, String> params = new HashMap<>();
		Recorder<String> callBack = new Recorder<>();
		NetworkDelegate.getInstance().get(String.class, "http://mall.shop.example/app/test/token", params, callBack);
		waitFor(callBack::finished);

		assertEquals("{\"ret\":1,\"data\":\"t-1\"}", callBack.data);
		// The hook saw the same bytes that the String callback received.
		assertEquals(callBack.data, seen.get(0));
		// The token reached the server without being written into the map the caller passed.
		assertTrue(params.isEmpty());
	}

	@Test
	public void failureReachesOnFailureOnMainThread() {
		Recorder<Envelope> callBack = new Recorder<>();
		// No route exists for this path and params is null.
		NetworkDelegate.getInstance().get(Envelope.class, "http://mall.shop.example/app/no/such/path", null, callBack);
		waitFor(callBack::finished);

		// An HTTP error status reaches onFailure as a RestClientException that carries the
		// response and its status code.
		assertTrue(callBack.error instanceof RestClientException);
		assertEquals(404, ((RestClientException) callBack.error).networkResponse.statusCode);
		assertTrue(callBack.onMain);
	}

	@Test
	public void downloadWritesExactFileAndReportsProgressToDone() throws Exception {
		byte[] body = new byte[50000];
		for (int i = 0; i < body.length; i++) {
			// The cast makes bytes cycle through all 256 values, so any lost or reordered chunk
			// changes the content.
			body[i] = (byte) i;
		}
		// putFile serves the bytes under the server's base URL, and that base is then swapped for
		// an image host name.
		String url = server.putFile("start.png", body).replace(server.url(), "http://img.shop.example");
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "start_page");
		Recorder<File> callBack = new Recorder<>();
		// Downloads into start_page under the application's cache directory with a fixed file
		// name.
		NetworkDelegate.getInstance().downloadFile(url, dir.getPath(), "start_image_42", callBack);
		waitFor(callBack::finished);

		assertEquals(new File(dir, "start_image_42"), callBack.data);
		assertArrayEquals(body, Files.readAllBytes(callBack.data.toPath()));
		// The directory holds only the final file, with no temporary file beside it.
		assertArrayEquals(new String[]{"start_image_42"}, dir.list());
		long[] last = callBack.progress.get(callBack.progress.size() - 1);
		// The last report must have read and count both equal to the body length with done set,
		// and there must be more than one report in total.
		assertArrayEquals(new long[]{body.length, body.length, 1}, last);
		assertTrue(callBack.progress.size() > 1);
		assertTrue(callBack.onMain);
	}
}
