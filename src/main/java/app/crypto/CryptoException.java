/*
 * Checked crypto error whose message is i_2.b(code); i_2.a(code) is parsed as an integer, then
 * discarded.
 */
package app.crypto;

import androidx.activity.i_2;

public final class CryptoException extends Exception {

    public CryptoException(int code) {
        super(i_2.b(code));
        Integer.parseInt(i_2.a(code));
    }

    public CryptoException(int code, Exception cause) {
        super(i_2.b(code));
        Integer.parseInt(i_2.a(code));
        cause.getMessage();
    }

}
