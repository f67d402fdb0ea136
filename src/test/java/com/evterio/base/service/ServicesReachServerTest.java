package com.evterio.base.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.Await;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServicesReachServerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.reset();
        IService.registerDefaults(RuntimeEnvironment.getApplication());
    }

    private JSONArray stored(String list) {
        synchronized (server) {
            return server.data("base").getJSONArray(list);
        }
    }

    @Test
    public void actionLogsArePostedWithTheirAction() throws Exception {
        IService.getService(IUserData.class).login("u7", "听众", "");
        StatisticsInfo login = new StatisticsInfo();
        login.provice = "山西省";
        login.city = "忻州市";
        IService.getService(ILog.class).addActionLogByLogin(login);
        StatisticsInfo comment = new StatisticsInfo();
        comment.docId = "doc9";
        comment.userId = "u7";
        comment.type = "news";
        IService.getService(ILog.class).addActionLogByComment(comment);

        Await.until(() -> stored("actionLogs").size() == 2);
        JSONObject first = findByAction("login");
        assertEquals("忻州市", first.getString("city"));
        assertEquals("u7", first.getString("userId"));
        JSONObject second = findByAction("comment");
        assertEquals("doc9", second.getString("docId"));
        assertEquals("news", second.getString("type"));
    }

    @Test
    public void channelStayIsPostedOnStopOnly() throws Exception {
        IChannelReport report = IService.getService(IChannelReport.class);
        report.stop();
        StatisticsInfo info = new StatisticsInfo();
        info.docId = "p1";
        info.title = "推荐";
        report.start(info);
        Thread.sleep(30);
        report.stop();
        report.stop();
        Await.until(() -> stored("channelLogs").size() >= 1);
        Thread.sleep(200);
        assertEquals(1, stored("channelLogs").size());
        JSONObject log = stored("channelLogs").getJSONObject(0);
        assertEquals("p1", log.getString("docId"));
        assertTrue(log.getLongValue("stayTime") >= 0);
    }

    @Test
    public void uploadSendsTheFilesAndReportsTheirUrlsOnce() throws Exception {
        File picture = folder.newFile("head.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, (byte) 0xFF, '-', '-'};
        Files.write(picture.toPath(), bytes);

        List<String> urls = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        IUpload upload = IService.getService(IUpload.class);
        upload.addUploadStatusListener(listener(urls, errors));
        upload.upload(IUpload.SrcType.IMAGE, Arrays.asList(picture.getPath()));
        Await.until(() -> !urls.isEmpty() || !errors.isEmpty());
        assertTrue(errors.isEmpty());
        assertEquals(1, urls.size());
        assertTrue(urls.get(0), urls.get(0).startsWith("http://img.example/upload/") && urls.get(0).endsWith("head.png"));
        JSONObject kept = stored("uploads").getJSONObject(0);
        assertArrayEquals(bytes, Base64.getDecoder().decode(kept.getString("content")));

        // the listener heard its upload only; a missing file reaches only the new listener, as an error
        List<String> laterErrors = new ArrayList<>();
        upload.addUploadStatusListener(listener(new ArrayList<>(), laterErrors));
        upload.upload(IUpload.SrcType.IMAGE, Arrays.asList(new File(folder.getRoot(), "gone.png").getPath()));
        Await.until(() -> !laterErrors.isEmpty());
        assertEquals(1, urls.size());
        assertTrue(errors.isEmpty());
    }

    private JSONObject findByAction(String action) {
        for (Object o : stored("actionLogs")) {
            if (action.equals(((JSONObject) o).getString("action"))) {
                return (JSONObject) o;
            }
        }
        assertNull("no " + action + " log", action);
        return null;
    }

    private static IUpload.UploadStatusListener listener(List<String> urls, List<String> errors) {
        return new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(IUpload.SrcType type, List<String> list) {
                assertNotNull(list);
                urls.addAll(list);
            }

            @Override
            public void onError(IUpload.SrcType type, String errorMsg) {
                errors.add(errorMsg);
            }
        };
    }
}
