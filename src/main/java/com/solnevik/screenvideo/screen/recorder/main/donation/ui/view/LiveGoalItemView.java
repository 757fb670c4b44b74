/*
 * Wraps one preview of a goal style in a tappable card with a selection icon and a label. setStyle
 * builds the preview group for a style and fills both goals with fixed sample figures. A tap on an
 * unselected card selects it and reports its style to the listener. A tap on a selected card only
 * shows a limit toast. updateSelectedState lets the owner set or clear the selection directly.
 */
package com.solnevik.screenvideo.screen.recorder.main.donation.ui.view;

import android.content.Context;
import android.support.v7.appcompat.R;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.screenvideo.screen.recorder.ui.ToastUtils;

/**
 * Selectable preview item of one goal style
 *
 */

public class LiveGoalItemView extends FrameLayout {
    private LiveGoalViewGroup goalGroup;
    private ImageView selectIcon;
    private TextView checkStateText;

    private int styleType;
    private OnSelectedListener selectedListener;

    public LiveGoalItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.durec_live_goal_item, this);
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.durec_live_goal_item_padding);
        setPadding(padding, 0, padding, 0);

        goalGroup = (LiveGoalViewGroup) findViewById(com.solnevik.screenvideo.recnoroot.R.id.goal_group_view);
        // A selected card cannot be unselected by tapping; the tap only shows the limit toast and
        // leaves the state unchanged.
        setOnClickListener(v -> {
            if (selectIcon.isSelected()) {
                ToastUtils.show(com.solnevik.screenvideo.recnoroot.R.string.durec_goal_style_selected_count_limit);
                return;
            }

            updateSelectedState(!selectIcon.isSelected());
            // Past the early return the new state is always selected, so the listener fires on
            // each tap of an unselected card, if one was set.
            if (selectedListener != null && selectIcon.isSelected()) {
                selectedListener.onSelected(this, styleType);
            }
        });
        selectIcon = (ImageView) findViewById(com.solnevik.screenvideo.recnoroot.R.id.preview_select_icon);
        checkStateText = (TextView) findViewById(com.solnevik.screenvideo.recnoroot.R.id.preview_check_state_text);
    }

    public void setStyle(int style) {
        styleType = style;
        goalGroup.setStyle(style);
        goalGroup.setVisibility(VISIBLE);

        // sample values
        goalGroup.updateGoal(0, "$100", "$30", 30);
        goalGroup.updateGoal(1, "100", "70", 70);
    }

    public boolean hasStyle(int styleType) {
        return (this.styleType == styleType);
    }

    public void updateSelectedState(boolean selected) {
        selectIcon.setSelected(selected);
        // The label text and colour switch together with the icon, so all three always show the
        // same state.
        checkStateText.setText(selected ? R.string.durec_live_goal_selected
                : R.string.durec_live_goal_select);
        checkStateText.setTextColor(selected ?
                getResources().getColor(R.color.durec_live_goal_yellow) :
                getResources().getColor(com.solnevik.screenvideo.recnoroot.R.color.durec_white));
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        selectedListener = listener;
    }

    public interface OnSelectedListener {
        public void onSelected(LiveGoalItemView initiator, int styleType);
    }
}
