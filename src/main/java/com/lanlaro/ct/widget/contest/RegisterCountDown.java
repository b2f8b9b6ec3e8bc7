/*
 * Counts down to the ticket start time for a status-7 header, writing the remaining time into
 * timeCountDownTv on each tick. When it finishes it hides the prepare panel, shows the payment
 * buttons and gives both one RegisterClickListener, which routes clicks back to the adapter.
 */
package com.lanlaro.ct.widget.contest;

import android.os.CountDownTimer;
import android.view.View;

class RegisterCountDown extends CountDownTimer {
    final MatchDetailAdapter adapter;
    final MatchDetailAdapter.HeaderViewHolder holder;

    RegisterCountDown(MatchDetailAdapter adapter, long millisInFuture, long countDownInterval, MatchDetailAdapter.HeaderViewHolder holder) {
        super(millisInFuture, countDownInterval);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Example: 3,725,000 ms left gives 1 hour, 2 minutes and 5 seconds, shown as 01:02:05;
        // hours are not wrapped at 24.
        int hours = (int) (millisUntilFinished / (1000 * 60 * 60));
        int minutes = (int) (((millisUntilFinished) % (1000 * 60 * 60)) / 60 / 1000);
        int seconds = (int) (((millisUntilFinished) % (1000 * 60)) / 1000);
        holder.timeCountDownTv.setText("报名即将开始\n" + String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
    }

    @Override
    public void onFinish() {
        holder.prepareLayout.setVisibility(View.GONE);
        holder.checkInLayout.setVisibility(View.VISIBLE);
        RegisterClickListener listener = new RegisterClickListener(this);
        holder.wechatPay.setOnClickListener(listener);
        holder.alipay.setOnClickListener(listener);
    }
}
