/*
 * Tests the comment tab of the play screen for drama 1. The API server can be stopped and started
 * from the test through ApiServer. Every test opens the screen, waits until the tab title shows
 * three comments, switches to the comment tab, and then reads the rows that the RecyclerView has
 * rendered. The tests cover the three sort tabs, the error state and its retry after the server
 * stops, refused and accepted posts in the input dialog, and the detail drawer that a tapped row
 * opens. The helpers lay the list out at a fixed size so that its rows exist as child views to be
 * read.
 */
package com.galvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.bird.R;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.net.data.CommentConfig;
import com.galvivo.server.ApiServer;
import com.galvivo.testing.Screens;
import com.galvivo.testing.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    // 数据文件中 影片 1 第01集 的评论: 时间 最早 / 最新 / 中间, 赞 5 / 1 / 9
    private static final String OLD = "老片子了", NEW = "刚追上", MID = "第二遍看";

    private ActivityController<PlayDetailActvity> controller;
    private PlayDetailActvity activity;

    @Before
    public void setUp() {
        Screens.serve();
        controller = Screens.open(1, null);
        activity = controller.get();
        // 评论数到了, 影片已加载
        Waits.until(() -> text(R.id.tv_host_tab_comment).equals("评论 3"));
        // The tab is clicked only after the count shows, so every test starts on the comment list
        // with its first tab, the hottest one, selected.
        activity.findViewById(R.id.tv_host_tab_comment).performClick();
    }

    @After
    public void tearDown() {
        // The writing test sets lock. Clearing it here means that a failed assertion in that test
        // cannot leave posting refused for the tests that run after it.
        CommentConfig.getConfig().lock = false;
        Screens.close(controller);
    }

    @Test
    public void commentTabsLoadTheEpisodeCommentsInTheirOrder() {
        // The first tab sorts by likes, giving 9, 5, 1. Tab 2 sorts by time with the newest first,
        // and tab 3 with the oldest first.
        Waits.until(() -> comments().equals(Arrays.asList(MID, OLD, NEW)));     // 最热
        activity.findViewById(R.id.tv_tab_2).performClick();
        Waits.until(() -> comments().equals(Arrays.asList(NEW, MID, OLD)));     // 最新
        activity.findViewById(R.id.tv_tab_3).performClick();
        Waits.until(() -> comments().equals(Arrays.asList(OLD, MID, NEW)));     // 最早
    }

    @Test
    public void failedLoadShowsErrorWhoseRetryReloads() {
        // The test waits for the first load before stopping the server, so that only the reload
        // triggered by tab 2 runs into the stopped server.
        Waits.until(() -> comments().size() == 3);
        ApiServer.stop();
        activity.findViewById(R.id.tv_tab_2).performClick();
        View state = activity.findViewById(R.id.layout_list_state);
        // The button is checked for null first because the state layout need not contain it until
        // the failure is shown.
        Waits.until(() -> state.findViewById(R.id.btn_retry) != null && state.findViewById(R.id.btn_retry).isShown());
        ApiServer.start();
        // The server is restarted before the click, so the retry's reload succeeds and shows tab
        // 2's newest-first order.
        state.findViewById(R.id.btn_retry).performClick();
        Waits.until(() -> comments().equals(Arrays.asList(NEW, MID, OLD)));
    }

    @Test
    public void writtenCommentIsStoredAndListed_emptyOrLockedIsRefused() {
        Waits.until(() -> comments().size() == 3);
        Dialog dialog = openInput();
        // Sending empty input is refused with a toast, and the dialog stays open.
        dialog.findViewById(R.id.tv_comment_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Text is entered while lock is set, so the lock check refuses the send rather than the
        // empty check.
        CommentConfig.getConfig().lock = true;
        ((EditText) dialog.findViewById(R.id.et_comment_input)).setText("不许发");
        dialog.findViewById(R.id.tv_comment_send).performClick();
        assertEquals("评论入口关闭中, 请联系管理员", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        CommentConfig.getConfig().lock = false;
        ((EditText) dialog.findViewById(R.id.et_comment_input)).setText("好看");
        dialog.findViewById(R.id.tv_comment_send).performClick();
        // The dialog closing shows that this third send was accepted.
        Waits.until(() -> !dialog.isShowing());
        // 最热 (赞数) 下新评论排最后; 不含 "不许发"
        Waits.until(() -> comments().equals(Arrays.asList(MID, OLD, NEW, "好看")));
        // The title count goes from 3 to 4, so neither refused text was stored.
        assertEquals("评论 4", text(R.id.tv_host_tab_comment));
    }

    @Test
    public void tappedCommentOpensItsDetailAndBackClosesIt() {
        Waits.until(() -> comments().size() == 3);
        // Child 0 is the top row of the hottest order, MID, and its detail shows its 9 likes.
        list().getChildAt(0).performClick();
        View drawer = activity.findViewById(R.id.layout_drawer);
        Waits.until(() -> drawer.getVisibility() == View.VISIBLE);
        assertEquals(MID, text(R.id.tv_detail_content));
        assertEquals("赞 9", text(R.id.tv_detail_likes));

        // Back closes the open drawer first. The activity must not finish on this press.
        activity.onBackPressed();
        Waits.until(() -> drawer.getVisibility() == View.GONE);
        assertFalse(activity.isFinishing());
    }

    /**
     * Clicks the edit entry and returns the dialog it raised, asserting that the dialog is
     * showing.
     */
    private Dialog openInput() {
        activity.findViewById(R.id.tv_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Measures the list and lays it out at 1080x1920 on every call. Without a layout pass the
     * RecyclerView would hold no child views for comments() to read.
     */
    private RecyclerView list() {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Collects the content text of each laid-out row in display order. Rows without a content view
     * are skipped, and only the rows that fit in the 1920-pixel height are returned.
     */
    private List<String> comments() {
        List<String> texts = new ArrayList<>();
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_comment_content);
            if (content != null) {
                texts.add(content.getText().toString());
            }
        }
        return texts;
    }
}
