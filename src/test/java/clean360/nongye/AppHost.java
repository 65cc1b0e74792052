package clean360.nongye;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import clean360.nongye.app.MyApplication;

import com.android.volley.RequestQueue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * Test helper: the stand-in server behind the JVM's proxy settings (a fresh one for each test of a
 * subclass), and waiting on the main looper.
 */
public class AppHost {

    protected StandInServer server;

    @Before
    public void serve() {
        server = startServer();
    }

    @After
    public void stopServing() {
        server.stop();
    }

    /** Starts a fresh stand-in server and points the app's HTTP at it. */
    public static StandInServer startServer() {
        StandInServer server = StandInServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Runs the main looper until the condition holds (answers arrive from background threads). */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the action, then the main looper until the app's request on an API path has been answered or has failed. */
    public static void idleUntilFinished(String apiPath, Runnable action) throws Exception {
        AtomicBoolean finished = new AtomicBoolean();
        RequestQueue.RequestFinishedListener<Object> listener = request -> {
            if (request.getUrl().contains(apiPath)) {
                finished.set(true);
            }
        };
        MyApplication.getHttpQueues().addRequestFinishedListener(listener);
        try {
            action.run();
            idleUntil(finished::get);
        } finally {
            MyApplication.getHttpQueues().removeRequestFinishedListener(listener);
        }
    }

    /** The launcher activity of the manifest, started the way the system starts it. */
    public static ActivityController<?> launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(android.app.Activity.class), main).setup();
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Posts to the stand-in directly (not through the app); the reply must be a success. */
    static JSONObject call(String path, String... kv) throws Exception {
        List<String> q = new ArrayList<String>();
        for (int i = 0; i < kv.length; i += 2) {
            q.add(kv[i] + "=" + URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/nbwebapi/sys/webapi/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(String.join("&", q).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(reply.toString(), "0".equals(reply.getString("status")));
            return reply;
        }
    }
}
