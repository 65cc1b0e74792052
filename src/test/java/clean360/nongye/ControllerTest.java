/*
 * Exercises the request controllers and HttpFileAsyncController against the local server from
 * AppHost, recording each callback as a string in calls so the tests can compare them in order.
 * Controllers are just constructed and then report through the callback; next waits on the main
 * looper for the following callback, and login and send are built on it. The tests cover task ids
 * reaching the callbacks, the form fields each apply controller posts, which list path answers
 * which account type, the error texts of list mode, and how a reply's status or RSCode picks
 * succeed, failed or exceptioned.
 */
package clean360.nongye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import clean360.nongye.controller.CreatApplyController;
import clean360.nongye.controller.GetApplyByPageController;
import clean360.nongye.controller.GetApplyByUserController;
import clean360.nongye.controller.GetReisterCodeController;
import clean360.nongye.controller.LoginController;
import clean360.nongye.controller.ModifyApplyController;
import clean360.nongye.controller.NewsController;
import clean360.nongye.controller.NewsDetailController;
import clean360.nongye.controller.RegisterController;
import clean360.nongye.network.HttpFileAsyncController;
import clean360.nongye.network.HttpRequestCallBack;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The controllers and HttpFileAsyncController's handling of replies. */
@RunWith(RobolectricTestRunner.class)
public class ControllerTest extends AppHost {

    /**
     * Base URL for send; its plain-HTTP host goes through the proxy that AppHost sets, so it
     * reaches the local server.
     */
    private static final String API = "http://app.service.example/nbwebapi/sys/webapi/";
    /**
     * Messages expected from exceptioned: the general error and the no-network text.
     */
    private static final String ERROR = "数据异常，请稍后重试";
    private static final String NO_NET = "网络不给力，请检查网络连接";

    private final Context context = RuntimeEnvironment.getApplication();
    /** Callbacks as "succeed 3", "failed 3", "exceptioned 3 message"; the last reply kept. */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Last JSON given to succeed or failed; written from the callback, read after next returns.
     */
    private JSONObject reply;

    private final HttpRequestCallBack callBack = new HttpRequestCallBack() {
        public void startRequest(int taskid) {
        }

        public void succeed(int taskid, JSONObject response) {
            reply = response;
            calls.add("succeed " + taskid);
        }

        public void failed(int taskid, JSONObject response) {
            reply = response;
            calls.add("failed " + taskid);
        }

        public void exceptioned(int taskid, String message) {
            calls.add("exceptioned " + taskid + " " + message);
        }
    };

    /** Waits for the next callback and returns it. */
    private String next() throws Exception {
        // The size is taken before waiting, so the callback returned is the first one after this
        // point, not merely the latest.
        final int before = calls.size();
        idleUntil(() -> calls.size() > before);
        return calls.get(before);
    }

    private String login(String phone, String pass) throws Exception {
        new LoginController(context, callBack, 0, 1, phone, pass);
        assertEquals("succeed 1", next());
        // The login key sits under data.key of the success reply.
        return reply.getJSONObject("data").getString("key");
    }

    /** Sends straight through HttpFileAsyncController; returns its callbacks once onPost is done. */
    private List<String> send(String url, Map<String, File> files, String key, String mode) throws Exception {
        // An array so the anonymous subclass can set it; done is set only after super.onPost
        // returns, so any callback it made is already in calls.
        final boolean[] done = {false};
        int before = calls.size();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("key", key);
        // Task id 9 and the mode string decide how the reply is read; list and json are the modes
        // used here.
        new HttpFileAsyncController(context, callBack, url, params, files, 9, mode) {
            @Override
            protected void onPost(JSONObject result) {
                super.onPost(result);
                done[0] = true;
            }
        }.execute();
        idleUntil(() -> done[0]);
        return new ArrayList<String>(calls.subList(before, calls.size()));
    }

