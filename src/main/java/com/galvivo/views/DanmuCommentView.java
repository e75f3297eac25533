/*
 * Shows a danmu on/off switch next to an edit entry that slides in when the switch is on and out
 * when it is off. initViews ties the view to the IDanmuManagerProvider from ComponentManager and
 * hides the whole view if there is none. Switch changes are sent to the provider and animate the
 * edit view. A lock from CommentConfig forces the switch off and blocks input. For logged-in
 * users, taps on the edit view post ShowDanmuInputViewEvent. The isRightAligned attribute mirrors
 * the margins, layout rules, backgrounds and slide direction.
 */
package com.galvivo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivo.anim.AnimUtils;
import com.galvivo.base.BaseLayout;
import com.galvivo.event.ShowDanmuInputViewEvent;
import com.galvivo.net.data.CommentConfig;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.JumpCenter;
import com.galvivo.views.widgets.SwitchImageView;

import org.greenrobot.eventbus.EventBus;

public class DanmuCommentView extends BaseLayout implements View.OnClickListener {

    /**
     * Read in initAttrs, it picks the mirrored layout in updateLayoutDirection and the sign of the
     * slide offset in animateDanmuPanel.
     */
    private boolean isRightAligned;
    private IDanmuManagerProvider danmuManager;
    private ViewHolder viewHolder;
    /**
     * Taken from CommentConfig during initViews; while it is true, the switch is forced off and
     * the edit tap does nothing.
     */
    private boolean isSwitchLocked;

    public DanmuCommentView(Context context) {
        super(context);
    }

    public DanmuCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmuCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return com.galvivo.bird.R.layout.danmu_comment_view;
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, com.galvivo.bird.R.styleable.DanmuCommentView);
            // Index 0 of the DanmuCommentView styleable, defaulting to false. When attrs is null
            // the field also stays false.
            isRightAligned = ta.getBoolean(0, false);
            ta.recycle();
        }
    }

    @Override
    protected void initViews(View view) {
        danmuManager = (IDanmuManagerProvider) ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class);
        // Without a danmu provider the view is hidden and left uninitialised; viewHolder stays null.
        if(danmuManager == null){
            setVisibility(GONE);
            return;
        }
        viewHolder = new ViewHolder(view);

        // danmuManager is known to be non-null here, so this always makes the view visible.
        setVisibility(danmuManager == null ? GONE : VISIBLE);
        viewHolder.editView.setOnClickListener(this);

        viewHolder.switchView.setOnSwitcherListener(isChecked -> {
            // When locked, only the switch icon goes back to off and a toast appears; the provider
            // and the panel are left alone.
            if (isSwitchLocked) {
                viewHolder.switchView.setSwitchStatus(false);
                Toast.makeText(getContext(), "弹幕入口关闭中, 请联系管理员", Toast.LENGTH_SHORT).show();
                return;
            }
            if (danmuManager != null) {
                danmuManager.setSwitch(isChecked);
            }
            animateDanmuPanel(isChecked);
        });
        updateLayoutDirection();
        // The lock is read after the listener is registered. If it is set, the provider is turned
        // off, and refreshSwitchState then syncs the icon and the panel with that off state.
        isSwitchLocked = CommentConfig.getConfig().isLocked();
        if(isSwitchLocked && danmuManager != null) {
            danmuManager.setSwitch(false);
        }

        refreshSwitchState();
    }

    /** Slides the edit panel closed; the switch keeps its state. */
    public void dismiss() {
        // The guard makes dismiss do nothing when initViews hid the view without creating
        // viewHolder.
        if (danmuManager != null) {
            animateDanmuPanel(false);
        }
    }

    /**
     * Uses the provider's current state for both the switch icon and the panel position, so the
     * view matches the provider after any outside change.
     */
    public void refreshSwitchState(){
        if(danmuManager != null){
            viewHolder.switchView.setSwitchStatus(danmuManager.getSwitch());
            animateDanmuPanel(danmuManager.getSwitch());
        }
    }

    private void animateDanmuPanel(boolean isOn) {
        // Posting waits for layout, so getMeasuredWidth returns a real width instead of 0. For
        // example, with width 200 and left alignment, turning on slides from 200 to 0 and turning
        // off slides from 0 to 200; right alignment uses -200.
        post(() -> {
            int width = viewHolder.editView.getMeasuredWidth();
            if (isRightAligned) {
                AnimUtils.slideHorizontally(viewHolder.editView, isOn ? -width : 0, isOn ? 0 : -width);
            } else {
                AnimUtils.slideHorizontally(viewHolder.editView, isOn ? width : 0, isOn ? 0 : width);
            }
        });
    }

    private void updateLayoutDirection() {
        // The opposite alignment rule is removed before the new one is added, so the switch never
        // carries both ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT. Margins and padding are multiples
        // of dpUnit.
        if (isRightAligned) {
            ((RelativeLayout.LayoutParams) viewHolder.contentView.getLayoutParams()).setMargins(dpUnit * 14, 0, 0, 0);
            ((RelativeLayout.LayoutParams) viewHolder.switchView.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((RelativeLayout.LayoutParams) viewHolder.switchView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            viewHolder.editView.setBackgroundResource(com.galvivo.bird.R.drawable.xml_round_layout_bg_3);
            viewHolder.editView.setPadding(dpUnit * 16, 0, 0, 0);

            viewHolder.switchView.setBackgroundResource(com.galvivo.bird.R.drawable.xml_round_layout_black_bg);
        } else {
            ((RelativeLayout.LayoutParams) viewHolder.contentView.getLayoutParams()).setMargins(0, 0, dpUnit * 14, 0);
            ((RelativeLayout.LayoutParams) viewHolder.switchView.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ((RelativeLayout.LayoutParams) viewHolder.switchView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            viewHolder.editView.setBackgroundResource(com.galvivo.bird.R.drawable.xml_round_layout_bg_2);
            viewHolder.editView.setPadding(dpUnit * 12, 0, 0, 0);
            viewHolder.switchView.setBackgroundResource(com.galvivo.bird.R.drawable.xml_round_layout_white_bg);
        }
    }

    @Override
    public void onClick(View v) {
        // The login check comes before the id check, so any click by a logged-out user opens login
        // instead.
        if (!UserProvider.getInstance().isLogin()) {
            JumpCenter.toLogin(getContext());
            return;
        }

        if (v.getId() == com.galvivo.bird.R.id.tv_edit) {
            // While locked, the toast shows only in the right-aligned layout; otherwise the tap is
            // ignored without feedback.
            if (isSwitchLocked) {
                if (isRightAligned) {
                    Toast.makeText(getContext(), "弹幕入口关闭中, 请联系管理员", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // The input view is opened by whichever EventBus subscriber handles this event.
            EventBus.getDefault().post(new ShowDanmuInputViewEvent());
        }
    }

    /********************************************************************************
     * 内部类
     **********************************************************************************/

    static class ViewHolder {
        SwitchImageView switchView; // 弹幕开关
        TextView editView;  // 编辑框
        View contentView;   // 内容框

        /**
         * Looks up the three child views by id from the inflated layout. The edit view is also the
         * click target registered in initViews.
         */
        ViewHolder(View view) {
            switchView = view.findViewById(com.galvivo.bird.R.id.switch_image_view);
            editView = view.findViewById(com.galvivo.bird.R.id.tv_edit);
            contentView = view.findViewById(com.galvivo.bird.R.id.layout_content);
        }
    }

}
