/*
 * Builds the dialog from a layout looked up by name, fills the title and banner, and gives the
 * banner and the call-to-action the same listener. That listener reports the click, closes the
 * dialog and views the deep link. show and dismiss only act on the dialog built here.
 */
package valvinex.message;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Dialog of a message whose deep link is a YouTube video: its title and banner; a tap on the
 * banner or the button opens the video.
 */
public class MessageVideoDialog {

    /**
     * Built once in the constructor. The null checks in show and dismiss guard against it being
     * unset.
     */
    private AlertDialog alertDialog;

    public MessageVideoDialog(final Context context, final Message message) {
        View view = LayoutInflater.from(context)
                .inflate(Util.getLayout(context, "msc_dialog_message_video"), null);
        TextView tvTitle = view.findViewById(Util.getViewId(context, "msc_video_title"));
        ImageView ivBanner = view.findViewById(Util.getViewId(context, "msc_video_banner"));
        TextView tvCta = view.findViewById(Util.getViewId(context, "msc_video_cta"));

        tvTitle.setText(message.getTitle());
        MessageImageLoader imageLoader = MessageCenter.get(context).getImageLoader();
        // Uses the app icon when there is no banner URL or the host set no image loader.
        if (TextUtils.isEmpty(message.getBanner()) || imageLoader == null) {
            ivBanner.setImageDrawable(Util.getAppIcon(context));
        } else {
            imageLoader.inflateIcon(ivBanner, message.getBanner());
        }
        // An empty button text keeps whatever text the layout gives the call-to-action.
        if (!TextUtils.isEmpty(message.getButton())) {
            tvCta.setText(message.getButton());
        }

        View.OnClickListener openVideo = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageAnalytics analytics = MessageCenter.get(context).getMessageAnalytics();
                if (analytics != null) {
                    analytics.trackVideoClick("MSC_VIDEO_CLICK");
                }
                // The dialog closes before the link opens, so it is not left over the host screen.
                // A null target class makes Util view the link with ACTION_VIEW.
                dismiss();
                Util.openDeepLink(context, message.getDeepLink(), null);
            }
        };
        ivBanner.setOnClickListener(openVideo);
        tvCta.setOnClickListener(openVideo);

        alertDialog = new AlertDialog.Builder(context)
                .setView(view)
                .create();
    }

    void show() {
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    void dismiss() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
