/*
 * Kotlin one-argument function whose behaviour is picked by kind, grouping unrelated conversions
 * behind one class. Each branch casts the input to the type it needs, so callers must pair each
 * kind with a matching argument; any kind other than 0 to 7 takes the VastCreative branch.
 */
package app.util3;

import app.network.NetworkClientBuilder;
import app.network.RequestOptions;
import app.network.RequestOptionsBuilder;

import app.util.x_2;

import com.ixtenix.felis.core.networking.client.ClientConfigBuilder;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.videogallery.core.impl.VideoGallery;

import fq.s_2;


import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Arrays;

import networking.ResponseHandler;

import tp.j_2;

import vast.VastCreative;



public final class TextFunction implements kotlin.jvm.functions.Function1 {
    public final int kind;

    public TextFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object input) {
        switch (kind) {
            case 0:
                // Throws if the string is null; otherwise ignores it and returns Unit.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((String) input, "it");
                return kotlin.Unit.a;

            case 1: {
                Byte b = (Byte) input;
                b.byteValue();
                // Formats one byte as two lowercase hex digits, with negative bytes taken as
                // unsigned, e.g. 10 gives "0a" and -1 gives "ff".
                return String.format("%02x", Arrays.copyOf(new Object[]{b}, 1));
            }

            case 2:
                // Returns 500 whatever the input.
                return 500L;

            case 3: {
                NetworkClientBuilder builder = (NetworkClientBuilder) input;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(builder, "$this$execute");
                // Request options are disabled, and the client config is enabled, persistent and
                // given a maxCount of Integer.MAX_VALUE with a default response handler; the
                // builder is changed in place and Unit is returned.
                RequestOptionsBuilder optionsBuilder = new RequestOptionsBuilder();
                optionsBuilder.enabled = false;
                builder.requestOptions = new RequestOptions(optionsBuilder.enabled, false);
                ClientConfigBuilder configBuilder = new ClientConfigBuilder();
                configBuilder.enabled = true;
                configBuilder.maxCount = Integer.MAX_VALUE;
                configBuilder.persistent = true;
                configBuilder.handler = new ResponseHandler.Default();
                builder.clientConfig = configBuilder.build();
                return kotlin.Unit.a;
            }

            case 4: {
                InputStream stream = (InputStream) input;
                Charset charset = fq.a_2.b;
                InputStreamReader reader = new InputStreamReader(stream, charset);
                String text;
                try {
                    // The result of j_2.a passes through s_2.G0 before toString, a step kind 6
                    // leaves out.
                    text = s_2.G0(j_2.a(reader)).toString();
                } catch (Throwable t) {
                    // x_2.e gets the reader on both paths: with the thrown Throwable, which is
                    // then rethrown, on failure, and with null on success.
                    try {
                        throw t;
                    } finally {
                        x_2.e(reader, t);
                    }
                }
                x_2.e(reader, null);
                return text;
            }

            case 5:
                return VideoGallery.DefaultImpls.noOp((String) input);

            case 6: {
                InputStream input2 = (InputStream) input;
                Charset charset = fq.a_2.b;
                InputStreamReader reader2 = new InputStreamReader(input2, charset);
                // Same read as kind 4 but through an 8192-char buffer and without the s_2.G0 step.
                BufferedReader bufferedReader = new BufferedReader(reader2, 8192);
                String text;
                try {
                    text = j_2.a(bufferedReader);
                } catch (Throwable t) {
                    try {
                        throw t;
                    } finally {
                        x_2.e(bufferedReader, t);
                    }
                }
                x_2.e(bufferedReader, null);
                return text;
            }

            case 7:
                ((ConnectivityObserver.OnNetworkAvailableListener) input).onNetworkAvailable();
                return kotlin.Unit.a;

            default: {
                VastCreative vast = (VastCreative) input;
                // Throws on a null creative; otherwise returns its content.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(vast, "it");
                return vast.content;
            }
        }
    }
}
