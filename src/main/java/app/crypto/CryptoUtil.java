package app.crypto;

import app.util5.AppUtils;

import blockcipher.SymmetricCipher;

import org.bouncycastle.crypto.digests.SM3Digest;

/**
 * Cryptography utilities: SM3 digest and block cipher selection.
 *
 */
public final class CryptoUtil {

    public static final Sm2Keys sm2Keys = new Sm2Keys();

    public static final AppUtils lock = new AppUtils();

    public static final SymmetricCipher cipher = new SymmetricCipher(3);

    /**
     * Calculates the SM3 digest of a given input data.
     *
     * @param input input bytes to hash.
     * @return SM3 hash value of the input data.
     * @throws CryptoException if input is {@code null} or empty.
     */
    public static byte[] sm3Digest(final byte[] input) throws CryptoException {
        lock.getClass();
        if (input == null) {
            throw new CryptoException(10);
        } else if (input.length <= 0) {
            throw new CryptoException(18);
        } else {
            byte[] output = new byte[32];
            SM3Digest digest = new SM3Digest();
            digest.update(input, 0, input.length);
            digest.doFinal(output, 0);
            digest.reset();
            return output;
        }
    }

    /**
     * Encrypts the given {@code input} data using {@code key} with the cipher selected by {@code scheme}.
     * Scheme 1 uses the variant without IV.
     *
     * @param input  input data to encrypt.
     * @param key    encryption key.
     * @param iv     initialization vector (IV) used for the encryption.
     * @param scheme specifies which cipher scheme to use.
     * @return encrypted data.
     * @throws CryptoException in case of failure.
     */
    public static byte[] encryptBlock(final byte[] input, final byte[] key, final byte[] iv, int scheme) throws CryptoException {
        return switch (scheme) {
            case 1 -> CryptoUtil.cipher.crypt(key, input, 1);
            case 2 -> CryptoUtil.cipher.cryptWithIv(key, iv, input, 1);
            case 3 -> CryptoUtil.cipher.cryptWithIv(key, iv, input, 1);
            case 4 -> CryptoUtil.cipher.cryptWithIv(key, iv, input, 1);
            default -> CryptoUtil.cipher.cryptWithIv(key, iv, input, 1);
        };
    }

    /**
     * Decrypts the given {@code input} cipher text using {@code key} with the cipher selected by {@code scheme}.
     * Scheme 1 uses the variant without IV.
     *
     * @param input  cipher text to decrypt.
     * @param key    decryption key.
     * @param iv     initialization vector (IV) used for the decryption.
     * @param scheme specifies which cipher scheme to use.
     * @return decrypted data.
     * @throws CryptoException in case of failure.
     */
    public static byte[] decryptBlock(final byte[] input, final byte[] key, final byte[] iv, int scheme) throws CryptoException {
        return switch (scheme) {
            case 1 -> CryptoUtil.cipher.crypt(key, input, 2);
            case 2 -> CryptoUtil.cipher.cryptWithIv(key, iv, input, 2);
            case 3 -> CryptoUtil.cipher.cryptWithIv(key, iv, input, 2);
            case 4 -> CryptoUtil.cipher.cryptWithIv(key, iv, input, 2);
            default -> CryptoUtil.cipher.cryptWithIv(key, iv, input, 2);
        };
    }

}
