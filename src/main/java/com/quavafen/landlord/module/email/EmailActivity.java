/*
 * Shows a screen with a title, a back button and a vertical list of email messages. initViews
 * looks up the views, attaches the adapter to the list, wires the back listener, then creates a
 * presenter with this activity as both context and view and asks it to load emails. The presenter
 * reports back through the EmailView callbacks. Of these, only showNetworkError produces visible
 * output, a toast.
 */
package com.quavafen.landlord.module.email;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.landlord.R;
import com.quavafen.landlord.base.utils.ToastUtils;
import com.quavafen.landlord.business.activity.BaseActivity;
import com.quavafen.landlord.business.net.bean.account.EmailInfo;
import com.quavafen.landlord.module.email.adapter.EmailMessageListAdapter;
import com.quavafen.landlord.module.email.presenter.EmailPresenter;
import com.quavafen.landlord.module.email.view.EmailView;

/**
 * ARouter registers the activity under this path, so other screens can open it by path string
 * instead of by class.
 */
@Route(path = "/main/EmailActivity")
public class EmailActivity extends BaseActivity implements EmailView {

    private View backView;
    private TextView titleView;
    private RecyclerView emailListView;
    private View noneTipView;

    private EmailMessageListAdapter adapter;

    /**
     * Created at the end of initViews and given this activity as its view.
     */
    private EmailPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_email;
    }

    @Override
    protected void initViews() {
        backView = findViewById(R.id.view_back);
        titleView = findViewById(R.id.tv_title);
        emailListView = findViewById(R.id.rlv_email_list);
        noneTipView = findViewById(R.id.view_none_tip);

        titleView.setText(getText(R.string.email_center));

        adapter = new EmailMessageListAdapter();
        emailListView.setLayoutManager(new LinearLayoutManager(this));
        emailListView.setAdapter(adapter);

        bindListeners();

        // The presenter is built after the adapter and views are assigned, so a callback from
        // loadEmails finds them ready.
        presenter = new EmailPresenter(this, this);
        presenter.loadEmails();
    }

    private void bindListeners() {
        backView.setOnClickListener(v -> onBackClick(v));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The annotation and the trackViewOnClick call mark this handler for SensorsData click
     * tracking.
     */
    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finish();
        // finish() only requests the close and does not return early, so the click is still
        // recorded after it.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showEmailInfo(EmailInfo emailInfo) {
    }

    @Override
    public void showNetworkError() {
        ToastUtils.show(this, "网络出错，请稍后再试");
    }

    @Override
    public void hideNetworkError() {
    }
}
