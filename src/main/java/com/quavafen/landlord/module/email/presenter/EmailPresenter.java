/*
 * Presenter for the email screen. It keeps its own reference to the view and creates an AccountApi
 * from the given context. onRelease sets a released flag and nulls that view reference.
 */
package com.quavafen.landlord.module.email.presenter;

import android.content.Context;

import com.quavafen.landlord.business.net.api.AccountApi;
import com.quavafen.landlord.business.presenter.BasePresenter;
import com.quavafen.landlord.module.email.view.EmailView;

public class EmailPresenter extends BasePresenter<EmailView> {

    private EmailView view;
    private boolean released;

    private AccountApi accountApi;

    public EmailPresenter(Context context, EmailView view) {
        super(context, view);
        accountApi = new AccountApi(context);
        this.view = view;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    /**
     * After this runs the view field is null, so any later code that reports to the view must
     * check it or the released flag first.
     */
    @Override
    public void onRelease() {
        released = true;
        view = null;
    }

    public void refresh() {

    }

    public void loadEmails() {

    }

}
