package com.galvivo.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.module.player.screen.PlayerDetailManager;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.data.VideoSourceData;
import com.galvivo.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's start here: starts the API server replacement, opens the player screen under Robolectric
 * for -Ddrama=<id> (or -Dplay=<url or local file>), lets it run and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        ApiServer.start();
        // Every media source is given a fixed duration of 600,000 ms and zero preparation delay,
        // unlike a real MediaPlayer, which reads the duration from the media it opens.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        int id = Integer.parseInt(System.getProperty("drama", "1"));
        String play = System.getProperty("play", "");
        // started from a screen of the app, as the app's lists start it
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        if (play.isEmpty()) {
            PlayDetailActvity.start(home, id);
        } else {
            PlayDetailActvity.playLocalFile(home, id, play);
        }
        if (shadowOf(app).peekNextStartedActivity() == null) {
            System.out.println("nothing started");
            return;
        }
        PlayDetailActvity activity = Robolectric.buildActivity(PlayDetailActvity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        MaxVideoPlayerView player = (MaxVideoPlayerView) activity.getVideoPlayer();
        for (int i = 0; i < 100 && player.getCurrentPlayUrl() == null; i++) {
            Waits.idle();
        }
        DramaBean bean = PlayerDetailManager.getInstance().getDramaBean(id);
        if (bean != null) {
            System.out.println("drama: " + bean.getName());
            for (VideoSourceData source : bean.getVideoSourceData()) {
                StringBuilder episodes = new StringBuilder();
                for (DramaVideosBean video : source.getVideoList()) {
                    episodes.append(' ').append(video.getTitle());
                }
                System.out.println("source " + source.getSourceName() + ":" + episodes);
            }
            TextView comments = activity.findViewById(R.id.tv_host_tab_comment);
            if (comments != null) {
                System.out.println("comments: " + comments.getText());
            }
        }
        DramaVideosBean video = activity.getCurrentVideoBean();
        System.out.println("playing: " + (video == null ? "" : video.getTitle()) + " " + player.getCurrentPlayUrl());
        ApiServer.stop();
    }
}