    @Test
    public void controllerReportsToItsTask() throws Exception {
        new LoginController(context, callBack, 0, 7, "13900000000", "jg123456");
        assertEquals("succeed 7", next());
        assertEquals(2, reply.getJSONObject("data").getInt("utype"));
        new LoginController(context, callBack, 0, 8, "13900000000", "wrong");
        assertEquals("failed 8", next());
        // No log line may contain the phone number or the password.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("13900000000") || item.msg.contains("jg123456"));
        }
    }

    /** Each field goes under its own name, the ninth parameter too (the stand-in then asks for a key). */
    @Test
    public void applyControllersSendEachField() throws Exception {
        // Names in the order the controllers take their values; map equality ignores order, so
        // only names and values have to match.
        Map<String, String> fields = new LinkedHashMap<String, String>();
        String[] names = {"companyName", "industry", "quota", "introduce", "management", "loan", "bizStatus", "status",
                "records", "id"};
        String[] values = {"绿野农业", "01", "50", "简介", "良好", "收购", "0", "1", "[]", "7"};
        for (int i = 0; i < names.length; i++) {
            fields.put(names[i], values[i]);
        }
        new ModifyApplyController(context, callBack, 0, 5, values);
        // The call is expected to fail, yet lastParams still holds what was posted.
        assertEquals("failed 5", next());
        assertEquals(fields, server.lastParams("nbapply/update.do"));
        fields.remove("id");
        // Create takes only the first nine values, so id is dropped from the expected map.
        new CreatApplyController(context, callBack, 0, 6, Arrays.copyOf(values, 9));
        assertEquals("failed 6", next());
        assertEquals(fields, server.lastParams("nbapply/create.do"));
    }

    /** The mended URLs: ByPage is all applications (institutions), ByUser one's own. */
    @Test
    public void applyListsUseTheirOwnPaths() throws Exception {
        // An institution key lists every application through ByPage.
        new GetApplyByPageController(context, callBack, 0, 2, login("13900000000", "jg123456"));
        assertEquals("succeed 2", next());

        new GetReisterCodeController(context, callBack, 0, 3, "13811112222");
        assertEquals("succeed 3", next());
        // The registration code is read back from the server that issued it.
        new RegisterController(context, callBack, 0, 4, "13811112222", "qy123456", server.lastCode("13811112222"));
        assertEquals("succeed 4", next());
        String key = login("13811112222", "qy123456");
        new GetApplyByUserController(context, callBack, 0, 5, key);
        assertEquals("succeed 5", next());
        new GetApplyByPageController(context, callBack, 0, 6, key);
        // The same enterprise key is refused on ByPage.
        assertEquals("failed 6", next());
    }

    /** List mode: a reply that isn't JSON is the general error; no reply is the no-network text. */
    @Test
    public void listModeErrors() throws Exception {
        new NewsDetailController(context, callBack, 0, 3, "23");
        assertEquals("exceptioned 3 " + ERROR, next());
        // With the server stopped there is no reply at all.
        server.stop();
        new NewsController(context, callBack, 0, 4, "10", "1");
        assertEquals("exceptioned 4 " + NO_NET, next());
    }

    /** Replies with chosen bodies are files kept by the stand-in and fetched back from their URL. */
    @Test
    public void statusDecidesTheCallback() throws Exception {
        String key = login("13900000000", "jg123456");
        String[] bodies = {"{\"status\":\"0\"}", "{\"status\":1}", "{\"status\":\"2\"}", "{\"status\":\"5\"}",
                "{\"status\":\"-2\"}", "{\"RSCode\":\"0\"}", "{\"status\":\"ok\"}", "{\"RSCode\":\"1\"}"};
        Map<String, File> files = new LinkedHashMap<String, File>();
        for (int i = 0; i < bodies.length; i++) {
            File f = File.createTempFile("reply", ".json");
            f.deleteOnExit();
            Files.write(f.toPath(), bodies[i].getBytes("UTF-8"));
            files.put("f" + i, f);
        }
        // The upload succeeds once in list mode; data holds one entry per file, each with a
        // fileUrl, in the order of the map.
        assertEquals(List.of("succeed 9"), send(API + "common/upload.do", files, key, "list"));
        JSONArray kept = reply.getJSONArray("data");
        // In json mode: string status 0 succeeds; number 1 and strings 2 and 5 fail; -2 gives no
        // callback at all; a reply with only RSCode, or status ok, is the general error. Body 7 is
        // kept for list mode below.
        String[] expected = {"succeed 9", "failed 9", "failed 9", "failed 9", null,
                "exceptioned 9 " + ERROR, "exceptioned 9 " + ERROR};
        for (int i = 0; i < expected.length; i++) {
            List<String> got = send(kept.getJSONObject(i).getString("fileUrl"), null, key, "json");
            // The body is the assertion message, so a failure shows which reply misbehaved.
            assertEquals(bodies[i], expected[i] == null ? List.of() : List.of(expected[i]), got);
        }
        // list mode reads RSCode only: "1" fails, a reply without it is the general error
        assertEquals(List.of("failed 9"), send(kept.getJSONObject(7).getString("fileUrl"), null, key, "list"));
        // Body 0 succeeds in json mode but gives the general error here.
        assertEquals(List.of("exceptioned 9 " + ERROR), send(kept.getJSONObject(0).getString("fileUrl"), null, key, "list"));
    }
}
