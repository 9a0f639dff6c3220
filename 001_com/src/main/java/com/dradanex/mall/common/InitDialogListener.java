/*
 * Confirm button of the invalid-store dialog: marks the store as unchosen (-1) and wakes
 * InitChecker's waiting thread so startup continues.
 */
package com.dradanex.mall.common;

import android.view.View;

class InitDialogListener implements View.OnClickListener {
    final InitChecker checker;
    InitDialogListener(InitChecker checker){
        this.checker = checker;
    }

    @Override
    public void onClick(View view) {
        checker.storeState = -1;
        synchronized (InitChecker.LOCK){
            InitChecker.LOCK.notify();
        }
    }
}
