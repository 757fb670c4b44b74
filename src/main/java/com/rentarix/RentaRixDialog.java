/*
 * The constructor drops the title bar, inflates the "rentarix_dialog" layout found by name in the
 * dialog's package, and routes the Grant and Later clicks to the listener. The setters return the
 * dialog so calls can be chained.
 */
package com.rentarix;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Asks the user to grant the permissions, with Grant and Later buttons. Its texts may be changed
 * while it shows.
 */
public class RentaRixDialog extends Dialog {
    /**
     * Must be set before either button can be pressed, since both click handlers call it without a
     * null check.
     */
    private RentaRixDialogListener listener;
    private TextView textMessage;
    private TextView grantButton;

    public RentaRixDialog(Context context) {
        super(context);
        // Has to come before setContentView, because Android refuses window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getIdentifier("rentarix_dialog", "layout"));
        textMessage = findViewById(getIdentifier("rentarix_dl_message", "id"));
        grantButton = findViewById(getIdentifier("rentarix_dl_grant", "id"));
        grantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGrant(RentaRixDialog.this);
            }
        });
        // The Later button is not kept in a field, as no setter changes it.
        findViewById(getIdentifier("rentarix_dl_later", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLater(RentaRixDialog.this);
            }
        });
    }

    private int getIdentifier(String name, String type) {
        return getContext().getResources().getIdentifier(name, type, getContext().getPackageName());
    }

    public RentaRixDialog setListener(RentaRixDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public RentaRixDialog setTextMessage(String message) {
        textMessage.setText(message);
        return this;
    }

    public RentaRixDialog setGrantButtonMessage(String message) {
        grantButton.setText(message);
        return this;
    }
}
