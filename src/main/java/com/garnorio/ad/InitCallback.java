/*
 * Result of strategy init: success, or fail with a code and message.
 */
package com.garnorio.ad;

public interface InitCallback {
    void success();
    void fail(int code, String msg);
}
