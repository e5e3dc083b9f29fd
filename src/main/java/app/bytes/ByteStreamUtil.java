/*
 * Reads a stream fully into one byte array. readAllBytes fills a deque of growing chunks, and
 * joinChunks copies the first total bytes out of them. A static initializer also builds an
 * OutputStream that discards all writes.
 */
package app.bytes;

import app.util5.AppUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

import lombok.SneakyThrows;
import numbers.MathUtil;

public final class ByteStreamUtil {
    /**
     * Returns the first chunk itself when its length equals the total i. Otherwise it copies that
     * chunk to length i and fills the rest from later chunks: 300 bytes in chunks of 128 and 512
     * take 128 plus 172. A total below the first chunk's length truncates, so empty input gives an
     * empty array.
     */
    public static byte[] joinChunks(ArrayDeque<byte[]> arrayDeque, int i) {
        if (arrayDeque.isEmpty()) {
            return new byte[0];
        }
        byte[] bArr2 = (byte[]) arrayDeque.removeFirst();
        if (bArr2.length == i) {
            return bArr2;
        }
        int length = i - bArr2.length;
        byte[] copyOf = Arrays.copyOf(bArr2, i);
        while (length > 0) {
            byte[] bArr3 = (byte[]) arrayDeque.removeFirst();
            int min = Math.min(length, bArr3.length);
            System.arraycopy(bArr3, 0, copyOf, i - length, min);
            length -= min;
        }
        return copyOf;
    }

    @SneakyThrows
    public static byte[] readAllBytes(InputStream inputStream) {
        long min;
        ArrayDeque arrayDeque = new ArrayDeque(20);
        // highestOneBit(0) is 0, so the first chunk is 128 bytes. Later chunks are 512, 2048 and
        // 8192, then sizes double, and each chunk is also capped by the room left under
        // 2147483639.
        int min2 = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2));
        int i = 0;
        while (i < 2147483639) {
            int min3 = Math.min(min2, 2147483639 - i);
            byte[] bArr = new byte[min3];
            arrayDeque.add(bArr);
            int i2 = 0;
            while (i2 < min3) {
                int read = inputStream.read(bArr, i2, min3 - i2);
                if (read == -1) {
                    return joinChunks(arrayDeque, i);
                }
                i2 += read;
                i += read;
            }
            // Grow the next chunk: fast while small, then doubling.
            if (min2 < 4096) {
                min = (long) min2 * 4;
            } else {
                min = (long) min2 * 2;
            }
            min2 = MathUtil.toIntSaturated(min);
        }
        // At the cap, one more read decides: end of stream returns the full array, and any further
        // byte throws OutOfMemoryError.
        if (inputStream.read() == -1) {
            return joinChunks(arrayDeque, 2147483639);
        }
        throw new OutOfMemoryError("input is too large to fit in a byte array");
    }

    static {
        new OutputStream() {
            @Override
            public final String toString() {
                return "ByteStreams.nullOutputStream()";
            }

            @Override
            public final void write(int i) {
            }

            @Override
            public final void write(byte[] bArr) {
                bArr.getClass();
            }

            @Override
            public final void write(byte[] bArr, int i, int i2) {
                bArr.getClass();
                AppUtils.checkStartEnd(i, i2 + i, bArr.length);
            }
        };
    }
}
