/*
 * Finishes a local save once the lookup for an existing local id returns. -1 means no stored copy,
 * so the bean is saved as new; any other id is set on the bean and showSaveConfirm asks the user
 * before saving.
 */
package com.dormetec.Dormetec.design.edit;

import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;

import io.reactivex.functions.Consumer;

class SaveResultCallback implements Consumer<Integer> {
    final  SaveClickListener listener;
    final String text;

    SaveResultCallback(SaveClickListener listener,String text){
        this.listener=listener;
        this.text=text;
    }

    @Override
    public void accept(Integer localId) throws Exception {
        if (localId == -1) {
            DesignModel.saveDataToDb(this.listener.bean, true);
        } else {
            this.listener.bean.set_id(localId);
            this.listener.editor.showSaveConfirm(this.listener.bean);
        }
        // Runs in both cases: the title is kept for the next dialog, and this dialog closes.
        this.listener.editor.dialogText = this.text;
        this.listener.editor.saveDialog.dismiss();
}
}
