/*
 * Kotlin one-argument function whose id picks one of seven unrelated transforms. Each branch casts
 * the argument to the type it expects, so a wrong type fails with ClassCastException. The branches
 * apply a banner configuration, run callbacks, read a whole stream into a String, pull a VAST
 * creative's content and test an XML node's name.
 */
package app.ads.banner;

import app.util.x_2;

import builder.ConfigBuilder;

import com.ixtenix.felis.ads.banner.Banner;
import com.ixtenix.felis.authentication.Authentication;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import fq.s_2;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.w3c.dom.Node;

import vast.VastCreative;

public final class TransformFunction implements Function1 {

    public final int id;

    public TransformFunction(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                return Banner.DefaultImpls.configure((ConfigBuilder) obj);
            case 1:
                String str = (String) obj;
                // Only checks that the argument is not null. The string is otherwise ignored and
                // Unit is returned.
                Intrinsics.checkNotNullParameter(str, "it");
                return Unit.INSTANCE;
            case 2:
                {
                    Authentication.VoidCallback voidCallback = (Authentication.VoidCallback) obj;
                    Intrinsics.checkNotNullParameter(voidCallback, "it");
                    // Runs the callback on the calling thread before returning Unit.
                    voidCallback.run();
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    InputStream inputStream = (InputStream) obj;
                    Charset charset = fq.a_2.b;
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream, charset);
                    String text;
                    // Whether reading succeeds or fails, x_2.e is called once on the reader. It
                    // gets the thrown error or null, before the error is rethrown or the text
                    // returned.
                    try {
                        text = s_2.G0(tp.j_2.a(inputStreamReader)).toString();
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            x_2.e(inputStreamReader, th);
                        }
                    }
                    x_2.e(inputStreamReader, null);
                    return text;
                }
            // No null check comes first, so a null argument fails with NullPointerException when
            // onNetworkAvailable is called.
            case 4:
                ((ConnectivityObserver.OnNetworkAvailableListener) obj).onNetworkAvailable();
                return Unit.INSTANCE;
            case 5:
                {
                    VastCreative creative = (VastCreative) obj;
                    Intrinsics.checkNotNullParameter(creative, "it");
                    // The content field is returned as it is, with no copy or conversion.
                    return creative.content;
                }
            default:
                Node node = (Node) obj;
                Intrinsics.checkNotNullParameter(node, "it");
                // The name match is exact and case-sensitive: "Extensions" gives true, and
                // "extensions" gives false.
                return Boolean.valueOf(Intrinsics.areEqual(node.getNodeName(), "Extensions"));
        }
    }
}
