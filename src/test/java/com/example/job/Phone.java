/*
 * Lets Robolectric tests run the app as a phone would, against a real local HTTP server.
 * startServer launches the server once, and call and register talk to it directly to prepare data.
 * open and next launch screens the way a tap would, and waitFor pumps started services and the
 * main looper until a condition holds. offline and proxy replace the static client field of
 * RequstClient by reflection, which affects every later request in the JVM, so every offline(true)
 * needs an offline(false) afterwards.
 */
package com.example.job;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.example.job.Client.RequstClient;
import com.example.job.testactivity.UserCenter_PersonalActivity;

import com.example.job.service.MyService;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import com.loopj.android.http.AsyncHttpClient;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test support: runs the app as a phone would (services, next activities, the main looper) and
 * starts the job-board server's stand-in (stubs/server) as its own process when port 80 is free.
 */
public class Phone {

	/**
	 * Set only when this JVM launched the server; stays null when one was already listening.
	 */
	private static Process server;

	public static synchronized void startServer() throws Exception {
		// A server already accepting on port 80, from an earlier test class or another run, is
		// reused as is.
		if (listening()) {
			return;
		}
		// Uses the java of the running JDK, which runs JobServer.java straight from source; the
		// path is relative, so the tests must run from the project root.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		server = new ProcessBuilder(java, "stubs/server/JobServer.java").inheritIO().start();
		// The server dies with the JVM that started it.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		// Polls every 100 ms for up to 30 s, and gives up early if the process has already exited.
		long end = System.currentTimeMillis() + 30000;
		while (!listening()) {
			if (System.currentTimeMillis() > end || !server.isAlive()) {
				throw new IllegalStateException("the stand-in server did not start");
			}
			Thread.sleep(100);
		}
	}

	private static boolean listening() {
		// Any failure to connect counts as not listening; a successful socket is closed at once.
		try (Socket s = new Socket("127.0.0.1", 80)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Cuts the app's http client off the network (as with no connectivity: no reply, no body) or, with false, joins it again. */
	public static void offline(boolean off) throws Exception {
		proxy(off ? 9 : 0);
	}

	/** Sends the app's http client through a proxy on this port of 127.0.0.1, with no retries; 0: straight to the server. */
	public static void proxy(int port) throws Exception {
		// A new client every time, so a proxy or retry setting from an earlier call never carries
		// over.
		AsyncHttpClient c = new AsyncHttpClient();
		if (port != 0) {
			c.setProxy("127.0.0.1", port);
			// No retries and no pause between them, so a failed request reports failure at once
			// instead of outlasting waitFor's 10 s.
			c.setMaxRetriesAndTimeout(0, 0);
		}
		// The field is static, so the new client serves every later request from any screen; the
		// name must match RequstClient's field.
		Field f = RequstClient.class.getDeclaredField("client");
		f.setAccessible(true);
		f.set(null, c);
	}

	/** Runs the main looper, and the services the app started, until done or 10 s passed. */
	public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Services run first, because what they post to the main looper is handled by the idle
			// that follows.
			runServices();
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			// The short sleep lets the http client's threads deliver replies between rounds.
			Thread.sleep(10);
		}
		return false;
	}

	/** startService is only recorded by Robolectric: run each as the phone would. */
	public static void runServices() {
		Intent i;
		// getNextStartedService consumes each recorded intent, so each start runs once; services
		// started by these are picked up in the same loop.
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			// Always builds MyService whatever the intent names, calls create then startCommand,
			// and never destroys it.
			Robolectric.buildService(MyService.class, i).create().startCommand(0, 1);
		}
	}

	/** Launches the activity started last, by whichever screen (or embedded page, or server callback) started it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next() throws ClassNotFoundException {
		// Consumes the recorded intent; when nothing was started, i is null and this throws.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The cast is unchecked, so a wrong T fails only where the caller uses the result.
		Class<T> c = (Class<T>) Class.forName(i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Opens a screen from the job seeker's user centre. */
	public static <T extends Activity> T open(int item) throws ClassNotFoundException {
		// A new user centre is built on every call, and the item is clicked at once after setup.
		Robolectric.buildActivity(UserCenter_PersonalActivity.class).setup().get().findViewById(item).performClick();
		return next();
	}

	/** The text of a view, or null while the view is not there (a pager's page before layout). */
	public static String text(Activity a, int id) {
		TextView v = (TextView) a.findViewById(id);
		return v == null ? null : v.getText().toString();
	}

	/**
	 * Replaces the text in one step rather than typing keys; the view must be an EditText.
	 */
	public static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Asks the stand-in server directly, to set up a test as the app's screens would; the reply must be a success. */
	public static JSONObject call(String file, String... kv) {
		try {
			StringBuilder q = new StringBuilder();
			// Arguments come as key, value pairs; only the values are URL-encoded. For example,
			// action, joblist, corpid, 7 gives ?action=joblist&corpid=7, and an odd count throws
			// and becomes an AssertionError.
			for (int i = 0; i < kv.length; i += 2) {
				q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL("http://www.jobsite.example/api/" + file + q).openConnection();
			// Replies of 400 and above are read from the error stream, so their JSON still reaches
			// the msg check.
			try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
				JSONObject o = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				// The whole reply is the failure message, so a refused setup shows the server's
				// reason.
				assertEquals(o.toString(), "success", o.getString("msg"));
				return o;
			}
		} catch (Exception e) {
			// Every failure, including an I/O error or a reply that is not JSON, surfaces as an
			// assertion failure, so callers need no throws clause.
			throw new AssertionError(e);
		}
	}

	/** Registers an account (password 123456) on the stand-in; returns its member id. */
	public static String register(String file, String name) throws Exception {
		return call(file, "action", "reg", "name", name, "pass", "123456").getJSONObject("data").getString("memberid");
	}
}
