package com.garrivan.vrstore.model;

/**
 * The answer to a reset SMS request, handled as a registration one.
 */
class SmsCodeSentAckListener extends SmsCodeSentListener {

    /**
     * Adds nothing, so success and failure show the same texts as registration.
     */
    SmsCodeSentAckListener(RegisterPresenter presenter) {
        super(presenter);
    }
}
