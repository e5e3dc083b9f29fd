/*
 * Counts every result in a stored counter and forwards it to the owning ChannelSelector. For
 * result code 0, it first decrypts the access code, may cache the encrypted form, and checks that
 * the plaintext parses as JSON. Errors from any step go to notifyError. Other codes are forwarded
 * unchanged.
 */
package channel;

import android.content.Context;

import app.accesscode.AccessCodeUtil;
import app.prefs.CachePrefs;
import config.Constants;
import crypto.Decryptor;
import listener.ResultListener;
import textutil.CommonUtils;

import com.sdk.base.module.manager.SDKManager;

import org.json.JSONObject;

public final class ResultHandler implements ResultListener {
    public final ChannelSelector owner;

    public ResultHandler(ChannelSelector owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(final int resultCode, final String traceId, String accessCode, final String cacheTag, final int durTime) {
        ChannelSelector mselector = owner;
        int what = resultCode;

        // The counter goes up on every call, success or failure, before any decryption or checks
        // run.
        long current_Value = CachePrefs.getLong2(mselector.context, "access_limit_count");
        long new_Value = current_Value + 1;
        CachePrefs.putLong(mselector.context, "access_limit_count", new_Value);

        if (resultCode == 0) {
            // Any exception here, including invalid JSON, is reported as a decryption error, and
            // the result is not delivered.
            try {
                // The still-encrypted value is kept for the cache entry. A null accessCode throws
                // here and is reported as a decryption error.
                String enResult = accessCode.toString();
                accessCode = Decryptor.decrypt(accessCode);
                if (null == accessCode) {
                    mselector.notifyError(1, 302001, "SDK解密异常");
                    return;
                }

                // The cache is written only when this flag is set and both the encoded segments
                // and the key are non-empty strings.
                if (SDKManager.b) {
                    Context context = mselector.context;
                    final String snsInfo = AccessCodeUtil.encodeSegments(traceId, enResult, cacheTag, Constants.cacheExtra);
                    if (CommonUtils.isNotEmptyString(snsInfo)) {
                        final String getAccessKey = AccessCodeUtil.buildLocalCode(0);
                        if (CommonUtils.isNotEmptyString(getAccessKey)) {
                            // 保存cache
                            CachePrefs.putString(context, getAccessKey, snsInfo);
                        }
                    }
                }

                // 校验解密结果为合法JSON
                new JSONObject(accessCode);
            } catch (Exception e) {
                // 出错时按解密异常回调
                mselector.notifyError(1, 302001, "SDK解密异常");
                return;
            }
        }

        // For code 0 this passes the decrypted text. For any other code it passes accessCode
        // exactly as received.
        mselector.notifyResult(what, traceId, durTime, accessCode, cacheTag);
    }

    @Override
    public final void onError(final int errorCodeInfo, final int resultCode, final String errorMsg) {
        ChannelSelector mselector = owner;
        mselector.notifyError(errorCodeInfo, resultCode, errorMsg);
    }
}
