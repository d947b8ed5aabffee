/*
 * Gives subclasses a shared CompositeDisposable, recreated in onResume if it is null and cleared
 * in onDestroy, plus two protected click flags that this class never reads.
 */
package com.pribetro.fieldlyandroid2.controllers;

import io.reactivex.disposables.CompositeDisposable;

public class RxBaseActivity extends BaseActivity {
    public CompositeDisposable compositeDisposable = new CompositeDisposable();
    protected boolean isReportingClicked = false;
    protected boolean isFieldReportingClicked = false;


    @Override
    protected void onResume() {
        super.onResume();
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            // clear disposes the held subscriptions but keeps the container open for new ones.
            compositeDisposable.clear();
        }
        super.onDestroy();
    }


}
