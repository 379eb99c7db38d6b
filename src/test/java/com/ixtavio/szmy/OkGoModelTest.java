/*
 * Each test queues answers on a MockWebServer, sets the model's method and identify, calls
 * accessServer, waits for the recording presenter to log an event and then inspects what the
 * server received. Since send waits for any event, tests clear the list between requests. Covered:
 * form params and the Bearer header, JSON bodies with cookies, multipart upload, both download
 * kinds, error mapping, cancelling by tag, and answers dropped after dealloc.
 */
package com.ixtavio.szmy;

import static com.ixtavio.szmy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtavio.szmy.basemvp.RequestType;
import com.ixtavio.szmy.basemvp.model.OkGoModel;
import com.ixtavio.szmy.basemvp.presenter.BasePresenter;
import com.ixtavio.szmy.basemvp.view.IMvpView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * Each request kind of OkGoModel, sent from a presenter to a loopback server, brings its answer,
 * file, progress or error back to the presenter.
 */
@RunWith(RobolectricTestRunner.class)
public class OkGoModelTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Shared by the presenter and its view, so assertions see their calls in arrival order.
     */
    private final List<String> events = new ArrayList<>();
    private Presenter presenter;

    /** Writes down all that reaches it or its view. */
    class Presenter extends BasePresenter<IMvpView> {
        long lastProgress;
        File file;

        Presenter() {
            super(new IMvpView() {
                public void showSucceed(boolean isSucceed) {
                }

                public void showNetworkError(int errorCode, String errorDesc, String type) {
                    events.add("error " + errorCode + " " + errorDesc + " " + type);
                }

                public void showServerError(int errorCode, String errorDesc) {
                }

                public void getDatas(String datas, String type) {
                    events.add("html " + datas + " " + type);
                }
            });
        }

        @Override
        public void serverResponse(String data, String identify) {
            events.add("answer " + data + " " + identify);
        }

        @Override
        public void okgoProgress(long currentSize, long totalSize, float fraction, long speed) {
            // Keeps only the final report, where the current size has reached the total.
            if (currentSize == totalSize) lastProgress = currentSize;
        }

        @Override
        public void downloadFile(File file) {
            this.file = file;
            events.add("file");
        }
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        presenter = new Presenter();
        // Base address and path together give the "/api" seen in the request lines below.
        presenter.getModel().setServerAddress("http://" + server.getHostName() + ":" + server.getPort());
        presenter.getModel().setApiInterface("/api");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Queues one answer, sends, and waits for the first event before taking the request, so events
     * must be empty beforehand or the wait returns at once.
     */
    private RecordedRequest send(String method, String identify, String answer) throws Exception {
        server.enqueue(new MockResponse().setBody(answer));
        presenter.getModel().setMethod(method);
        presenter.getModel().setIdentify(identify);
        presenter.accessServer();
        waitFor(() -> !events.isEmpty());
        return server.takeRequest();
    }

    @Test
    public void getAndPostSendFormParams() throws Exception {
        // "1 2" shows the space encoded as %20 in both the query and the form body.
        presenter.setParams("a", "1 2");
        RecordedRequest get = send(RequestType.OKGO_GET, "list", "ok");
        assertEquals("GET /api?a=1%202 HTTP/1.1", get.getRequestLine());
        assertEquals("[answer ok list]", events.toString());

        events.clear();
        // This value goes out as a Bearer Authorization header.
        presenter.getModel().setJobcnPid("token");
        // The identify "htmlDetail" routes the answer to the view's getDatas instead of
        // serverResponse; the GET's params are still set, since nothing emptied them.
        RecordedRequest post = send(RequestType.OKGO_POST, "htmlDetail", "<p>");
        assertEquals("POST /api HTTP/1.1", post.getRequestLine());
        assertEquals("a=1%202", post.getBody().readUtf8());
        assertEquals("Bearer token", post.getHeader("Authorization"));
        assertEquals("[html <p> htmlDetail]", events.toString());
    }

    @Test
    public void jsonPostsSendBodyAndCookie() throws Exception {
        // convertJson wraps the two maps as head and body; map order is not fixed, so either key
        // order is accepted.
        presenter.getModel().setJsonString(OkGoModel.convertJson(Collections.singletonMap("a", "1"), Collections.emptyMap()));
        presenter.getModel().setJobcnid("cid");
        presenter.getModel().setJobcnPid("pid");
        presenter.getModel().setJcnid("jcn");
        RecordedRequest json = send(RequestType.OKGO_POST_JSON, "json", "ok");
        assertTrue(json.getHeader("Content-Type").startsWith("application/json"));
        String body = json.getBody().readUtf8();
        assertTrue(body, body.equals("{\"head\":{\"a\":\"1\"},\"body\":{}}") || body.equals("{\"body\":{},\"head\":{\"a\":\"1\"}}"));
        // The JSON kind sends jobcncid with JCNID; the person kind below sends jobcnpid instead.
        assertEquals("jobcncid=cid;JCNID=jcn", json.getHeader("cookie"));

        events.clear();
        // convertJsonFile gives only the head object.
        presenter.getModel().setJsonString(OkGoModel.convertJsonFile(Collections.singletonMap("a", "1")));
        RecordedRequest person = send(RequestType.OKGO_POST_JSON_PERSON, "person", "ok");
        assertEquals("{\"head\":{\"a\":\"1\"}}", person.getBody().readUtf8());
        assertEquals("jobcnpid=pid;JCNID=jcn", person.getHeader("cookie"));
        assertEquals("[answer ok person]", events.toString());
    }

    @Test
    public void fileUploadSendsMultipartWithProgress() throws Exception {
        File file = File.createTempFile("upload", ".txt");
        Files.write(file.toPath(), "file content".getBytes());
        // Plain params go as form fields beside the file part.
        presenter.setParams("name", "x");
        presenter.getModel().setPostFileHeadTag("photo");
        List<File> files = new ArrayList<>(Collections.singletonList(file));
        presenter.getModel().setFiles(files);
        presenter.getModel().setFiles(files);
        RecordedRequest upload = send(RequestType.OKGO_POST_FILE, "upload", "ok");
        assertTrue(upload.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = upload.getBody().readUtf8();
        assertTrue(body, body.contains("name=\"name\"\r\nContent-Length: 1\r\n\r\nx"));
        // The file part is named by the head tag and keeps the file's own name.
        assertTrue(body, body.contains("name=\"photo\"; filename=\"" + file.getName() + "\""));
        assertTrue(body, body.contains("file content"));
        // The last progress report equals the whole multipart body size, so progress counts
        // encoded bytes rather than file bytes.
        assertEquals(upload.getBodySize(), presenter.lastProgress);
        assertEquals("[answer ok upload]", events.toString());
    }

    @Test
    public void downloadsWriteTheFileWithProgress() throws Exception {
        File dir = Files.createTempDirectory("download").toFile();
        // Downloads take a full URL as the api interface.
        presenter.getModel().setApiInterface(server.url("/files/report.txt").toString());
        presenter.getModel().setDownloadFileDir(dir.getPath());
        presenter.getModel().setDownloadFileName("saved.txt");
        send(RequestType.OKGO_DOWNLOAD_WITHNAME, "named", "report body");
        assertEquals(new File(dir, "saved.txt"), presenter.file);
        assertEquals("report body", new String(Files.readAllBytes(presenter.file.toPath())));
        // 11 is the length of "report body".
        assertEquals(11, presenter.lastProgress);

        events.clear();
        // Without a given name, the file is named after the URL's last path segment.
        send(RequestType.OKGO_DOWNLOAD, "plain", "other body");
        assertEquals("report.txt", presenter.file.getName());
        assertEquals("other body", new String(Files.readAllBytes(presenter.file.toPath())));
    }

    @Test
    public void errorsAreMappedToCodesAndMessages() throws Exception {
        for (String method : new String[]{RequestType.OKGO_POST_JSON, RequestType.OKGO_POST_JSON_PERSON}) {
            server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
            presenter.getModel().setMethod(method);
            presenter.getModel().setIdentify(method);
            presenter.accessServer();
            waitFor(() -> events.contains("error 0 连接服务器失败 " + method));
        }
        server.enqueue(new MockResponse().setResponseCode(500));
        // Queued in order: the first accessServer gets the 500, the second gets no reply.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        presenter.getModel().setMethod(RequestType.OKGO_POST_JSON);
        presenter.getModel().setIdentify("json");
        presenter.accessServer();
        waitFor(() -> events.contains("error 0 连接服务器失败 json"));
        presenter.accessServer();
        waitFor(() -> events.contains("error -2 连接超时 json"));
        server.shutdown();
        presenter.accessServer();
        waitFor(() -> events.contains("error 0 网络连接失败 json"));
    }

    @Test
    public void cancelRequestStopsTaggedOrAllRequests() throws Exception {
        // Two slow answers, one per request, so each request is still waiting when cancelled.
        server.enqueue(new MockResponse().setBody("late").setBodyDelay(5, TimeUnit.SECONDS));
        server.enqueue(new MockResponse().setBody("late").setBodyDelay(5, TimeUnit.SECONDS));
        presenter.getModel().setMethod(RequestType.OKGO_GET);
        presenter.getModel().setIdentify("slow");
        presenter.accessServer();
        server.takeRequest();
        // A tag matching no request leaves it running; the matching tag cancels it, and the cancel
        // is reported as a connect failure under its identify.
        presenter.getModel().cancelRequest("other");
        presenter.getModel().cancelRequest("slow");
        waitFor(() -> !events.isEmpty());
        assertEquals("[error 0 连接服务器失败 slow]", events.toString());

        events.clear();
        presenter.accessServer();
        server.takeRequest();
        // An empty tag cancels every request.
        presenter.getModel().cancelRequest("");
        waitFor(() -> !events.isEmpty());
        assertEquals("[error 0 连接服务器失败 slow]", events.toString());
    }

    @Test
    public void answerAfterDeallocIsDropped() throws Exception {
        server.enqueue(new MockResponse().setBody("late").setBodyDelay(300, TimeUnit.MILLISECONDS));
        presenter.getModel().setMethod(RequestType.OKGO_GET);
        presenter.accessServer();
        // Detaches before the 300 ms body delay ends, so the answer arrives with no view attached.
        presenter.dealloc();
        server.takeRequest();
        // Sleeps past the delay so the answer has had time to come back.
        Thread.sleep(600);
        waitFor(() -> true);
        // Nothing was recorded, so not even serverResponse ran.
        assertEquals("[]", events.toString());
        assertEquals(null, presenter.getView());
    }
}
