/*
 * A plain, mutable holder for one inbox message. MessageCenter.handleMessage fills it from a
 * push's JSON, and MessageDatabase is handed it to store. MessageAdapter, MessageVideoDialog and
 * the detail screens read it back. No setter checks its input, so any string field may be null or
 * empty.
 */
package valvinex.message;

/**
 * One message of the message center, as stored in MessageDatabase. notiTitle and forceClick come
 * with the push and only shape its notification; they are not stored.
 */
public class Message {

    /**
     * Stays 0 until handleMessage sets it from the non-negative id that addMessage returns.
     */
    private int id;
    private String title;
    private String body;
    private String button;
    private String deepLink;
    private String icon;
    private String banner;
    /**
     * False on arrival. The adapter sets it to true when a row is opened or all rows are marked
     * read; while false, the row's title is bold and its label can show.
     */
    private boolean read;
    /**
     * Milliseconds since the epoch. It is taken from the push, or set to the time the push
     * arrives, and shown as a relative span such as "5 minutes ago".
     */
    private long time;
    /**
     * Only takes effect while the message is unread.
     */
    private boolean showLabel;
    private String notiTitle;
    private boolean forceClick;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isShowLabel() {
        return showLabel;
    }

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    public String getNotiTitle() {
        return notiTitle;
    }

    public void setNotiTitle(String notiTitle) {
        this.notiTitle = notiTitle;
    }

    public boolean isForceClick() {
        return forceClick;
    }

    public void setForceClick(boolean forceClick) {
        this.forceClick = forceClick;
    }
}
