/*
 * Robolectric tests that start AppActivity, serve a 4×3 PNG and a two-line text from a local
 * HttpServer, and run the avatar, image and text tasks against it. Results are read from the
 * "Cocos2dxCallback" log lines or gathered through a callbackUsing. finishTasks drains the
 * background work and then the main looper, so each assertion sees the task's onPostExecute.
 * tearDown resets static fields and proxy properties that would otherwise carry into the next
 * test.
 */
package vn.valralio.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.cocos2dx.callback.callbackUsing;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import vn.rubycity.AppActivity;

// Avatars, images and texts, fetched from a server on 127.0.0.1 by the app that AppActivity starts.
@RunWith(RobolectricTestRunner.class)
public final class ImageTasksTest {
	private HttpServer server = null;
	private String base = "";

	@Before
	public final void setUp() throws Exception {
		// Building the activity runs its onCreate, which sets the helper and the savers' context
		// before any task starts.
		Robolectric.buildActivity(AppActivity.class).setup();
		BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		// Port 0 lets the system pick a free port, and base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Only /a.png returns the PNG. Every other path gets the text as its body.
			byte[] body = path.equals("/a.png") ? png.toByteArray() : "Hello World\nSecond line".getBytes();
			// /a.png and /text answer 200. Any other path answers 404, so "/missing.png" is a
			// failed download.
			int code = path.equals("/a.png") || path.equals("/text") ? 200 : 404;
			// Any path ending in /picture, such as "/moved/picture", becomes a 302 to the PNG
			// whatever its body.
			if (path.endsWith("/picture")) {
				exchange.getResponseHeaders().add("Location", base + "/a.png");
				code = 302;
			}
			exchange.sendResponseHeaders(code, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public final void tearDown() {
		server.stop(0);
		// These static fields outlive the test, so they are reset for the next one.
		AvatarSaver.cacheDir = "";
		ImageSaver.cacheDir = "";
		// Undoes the proxy settings made by savesFacebookAvatarWithoutUrl.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("http.nonProxyHosts");
	}

	// Waits for the background work of the tasks started so far, then runs their onPostExecute.
	private static void finishTasks() throws Exception {
		// The executor runs one task at a time, so when this empty marker has finished, every task
		// queued before it has finished its background work.
		FutureTask<Object> marker = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(marker);
		marker.get(20, TimeUnit.SECONDS);
		// Runs the onPostExecute calls those tasks posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// What reached the game last, through Cocos2dxCallback's log.
	private static String lastCallback() throws Exception {
		finishTasks();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Cocos2dxCallback");
		// Fails with an index error if no callback was logged.
		return logs.get(logs.size() - 1).msg;
	}

	// Checks that a save reported success and returns the path of the PNG it wrote.
	private static String savedPng(final String start) throws Exception {
		String callback = lastCallback();
		assertTrue(callback, callback.startsWith(start));
		// The log line is "name success key path", so what follows the prefix is the file path.
		String path = callback.substring(start.length());
		// A width of 4 shows that the file holds the served 4×3 PNG.
		assertEquals(4, ImageIO.read(new File(path)).getWidth());
		return path;
	}

	@Test
	public final void savesAvatarFromUrl() throws Exception {
		AvatarSaver.getInstance().saveAvatar("42", base + "/a.png");
		// The file name must be twenty lowercase letters under data/vn.rubycity.
		assertTrue(savedPng("callbackAvatar true 42 ").matches(".*/data/vn\\.rubycity/[a-z]{20}\\.png"));

		AvatarSaver.getInstance().saveAvatar("42", base + "/missing.png");
		// On a 404 the callback reports false with nothing after the key.
		assertEquals("callbackAvatar false 42 ", lastCallback());
	}

	@Test
	public final void savesFacebookAvatarWithoutUrl() throws Exception {
		// With the proxy pointed at the local server, whatever host the saver contacts for id 42
		// is answered here.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		// Clearing nonProxyHosts sends loopback requests through the proxy as well.
		System.setProperty("http.nonProxyHosts", "");
		AvatarSaver.getInstance().saveAvatar("42", "");
		// Without a URL, the file is named after the id: 42.png.
		assertTrue(savedPng("callbackAvatar true 42 ").endsWith("/data/vn.rubycity/42.png"));

		// A later image download still follows its redirect.
		ImageSaver.getInstance().saveImage("logo", base + "/moved/picture");
		// "/moved/picture" is redirected to /a.png, so success here means the redirect was
		// followed.
		savedPng("callbackImageUrlDownload true logo ");
	}

	@Test
	public final void savesImage() throws Exception {
		ImageSaver.getInstance().saveImage("logo", base + "/a.png");
		assertTrue(savedPng("callbackImageUrlDownload true logo ").matches(".*/data/vn\\.rubycity/[a-z]{20}\\.png"));

		ImageSaver.getInstance().saveImage("logo", base + "/missing.png");
		assertEquals("callbackImageUrlDownload false logo ", lastCallback());
	}

	@Test
	public final void fetchesFirstLineLowerCased() throws Exception {
		final List<String> texts = new ArrayList<>();
		callbackUsing callback = new callbackUsing() {
			public void execute(boolean result) {
			}

			public void execute(String result) {
				texts.add(result);
			}
		};
		// The body "Hello World\nSecond line" should give only its first line, lower-cased: "hello
		// world".
		new TextFetchTask(callback).execute(new String[]{base + "/text"});
		// Binding and then closing a socket leaves a port with no listener, so the second fetch
		// cannot connect and should report "".
		ServerSocket closed = new ServerSocket(0, 1, server.getAddress().getAddress());
		closed.close();
		new TextFetchTask(callback).execute(new String[]{"http://127.0.0.1:" + closed.getLocalPort() + "/text"});
		// One drain covers both tasks, and they run in order, so the list keeps their order.
		finishTasks();
		assertEquals(List.of("hello world", ""), texts);
	}
}
