/*
 * A dialog whose only view is a vertical RecyclerView of options. A row tap dismisses the dialog
 * and then passes the tapped view, position and option to the caller's listener.
 */
package com.solnevik.screenvideo.screen.recorder.main.settings.option;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solnevik.screenvideo.screen.recorder.ui.BaseDialog;

import java.util.List;

/**
 * Lets the user pick one of a list of options; picking one closes the dialog and tells the
 * listener.
 */
public class OptionDialog extends BaseDialog {

    public static class Option {
        public String text;

        public Option(String text) {
            this.text = text;
        }
    }

    public OptionDialog(Context context, List<Option> options, final OptionAdapter.OnOptionSelectedListener<Option> listener) {
        super(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new OptionAdapter(options, (view, position, option) -> {
            // Dismissing first means the dialog is already closed when the listener runs. The
            // listener is called without a null check, so it must be given.
            dismiss();
            listener.onOptionSelected(view, position, option);
        }));
        setView(list);
    }
}
