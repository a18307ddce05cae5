/*
 * Positive-button listener for the approve-all dialog. On click it passes the handler's pixel and
 * its stored EditEnum to the model's reviewPixel.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.model;

import android.view.View;

class AllPassConfirmListener implements View.OnClickListener {
    final ItemClickHandler handler;
    final CloudLongOnClickModel.EditEnum editEnum;

    AllPassConfirmListener(ItemClickHandler handler, CloudLongOnClickModel.EditEnum editEnum) {
        this.handler = handler;
        this.editEnum = editEnum;
    }

    @Override
    public void onClick(View view) {
        handler.model.reviewPixel(handler.bean,editEnum);
    }
}
