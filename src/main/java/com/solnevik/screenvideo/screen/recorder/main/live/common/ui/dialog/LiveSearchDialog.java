/*
 * Drives a search dialog. show builds the view and a new BaseDialog. The search button or the
 * keyboard's search action runs performSearch, which hands the trimmed query to the subclass's
 * onSearch. The subclass then switches between result list, spinner and empty view with
 * setViewState. Every view field is bound only inside show, so setViewState, hideKeyboard and the
 * input callbacks depend on show having run first.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.common.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.R;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnevik.screenvideo.screen.recorder.ui.BaseDialog;
import com.solnevik.screenvideo.screen.recorder.utils.Logger;

/**
 * Base for search dialogs. Subclasses set the resource fields in setupResources, run the query in
 * onSearch, and report the outcome through setViewState.
 */
public abstract class LiveSearchDialog implements View.OnClickListener {

    /**
     * LOADING shows only the progress bar, NORMAL only the result list and EMPTY only the empty
     * view; setViewState applies this mapping.
     */
    public enum SearchViewState {
        LOADING, NORMAL, EMPTY
    }

    protected Context context;
    protected BaseDialog dialog;
    protected EditText searchInput;
    protected View searchButton, emptyView;
    protected ProgressBar progressBar;
    protected RecyclerView resultList;
    protected TextView emptyPromptText;
    private ImageView emptyIcon;
    /**
     * A value of 0 or less means unset. show then keeps the layout's own prompt, hint and icon,
     * and falls back to a fixed title for titleRes.
     */
    protected int titleRes, promptRes, hintRes, iconRes;
    protected SearchListener searchListener;


    /**
     * setupResources is called from this base constructor, so a subclass override runs before the
     * subclass's own field initializers and constructor body. It can set the resource fields of
     * this class, but it cannot rely on fields the subclass declares.
     */
    public LiveSearchDialog(Context context) {
        this.context = context;
        setupResources(context);
    }

    protected abstract void setupResources(Context context);

    /**
     * Each call inflates a fresh layout, rebinds every view field and creates a new BaseDialog,
     * replacing the references from any earlier call. The resource fields are applied after
     * bindViews because their target views exist only then.
     */
    public void show() {
        View contentView = LayoutInflater.from(context).inflate(R.id.status_bar_latest_event_content, null);
        bindViews(contentView);

        dialog = new BaseDialog(context);
        dialog.setTitle(titleRes > 0 ? titleRes : valvinex.message.R.style.Base_Widget_AppCompat_ImageButton);
        dialog.setView(contentView);
        dialog.setContentPadding(0, 0, 0, 0);
        dialog.setTitleVisible(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Dismissal is forwarded to onDismissed, which subclasses may override for their own
        // cleanup.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LiveSearchDialog.this.onDismissed(dialog);
            }
        });

        if (promptRes > 0) emptyPromptText.setText(promptRes);
        if (hintRes > 0) searchInput.setHint(hintRes);
        if (iconRes > 0) emptyIcon.setImageResource(iconRes);

        dialog.show();
    }

    protected void onDismissed(DialogInterface dialog) {
        Logger.log("lisedialog", "LiveSearchDialog dismiss...");
    }

    private void bindViews(View contentView) {
        searchInput = (EditText) contentView.findViewById(com.solnevik.screenvideo.recnoroot.R.id.add_group_edit_text);
        searchButton = contentView.findViewById(com.solnevik.screenvideo.recnoroot.R.id.add_group_search);
        searchButton.setOnClickListener(this);
        progressBar = (ProgressBar) contentView.findViewById(com.solnevik.screenvideo.recnoroot.R.id.add_group_loading);
        resultList = (RecyclerView) contentView.findViewById(com.solnevik.screenvideo.recnoroot.R.id.add_group_recycler_view);
        resultList.setLayoutManager(new LinearLayoutManager(context));
        emptyView = contentView.findViewById(com.solnevik.screenvideo.recnoroot.R.id.add_group_empty_view);
        emptyPromptText = (TextView) contentView.findViewById(com.solnevik.screenvideo.recnoroot.R.id.search_empty_prompt_text);
        emptyIcon = (ImageView)contentView.findViewById(com.solnevik.screenvideo.recnoroot.R.id.live_search_empty_icon);

        // When the input gains focus, the dialog window is asked to show the soft keyboard; the
        // request is skipped if getWindow returns null.
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Window w = dialog.getWindow();
                    if (w != null) w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                }
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs once the edit is applied, so it fires when the field has just been emptied.
                if (TextUtils.isEmpty(searchInput.getText())) onSearchContentCleared();
            }
        });

        // Only the IME search action starts a search and is consumed. Returning false for other
        // actions, such as done or next, leaves them to the default handling.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    protected void onSearchContentCleared() {
        Logger.log("lisedialog", "onSearchContentChanged");
    }

    protected abstract void prepareSearch();
    /**
     * prepareSearch runs before the blank check, so it runs on every attempt, even one that is
     * then dropped. The input is trimmed: "   " does nothing further, while "  cats " switches to
     * LOADING, scrolls the list to the top and passes "cats" to onSearch.
     */
    private void performSearch() {
        prepareSearch();

        String searchContent = searchInput.getEditableText().toString().trim();
        if (TextUtils.isEmpty(searchContent)) return;

        setViewState(SearchViewState.LOADING);
        resultList.scrollToPosition(0);
        onSearch(searchContent);
    }

    /**
     * Receives non-empty trimmed text while the view is in LOADING. The spinner stays until the
     * subclass calls setViewState with NORMAL or EMPTY.
     */
    protected abstract void onSearch(String content);

    @Override
    public void onClick(View v) {
        // The search button is the only view this class registers with this listener.
        if (v == searchButton) {
            performSearch();
        }
    }

    /**
     * For any state, exactly one of the three views is VISIBLE. The other two are GONE, so they
     * take no layout space.
     */
    protected void setViewState(SearchViewState state) {
        resultList.setVisibility(state == SearchViewState.NORMAL ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(state == SearchViewState.LOADING ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == SearchViewState.EMPTY ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses the input field's window token, so it needs searchInput to have been bound by show.
     */
    protected void hideKeyboard() {
        ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    public void setSearchListener(SearchListener listener) {
        searchListener = listener;
    }

    /**
     * The result arrives as Object, so the receiver must cast it to whatever type the subclass
     * delivers.
     */
    public interface SearchListener {
        void onResult(Object result);
    }

}
