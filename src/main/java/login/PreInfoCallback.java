/*
 * Callback for the pre-info request that turns its answer into stored credentials or a failure
 * report. On code 0 it parses the response as JSON. If both fakeMobile and accessCode are
 * non-empty, it stores the number, an expiry time and the prefixed access code in preferences,
 * fills AuthState, and reports 1022. Missing fields, a non-zero code or onFailed give a 1005
 * report instead, and exceptions give 1014. Every report carries the requestId and the three
 * timestamps fixed at construction.
 */
package login;

import bb.ActivityHolder;
import org.json.JSONObject;
import rc.SessionUtils;
import s9.AuthState;
import yn.ResultCallback;
import app.util5.Preferences;

public final class PreInfoCallback implements ResultCallback<Object> {

    public final AuthCore manager;

    public final String prefix;

    public final int operatorType;

    public final long beginTime;

    public final long stepTime;

    public final long methodTime;

    /**
     * Passed in the device-id position of each reportLoginResult call.
     */
    public final String requestId;

    public PreInfoCallback(AuthCore manager, String prefix, int subscene, long stateTime, long startAt, long startTime, String requestId) {
        this.manager = manager;
        this.prefix = prefix;
        this.operatorType = subscene;
        this.beginTime = stateTime;
        this.stepTime = startAt;
        this.methodTime = startTime;
        this.requestId = requestId;
    }

    @Override
    public final void onResult(int code, String msg, int status, Object response, String seq) {
        StringBuilder sb;

        String requestId = this.requestId;
        AuthCore manager = this.manager;
        try {
            if (code == 0) {
                // response must be non-null with valid JSON text. A null response or bad JSON
                // throws, and the catch below reports 1014.
                JSONObject object = new JSONObject(response.toString());
                // optString returns an empty string for a missing key, so absent fields reach the
                // emptiness check instead of throwing.
                String fakeMobile = object.optString("fakeMobile");
                String accessCode = object.optString("accessCode");

                if (SessionUtils.isNotEmpty(fakeMobile) && SessionUtils.isNotEmpty(accessCode)) {
                    Preferences.putString(manager.context, "cl_jm_f8", fakeMobile);
                    // The expiry preference is in seconds, defaulting to 1800. For example, 1800
                    // stores the current time plus 1,800,000 ms.
                    long expireSec = Preferences.getLong(manager.context, "cl_jm_c6", 1800L);
                    Preferences.putLong(manager.context, "cl_jm_d8", expireSec * 1000L + System.currentTimeMillis());
                    // The access code is stored with prefix in front: prefix "p" and code "abc"
                    // are saved as "pabc".
                    Preferences.putString(manager.context, "cl_jm_f7", prefix + accessCode);
                    // These AuthState fields are static and shared. AuthTask reads
                    // AuthState.operator when it runs.
                    AuthState.fakeMobile = fakeMobile;
                    AuthState.protocolName = "中国联通认证服务协议";
                    AuthState.protocolUrl = "https://auth.wosms.cn/html/oauth/protocol2.html";
                    AuthState.operator = "CUCC";
                    manager.activityHolder.reportActivityStarted(1022, "preInfo success", operatorType, beginTime, stepTime, methodTime);
                } else {

                    ActivityHolder holder = manager.activityHolder;
                    sb = new StringBuilder();
                    sb.append("request info failed");

                    sb.append("code:").append(code);

                    sb.append("_msg:").append(msg);
                    sb.append("_status:").append(status);
                    sb.append("_response:").append(response);
                    sb.append("_seq:").append(seq);

                    String message = sb.toString();
                    // A success code with an incomplete body still reports 1005. The server status
                    // is the second code, and the message records code, msg, status, response and
                    // seq.
                    holder.reportLoginResult(1005, status, "请求失败", message, operatorType, requestId, beginTime, stepTime, methodTime);
                }
            } else {
                ActivityHolder holder = manager.activityHolder;
                sb = new StringBuilder();
                sb.append("request info failed").append("_code：").append(code);

                sb.append("_msg:").append(msg);
                sb.append("_status:").append(status);
                sb.append("_response:").append(response);
                sb.append("_seq:").append(seq);

                String message = sb.toString();
                // A non-zero code gives the same 1005 report with the same message fields.
                holder.reportLoginResult(1005, status, "请求失败", message, operatorType, requestId, beginTime, stepTime, methodTime);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
            StringBuilder errorBuilder = new StringBuilder();
            errorBuilder.append("SDK Exception");
            errorBuilder.append("mOperatePreCUCC");
            errorBuilder.append("--").append("Exception");
            errorBuilder.append("_e=").append(localException);
            String errorMessage = errorBuilder.toString();
            // The message names the failing step and the exception, using 1014 for both codes.
            manager.activityHolder.reportLoginResult(1014, 1014, "异常", errorMessage, operatorType, requestId, beginTime, stepTime, methodTime);
        }
    }

    @Override
    public final void onFailed(int code, int status, String msg, String seq) {
        StringBuilder sb = new StringBuilder();
        sb.append("request info failed").append("_code:").append(code);
        sb.append("_msg:").append(msg);
        sb.append("_status:").append(status);
        sb.append("_seq:").append(seq);
        String requestId = this.requestId;
        ActivityHolder holder = this.manager.activityHolder;
        String info = sb.toString();
        // Unlike the other reports, msg itself fills the label position, and the details omit any
        // response.
        holder.reportLoginResult(1005, status, msg, info, operatorType, requestId, beginTime, stepTime, methodTime);
    }

}
