/*
 * Callbacks the email presenter uses to pass results to its screen, adding email-data delivery to
 * the BaseView contract.
 */
package com.quavafen.landlord.module.email.view;

import com.quavafen.landlord.business.activity.BaseView;
import com.quavafen.landlord.business.net.bean.account.EmailInfo;

public interface EmailView extends BaseView {

    public void showEmailInfo(EmailInfo emailInfo);

}
