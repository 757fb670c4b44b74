/*
 * Shows a one-button dialog. setMessage sets its text, and the positive button opens a link given
 * through setLinkData. The button handler reads url and title only when it is tapped. setLinkData
 * may therefore be called after construction, as long as it comes before the tap. With no url, the
 * tap just dismisses the dialog.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.common.ui.dialog;

import android.content.Context;
import android.support.v4.R;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solnevik.screenvideo.screen.recorder.main.live.platforms.youtube.activity.state.YoutubeActivityState;
import com.solnevik.screenvideo.screen.recorder.ui.BaseDialog;
import com.solnevik.screenvideo.screen.recorder.utils.AppUtils;
import com.solnevik.screenvideo.screen.recorder.utils.LinkUtils;

public class DownloadMessageDialog extends BaseDialog {

    private TextView messageView;
    /**
     * Both are null until setLinkData is called; an empty or null url makes the button skip the
     * link step.
     */
    private String url, title;

    public DownloadMessageDialog(Context context) {
        super(context);

        View contentView = LayoutInflater.from(context)
                .inflate(R.id.action_divider, null);

        messageView = (TextView)contentView.findViewById(com.solnevik.screenvideo.recnoroot.R.id.download_msg);
        setView(contentView);
        setTitleVisible(false);
        setCanceledOnTouchOutside(true);
        setMargin(AppUtils.dipToPx(getContext(), 21));
        setGravity(-1);
        // If openLink throws LinkException, the error is swallowed and reportLinkOpened is
        // skipped. The dialog still closes, because dismiss sits outside the try block.
        setPositiveButton(valvinex.message.R.style.TextAppearance_AppCompat_Light_SearchResult_Title,
                (dialogInterface, i) -> {
                    if (!TextUtils.isEmpty(url)) {
                        try {
                            LinkUtils.openLink(context, url, title);
                            YoutubeActivityState.reportLinkOpened(title);
                        } catch (LinkUtils.LinkException e) {

                        }
                    }
                    dialogInterface.dismiss();
        });
    }

    /**
     * Returns this so calls can be chained, e.g. new DownloadMessageDialog(ctx).setLinkData(u,
     * t).setMessage(m).show().
     */
    public DownloadMessageDialog setLinkData(String url, String title) {
        this.url = url;
        this.title = title;
        return this;
    }

    public DownloadMessageDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }
}
