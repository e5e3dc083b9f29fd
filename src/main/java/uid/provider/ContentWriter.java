package uid.provider;

import kotlin.io.CloseableKt;


import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;


/**
 * Runs with an OutputStream and writes the text to it, returning kotlin.Unit.INSTANCE. Mode 0 writes encoded
 * bytes directly; any other mode writes through a buffered writer.
 */
public final class ContentWriter implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final String text;

    public ContentWriter(String str, int i) {
        this.mode = i;
        this.text = str;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            OutputStream os = (OutputStream) obj;
            switch (this.mode) {
                case 0:
                    try {
                        // Both modes encode with the same charset, UTF-8.
                        byte[] bytes = this.text.getBytes(kotlin.text.Charsets.UTF_8);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                        os.write(bytes);
                    } catch (Throwable th) {
                        // closeFinally gets the thrown error on the failing path and null on the
                        // succeeding one, so it runs exactly once either way.
                        try {
                            throw th;
                        } finally {
                            CloseableKt.closeFinally(os, th);
                        }
                    }
                    CloseableKt.closeFinally(os, null);
                    return kotlin.Unit.INSTANCE;
                default:
                    String uid = this.text;
                    Charset charset = kotlin.text.Charsets.UTF_8;
                    // Up to 8192 chars stay in the buffer until the writer is flushed or closed.
                    Writer bufferedWriter = new BufferedWriter(new OutputStreamWriter(os, charset), 8192);
                    try {
                        bufferedWriter.write(uid);
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            CloseableKt.closeFinally(bufferedWriter, th);
                        }
                    }
                    CloseableKt.closeFinally(bufferedWriter, null);
                    return kotlin.Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // Checked write exceptions pass through unchanged, since invoke cannot declare them.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked stream exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
