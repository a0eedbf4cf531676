/*
 * Parses the server's withdraw options into a list of rows: fromJson walks the withdrawList array
 * and copies each entry's money, coin, tip and flag into a WithdrawListBean. Only tip can change
 * afterwards, through setTip.
 */
package com.quavafen.landlord.business.net.bean.account;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The withdraw options the server offers.
 */
public class WithdrawConfig {

    private List<WithdrawListBean> withdrawList;

    public static WithdrawConfig fromJson(JSONObject json) throws JSONException {
        WithdrawConfig config = new WithdrawConfig();
        // getJSONArray throws when withdrawList is missing or not an array, so the whole parse
        // fails, which AccountApi reports as a data error.
        JSONArray list = json.getJSONArray("withdrawList");
        config.withdrawList = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            WithdrawListBean bean = new WithdrawListBean();
            // Unlike the list itself, missing item fields default: money to NaN, coin to 0, tip to
            // "" and the flag to false.
            bean.money = item.optDouble("money");
            bean.coin = item.optInt("coin");
            bean.tip = item.optString("tip");
            bean.isShow = item.optBoolean("isShow");
            config.withdrawList.add(bean);
        }
        return config;
    }

    public List<WithdrawListBean> getWithdrawList() {
        return withdrawList;
    }

    /**
     * One option: money in yuan for coin coins; tip is shown under its row, isShow marks it new.
     */
    public static class WithdrawListBean {

        private double money;
        private int coin;
        private String tip;
        private boolean isShow;

        public double getMoney() {
            return money;
        }

        public int getCoin() {
            return coin;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public boolean isShow() {
            return isShow;
        }
    }
}
