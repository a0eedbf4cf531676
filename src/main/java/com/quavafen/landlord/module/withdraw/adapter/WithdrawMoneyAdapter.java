/*
 * Backs a grid of withdrawal amounts where one amount is selected at a time. When the selected
 * amount carries a tip, an extra full-width row showing that tip is inserted into the same list
 * after the first row of three. setData and item clicks both update selectedIndex, report the
 * choice to WithdrawView.selectItem, and let updateTipRow insert, refresh or remove the tip entry
 * before every row is redrawn. The tip row is a placeholder bean inside configs, so positions
 * after it shift by one while it exists.
 */
package com.quavafen.landlord.module.withdraw.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavafen.landlord.R;
import com.quavafen.landlord.business.net.bean.account.WithdrawConfig;
import com.quavafen.landlord.module.withdraw.view.WithdrawView;

import java.util.List;

public class WithdrawMoneyAdapter extends RecyclerView.Adapter<WithdrawMoneyAdapter.WithdrawViewHolder> {

    private WithdrawView view;

    private List<WithdrawConfig.WithdrawListBean> configs;

    /**
     * Position in configs of the selected amount, or -1; it counts the tip row like any other
     * entry.
     */
    private int selectedIndex = -1;

    /**
     * Position of the inserted tip bean in configs, or -1 when there is none; binding and the span
     * lookup compare against it.
     */
    private int tipIndex = -1;

    /**
     * Holds the span lookup for the tip row, so setLayoutManager must run before setData or a
     * click inserts a tip.
     */
    private GridLayoutManager layoutManager;

    public WithdrawMoneyAdapter(WithdrawView view) {
        this.view = view;
    }

    public void setData(List<WithdrawConfig.WithdrawListBean> configs) {
        this.configs = configs;
        // The old selection is cleared and reported first, so an empty or null list leaves the
        // view with -1 and null.
        selectedIndex = -1;
        tipIndex = -1; // the new list holds no tip row yet
        view.selectItem(selectedIndex, null);

        if (configs != null && configs.size() > 0) {
            selectedIndex = 0;
            view.selectItem(selectedIndex, configs.get(selectedIndex));
            updateTipRow(selectedIndex, configs.get(selectedIndex));
        }

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WithdrawViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_money_new, parent, false);
        return new WithdrawViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WithdrawViewHolder holder, int position) {
        WithdrawConfig.WithdrawListBean configBean = configs.get(position);
        // The tip bean carries only tip text, so its row hides the amount layout and takes no
        // clicks.
        if (position == tipIndex) {
            holder.itemLayout.setVisibility(View.GONE);
            holder.tipView.setVisibility(View.VISIBLE);
            holder.tipView.setText(configBean.getTip());
            holder.itemView.setOnClickListener(null);
        } else {
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.tipView.setVisibility(View.GONE);
            // The lambda keeps the bind-time position; every change ends in notifyDataSetChanged,
            // which rebinds all rows with current positions.
            holder.itemView.setOnClickListener(v -> onItemClick(position, configBean, v));

            if (configBean.isShow()) {
                holder.subscriptView.setVisibility(View.VISIBLE);
                holder.subscriptView.setImageResource(R.drawable.icon_subscript_newplay);
            } else {
                holder.subscriptView.setVisibility(View.INVISIBLE);
            }

            holder.itemView.setSelected(selectedIndex == position);
            holder.chooseTipView.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);

            String moneyStr = String.valueOf(configBean.getMoney());
            // Drops a trailing .0 so the text 10.0 shows as 10, while 10.5 stays as it is.
            if (moneyStr.endsWith(".0")) {
                moneyStr = moneyStr.substring(0, moneyStr.length() - 2);
            }

            holder.priceView.setText(moneyStr + "元");
            holder.coinView.setText(configBean.getCoin() + "现金豆");
        }
    }

    private void onItemClick(int position, WithdrawConfig.WithdrawListBean configBean, View v) {
        selectedIndex = position;
        view.selectItem(position, configBean);
        updateTipRow(position, configBean);
        notifyDataSetChanged();
    }

    private void updateTipRow(int currentIndex, WithdrawConfig.WithdrawListBean configBean) {
        // Only selections among the first three positions, in a list of at least three, add a tip.
        // For them (currentIndex / 3 + 1) * 3 is always 3, e.g. position 2 gives (0 + 1) * 3 = 3.
        if (currentIndex < 3 && getItemCount() >= 3 && !TextUtils.isEmpty(configBean.getTip())) {
            // When that index already holds a tip row, no second one is added: it shows this tip.
            if (tipIndex == ((currentIndex / 3 + 1) * 3)) {
                configs.get(tipIndex).setTip(configBean.getTip());
            } else {
                tipIndex = (currentIndex / 3 + 1) * 3;
                WithdrawConfig.WithdrawListBean tipBean = new WithdrawConfig.WithdrawListBean();
                tipBean.setTip(configBean.getTip());
                configs.add(tipIndex, tipBean);
                // Span size 3 for the tip row against 1 for each amount lets the tip stretch
                // across three cells.
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position == tipIndex) {
                            return 3;
                        } else {
                            return 1;
                        }
                    }
                });
            }
        } else if (tipIndex != -1) {
            // Any other selection removes the tip bean, and a selection behind it shifts up by
            // one. For example, with the tip at 3 and the selection at 5, the same amount ends up
            // at 4.
            configs.remove(tipIndex);
            if (selectedIndex > tipIndex) {
                selectedIndex--;
            }
            tipIndex = -1;
        }
    }

    @Override
    public int getItemCount() {
        return configs == null ? 0 : configs.size();
    }

    class WithdrawViewHolder extends RecyclerView.ViewHolder {
        FrameLayout itemLayout;
        TextView tipView;
        View chooseTipView;
        TextView priceView;
        TextView coinView;
        ImageView subscriptView;

        public WithdrawViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.fl_item);
            tipView = itemView.findViewById(R.id.tv_tip);
            chooseTipView = itemView.findViewById(R.id.view_choose_tip);
            priceView = itemView.findViewById(R.id.tv_withdraw_money);
            coinView = itemView.findViewById(R.id.tv_paid_coin);
            subscriptView = itemView.findViewById(R.id.iv_subscript);
        }
    }

    public void setLayoutManager(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }
}
