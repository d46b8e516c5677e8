package com.rd.xpkuisdk.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** Export progress, with a cancel button that asks before stopping. */
public class ExportProgressDialog extends ProgressDialog {
    public interface CancelListener {
        void onCancelClicked();
    }

    public ExportProgressDialog(Context context) {
        super(context);
        // The button is set before show, which lays out only the buttons set by then.
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
                (DialogInterface.OnClickListener) null);
    }

    /**
     * Called once the dialog shows: the cancel button then only asks the listener, and the dialog
     * stays until the listener's answer closes it.
     */
    public void setOnCancelClickListener(final CancelListener listener) {
        getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelClicked();
            }
        });
    }
}
