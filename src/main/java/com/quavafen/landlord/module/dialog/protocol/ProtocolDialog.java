/*
 * Shows the given text and reports the user's choice through ResultListener. Only agreeing stores
 * the flag; declining just closes the dialog. Both buttons dismiss first and then report.
 */
package com.quavafen.landlord.module.dialog.protocol;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.quavafen.landlord.R;
import com.quavafen.landlord.business.utils.PrefsEditor;

/**
 * The user agreement dialog: it must be answered (no cancel). Agreeing stores
 * "protocolDialogAgreeKey", which keeps it from showing again.
 */
public class ProtocolDialog extends Dialog {

    public interface ResultListener {
        void onResult(boolean isAgree);
    }

    private final String text;
    private ResultListener resultListener;

    public ProtocolDialog(Context context, String text) {
        super(context);
        this.text = text;
        // With both cancel and outside touch turned off, the user can only close the dialog
        // through one of its two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_protocol);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        ((TextView) findViewById(R.id.protocol_content)).setText(text);
        findViewById(R.id.protocol_agree).setOnClickListener(v -> {
            // The flag is written before the listener runs, and apply() updates the in-memory
            // values at once, so a listener that reads the flag already sees agreement.
            PrefsEditor.getInstance(getContext()).putBoolean("protocolDialogAgreeKey", true).apply();
            dismiss();
            report(true);
        });
        findViewById(R.id.protocol_decline).setOnClickListener(v -> {
            dismiss();
            report(false);
        });
    }

    private void report(boolean isAgree) {
        if (resultListener != null) {
            resultListener.onResult(isAgree);
        }
    }
}
