/*
 * Calls the network helpers directly, without a screen. ApiServer is started before each test and
 * stopped after it. Drama details come from BirdApiService, and VideoParser turns each video's
 * source and path into a playable URL. Its result reaches a Parsed callback whose fields the tests
 * wait on. The last test parses a bundled third-party danmu JSON resource with the app's danmu
 * config, to check how rows are filtered and how their time, text and color are read.
 */
package com.galvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvivo.danmu.model.DanmuExtInfo;
import com.galvivo.danmu.model.DanmuNetConfig;
import com.galvivo.danmu.model.DanmuResp;
import com.galvivo.danmu.model.OtherDanmuResp;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.player.entity.ParseVideoBean;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.server.ApiServer;
import com.galvivo.testing.Waits;
import com.galvivo.utils.OnParseVideoCallback;
import com.galvivo.utils.VideoParser;
import com.galvivo.utils.utils.GsonHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.reactivestreams.Subscription;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetJobsTest {

    @Before
    public void setUp() {
        ApiServer.start();
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    /**
     * Records whichever callback arrives. The fields are volatile so that a write made on the
     * callback's thread is seen by the test thread that waits on them.
     */
    private static class Parsed implements OnParseVideoCallback {
        volatile ParseVideoBean bean;
        volatile boolean failed;

        public void onParsed(ParseVideoBean result) {
            bean = result;
        }

        public void onFailed() {
            failed = true;
        }

        public void onSubscribe(Subscription s) {
        }
    }

    // The videos of a drama as the app gets them from the server.
    private static List<DramaVideosBean> videos(int dramaId) {
        // blockingFirst waits for the first emitted response, so the list is complete when the
        // method returns.
        return BirdApiService.getInstance().getDramaDetail("" + dramaId, "").blockingFirst().getData().getVideos();
    }

    /**
     * Returns the first video of the drama that has the given source. If none matches, the test
     * fails with the source name.
     */
    private static DramaVideosBean video(int dramaId, String source) {
        for (DramaVideosBean video : videos(dramaId)) {
            if (video.getSource().equals(source)) {
                return video;
            }
        }
        throw new AssertionError(source);
    }

    private static Parsed parse(DramaVideosBean video) {
        Parsed parsed = new Parsed();
        VideoParser.parseVideoPlayUrl(video.getSource(), video.getPath(), parsed);
        // The test waits for either outcome, so the failure case returns as well as the success
        // case.
        Waits.until(() -> parsed.bean != null || parsed.failed);
        return parsed;
    }

    @Test
    public void parseVideoPlayUrl_knownSourceAnswersUsableUrl() {
        Parsed parsed = parse(video(1, "youku"));
        // A youku path resolves to the server's m3u8 for drama 1, episode 1, with a Referer header
        // attached to the result.
        assertEquals(ApiServer.url() + "/play/youku/1-1.m3u8", parsed.bean.getParseUrl());
        assertEquals("https://v.youku.com/", parsed.bean.headers.get("Referer"));
    }

    @Test
    public void parseVideoPlayUrl_unknownSourceFails() {
        // Drama 3's sohu source is unknown to the parse service, so onFailed runs and no bean is
        // set.
        Parsed parsed = parse(video(3, "sohu"));
        assertTrue(parsed.failed);
        assertNull(parsed.bean);
    }

    @Test
    public void parseVideoPlayUrl_redirectIsResolvedToLocation() {
        Parsed parsed = parse(video(1, "mgtv"));
        // mgtv is answered with a redirect, and the URL in the result is the redirect target
        // rather than the redirect address.
        assertEquals(ApiServer.url() + "/play/mgtv/1-1.m3u8", parsed.bean.getParseUrl());
    }

    @Test
    public void resolveRedirect_noAnswerFails() {
        ParseVideoBean bean = new ParseVideoBean();
        bean.setParseUrl(ApiServer.url() + "/redirect/mgtv/1-1");
        // The server stops after the URL is built, so nothing answers at that address and
        // resolving ends in onFailed.
        ApiServer.stop();
        Parsed parsed = new Parsed();
        VideoParser.resolveRedirect(bean, parsed);
        Waits.until(() -> parsed.failed);
    }

    @Test
    public void parseVideoList_answersOneResultPerParsedVideo() {
        // drama 3: mgtv (redirects) and iqiyi parse, sohu is unknown to the parse service
        List<DramaVideosBean> videos = videos(3);
        List<List<ParseVideoBean>> answer = new ArrayList<>();
        // answer::add keeps each list the callback delivers, and the wait ends at the first one.
        VideoParser.parseVideoList(videos, answer::add);
        Waits.until(() -> !answer.isEmpty());

        HashSet<DramaVideosBean> expected = new HashSet<>();
        for (DramaVideosBean video : videos) {
            // Every video except sohu is expected back, each as its own parsed bean tagged with
            // its video.
            if (!video.getSource().equals("sohu")) {
                expected.add(video);
            }
        }
        HashSet<DramaVideosBean> tagged = new HashSet<>();
        for (ParseVideoBean bean : answer.get(0)) {
            tagged.add(bean.video);
            // For example, mgtv episode 2 of drama 3 must give <server>/play/mgtv/3-2.m3u8.
            assertEquals(ApiServer.url() + "/play/" + bean.video.getSource() + "/3-" + bean.video.getEpisode() + ".m3u8",
                    bean.getParseUrl());
        }
        // Sizes are compared as well as sets, because a set would merge duplicate results.
        assertEquals(expected.size(), answer.get(0).size());
        assertEquals(expected, tagged);
    }

    @Test
    public void parseVideoList_emptyListAnswersAtOnce() {
        List<List<ParseVideoBean>> answer = new ArrayList<>();
        // With no videos, the callback has already run with an empty list when the call returns,
        // so no wait is needed.
        VideoParser.parseVideoList(new ArrayList<>(), answer::add);
        assertEquals(1, answer.size());
        assertTrue(answer.get(0).isEmpty());
    }

    @Test
    public void otherDanmuFormatData_skipsRowsWithFewerThanFiveFields() throws Exception {
        String body;
        try (InputStream in = getClass().getResourceAsStream("/danmu/other_danmu.json")) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        DanmuNetConfig config = (DanmuNetConfig) GlobalConfig.getInstance()
                .getConfig("app.config.danmu", DanmuNetConfig.class, null);

        // formatData applies the config while it converts the resource's rows into DanmuResp
        // entries.
        ArrayList<DanmuResp> list = GsonHelper.getInstance().fromJson(body, OtherDanmuResp.class).formatData(config);

        // Only two rows remain. Those with fewer than five fields are dropped.
        assertEquals(2, list.size());
        assertEquals(13, list.get(0).getDanmuTime());
        assertEquals("西海固的风好大", list.get(0).getDanmuContent());
        // The color is read back by parsing the row's attrs string with DanmuExtInfo.
        assertEquals("#FE0302", DanmuExtInfo.parse(list.get(0).getDanmuAttrs()).color);
        assertEquals("马得福加油", list.get(1).getDanmuContent());
    }
}
