/*
 * Floating comment panel that shows one combined comment count for three platforms (flags 1, 2 and
 * 4), each with a chat icon the user can tap to toggle it. refreshIcons reads the enabled
 * platforms from the bound PlatformState into local flags. Taps then change those flags through
 * the setters, which report each accepted change to the toggle listener. Per-platform counts are
 * cached, and the shown total sums only the enabled ones. Position, arrows and count visibility
 * follow the base class's alignRight and collapsed fields.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.common.ui.historical;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valvinex.message.R;

import com.solnevik.screenvideo.screen.recorder.main.live.common.model.panel.PanelModel;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.multicast.chat.ChatNotifier;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.multicast.model.PlatformState;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.multicast.ui.EnableImageView;
import com.solnevik.screenvideo.screen.recorder.ui.ToastUtils;
import com.solnevik.screenvideo.screen.recorder.utils.AppUtils;

public class MultiPlatformHistoricalPanel extends CommentPanel{

    private ViewGroup iconContainer, countContainer;
    private EnableImageView ytbChatIcon, fbChatIcon, twitchChatIcon;
    private TextView commentCountsView;
    private ImageView leftArrow, rightArrow;

    /**
     * Set only by bindModel, and only when the model is a PlatformState. While it is null,
     * refreshIcons treats every platform as disabled.
     */
    private PlatformState platformState;
    /**
     * Local enable flags. refreshIcons overwrites them from platformState; taps change them
     * without writing back to platformState.
     */
    private boolean fbEnabled, twitchEnabled, ytbEnabled;
    /**
     * Last count reported per platform. It is kept while the platform is off, so turning that
     * platform back on restores its share of the total.
     */
    private int ytbCount, fbCount, twitchCount;
    /**
     * Pixel offsets loaded by initDimens and used by updatePosition to place the panel.
     */
    private int logoOffset, upOffset;

    private PlatformStateListener toggleListener;

    @Override
    protected boolean hasOverlay() {
        return true;
    }

    public MultiPlatformHistoricalPanel(Context context, PlatformState state) {
        super(context, state);
    }

    @Override
    protected void bindModel(PanelModel model) {
        // Any other model type is ignored, leaving the previous platformState in place.
        if (model instanceof PlatformState)
            platformState = (PlatformState)model;
    }

    @Override
    protected void setupDimens() {
        setPanelWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width wraps the content, while the height is a fixed pixel dimension from resources.
        setPanelHeight(context.getResources().getDimensionPixelOffset(R.id.unchecked));
    }

    @Override
    protected void initDimens() {
        logoOffset = context.getResources().getDimensionPixelOffset(valvinex.message.demo.R.id.useLogo);
        upOffset = context.getResources().getDimensionPixelOffset(R.id.up);
        // collapsedX is a resource offset minus upOffset, e.g. 120 px - 16 px = 104 px.
        collapsedX = context.getResources().getDimensionPixelOffset(R.id.time)-upOffset;
        titleOffset = context.getResources().getDimensionPixelOffset(R.id.title);
        statusBarHeight = AppUtils.getStatusBarHeight(context);
    }

    @Override
    protected void updatePosition() {
        // Both branches set startOffset = logoOffset + upOffset. With alignRight and collapsed
        // false, x = -width + startOffset: a width of 300 with offsets 40 and 16 gives -244,
        // leaving 56 px on screen. y puts the panel its height plus titleOffset above the screen
        // bottom.
        if (alignRight) {
            startOffset = logoOffset + upOffset;
            setPositionX(collapsed ? collapsedX : -getPanelWidth()+startOffset);
            setPositionY(AppUtils.getScreenHeight(context)-(getPanelHeight()+titleOffset));
        } else {
            startOffset = logoOffset + upOffset;
            // expandedX is the screen width minus a resource width and the three offsets, e.g.
            // 1080 - 200 - 40 - 16 - 24 = 800. When collapsed is true, x takes this value;
            // otherwise x is the screen width minus startOffset, and y sits just below the status
            // bar.
            expandedX = AppUtils.getScreenWidth(context) -
                    context.getResources().getDimensionPixelOffset(valvinex.message.demo.R.id.text_rc)-logoOffset-upOffset-titleOffset;
            setPositionX(collapsed ? expandedX : AppUtils.getScreenWidth(context)-startOffset);
            setPositionY(statusBarHeight);
        }
    }

    @Override
    protected ViewGroup createPanel() {
        LinearLayout panel = (LinearLayout) LayoutInflater.from(context).inflate(
                com.solnevik.screenvideo.recnoroot.R.layout.durec_multi_live_historical_comment_panel, null);
        commentCountsView = (TextView) panel.findViewById(com.solnevik.screenvideo.recnoroot.R.id.live_comment_counts);
        iconContainer = (ViewGroup)panel.findViewById(com.solnevik.screenvideo.recnoroot.R.id.chat_enable_icon_container);
        ytbChatIcon = (EnableImageView) panel.findViewById(com.solnevik.screenvideo.recnoroot.R.id.ytb_chat_enable_icon);
        fbChatIcon = (EnableImageView) panel.findViewById(com.solnevik.screenvideo.recnoroot.R.id.fb_chat_enable_icon);
        twitchChatIcon = (EnableImageView) panel.findViewById(com.solnevik.screenvideo.recnoroot.R.id.twitch_chat_enable_icon);
        rightArrow = (ImageView) panel.findViewById(com.solnevik.screenvideo.recnoroot.R.id.panel_right_arrow);
        leftArrow = (ImageView) panel.findViewById(com.solnevik.screenvideo.recnoroot.R.id.panel_left_arrow);
        countContainer = (ViewGroup) panel.findViewById(com.solnevik.screenvideo.recnoroot.R.id.enable_icon_and_comment_count_container);

        // The panel and all three icons share this listener. onClick hands every click to the base
        // class first, then checks whether an icon was tapped.
        panel.setOnClickListener(this);
        ytbChatIcon.setOnClickListener(this);
        fbChatIcon.setOnClickListener(this);
        twitchChatIcon.setOnClickListener(this);

        // Starting at 0 means the count text is filled before the first real count arrives.
        setCommentCount(0);

        return panel;
    }

    @Override
    protected void refreshIcons() {
        // A refresh resets the icons and the three flags from platformState. Any toggling done by
        // taps since the last refresh is replaced, but the displayed total is not recomputed here.
        layoutCommentCount();
        updateArrowVisibility(!collapsed);
        // platform flags: 1 YouTube, 2 Facebook, 4 Twitch
        ytbEnabled = platformState != null && platformState.isPlatformEnabled(1);
        fbEnabled = platformState != null && platformState.isPlatformEnabled(2);
        twitchEnabled = platformState != null && platformState.isPlatformEnabled(4);

        // A disabled platform's icon is removed from layout (GONE) instead of being shown in a
        // disabled state; an enabled one is shown again.
        if (ytbEnabled) { ytbChatIcon.setVisibility(View.VISIBLE); ytbChatIcon.setIconEnabled(true); }
        else ytbChatIcon.setVisibility(View.GONE);

        if (fbEnabled) { fbChatIcon.setVisibility(View.VISIBLE); fbChatIcon.setIconEnabled(true); }
        else fbChatIcon.setVisibility(View.GONE);

        if (twitchEnabled) { twitchChatIcon.setVisibility(View.VISIBLE); twitchChatIcon.setIconEnabled(true); }
        else twitchChatIcon.setVisibility(View.GONE);
    }

    @Override
    protected void onCollapsedChanged(boolean isCollapsed) {
        layoutCommentCount();
        updateArrowVisibility(!collapsed);
    }

    @Override
    protected void updateArrows(boolean isRtl) {
        updateArrowVisibility(!collapsed);
    }

    @Override
    protected void notifyChat(boolean show) {
        ChatNotifier.setChatEnabled(show);
    }

    @Override
    public void setCommentCount(int count) {
        commentCountsView.setText(context.getString(R.style.RtlUnderlay_Widget_AppCompat_ActionButton_Overflow, String.valueOf(count)));
    }

    /**
     * Swaps the horizontal order inside the RelativeLayout. With alignRight, the icon container
     * goes right of the count; otherwise the count goes right of the icon container. Each branch
     * removes the opposite rule, so the two views never point at each other. Both views must sit
     * in a RelativeLayout, or the casts throw.
     */
    private void layoutCommentCount() {
        int padding = context.getResources().getDimensionPixelOffset(com.solnevik.screenvideo.recnoroot.R.dimen.durec_multi_live_chat_icon_margin);
        if (alignRight) {
            commentCountsView.setPadding(padding, 0, padding, 0);
            ((RelativeLayout.LayoutParams)commentCountsView.getLayoutParams()).removeRule(
                    RelativeLayout.RIGHT_OF);
            ((RelativeLayout.LayoutParams)iconContainer.getLayoutParams()).addRule(
                    RelativeLayout.RIGHT_OF, commentCountsView.getId());
        } else {
            commentCountsView.setPadding(padding, 0, padding, 0);
            ((RelativeLayout.LayoutParams)commentCountsView.getLayoutParams()).addRule(
                    RelativeLayout.RIGHT_OF, iconContainer.getId());
            ((RelativeLayout.LayoutParams)iconContainer.getLayoutParams()).removeRule(
                    RelativeLayout.RIGHT_OF);
        }
    }

    @Override
    protected void onAnimateOut() {
        // Shifts the view left by one panel width, then calls updatePosition and updateLayout in
        // that order.
        setTranslationX(-getPanelWidth());
        updatePosition();
        updateLayout();
    }


    /**
     * The count container is hidden whenever expanded is true, on either side. Only the arrows
     * swap with alignment.
     */
    private void updateArrowVisibility(boolean expanded) {
        // With alignRight, expanded shows the right arrow and hides the left; otherwise the arrows
        // are mirrored. INVISIBLE rather than GONE keeps each view's space, so the wrap-content
        // panel does not change width on toggle.
        if (alignRight) {
            rightArrow.setVisibility(expanded ? View.VISIBLE : View.INVISIBLE);
            countContainer.setVisibility(expanded ? View.INVISIBLE : View.VISIBLE);
            leftArrow.setVisibility(expanded ? View.INVISIBLE: View.VISIBLE);
        } else {
            rightArrow.setVisibility(expanded ? View.INVISIBLE : View.VISIBLE);
            countContainer.setVisibility(expanded ? View.INVISIBLE : View.VISIBLE);
            leftArrow.setVisibility(expanded ? View.VISIBLE: View.INVISIBLE);
        }
    }

    public void setYoutubeEnabled(boolean enabled) {
        // Refuses to turn off the last enabled platform: a toast is shown, no state changes and
        // the listener is not called. Turning a platform on always succeeds. The Facebook and
        // Twitch setters apply the same guard to their own pair of flags.
        if (!enabled && !fbEnabled && !twitchEnabled) {
            ToastUtils.show(com.solnevik.screenvideo.recnoroot.R.string.durec_select_one_platfrom_at_least);
            return;
        }
        ytbEnabled = enabled;
        ytbChatIcon.setIconEnabled(enabled);
        // The listener learns of the change only after the local flag and icon are updated, and
        // only when it is set.
        if (toggleListener != null) toggleListener.onStateChanged(1, enabled);
    }

    public void setFacebookEnabled(boolean enabled) {
        if (!enabled && !ytbEnabled && !twitchEnabled) {
            ToastUtils.show(com.solnevik.screenvideo.recnoroot.R.string.durec_select_one_platfrom_at_least);
            return;
        }
        fbEnabled = enabled;
        fbChatIcon.setIconEnabled(enabled);
        if (toggleListener != null) toggleListener.onStateChanged(2, enabled);
    }

    public void setTwitchEnabled(boolean enabled) {
        if (!enabled && !fbEnabled && !ytbEnabled) {
            ToastUtils.show(com.solnevik.screenvideo.recnoroot.R.string.durec_select_one_platfrom_at_least);
            return;
        }
        twitchEnabled = enabled;
        twitchChatIcon.setIconEnabled(enabled);
        if (toggleListener != null) toggleListener.onStateChanged(4, enabled);
    }

    /**
     * An unchanged count is ignored. The shown total is rewritten only while this platform is on;
     * a count for a disabled platform is just stored. The Facebook and Twitch setters work the
     * same way.
     */
    public void setYoutubeCount(int count) {
        if (ytbCount != count) {
            ytbCount = count;
            if (ytbEnabled) setCommentCount(totalCount());
        }
    }

    public void setFacebookCount(int count) {
        if (fbCount != count) {
            fbCount = count;
            if (fbEnabled) setCommentCount(totalCount());
        }
    }

    public void setTwitchCount(int count) {
        if (twitchCount != count) {
            twitchCount = count;
            if (twitchEnabled) setCommentCount(totalCount());
        }
    }

    /**
     * Sums the enabled platforms only, e.g. counts 5, 3 and 7 with flag 2 off give 12.
     */
    private int totalCount() {
        int total = 0;
        if (ytbEnabled) total += ytbCount;
        if (fbEnabled) total += fbCount;
        if (twitchEnabled) total += twitchCount;
        return total;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The total is recomputed after each icon tap, even when the setter refused the change.
        // Turning flag 4 off with counts 5, 3 and 7, all enabled, drops the shown total from 15 to
        // 8.
        if (v == ytbChatIcon) {
            setYoutubeEnabled(!ytbEnabled);
            setCommentCount(totalCount());
        }
        else if (v == fbChatIcon) {
            setFacebookEnabled(!fbEnabled);
            setCommentCount(totalCount());
        }
        else if (v == twitchChatIcon) {
            setTwitchEnabled(!twitchEnabled);
            setCommentCount(totalCount());
        }
    }

    public void setToggleListener(PlatformStateListener l) {
        toggleListener = l;
    }

    /**
     * Receives the platform flag (1, 2 or 4) and its new state each time a setter accepts a
     * change.
     */
    public interface PlatformStateListener {
        void onStateChanged(int flag, boolean enabled);
    }
}
