package app.model3;

//Represents a result code with an associated message and two optional extra strings.
public final class ResultCode {

    public final int code;
    public final String message;
    public final String extraKey;
    public final String extraValue;

    /**
     * Short form: both extras stay null, so readers of extraKey and extraValue must handle null.
     */
    public ResultCode(int code, String message) {
        this.extraKey = null;
        this.extraValue = null;

        this.code = code;
        this.message = message;
    }

    public ResultCode(int code, String message, String extraKey, String extraValue) {
        this.code = code;
        this.message = message;
        this.extraKey = extraKey;
        this.extraValue = extraValue;
    }
}
