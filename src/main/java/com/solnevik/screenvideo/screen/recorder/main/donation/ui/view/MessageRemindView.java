/*
 * Shows one incoming message as a user name with an icon plus an action text, laid out in a row or
 * a column. showMessage keeps the last valid message and picks a binder by its type.
 * setScreenOrientation switches between row and column and renders the stored message again so the
 * text split matches the layout. setScale changes text sizes at once and icon sizes on the next
 * bind.
 */
package com.solnevik.screenvideo.screen.recorder.main.donation.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.main.donation.model.DonationMessage;

/**
 * Shows a donation message with the user's name and the action.
 *
 */

public class MessageRemindView extends LinearLayout {
    private TextView userNameView;
    private TextView actionInfoView;
    private DonationMessage message;
    /**
     * Multiplier for icon bounds at bind time. It stays 1.0 until setScale gets a positive value.
     */
    private float scale = 1.0f;

    public MessageRemindView(Context context) {
        this(context, null);
    }

    public MessageRemindView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public MessageRemindView(Context context, AttributeSet attr, int defaultStyle) {
        super(context, attr, defaultStyle);
        initViews();
    }

    private void initViews() {
        // horizontal by default
        setOrientation(HORIZONTAL);
        View messageRemindView = LayoutInflater.from(getContext()).inflate(R.layout.message_remind_view, this);
        LinearLayoutCompat.LayoutParams param = new LinearLayoutCompat.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(param);

        userNameView = (TextView) messageRemindView.findViewById(R.id.user_name);
        actionInfoView = (TextView) messageRemindView.findViewById(R.id.action_info);
        setGravity(Gravity.CENTER);
    }

    public void showMessage(DonationMessage donationMessage) {
        // A null or invalid message leaves both the display and the stored message unchanged.
        if (donationMessage == null || !donationMessage.isValid()) {
            return;
        }

        // Stored so that an orientation change can redraw the same message.
        message = donationMessage;
        int donationType = donationMessage.getType();

        // Types 3, 1 and 0 each have their own binder. Any other type stores the message but
        // changes nothing on screen.
        switch (donationType) {
            case 3:
                bindGiftMessage(donationMessage);
                break;

            case 1:
                bindSubscribeMessage(donationMessage);
                break;

            case 0:
                bindDonationMessage(donationMessage);
                break;

            default:
                break;
        }
    }

    private void bindDonationMessage(DonationMessage message) {
        String actionName = message.getActionName();
        // In a row, the name, a space and the action message go into the name view as one spanned
        // string, and the action view is emptied. In a column, each goes into its own view.
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            userNameView.setTextColor(Color.WHITE);
            Drawable drawable = getResources()
                    .getDrawable(android.support.v7.appcompat.R.style.Base_Theme_AppCompat_Dialog_FixedSize);
            // setCompoundDrawables draws with the bounds set here, so they must be set first. The
            // scale enlarges or shrinks the icon from its minimum size.
            drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() * scale), (int) (drawable.getMinimumHeight() * scale));
            userNameView.setCompoundDrawables(drawable, null, null, null);
            userNameView.setCompoundDrawablePadding(8);

            String userNameText = message.getUserName();
            int userNameLen = userNameText.length();

            String actionMsg = getResources()
                    .getString(valvinex.message.R.style.Base_Widget_AppCompat_ActionButton_Overflow, "", actionName);
            // The position of the action name inside the formatted message is needed to enlarge
            // just that part after the name is put in front.
            int actionIndex = actionMsg.indexOf(actionName);
            userNameText = userNameText + " " + actionMsg;

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(userNameText);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources()
                    .getColor(valvinex.message.demo.R.drawable.common_google_signin_btn_text_light)),
                    0, userNameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The span is offset by the name and the joining space. With a 3-character name and
            // the action at index 6 of the message, the 1.5x span runs from 10 to 10 plus the
            // action name's length.
            spannableStringBuilder.setSpan(sizeSpan, actionIndex + 1 + userNameLen, actionIndex + 1 + userNameLen + actionName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            userNameView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);

            actionInfoView.setText("");

        } else {
            Drawable drawable = getResources()
                    .getDrawable(android.support.v7.appcompat.R.style.Base_Theme_AppCompat_Light_DarkActionBar);
            drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() * scale), (int) (drawable.getMinimumHeight() * scale));
            userNameView.setCompoundDrawables(drawable, null, null, null);
            userNameView.setCompoundDrawablePadding(8);

            String actionMsg = getResources()
                    .getString(valvinex.message.R.style.Base_Widget_AppCompat_ActionButton_Overflow, "", actionName);
            int actionIndex = actionMsg.indexOf(actionName);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(actionMsg);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
            // Here the message stands alone, so the span starts at the action's own index without
            // any offset.
            spannableStringBuilder.setSpan(sizeSpan, actionIndex, actionIndex + actionName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            actionInfoView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);

            userNameView.setText(message.getUserName(), TextView.BufferType.SPANNABLE);
            userNameView.setTextColor(getResources()
                    .getColor(valvinex.message.demo.R.drawable.common_google_signin_btn_text_light));
        }
    }

    private void bindSubscribeMessage(DonationMessage message) {
        Drawable drawable = getResources().getDrawable(R.drawable.subscribe_icon_layer_list);
        drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() * scale), (int) (drawable.getMinimumHeight() * scale));
        userNameView.setCompoundDrawables(drawable, null, null, null);
        userNameView.setCompoundDrawablePadding(8);
        String actionMsg = getResources().getString(R.string.durec_subscribe_hint, "");

        actionInfoView.setText(actionMsg);
        userNameView.setTextColor(getResources().getColor(R.color.subscribe_brown));
        userNameView.setText(message.getUserName(), TextView.BufferType.SPANNABLE);
    }

    private void bindGiftMessage(DonationMessage message) {
        // A gift switches the view to a column and leaves it that way until setScreenOrientation
        // changes it, which also affects how later donation messages are bound.
        setOrientation(LinearLayout.VERTICAL);

        Drawable drawable = getResources().getDrawable(R.drawable.durec_newmsg_gift_icon_layer_list);
        drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() * scale), (int) (drawable.getMinimumHeight() * scale));
        userNameView.setCompoundDrawables(drawable, null, null, null);
        userNameView.setCompoundDrawablePadding(8);

        String actionMsg = getResources().getString(valvinex.message.R.style.Base_Widget_AppCompat_ButtonBar, "",
                message.getActionName(), getResources().getString(R.string.rush_gaming_app_name));

        actionInfoView.setText(actionMsg);
        userNameView.setTextColor(getResources()
                .getColor(valvinex.message.demo.R.drawable.common_google_signin_btn_text_light));
        userNameView.setText(message.getUserName(), TextView.BufferType.SPANNABLE);
    }

    public void setScreenOrientation(int orientation) {
        // Orientations other than landscape and portrait keep the current layout but still
        // re-render.
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                setOrientation(HORIZONTAL);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                setOrientation(VERTICAL);
                break;
        }

        // Re-binds the stored message in the new layout. Before any valid message this returns at
        // once.
        showMessage(message);
    }

    public void setScale(float scale) {
        // scales the text and the icons
        if (scale > 0) {
            this.scale = scale;
            userNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, userNameView.getTextSize() * scale);
            actionInfoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, actionInfoView.getTextSize() * scale);
        }
    }
}
