/*
 * Lists the URI schemes the SDK handles. A static map from scheme string to constant supports
 * lookup, and matches tests a URI by prefix.
 */
package scheme;



import java.util.HashMap;

/**
 * SDK内部支持处理的URI scheme.
 */
public enum UriScheme
{
    HTTP("http"),
    HTTPS("https"),
    JAVASCRIPT("javascript"),
    TEL("tel"),
    SMS("sms"),
    DEEPLINK("deeplink+"),
    AMAZON("amzn"), // 亚马逊市场

    HUAWEI("appmarket"),

    GOOGLE_PLAY("market");

    /**
     * 通过scheme字符串查找对应的UriScheme
     */
    public static final HashMap<String, UriScheme> schemes = new HashMap<>();

    /**
     * This runs after all constants are built. Each scheme string is distinct, so the map gets one
     * entry per constant.
     */
    static
    {
        for (UriScheme scheme : UriScheme.values())
        {
            schemes.put(scheme.scheme, scheme);
        }
    }

    /**
     * scheme
     */
    public final String scheme;

    UriScheme(String scheme)
    {
        this.scheme = scheme;
    }

    /**
     *  使用UriScheme, 匹配
     *
     * @param uriString 用含有scheme的uri来匹配。
     */
    public final boolean matches(final String uriString)
    {
        // For example, TEL's prefix "tel:" matches "tel:123" but not "TEL:123" or " tel:123".
        // DEEPLINK's prefix is "deeplink+:". A null uriString returns false.
        String prefix = scheme + ":";
        // 这里未考虑很多case, 如空格，大小写等.
        return (null != uriString && uriString.startsWith(prefix));
    }

}
