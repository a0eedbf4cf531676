/*
 * Builds the quota dialog from constructor values. onCreate copies the title, message, count line
 * and button text into the layout, so these values stay fixed for the dialog's life.
 */
package com.quavafen.landlord.module.dialog.quota;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quavafen.landlord.R;

/**
 * 提现额度弹框: title, message, the used count against the daily limit, and one button.
 * The button dismisses the dialog and then calls the listener, if one was given.
 */
public class RemainQuotaDialog extends Dialog {

    private final String title;
    private final String message;
    /**
     * used and limit are printed as given, with no arithmetic on them. The caller therefore passes
     * the used count, not the remaining one.
     */
    private final int used;
    private final int limit;
    private final String buttonText;
    private final View.OnClickListener listener;

    public RemainQuotaDialog(Context context, String title, String message, int used, int limit,
                             String buttonText, View.OnClickListener listener) {
        super(context);
        this.title = title;
        this.message = message;
        this.used = used;
        this.limit = limit;
        this.buttonText = buttonText;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_remain_quota);
        if (getWindow() != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        ((TextView) findViewById(R.id.tv_quota_title)).setText(title);
        ((TextView) findViewById(R.id.tv_quota_message)).setText(message);
        // e.g. limit 3 with 1 remaining: "今日已提现 2/3 次"
        ((TextView) findViewById(R.id.tv_quota_count)).setText("今日已提现 " + used + "/" + limit + " 次");
        TextView button = findViewById(R.id.tv_quota_button);
        button.setText(buttonText);
        button.setOnClickListener(v -> {
            // Dismissing before the callback means a listener that opens another dialog or page
            // does so after this one has closed.
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }
}
