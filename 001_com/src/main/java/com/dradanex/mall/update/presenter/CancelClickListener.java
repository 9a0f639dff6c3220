/*
 * Closes the update dialog and reports status 105 as a non-success outcome through the presenter's
 * callback.
 */
package com.dradanex.mall.update.presenter;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final UpdatePresenter2 presenter;

    CancelClickListener(UpdatePresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        presenter.dismissAndNotify(false, 105);
    }
}
