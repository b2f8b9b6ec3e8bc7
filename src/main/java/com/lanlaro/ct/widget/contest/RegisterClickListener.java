/*
 * Forwards a pay-button click to the adapter's requestPayment, together with the header holder
 * stored in the RegisterCountDown that created it.
 */
package com.lanlaro.ct.widget.contest;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {

    final RegisterCountDown registerCountDown;

    RegisterClickListener(RegisterCountDown registerCountDown) {
        this.registerCountDown = registerCountDown;
    }

    @Override
    public void onClick(View v) {
        registerCountDown.adapter.requestPayment(v, registerCountDown.holder);
    }
}
