/*
 * Converts raw SM2 public key bytes into BouncyCastle public key parameters on the sm2p256v1
 * curve, taking x and y from fixed offsets.
 */
package app.crypto;

import java.math.BigInteger;

import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.jce.ECNamedCurveTable;
import org.bouncycastle.jce.spec.ECParameterSpec;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;

public final class Sm2Keys {

    static {
        "1234567812345678".getBytes();
        // Runs once when the class loads; it makes BouncyCastle's ASN.1 parsing accept integer
        // encodings it would otherwise reject, for the whole process.
        System.setProperty("org.bouncycastle.asn1.allow_unsafe_integer", "true");
    }

    /**
     * Parses the {@code byte[]} that represents an SM2 public key.
     *
     * @param input the input key bytes.
     * @return corresponding {@link ECPublicKeyParameters} object.
     */
    public static ECPublicKeyParameters parsePublicKey(final byte[] input) {
        // bytes 1-32: x; bytes 33-64: y

        byte[] xBytesArray = new byte[32];
        byte[] yBytesArray = new byte[32];

        // Input needs at least 65 bytes or arraycopy throws ArrayIndexOutOfBoundsException; byte 0
        // is skipped.
        System.arraycopy(input, 1, xBytesArray, 0, xBytesArray.length);
        System.arraycopy(input, 33, yBytesArray, 0, yBytesArray.length);

        // Signum 1 reads each 32-byte half as unsigned big-endian, so a set high bit can't make a
        // coordinate negative.
        BigInteger x = new BigInteger(1, xBytesArray);
        BigInteger y = new BigInteger(1, yBytesArray);

        ECCurve curve = ECNamedCurveTable.getParameterSpec("sm2p256v1").getCurve();

        ECPoint Q = curve.createPoint(x, y);

        ECParameterSpec ecParameterSpec = ECNamedCurveTable.getParameterSpec("sm2p256v1");
        ECCurve sm2Curve = ecParameterSpec.getCurve();
        ECPoint sm2ECPoint = ecParameterSpec.getG();
        BigInteger sm2N = ecParameterSpec.getN();
        BigInteger sm2H = ecParameterSpec.getH();
        byte[] sm2Seed = ecParameterSpec.getSeed();

        // Generator, order, cofactor and seed come from the same named spec as the curve Q was
        // built on.
        ECDomainParameters ecParameters = new ECDomainParameters(sm2Curve, sm2ECPoint, sm2N, sm2H, sm2Seed);

        return new ECPublicKeyParameters(Q, ecParameters);
    }

}
