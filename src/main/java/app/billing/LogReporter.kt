/*
 * Bundles unrelated helpers around one untyped field: a signed log upload, copying request
 * parameters into a ReportData, joining items with a separator, reading VAST tracking lists,
 * building EnumMaps for Gson, and recording auth init and step results. What value must hold
 * depends on the method called: a ParamStore, a String separator, a VastCreative, a reflective
 * Type or a Context. The report methods measure elapsed times against SystemClock.uptimeMillis and
 * hand them to analytics tasks, mostly posted to the main thread. The companion helpers need no
 * instance.
 */
package app.billing

import android.content.Context
import android.os.SystemClock
import androidx.activity.i0_2
import app.netutil.DeviceIds
import app.netutil.DeviceInfo
import app.netutil.HashUtils
import authstate.AuthState
import app.util5.AppUtils
import app.util5.Preferences
import callback.ActivityHolder
import cn.com.chinatelecom.account.api.CtAuth
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import logging.AnalyticsEvent
import logging.AnalyticsManager
import logging.AnalyticsReportTask
import logging.AnalyticsResultTask
import logging.ServiceClient
import login.AlternateAuth
import login.AuthCore
import login.CarrierAuth
import login.FallbackAuth
import login.DeviceInfo as LoginDeviceInfo
import network.NetworkClient
import network.ReportRequestInfo
import org.json.JSONObject
import params.ParamStore
import report.ReportData
import reportcache.ReportCache
import request.ReportRequest
import sessionutil.SessionUtils
import vast.VastEvent
import vastmodel.VastCreative
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumMap
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Implements Gson's ObjectConstructor, so an instance whose value is an EnumMap type can act as
 * the constructor for that type.
 */
internal class LogReporter : ObjectConstructor<Any> {

    /**
     * Null unless a constructor or reportLog sets it. getCachedList treats null as having no
     * creative, while the other casts of value fail on it.
     */
    var value: Any? = null

    constructor()
    constructor(value: Any?) {
        this.value = value
    }
    /**
     * A String value acts as the separator for appendJoined and joinToString.
     */
    constructor(value: String) {
        this.value = value
    }

    companion object {
        @JvmStatic
        fun deleteFiles(files: List<String>?) {
            if (files == null) {
                return
            }
            if (files.isEmpty()) {
                return
            }
            for (name in files) {
                try {
                    ReportCache.delete(name)
                } catch (ignored: IOException) {
                } catch (ignored: IllegalStateException) {
                } catch (ignored: IllegalArgumentException) {
                }
            }
        }

        @JvmStatic
        fun fillReportFields(reportData: ReportData, params: ParamStore?) {
            if (params == null) {
                return
            }
            reportData.appId = params.getString("appid", "")
            reportData.brand = DeviceInfo.BRAND
            reportData.interfaceType = params.getString("interfaceType", "")
            reportData.interfaceCode = params.getString("interfaceCode", "")
            reportData.interfaceElapsed = params.getString("interfaceElasped", "")
            reportData.timeOut = params.getString("timeOut", "")
            reportData.traceId = params.getString("traceId", "")
            reportData.simCardNum = params.getString("simCardNum", "")
            reportData.operatorType = params.getString("operatortype", "")
            reportData.model = DeviceInfo.MODEL
            reportData.osVersion = DeviceInfo.OS_VERSION
            reportData.networkType = params.getInt(0, "networktype").toString()
            reportData.startTime = params.getString("starttime", "")
            reportData.endTime = params.getString("endtime", "")
            // Elapsed time is the difference of two stored system times: systemStartTime 1200 and
            // systemEndTime 1500 give "300".
            reportData.elapsedTime = (params.getLong("systemEndTime") - params.getLong("systemStartTime")).toString()
            reportData.imsiState = params.getString("imsiState", "")
            reportData.aid = DeviceIds.getId("AID")
            reportData.carrierType = params.getString("operatortype", "")
            reportData.scripType = params.getString("scripType", "")
            reportData.networkTypeByApi = params.getString("networkTypeByAPI", "")
            params.getString("traceId", "")
        }
    }

    /**
     * Stores param in value, then posts log as the body of a ReportRequest to /log/logReport on
     * the host from the store's server config, tagged with the store's traceId. Afterwards value
     * holds a ParamStore, so methods expecting another type fail until it is replaced.
     */
    fun reportLog(log: JSONObject, param: ParamStore) {
        value = param

        val client = NetworkClient.instance()
        val store = value as ParamStore
        val history = ActivityHolder(this)

        val body = ReportRequest.RequestBody()
        val hdr = ReportRequest.RequestHeader().apply {
            // The nonce is a random UUID with its dashes removed, leaving 32 hex characters.
            nonce = UUID.randomUUID().toString().replace("-", "")
            timestamp = i0_2.k()
            appId = store.getString("appid", "")
            // The signature is the lowercase MD5 hex of "2.0", appId, timestamp, nonce and a fixed
            // suffix, concatenated in that order; reordering or changing any part changes the
            // digest.
            signature = HashUtils.md5Hex(
                "2.0" + appId + timestamp + nonce + "SIGN_SALT_PLACEHOLDER"
            ).lowercase()
        }
        body.data = log

        val request = ReportRequest().apply {
            this.body = body
            this.header = hdr
        }

        val host = store.getServerConfig().host
        val url = "https://$host/log/logReport"

        client.send(
            store,
            ReportRequestInfo(url, request, "POST", store.getString("traceId", "")),
            history
        )
    }

