package com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.dialog;

import android.content.Context;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;
import com.solnevik.screenvideo.screen.recorder.main.live.common.ui.dialog.LiveSearchDialog;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.model.TwitchGameInfo;
import com.solnevik.screenvideo.screen.recorder.main.settings.option.OptionAdapter;
import com.solnevik.screenvideo.screen.recorder.main.settings.option.OptionDialog;
import com.solnevik.screenvideo.screen.recorder.utils.thread.ThreadUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import host.LiveServer;

/**
 * Searches Twitch's games; the tapped one goes to the listener as a TwitchGameInfo and closes
 * the dialog.
 */
public class TwitchCategoryDialog extends LiveSearchDialog {

    public TwitchCategoryDialog(Context context) {
        super(context);
    }

    @Override
    protected void setupContext(Context context) {
        titleRes = R.string.durec_live_choose_category;
        hintRes = R.string.durec_live_search_category_hint;
        promptRes = R.string.durec_live_no_category_found;
    }

    public void setOnItemSelectedListener(SearchListener listener) {
        setSearchListener(listener);
    }

    @Override
    protected void prepareSearch() {
        hideKeyboard();
    }

    @Override
    protected void onSearch(final String content) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<String[]> found = search(content);
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        showCategories(found);
                    }
                });
            }
        });
    }

    private static List<String[]> search(String content) {
        try {
            return LiveServer.searchCategories(DuRecorderApplication.getAppContext(), "twitch", content);
        } catch (IOException e) {
            return Collections.emptyList();
        }
    }

    private void showCategories(List<String[]> found) {
        final List<TwitchGameInfo> games = new ArrayList<>();
        List<OptionDialog.Option> names = new ArrayList<>();
        for (String[] category : found) {
            games.add(new TwitchGameInfo(category[0], category[1]));
            names.add(new OptionDialog.Option(category[1]));
        }
        resultList.setAdapter(new OptionAdapter(names, (view, position, option) -> {
            if (searchListener != null) searchListener.onResult(games.get(position));
            dialog.dismiss();
        }));
        setViewState(games.isEmpty() ? SearchViewState.EMPTY : SearchViewState.NORMAL);
    }
}
