/*
 * Collects unrelated static helpers: ASCII string checks and case conversion, density-based pixel
 * conversion, path-string building, binary search over sorted ranges, bid filtering, user-agent
 * lookup, executor creation and an undispatched coroutine start. Most helpers are stateless; the
 * static target field is the only shared state they read, and findMethod reflects on its runtime
 * class. Several helpers route any Throwable through sneakyThrow so checked exceptions leave
 * without being declared. An instance also serves as a callback for several interfaces, and its
 * type field decides only what toString reports.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;

import com.bugsnag.android.o2_2;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import app.rtb.BidData;
import ad.selection.SelectionRequest;
import pricing.AdAdapterPricing;
import hq.g1_2;

import java.io.Closeable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kq.u0_2;
import kq.w0_2;

public class AppUtils implements w0_2, ml.p_2, rq.b_2, vb.k_2 {

    /**
     * While null, findMethod returns null instead of reflecting; otherwise its runtime class is
     * searched for public methods.
     */
    public static o2_2 target;
    public static Method firstMethod;
    public static Method secondMethod;
    public static Method thirdMethod;
    public static Method fourthMethod;
    public static Method fifthMethod;
    public static Method sixthMethod;
    public static Handler handler;

    /**
     * Only the value 7 changes behavior, selecting the label returned by toString.
     */
    public final int type;

    public AppUtils(int type) {
        this.type = type;
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to nearest, e.g. density 2.625 and 10
     * dp give 26.25 + 0.5 = 26.75, so 26; the cast truncates toward zero, so -10 dp at density 1
     * gives -9.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    /**
     * A null closeable does nothing. With no cause a close failure propagates; with a cause the
     * close failure is handed to c4.c_2.f together with the cause and not thrown. Anything thrown
     * leaves unchecked through sneakyThrow.
     */
    public static final void closeWithCause(Closeable closeable, Throwable cause) {
        try {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                } catch (Throwable closeError) {
                    c4.c_2.f(cause, closeError);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * At most one worker thread runs queued tasks in order; with keepAlive false the core size is
     * 0, so that thread ends after 30 idle seconds. The queue holds 128 waiting tasks, and further
     * submissions are refused by the executor's default rejection policy.
     */
    public static final ThreadPoolExecutor createExecutor(String name, n9.o_2 taskType, boolean keepAlive) {
        return new ThreadPoolExecutor(keepAlive ? 1 : 0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128), new n9.c_2(name, taskType));
    }

    /**
     * Overwrites any earlier values under both keys; bundle must be non-null.
     */
    public static final void putError(String code, Bundle bundle, String message) {
        bundle.putString("ERROR_CODE", code);
        bundle.putString("ERROR_MESSAGE", message);
    }

    /**
     * The length of first is read before the identity check, so a null first throws even when
     * second is also null.
     */
    public static boolean equalsIgnoreCaseAscii(String first, String second) {
        int length = first.length();
        if (first == second) {
            return true;
        }
        if (length != second.length()) {
            return false;
        }
        for (int index = 0; index < length; index++) {
            char firstChar = first.charAt(index);
            char secondChar = second.charAt(index);
            if (firstChar != secondChar) {
                // Only ASCII letters that differ in case alone count as equal
                char letterIndex = (char) ((firstChar | 0x20) - 97);
                // Subtracting 97 as a char wraps anything below 'a' to a large value, so one
                // comparison rejects both sides of the letter range: '@' gives 65535 and '{' gives
                // 26, while 'A' and 'a' both give 0.
                if (letterIndex >= 26 || letterIndex != (char) ((secondChar | 0x20) - 97)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only the first depth entries are read, so each array needs at least depth elements. Example:
     * depth 2, scopes {1, 3}, indices {0, _}, names {_, "id"} gives "$[0].id". A null name leaves
     * a bare dot, and scope values outside 1 to 5 add nothing.
     */
    public static String buildPath(int depth, int[] scopes, String[] names, int[] indices) {
        StringBuilder builder = new StringBuilder("$");
        for (int level = 0; level < depth; level++) {
            int scope = scopes[level];
            if (scope != 1 && scope != 2) {
                if (scope == 3 || scope == 4 || scope == 5) {
                    builder.append('.');
                    String name = names[level];
                    if (name != null) {
                        builder.append(name);
                    }
                }
            } else {
                builder.append('[');
                builder.append(indices[level]);
                builder.append(']');
            }
        }
        return builder.toString();
    }

    /**
     * Example: target 100, tolerance 5, position 80, step 10, limit 200 gives the window 95 to
     * 105; the loop moves to 90 and then 100, decrementing state.n[state.o - 1] twice, and the
     * final margin checks pass, so true is returned. state.o must be at least 1.
     */
    public static boolean alignToTarget(q9.i_2 state, long targetValue, long limit, long position, long step, long tolerance) {
        long lowerBound = targetValue - tolerance;
        long upperBound = targetValue + tolerance;
        boolean result;
        // Step forward towards the lower bound, decrementing the last counter for each step taken
        while (true) {
            result = true;
            if (position >= lowerBound || limit - position < step) {
                break;
            }
            long next = position + step;
            // Stops before the step only when the current position is strictly nearer the lower
            // bound; a tie, such as 90 and 100 around 95, takes the step.
            if (next >= lowerBound && lowerBound - position < next - lowerBound) {
                break;
            }
            int lastIndex = state.o - 1;
            state.n[lastIndex]--;
            position = next;
        }
        // Returns false when one more step still fits and either lands below the upper bound or
        // lands nearer to it than the current position.
        if (position < upperBound && limit - position >= step) {
            long next = position + step;
            if (next < upperBound || upperBound - position > next - upperBound) {
                return false;
            }
        }
        // Rejects a final position within 2 tolerances of zero or within 4 tolerances of the
        // limit.
        return 2L * tolerance > position || position > limit - 4L * tolerance ? false : result;
    }

    /**
     * Binary search over ranges sorted by the half-open interval [b, c); returns the index of the
     * range that contains valueSec, or -(insertion point + 1). Example: with [0,10) and [10,20),
     * 15 gives 1 and 25 gives -3; an empty list gives -1. The ranges must be sorted and
     * non-overlapping.
     */
    public static final int findRangeIndex(int valueSec, List ranges) {
        int size = ranges.size() - 1;
        int low = 0;
        int middle;
        while (low <= size) {
            middle = (low + size) >>> 1;
            v1.s_2 range = (v1.s_2) ranges.get(middle);
            int comparison;
            if (range.b > valueSec) {
                comparison = 1;
            } else if (range.c <= valueSec) {
                comparison = -1;
            } else {
                comparison = 0;
            }
            if (comparison < 0) {
                low = middle + 1;
                continue;
            }
            if (comparison <= 0) {
                return middle;
            }
            size = middle - 1;
        }
        middle = -(low + 1);
        return middle;
    }

    /**
     * Same search as findRangeIndex, keyed on the half-open interval [d, e) instead.
     */
    public static final int findRangeIndexByEnd(int valueSec, List ranges) {
        int size = ranges.size() - 1;
        int low = 0;
        int middle;
        while (low <= size) {
            middle = (low + size) >>> 1;
            v1.s_2 range = (v1.s_2) ranges.get(middle);
            int comparison;
            if (range.d > valueSec) {
                comparison = 1;
            } else if (range.e <= valueSec) {
                comparison = -1;
            } else {
                comparison = 0;
            }
            if (comparison < 0) {
                low = middle + 1;
                continue;
            }
            if (comparison <= 0) {
                return middle;
            }
            size = middle - 1;
        }
        middle = -(low + 1);
        return middle;
    }

    /**
     * getMethod finds only public methods, inherited ones included. A missing method raises
     * NoSuchMethodException, rethrown unchecked.
     */
    public static Method findMethod(String name, Class... parameterTypes) {
        try {
            o2_2 client = target;
            if (client == null) {
                return null;
            }
            return client.getClass().getMethod(name, Arrays.copyOf(parameterTypes, parameterTypes.length));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Each source is dropped if any character falls outside tab and printable ASCII; when neither
     * is usable the result is the empty string, never null.
     */
    public static final String getUserAgent(Context context) {
        String str;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        String userAgent = WebSettings.getDefaultUserAgent(context);
        if (userAgent != null) {
            if (!isPrintableAscii(userAgent)) {
                userAgent = null;
            }
            if (userAgent != null) {
                return userAgent;
            }
        }
        String property = System.getProperty("http.agent");
        if (property != null && isPrintableAscii(property)) {
            str = property;
        } else {
            str = null;
        }
        return str == null ? "" : str;
    }

    /**
     * Scans from the end of the list, so the last valid bid wins; null entries are skipped.
     * Returns null for a null request, a null bidder list or no valid bid.
     */
    public static final BidData findBid(SelectionRequest selectionRequest, AdAdapter adAdapter) {
        List<BidData> list;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adAdapter, "adAdapter");
        if (selectionRequest != null && (list = selectionRequest.bidders) != null) {
            ListIterator<BidData> listIterator = list.listIterator(list.size());
            Object previous = null;
            while (listIterator.hasPrevious()) {
                Object candidate = listIterator.previous();
                BidData bidData = (BidData) candidate;
                if (bidData != null ? isBidValid(bidData, adAdapter) : false) {
                    previous = candidate;
                    break;
                }
            }
            return (BidData) previous;
        }
        return null;
    }

    /**
     * Accepts tab and 0x20 through 0x7E only; an empty string passes.
     */
    public static boolean isPrintableAscii(String str) {
        int index = 0;
        while (true) {
            if (index < str.length()) {
                char current = str.charAt(index);
                if (current != '\t' && (' ' > current || current >= '\u007f')) {
                    break;
                }
                index++;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * A price equal to the floor passes, as does an expiresAt equal to the current millisecond.
     * The final decision is left to ip.w_2.T with the adapter's ad unit id and the renderer ids.
     */
    public static final boolean isBidValid(BidData bidData, AdAdapter adAdapter) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adAdapter, "adAdapter");
        String adUnitId = adAdapter.getAdUnitId();
        double priceFloor = AdAdapterPricing.getPriceFloor(adAdapter);
        if (bidData == null || bidData.payload == null || bidData.payload.getRendererIds() == null || bidData.expiresAt < System.currentTimeMillis() || bidData.price < priceFloor) {
            return false;
        }
        List<String> rendererIds = bidData.payload.getRendererIds();
        return rendererIds != null && ip.w_2.T(adUnitId, rendererIds);
    }

    public static eq.i_2 createSequenceIterator(kotlin.jvm.functions.Function2 block) {
        eq.i_2 iterator = new eq.i_2<>();
        // The iterator is created first because it is passed twice to b4.h_2.q, and the result is
        // stored in its d field before the iterator is returned.
        iterator.d = b4.h_2.q(iterator, iterator, block);
        return iterator;
    }

    /**
     * The comparison is case-sensitive, so "get" returns true.
     */
    public static final boolean permitsRequestBody(String method) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(method, "method");
        return !method.equals("GET") && !method.equals("HEAD");
    }

    /**
     * Runs block at once on the calling thread, with coroutine passed as its second argument. A
     * thrown error is wrapped as hq.s_2 and goes through the same completion path as a normal
     * outcome. If block suspends, or coroutine.s0 answers g1_2.b, the suspension marker is
     * returned; an hq.s_2 state rethrows its stored error, and any other state is unwrapped with
     * g1_2.a.
     */
    public static final Object startUndispatched(mq.y_2 coroutine, mq.y_2 receiver, kotlin.jvm.functions.Function2 block) {
        try {
            Object outcome;
            try {
                if (block instanceof op.a_2) {
                    xp.e0_2.e(2, block);
                    outcome = block.invoke(receiver, coroutine);
                } else {
                    outcome = b4.h_2.N(block, receiver, coroutine);
                }
            } catch (Throwable error) {
                outcome = new hq.s_2(error, false, 2, null);
            }
            Object result = np.a_2.COROUTINE_SUSPENDED;
            if (outcome != result) {
                Object state = coroutine.s0(outcome);
                if (state != g1_2.b) {
                    if (state instanceof hq.s_2) {
                        throw ((hq.s_2) state).a;
                    }
                    result = g1_2.a(state);
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the same instance when no 'A' to 'Z' occurs; otherwise copies once from the first
     * uppercase letter. XOR with 0x20 flips the case bit: 'A' (0x41) becomes 'a' (0x61). Non-ASCII
     * letters are left as they are.
     */
    public static String toLowerAscii(String str) {
        int length = str.length();
        for (int index = 0; index < length; index++) {
            char current = str.charAt(index);
            if (current >= 'A' && current <= 'Z') {
                char[] chars = str.toCharArray();
                for (; index < length; index++) {
                    char letter = chars[index];
                    if (letter >= 'A' && letter <= 'Z') {
                        chars[index] = (char) (letter ^ 0x20);
                    }
                }
                return String.valueOf(chars);
            }
        }
        return str;
    }

    /**
     * Mirror of toLowerAscii: 'a' (0x61) XOR 0x20 gives 'A' (0x41), and a string without lowercase
     * ASCII comes back as the same instance.
     */
    public static String toUpperAscii(String str) {
        int length = str.length();
        for (int index = 0; index < length; index++) {
            char current = str.charAt(index);
            if (current >= 'a' && current <= 'z') {
                char[] chars = str.toCharArray();
                for (; index < length; index++) {
                    char letter = chars[index];
                    if (letter >= 'a' && letter <= 'z') {
                        chars[index] = (char) (letter ^ 0x20);
                    }
                }
                return String.valueOf(chars);
            }
        }
        return str;
    }

    @Override
    public kotlinx.coroutines.flow.Flow a(kotlinx.coroutines.flow.StateFlow subscriptionCount) {
        u0_2 startCommand = u0_2.START;
        return new kq.i_2();
    }

    @Override
    public void b(ml.r_2 request) {
        // request.a must be a Map, or the cast throws ClassCastException.
        String url = (String) ((Map) request.a).get("key_url");
    }

    @Override
    public void d(Throwable error, ml.r_2 request) {
        String url = (String) ((Map) request.a).get("key_url");
        error.getMessage();
    }

    @Override
    public Object g() {
        // A new list on each call, so no two callers share one.
        return new ArrayList<>();
    }

    @Override
    public void onComplete(Object result, ml.r_2 request) {
        // result must be an okhttp3.Response; response.getClass() throws NullPointerException when
        // it is null.
        okhttp3.Response response = (okhttp3.Response) result;
        String url = (String) ((Map) request.a).get("key_url");
        response.getClass();
    }

    @Override
    public String toString() {
        // Any type other than 7 falls back to the default identity string.
        switch (this.type) {
            case 7:
                return "SharingStarted.Eagerly";
            default:
                return super.toString();
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and never checked, so the original throwable leaves unchanged;
        // the RuntimeException return type only lets callers write throw sneakyThrow(x) to end the
        // path.
        throw (T) thrown;
    }
}
