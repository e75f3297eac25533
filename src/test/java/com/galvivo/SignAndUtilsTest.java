/*
 * Covers three helpers: the daily sign dialog when logged out, when logged in and when signing
 * twice in a day; the layout types DeviceCompatHelper picks for phone and tablet screens; and how
 * DataProcessUtil reads and replaces the CateBean held by a PagerTag's page data. dailySign
 * changes process-wide state (the running API server, the Rx io scheduler, the EventBus
 * registration and the login flag), and its finally block restores each one even when an assertion
 * fails.
 */
package com.galvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.galvivo.event.SignEvent;
import com.galvivo.module.home.HomePageData;
import com.galvivo.net.data.ConfigCateList;
import com.galvivo.net.data.ConfigSystemCommon;
import com.galvivo.server.ApiServer;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.DataProcessUtil;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.views.DialogDailySign;
import com.galvivo.views.fragment.PagerTag;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class SignAndUtilsTest {
    /**
     * Counts the SignEvents delivered while this instance is registered; JUnit makes a new
     * instance for each test, so the count starts at 0.
     */
    private int signEvents;

    @Subscribe
    public void onSignEvent(SignEvent event) {
        signEvents++;
    }

    private void sign(Activity activity) {
        DialogDailySign dialog = new DialogDailySign(activity);
        dialog.show();
        dialog.findViewById(com.galvivo.adv.R.id.tv_btn_submit).performClick();
        // dailySign sets the io scheduler to trampoline, so the sign request runs inside the
        // click; idling the main looper then runs what the request posted there, such as toasts,
        // the dialog and the event.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dailySign() {
        ApiServer.start();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        EventBus.getDefault().register(this);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            SharedPreferences vip = activity.getSharedPreferences("bird_vip", Context.MODE_PRIVATE);
            DialogDailySign dialog = new DialogDailySign(activity);
            // getNextStartedActivity takes the intent started by the thumb click off Robolectric's
            // queue, so its data is the page that was opened.
            dialog.findViewById(com.doudouquk.android.R.id.iv_thumb).performClick();
            assertEquals("https://example.com/sign/activity",
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

            // not logged in: local sign, no request (the server's sign of the day is still open below)
            sign(activity);
            assertEquals("签到成功！", ShadowToast.getTextOfLatestToast());
            assertEquals(1, vip.getInt("local_sign_days", 0));
            // The local sign counts days in the bird_vip preferences but grants no VIP time.
            assertEquals(0, vip.getLong("vip_expire", 0));

            UserProvider.getInstance().setLogin(true);
            sign(activity);
            long expire = vip.getLong("vip_expire", 0);
            assertTrue(expire > System.currentTimeMillis());
            // The logged-in sign adds the second toast, pushes vip_expire past now, shows the
            // share dialog and posts one SignEvent.
            assertEquals(2, ShadowToast.shownToastCount());
            assertEquals("签到成功！分享给好友一起看吧", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            assertEquals(1, signEvents);

            // the server refuses a second sign of the day
            sign(activity);
            // A refused sign leaves the expiry, the toast count of 2 and the event count of 1
            // unchanged.
            assertEquals(expire, vip.getLong("vip_expire", 0));
            assertEquals(2, ShadowToast.shownToastCount());
            assertEquals(1, signEvents);
        } finally {
            UserProvider.getInstance().setLogin(false);
            EventBus.getDefault().unregister(this);
            RxJavaPlugins.reset();
            ApiServer.stop();
        }
    }

    @Test
    public void layoutTypesOfPhoneAndTablet() {
        DeviceCompatHelper helper = DeviceCompatHelper.getInstance();
        assertEquals(3, helper.getMainLayoutType());
        assertEquals(3, helper.getGridLayoutType());
        assertEquals(2, helper.adjustLayoutType(2));

        // +sw600dp adds a smallest width of 600dp to the running qualifiers, which the helper
        // treats as a tablet: main goes from 3 to 4, grid from 3 to 5, and type 2 becomes 4.
        RuntimeEnvironment.setQualifiers("+sw600dp");
        assertEquals(4, helper.getMainLayoutType());
        assertEquals(5, helper.getGridLayoutType());
        assertEquals(4, helper.adjustLayoutType(2));
        assertEquals(2, helper.getLayoutTypeFor(1));

        // without the tablet flag a tablet lays out as a phone
        ConfigSystemCommon.getConfig().tablet = false;
        try {
            assertEquals(3, helper.getMainLayoutType());
            assertEquals(1, helper.getLayoutTypeFor(1));
        } finally {
            // The config is a shared object, so the flag is put back for the tests that run after
            // this one.
            ConfigSystemCommon.getConfig().tablet = true;
        }
    }

    @Test
    public void cateBeanOfAPagerTag() {
        PagerTag tag = new PagerTag("cate", 0);
        HomePageData page = new HomePageData();
        tag.obj = page;
        page.data = new ConfigCateList.CateBean();
        ConfigCateList.CateBean newer = new ConfigCateList.CateBean();
        assertSame(page.data, DataProcessUtil.getCateBean(tag));
        assertSame(tag, DataProcessUtil.setCateBean(tag, newer));
        assertSame(newer, page.data);

        // Data that is not a CateBean gives null from both calls, and setCateBean then leaves it
        // untouched.
        page.data = "other";
        assertNull(DataProcessUtil.getCateBean(tag));
        assertNull(DataProcessUtil.setCateBean(tag, newer));
        assertEquals("other", page.data);
    }
}
