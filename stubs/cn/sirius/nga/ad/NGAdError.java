package cn.sirius.nga.ad;

/** Stand-in for the channel ad SDK's load error: a code and a message. */
public final class NGAdError {
    private final int code;
    private final String message;

    public NGAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "NGAdError{code=" + code + ", message=" + message + "}";
    }
}
