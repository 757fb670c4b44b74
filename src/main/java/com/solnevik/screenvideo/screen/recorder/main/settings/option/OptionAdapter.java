/*
 * Binds a list of Option values to rows inflated from one layout whose root must be a TextView.
 * Each row gets its option's text and a click handler that passes the view, position and option to
 * the listener. The list is kept by reference, so getItemCount reflects later changes to it.
 */
package com.solnevik.screenvideo.screen.recorder.main.settings.option;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.screenvideo.recnoroot.R;

import java.util.List;

/**
 * One row per option, showing its text; a tapped row goes to the listener.
 */
public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionHolder> {

    public interface OnOptionSelectedListener<T> {
        void onOptionSelected(View view, int position, T data);
    }

    private final List<OptionDialog.Option> options;
    /**
     * Required: it is called on every row tap without a null check.
     */
    private final OnOptionSelectedListener<OptionDialog.Option> listener;

    public OptionAdapter(List<OptionDialog.Option> options, OnOptionSelectedListener<OptionDialog.Option> listener) {
        this.options = options;
        this.listener = listener;
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.durec_live_option_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final OptionHolder holder, final int position) {
        ((TextView) holder.itemView).setText(options.get(position).text);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was last bound.
                listener.onOptionSelected(v, position, options.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        OptionHolder(View itemView) {
            super(itemView);
        }
    }
}
