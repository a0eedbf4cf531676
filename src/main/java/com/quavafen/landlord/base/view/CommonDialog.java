/*
 * Defines a one-button dialog whose content comes from a builder: the builder collects title,
 * message, button text, listener and cancelability, create() hands the whole builder to the
 * private constructor, and onCreate reads those fields to fill the dialog_common layout. The
 * dialog keeps the builder, so setter calls made after create() but before the first show still
 * take effect.
 */
package com.quavafen.landlord.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavafen.landlord.R;

/**
 * A dialog with a title, a message and one button. Built with DialogBuilder.
 */
public class CommonDialog extends Dialog {

    private final DialogBuilder builder;

    public interface DialogClickListener {
        void onClick(Dialog dialog);
    }

    private CommonDialog(DialogBuilder builder) {
        super(builder.context);
        this.builder = builder;
        // Cancelability is applied at construction; the builder defaults it to true.
        setCancelable(builder.cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        TextView titleView = findViewById(R.id.tv_dialog_title);
        titleView.setText(builder.title);
        // A null or empty title hides the title view, so a message-only dialog shows no blank row.
        titleView.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(builder.message);
        TextView button = findViewById(R.id.tv_dialog_button);
        button.setText(builder.buttonText);
        // Without a listener the button just closes the dialog.
        button.setOnClickListener(v -> {
            if (builder.listener != null) {
                // A listener takes over closing: the dialog stays open unless the listener
                // dismisses it itself.
                builder.listener.onClick(this);
            } else {
                dismiss();
            }
        });
    }

    public void display() {
        show();
    }

    public static class DialogBuilder {
        private final Context context;
        private String title;
        private String message;
        private String buttonText;
        private DialogClickListener listener;
        private boolean cancelable = true;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Text and listener are set together; without this call the button shows no text and only
         * closes the dialog.
         */
        public DialogBuilder setButton(String buttonText, DialogClickListener listener) {
            this.buttonText = buttonText;
            this.listener = listener;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CommonDialog create() {
            return new CommonDialog(this);
        }
    }
}