    /**
     * Appends each element of itr to out, separated by value cast to a String. CharSequences go in
     * directly and other elements through toString. An empty iterator appends nothing, and a null
     * element throws NullPointerException after the earlier elements are already written. The
     * separator is cast only once a second element exists, so a single element works whatever
     * value holds. Example: "a", 1, "b" with value "," give "a,1,b".
     */
    fun appendJoined(
        out: StringBuilder,
        itr: Iterator<*>
    ) {
        try {
            if (itr.hasNext()) {
                val firstE: Any = itr.next() ?: throw NullPointerException()
                out.append(if (firstE is CharSequence) firstE else firstE.toString())
                while (itr.hasNext()) {
                    out.append(value as String)
                    val elElt: Any = itr.next() ?: throw NullPointerException()
                    out.append(if (elElt is CharSequence) elElt else elElt.toString())
                }
            }
        } catch (impossible: IOException) {
            throw AssertionError(impossible)
        }
    }

    /**
     * Reads the media tracking list for event from the VastCreative in value, which must not be
     * null. Returns an empty list when there is no media, the media has no trackingEvents map, or
     * the map has no entry for event.
     */
    fun getMappedList(event: VastEvent): List<Any?> {
        var list: List<Any?> = ArrayList()
        val creative = value as VastCreative
        val media = creative.media
        if (media != null) {
            val map = media.trackingEvents
            if (map != null) {
                val maybeList = map[event]
                if (maybeList != null) {
                    list = maybeList
                }
            }
        }
        return list
    }

    /**
     * Works like getMappedList but reads trackingUrls straight from the creative, and it also
     * returns an empty list when value is null.
     */
    fun getCachedList(event: VastEvent): List<String> {
        var list: List<String> = ArrayList()
        val creative = value as VastCreative?
        if (creative != null) {
            val map = creative.trackingUrls
            if (map != null) {
                val maybeList = map[event]
                if (maybeList != null) {
                    list = maybeList
                }
            }
        }
        return list
    }

    /**
     * Builds an empty EnumMap for the reflective Type in value. The type must be parameterized and
     * its first type argument a Class, otherwise JsonIOException is thrown. For EnumMap<Color,
     * String> the map is keyed by Color.class, while a raw EnumMap is rejected.
     */
    override fun construct(): Any {
        val type: Any = value as Type
        if (type !is ParameterizedType) {
            throw JsonIOException("Invalid EnumMap type: ${type.toString()}")
        }
        val keyType: Type = type.actualTypeArguments[0]
        if (keyType !is Class<*>) {
            throw JsonIOException("Invalid EnumMap type: ${type.toString()}")
        }
        // The cast only satisfies the compiler's enum bound; the real key class is passed through.
        @Suppress("UNCHECKED_CAST")
        return EnumMap<TimeUnit, Any?>(keyType as Class<TimeUnit>)
    }

