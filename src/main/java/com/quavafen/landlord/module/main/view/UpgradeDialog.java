/*
 * Builds an upgrade prompt as a DialogFragment. newInstance copies the offer's title, content,
 * version name and download address into the arguments, and onCreateDialog reads them back into an
 * AlertDialog. The positive button opens the address in an app that can view it, while the
 * negative button and cancelling only close. onDismiss hands each close to the listener from
 * setCloseListener. That listener lives only in a field, so a fragment recreated by the system
 * starts without one.
 */
package com.quavafen.landlord.module.main.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.quavafen.landlord.R;
import com.quavafen.landlord.module.main.bean.UpgradeApp;

/**
 * Shows an upgrade offer. "Upgrade" opens the download address; either button or cancelling
 * closes it, and every close is reported to the close listener once.
 */
public class UpgradeDialog extends DialogFragment {

    /**
     * Argument keys: values kept in the arguments bundle, unlike fields, survive the fragment
     * being recreated.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_VERSION = "versionName";
    private static final String KEY_URL = "downloadUrl";

    private Runnable closeListener;

    /**
     * Reads the offer's four getters, so app must not be null.
     */
    public static UpgradeDialog newInstance(UpgradeApp app) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, app.getTitle());
        args.putString(KEY_CONTENT, app.getContent());
        args.putString(KEY_VERSION, app.getVersionName());
        args.putString(KEY_URL, app.getDownloadUrl());
        UpgradeDialog dialog = new UpgradeDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setCloseListener(Runnable closeListener) {
        this.closeListener = closeListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireArguments throws for an instance made without newInstance.
        Bundle args = requireArguments();
        final String url = args.getString(KEY_URL);
        String title = args.getString(KEY_TITLE);
        // An empty or missing title falls back to the main_upgrade_title resource formatted with
        // the version name, e.g. 2.1.0 fills its placeholder.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.main_upgrade_title, args.getString(KEY_VERSION));
        }
        // The negative button has no handler; AlertDialog dismisses itself on either button, so
        // both end in onDismiss.
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(args.getString(KEY_CONTENT))
                .setPositiveButton(R.string.main_upgrade_confirm, (dialog, which) -> openDownload(url))
                .setNegativeButton(R.string.main_upgrade_cancel, null)
                .create();
    }

    private void openDownload(String url) {
        // An empty address or a detached fragment opens nothing, but the dialog still closes.
        if (TextUtils.isEmpty(url) || getActivity() == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Without resolveActivity, an address no installed app can view would make startActivity
        // throw.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Taking and clearing the listener before running it reports each close once, even if
        // onDismiss comes again.
        Runnable listener = closeListener;
        closeListener = null;
        if (listener != null) {
            listener.run();
        }
    }
}
