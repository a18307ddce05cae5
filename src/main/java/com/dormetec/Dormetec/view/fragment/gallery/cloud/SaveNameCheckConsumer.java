/*
 * Acts on the local name check: a result of -1 saves the bean at once, and any other value becomes
 * the bean's _id before showSaveDialog asks the user to confirm the save.
 */
package com.dormetec.Dormetec.view.fragment.gallery.cloud;

import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;

import io.reactivex.functions.Consumer;

class SaveNameCheckConsumer implements Consumer<Integer> {

    final SaveNameClickListener listener;

    SaveNameCheckConsumer(SaveNameClickListener saveNameClickListener) {
        this.listener = saveNameClickListener;
    }

    @Override
    public void accept(Integer id) throws Exception {
        if (id == -1) {
            DesignModel.saveDataToDb(listener.bean, true);
        } else {
            listener.bean.set_id(id);
            listener.fragment.showSaveDialog(listener.bean);
        }
    }
}
