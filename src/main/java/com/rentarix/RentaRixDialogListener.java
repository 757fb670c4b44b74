package com.rentarix;

import android.app.Dialog;

/**
 * Told which button of a RentaRixDialog the user pressed; the listener closes the dialog.
 */
public interface RentaRixDialogListener {

    void onGrant(Dialog dialog);

    void onLater(Dialog dialog);
}
