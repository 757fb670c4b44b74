/*
 * Builds an AlertDialog that shows one message's icon, title and body, plus an optional
 * call-to-action button. The view is inflated and filled once in the constructor, and show and
 * dismiss both act on that single dialog. The button's target is the message's deep link, or else
 * the first link found in the body. Pressing the button logs analytics, closes the dialog and
 * opens that target.
 */
package valvinex.message;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class MessageDetailDialog {

    private AlertDialog alertDialog;

    public MessageDetailDialog(final Context context, Message message) {

        View view = inflateViews(context, message);

        alertDialog = new AlertDialog.Builder(context)
                .setView(view)
                .create();
    }

    private View inflateViews(final Context context, Message message) {
        View view = LayoutInflater.from(context)
                .inflate(Util.getLayout(context, "msc_dialog_message_detail"), null);

        final TextView tvTitle = view.findViewById(Util.getViewId(context, "msc_dialog_title"));
        TextView tvBody = view.findViewById(Util.getViewId(context, "msc_dialog_body"));
        ImageView ivIcon = view.findViewById(Util.getViewId(context, "msc_dialog_icon"));
        final TextView tvCta = view.findViewById(Util.getViewId(context, "msc_dialog_cta"));

        // set icon
        if (TextUtils.isEmpty(message.getIcon())) {
            // Without an icon value the app icon is shown; with one, the configured image loader
            // fetches it, and when no loader is set the image view keeps its layout default.
            ivIcon.setImageDrawable(Util.getAppIcon(context));

        } else {
            MessageCenter center = MessageCenter.get(context);

            MessageImageLoader imageLoader = center.getImageLoader();
            if (imageLoader != null) {
                imageLoader.inflateIcon(ivIcon, message.getIcon());
            }
        }

        // set text
        String title = message.getTitle();
        String body = message.getBody();

        tvTitle.setText(title);

        // LinkMovementMethod lets link spans in the body respond to taps.
        tvBody.setMovementMethod(LinkMovementMethod.getInstance());
        tvBody.setText(body);

        // button
        String ctaText = message.getButton();
        List<String> linksBody = Util.extractLinks(body);

        // fall back to the first link in the body when no deep link is set
        final String deepLink;
        if (!TextUtils.isEmpty(message.getDeepLink())) {
            deepLink = message.getDeepLink();
        } else if (linksBody != null && !linksBody.isEmpty()) {
            deepLink = linksBody.get(0);
        } else {
            deepLink = null;
        }

        Class<?> targetClass = null;
        // The deep link is also tried as a class name; a web address or a null link fails the
        // lookup and leaves the target class null for Util.openDeepLink.
        try {
            targetClass = Class.forName(deepLink);
        } catch (Exception ignored) {
        }

        final Class<?> finalTargetClass = targetClass;

        // With no target the button is hidden; otherwise an empty button label falls back to the
        // msc_detail_dialog_cta_default string resource.
        if (TextUtils.isEmpty(deepLink)) {
            tvCta.setVisibility(View.GONE);
        } else {
            tvCta.setText(TextUtils.isEmpty(ctaText) ?
                    context.getString(context.getResources().getIdentifier("msc_detail_dialog_cta_default", "string", context.getPackageName())) : ctaText);
            tvCta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Analytics is logged only when configured, and the dialog is dismissed before
                    // the link is opened.
                    MessageAnalytics analytics = MessageCenter.get(context).getMessageAnalytics();
                    if (analytics != null) {
                        analytics.trackDialogButtonClick("MSC_DIALOG_BUTTON_CLICK");
                    }
                    dismiss();
                    Util.openDeepLink(context, deepLink, finalTargetClass);
                }
            });
        }
        return view;
    }

    void show() {
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    void dismiss() {
        // Does nothing when the dialog is not currently showing.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
