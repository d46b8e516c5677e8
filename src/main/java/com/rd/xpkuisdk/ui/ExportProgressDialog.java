/*
 * Adds only a negative button; asking for confirmation and stopping the export are left to the
 * CancelListener.
 */
package com.rd.xpkuisdk.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Export progress, with a cancel button that asks before stopping. */
public class ExportProgressDialog extends ProgressDialog {
    public interface CancelListener {
        void onCancelClicked();
    }

    public ExportProgressDialog(Context context) {
        super(context);
    }

    /**
     * The listener is called without a null check, so pass a non-null one; as with any alert
     * dialog button, the dialog closes after the click.
     */
    public void setOnCancelClickListener(final CancelListener listener) {
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancelClicked();
                    }
                });
    }
}
