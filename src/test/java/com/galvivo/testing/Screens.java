package com.galvivo.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.server.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The player screen as the app opens it, against the API server replacement. */
public final class Screens {

    /** Starts the server replacement; every video is 100 s long and prepares at once. */
    public static void serve() {
        ApiServer.start();
        // MediaInfo takes the duration and the preparation delay in ms. One provider answers for
        // every data source, offline urls included.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100_000, 0));
    }

    /** Opens drama id from a screen of the app (playUrl null), or the offline player on playUrl. */
    public static ActivityController<PlayDetailActvity> open(int id, String playUrl) {
        // The start methods are called from a plain activity. Robolectric records the intent
        // instead of starting the screen, and the screen is built from that intent below.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        if (playUrl == null) {
            PlayDetailActvity.start(home, id);
        } else {
            PlayDetailActvity.playLocalFile(home, id, playUrl);
        }
        // getNextStartedActivity removes the intent it answers, so each open reads it once.
        // setup() runs create, start and resume.
        return Robolectric.buildActivity(PlayDetailActvity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    /** Leaves the screen (its fragment leaves the EventBus) and stops the server. */
    public static void close(ActivityController<PlayDetailActvity> controller) {
        // null when the test failed before opening anything.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        ApiServer.stop();
    }
}
