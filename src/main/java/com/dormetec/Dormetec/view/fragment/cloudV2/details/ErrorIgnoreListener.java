package com.dormetec.Dormetec.view.fragment.cloudV2.details;

import functions.ResultConsumer;

/**
 * Error consumer that drops the throwable, so a failed stream ends silently.
 */
class ErrorIgnoreListener implements ResultConsumer<Throwable> {
    @Override
    public void accept(Throwable throwable) {

    }
}