    /**
     * Records the result of auth step stepIndex. value must be a Context, from which a device id
     * is read; initState is reset to 0, and two durations are measured against the current uptime.
     * Any Exception, including a failed cast of value, is caught and printed.
     */
    fun reportEvent(
        requestId: Int,
        requestType: Int,
        userId: String,
        configId: String,
        stepIndex: Int,
        reqTime: Long,
        resTime: Long,
        startRealTime: Long
    ) {
        try {
            val info = LoginDeviceInfo.getInstance()
            val sdkStatus = info.getDeviceId(value as Context)
            AuthState.initState.set(0)
            val configName = SessionUtils.formatResult(requestType, configId, userId)
            // Both durations run up to now: with uptime 5000, startRealTime 3000 and resTime 4200,
            // endRealTime is 2000 and endTs is 800.
            val endRealTime = SystemClock.uptimeMillis() - startRealTime
            val endTs = SystemClock.uptimeMillis() - resTime
            // Step 2 posts an AnalyticsReportTask, step 3 reports directly on the calling thread,
            // and step 4 posts an AnalyticsResultTask; each of these first resets loginState. Step
            // 11 posts a ServiceClient and then, like every other step, an AnalyticsEvent.
            if (stepIndex != 2) {
                if (stepIndex != 3) {
                    if (stepIndex != 4) {
                        if (stepIndex == 11) {
                            AuthState.typeElevenState.set(0)
                            AppUtils.runOnMainThread(
                                ServiceClient(
                                    AnalyticsManager.getInstance(),
                                    requestId,
                                    sdkStatus,
                                    configName,
                                    requestType,
                                    configId,
                                    reqTime,
                                    endTs,
                                    endRealTime
                                )
                            )
                        }

                        AppUtils.runOnMainThread(
                            AnalyticsEvent(
                                requestId,
                                stepIndex,
                                requestType,
                                0,
                                reqTime,
                                endTs,
                                endRealTime,
                                configName,
                                sdkStatus,
                                configId,
                                AnalyticsManager.getInstance()
                            )
                        )
                    } else {
                        AuthState.loginState.set(0)
                        AuthState.typeFourState.set(0)
                        AppUtils.runOnMainThread(
                            AnalyticsResultTask(
                                requestId,
                                requestType,
                                1,
                                0,
                                reqTime,
                                endTs,
                                endRealTime,
                                configName,
                                sdkStatus,
                                configId,
                                AnalyticsManager.getInstance()
                            )
                        )
                    }
                } else {
                    AuthState.loginState.set(0)
                    AuthState.typeThreeState.set(0)
                    AuthState.typeThreeReported.set(true)
                    AnalyticsManager.getInstance()
                        .reportResult(requestId, requestType, configName, configId, sdkStatus, 1, 0, reqTime, endTs, endRealTime)
                }
            } else {
                AuthState.loginState.set(0)
                AppUtils.runOnMainThread(
                    AnalyticsReportTask(
                        AnalyticsManager.getInstance(),
                        requestId,
                        stepIndex,
                        configName,
                        sdkStatus,
                        requestType,
                        configId,
                        1,
                        0,
                        reqTime,
                        endTs,
                        endRealTime
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Records a successful init for step stepIndex. It prepares AuthCore, reads a device id from
     * value as a Context, sets initState to 1 and initializes CtAuth from two stored preferences
     * before reporting. Any Exception on this path is caught and printed.
     */
    fun reportInit(
        requestId: Int,
        operatorType: String?,
        stepIndex: Int,
        reqTime: Long,
        resTime: Long,
        startRealTime: Long
    ) {
        try {
            AuthCore.getInstance().prepare()
            val info = LoginDeviceInfo.getInstance()
            val sdkStatus = info.getDeviceId(value as Context)
            AuthState.initState.set(1)
            val fallback = FallbackAuth.getInstance()
            // A failing CtAuth init is only printed, so the success report below still goes out.
            try {
                val cl_jm_a8 = Preferences.getString(fallback.context, "cl_jm_a8", "")
                val cl_jm_c9 = Preferences.getString(fallback.context, "cl_jm_c9", "")
                CtAuth.getInstance().init(fallback.context, cl_jm_a8, cl_jm_c9, null)
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            val configName = SessionUtils.formatResult(requestId, operatorType, "初始化成功")
            val endRealTime = SystemClock.uptimeMillis() - startRealTime
            val endTs = SystemClock.uptimeMillis() - resTime
            // Step -1 posts an AnalyticsEvent as step 1, and steps 2, 3 and 4 go to CarrierAuth
            // and AuthCore.reportResult. Step 11 goes to AlternateAuth and reportResult, then also
            // posts an AnalyticsEvent, as every other step does. The onInitSuccess calls get the
            // raw resTime and startRealTime, while reportResult gets the computed durations.
            if (-1 == stepIndex) {
                AppUtils.runOnMainThread(
                    AnalyticsEvent(
                        1022,
                        1,
                        requestId,
                        1,
                        reqTime,
                        endTs,
                        endRealTime,
                        configName,
                        sdkStatus,
                        operatorType,
                        AnalyticsManager.getInstance()
                    )
                )
            } else if (stepIndex != 2 && stepIndex != 3 && stepIndex != 4) {
                if (stepIndex == 11) {
                    AlternateAuth.getInstance().onInitSuccess(reqTime, resTime, startRealTime)
                    AuthCore.getInstance().reportResult(
                        1022,
                        requestId,
                        configName,
                        operatorType,
                        sdkStatus,
                        stepIndex,
                        1,
                        1,
                        reqTime,
                        endTs,
                        endRealTime,
                        false
                    )
                }
                AppUtils.runOnMainThread(
                    AnalyticsEvent(
                        1022,
                        stepIndex,
                        requestId,
                        1,
                        reqTime,
                        endTs,
                        endRealTime,
                        configName,
                        sdkStatus,
                        operatorType,
                        AnalyticsManager.getInstance()
                    )
                )
            } else {
                CarrierAuth.getInstance().onInitSuccess(stepIndex, null, reqTime, resTime, startRealTime)
                AuthCore.getInstance().reportResult(
                    1022,
                    requestId,
                    configName,
                    operatorType,
                    sdkStatus,
                    stepIndex,
                    1,
                    1,
                    reqTime,
                    endTs,
                    endRealTime,
                    false
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Joins list into one string with value as the separator: ["x", "y"] with "-" gives "x-y", and
     * an empty list gives an empty string.
     */
    fun joinToString(list: List<*>): String {
        val itr = list.iterator()
        val out = StringBuilder()
        appendJoined(out, itr)
        return out.toString()
    }
}
