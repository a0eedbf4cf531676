/*
 * Supplies the rows of the email list. getItemCount returns a fixed 30, and each row's text is
 * built from its position. The EmailInfo passed to setEmailInfo is stored but not read while
 * binding. Creation inflates item_email_message into an EmailViewHolder, binding casts the generic
 * holder back to that type, and tapping a row toasts its position.
 */
package com.quavafen.landlord.module.email.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavafen.landlord.R;
import com.quavafen.landlord.base.utils.ToastUtils;
import com.quavafen.landlord.business.net.bean.account.EmailInfo;

public class EmailMessageListAdapter extends RecyclerView.Adapter {

    EmailInfo emailInfo;

    public EmailMessageListAdapter() {
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder is the adapter's only source of holders, and
        // it always returns an EmailViewHolder.
        bindItem((EmailViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    // Fixed placeholder item count
    @Override
    public int getItemCount() {
        return 30;
    }

    /**
     * Only stores the value. It does not call notifyDataSetChanged, so rows already on screen are
     * not redrawn.
     */
    public void setEmailInfo(EmailInfo emailInfo) {
        this.emailInfo = emailInfo;
    }

    @NonNull
    public EmailViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself. The parent is
        // passed only so the item root's layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_email_message, parent, false);
        return new EmailViewHolder(view);
    }

    public void bindItem(@NonNull EmailViewHolder holder, final int position) {
        holder.messageView.setText("position : " + position);
        // Set on every bind because holders are reused across positions.
        holder.messageView.setVisibility(View.VISIBLE);

        // The lambda captures the position at bind time. A holder bound at 5 toasts "position : 5"
        // until it is rebound, and with a fixed item count that position does not go stale.
        holder.itemView.setOnClickListener(v -> onItemClick(holder, position, v));
    }


    private static void onItemClick(EmailViewHolder holder, int position, View v) {
        ToastUtils.show(holder.itemView.getContext(), "position : " + position);
    }

    /**
     * Inner, non-static class. It keeps the three views found once per inflated row, and only
     * messageView is written by bindItem.
     */
    class EmailViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView messageView;
        private ImageView checkView;

        public EmailViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            messageView = itemView.findViewById(R.id.tv_message);
            checkView = itemView.findViewById(R.id.iv_check);
        }

    }

}
