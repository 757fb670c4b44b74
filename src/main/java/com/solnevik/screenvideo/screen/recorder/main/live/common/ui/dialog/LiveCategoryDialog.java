/*
 * A category search dialog for one platform, built on LiveSearchDialog. onSearch asks the server
 * for matches and passes the rows to showCategories. showCategories turns each id and name pair
 * into the subclass's object through toCategory and lists the names, and a tap returns the
 * matching object.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.common.ui.dialog;

import android.content.Context;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.DuRecorderApplication;
import com.solnevik.screenvideo.screen.recorder.main.live.common.LiveServerCall;
import com.solnevik.screenvideo.screen.recorder.main.settings.option.OptionAdapter;
import com.solnevik.screenvideo.screen.recorder.main.settings.option.OptionDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import host.LiveServer;

/**
 * Searches one platform's categories; the tapped one goes to the listener as the platform's own
 * category object and closes the dialog. A search that fails finds nothing.
 */
public abstract class LiveCategoryDialog extends LiveSearchDialog {

    private final String platform;

    protected LiveCategoryDialog(Context context, String platform) {
        super(context);
        this.platform = platform;
    }

    @Override
    protected void setupResources(Context context) {
        titleRes = R.string.durec_live_choose_category;
        hintRes = R.string.durec_live_search_category_hint;
        promptRes = R.string.durec_live_no_category_found;
    }

    /** The object the listener gets for a category found: its id and name. */
    protected abstract Object toCategory(String id, String name);

    @Override
    protected void prepareSearch() {
        hideKeyboard();
    }

    @Override
    protected void onSearch(final String content) {
        // On failure found is null and becomes an empty list, so the dialog shows the no-result
        // prompt and the error itself is dropped.
        LiveServerCall.send(() -> LiveServer.searchCategories(DuRecorderApplication.getAppContext(), platform, content),
                (found, error) -> showCategories(found != null ? found : Collections.<String[]>emptyList()));
    }

    /**
     * Both lists are filled in the same order, so an adapter position indexes categories directly.
     * Each row is read as id at 0 and name at 1: for example, [["7","Music"]] lists Music, and a
     * tap gives toCategory("7", "Music").
     */
    private void showCategories(List<String[]> found) {
        final List<Object> categories = new ArrayList<>();
        List<OptionDialog.Option> names = new ArrayList<>();
        for (String[] category : found) {
            categories.add(toCategory(category[0], category[1]));
            names.add(new OptionDialog.Option(category[1]));
        }
        resultList.setAdapter(new OptionAdapter(names, (view, position, option) -> {
            // With no listener set, the tap still closes the dialog.
            if (searchListener != null) searchListener.onResult(categories.get(position));
            dialog.dismiss();
        }));
        setViewState(categories.isEmpty() ? SearchViewState.EMPTY : SearchViewState.NORMAL);
    }
}
