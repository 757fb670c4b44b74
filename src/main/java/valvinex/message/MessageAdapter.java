/*
 * Keeps an in-memory copy of the stored messages and binds each one to a row. The copy is reloaded
 * from MessageDatabase when the adapter is built, on refresh, and emptied on deleteAll. Changes to
 * read status are written to the database and to the copy, then the rows are redrawn. The optional
 * listener hears whether the list is empty only after refresh and deleteAll. Opening a row first
 * persists its read state and then chooses one of three screens from the body and the deep link.
 */
package valvinex.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The inbox's rows, newest first. Tapping a row marks it read and opens it: a URL body in the web
 * screen, a YouTube link in the video dialog, anything else in the detail dialog.
 */
class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    /**
     * empty() is called when the list has no rows and fill() when it has at least one. Both are
     * called only from refresh and deleteAll.
     */
    interface OnNumberItemChangedListener {
        void empty();

        void fill();
    }

    private final Context context;
    /**
     * Rows are kept in the order getAllMessage returns them; binding uses the index into this
     * list.
     */
    private final List<Message> messages = new ArrayList<>();
    private OnNumberItemChangedListener onNumberItemChangedListener;

    MessageAdapter(Context context) {
        this.context = context;
        // No listener can be set yet, so this first load reports neither empty nor fill; a later
        // refresh does.
        messages.addAll(MessageDatabase.getInstance().getAllMessage());
    }

    void setOnNumberItemChangedListener(OnNumberItemChangedListener listener) {
        onNumberItemChangedListener = listener;
    }

    void refresh() {
        messages.clear();
        messages.addAll(MessageDatabase.getInstance().getAllMessage());
        notifyDataSetChanged();
        notifyNumberChanged();
    }

    void deleteAll() {
        // The database is cleared before the copy, so the rows and the store end up empty
        // together.
        MessageDatabase.getInstance().deleteAllMessage();
        messages.clear();
        notifyDataSetChanged();
        notifyNumberChanged();
    }

    /**
     * Writes one update per message and leaves the row count unchanged, so the listener is not
     * told.
     */
    void markAllAsRead() {
        for (Message message : messages) {
            message.setRead(true);
            MessageDatabase.getInstance().updateStatusRead(message);
        }
        notifyDataSetChanged();
    }

    private void notifyNumberChanged() {
        // Without a listener, count changes are simply not reported.
        if (onNumberItemChangedListener == null) return;
        if (messages.isEmpty()) {
            onNumberItemChangedListener.empty();
        } else {
            onNumberItemChangedListener.fill();
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(Util.getLayout(context, "msc_item_message"), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Message message = messages.get(position);
        holder.tvTitle.setText(message.getTitle());
        holder.tvTitle.setTypeface(null, message.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        holder.tvBody.setText(message.getBody());
        holder.tvTime.setText(DateUtils.getRelativeTimeSpanString(message.getTime()));
        // The label shows only while showLabel is true and the message is unread, so opening a row
        // hides it on the next bind.
        holder.tvLabel.setVisibility(message.isShowLabel() && !message.isRead() ? View.VISIBLE : View.GONE);
        MessageImageLoader imageLoader = MessageCenter.get(context).getImageLoader();
        // Falls back to the app's icon when the message has no icon URL or the host set no image
        // loader.
        if (TextUtils.isEmpty(message.getIcon()) || imageLoader == null) {
            holder.ivIcon.setImageDrawable(Util.getAppIcon(context));
        } else {
            imageLoader.inflateIcon(holder.ivIcon, message.getIcon());
        }
        // A new listener is made on every bind and captures this position's message, so a recycled
        // row opens the message it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open(message);
            }
        });
    }

    /**
     * Read state is saved and the rows redrawn before any screen opens, so the row is already
     * plain when the user comes back. The body test comes first: a body that parses as a URL opens
     * the web screen even when the deep link is a YouTube link. A plain-text body with a YouTube
     * deep link opens the video dialog. Anything else opens the detail dialog.
     */
    private void open(Message message) {
        message.setRead(true);
        MessageDatabase.getInstance().updateStatusRead(message);
        notifyDataSetChanged();

        String deepLink = message.getDeepLink();
        if (isUrl(message.getBody())) {
            Intent intent = new Intent(context, MessageDetailActivity.class);
            intent.putExtra(MessageDetailActivity.EXTRA_ID, message.getId());
            intent.putExtra(MessageDetailActivity.EXTRA_TITLE, message.getTitle());
            context.startActivity(intent);
        } else if (!TextUtils.isEmpty(deepLink) && Util.isYoutubeLink(deepLink)) {
            new MessageVideoDialog(context, message).show();
        } else {
            new MessageDetailDialog(context, message).show();
        }
    }

    /**
     * Only checks the syntax of the URL. java.net.URL accepts any string that starts with a
     * protocol it knows; a string with no such scheme throws, which gives false.
     */
    private static boolean isUrl(String body) {
        try {
            new URL(body);
            return true;
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * Every view is found by its resource name in the host app. A missing name gives id 0, and the
     * lookup for that view then finds nothing.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvBody;
        final TextView tvTime;
        final TextView tvLabel;
        final ImageView ivIcon;

        ViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            tvTitle = itemView.findViewById(Util.getViewId(context, "msc_item_title"));
            tvBody = itemView.findViewById(Util.getViewId(context, "msc_item_tv_body"));
            tvTime = itemView.findViewById(Util.getViewId(context, "msc_item_tv_time"));
            tvLabel = itemView.findViewById(Util.getViewId(context, "msc_item_tv_label"));
            ivIcon = itemView.findViewById(Util.getViewId(context, "msc_item_iv_icon"));
        }
    }
}
