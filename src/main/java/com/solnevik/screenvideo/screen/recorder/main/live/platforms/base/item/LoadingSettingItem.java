package com.solnevik.screenvideo.screen.recorder.main.live.platforms.base.item;

/**
 * A settings row that shows a spinner while its work runs.
 */
public class LoadingSettingItem extends SettingItem {
    private boolean loading;

    public LoadingSettingItem(int id, String title) {
        super(id, title);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
