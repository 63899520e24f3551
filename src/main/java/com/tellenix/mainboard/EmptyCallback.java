/*
 * Dialog callback whose onConfirm and onCancel both do nothing, so closing the dialog has no
 * further effect.
 */
package com.tellenix.mainboard;

import com.tellenix.tools.DialogCallback;

/*
 * 不做任何处理的对话框回调
 */
class EmptyCallback implements DialogCallback {
    final RegisterActivity registerActivity;

    EmptyCallback(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {

    }

}
