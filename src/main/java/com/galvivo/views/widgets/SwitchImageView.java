/*
 * An ImageView that shows the on or off danmu switch icon for its checked state, and starts off. A
 * tap flips the state and then notifies the listener with the new value. setSwitchStatus changes
 * the icon silently, so programmatic updates don't echo back to the listener.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galvivo.bird.R;

/**
 * An on/off image: a tap toggles it and tells the listener.
 */
public class SwitchImageView extends ImageView {

    public interface OnSwitcherListener {
        void onSwitch(boolean isChecked);
    }

    private boolean checked;
    private OnSwitcherListener listener;

    public SwitchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSwitchStatus(false);
        setOnClickListener(v -> {
            setSwitchStatus(!checked);
            if (listener != null) {
                listener.onSwitch(checked);
            }
        });
    }

    public void setOnSwitcherListener(OnSwitcherListener listener) {
        this.listener = listener;
    }

    public void setSwitchStatus(boolean checked) {
        this.checked = checked;
        setImageResource(checked ? R.drawable.ic_danmu_switch_on : R.drawable.ic_danmu_switch_off);
    }
}
