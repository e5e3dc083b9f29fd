/*
 * Holds two untyped values and takes one of three roles, set by the constructor: emoji support for
 * an EditText, a bridge from banner listener events to BannerCallbacks, or an OAID source backed
 * by the keyguard manager. Each method casts first or second to the type its role expects, so
 * calling a method from another role throws ClassCastException. Emoji calls go to
 * EmojiEditTextHelper, banner events go to the callbacks, and the OAID is read by reflection.
 */
package app.input

import android.app.KeyguardManager
import android.content.Context
import android.text.method.KeyListener
import android.text.method.NumberKeyListener
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText
import adapters.external.BannerCallbacks
import ads.errors.AdLoadError
import ads2.BannerAdController
import androidx.appcompat.R as AppCompatR
import androidx.emoji2.viewsintegration.EmojiEditTextHelper
import com.garnorio.ad.OnAdBannerListener
import oaid.OaidProvider
import oaidcallback.OaidCallback
import oaidcallback.OaidReceiver

/**
 * Shared helper whose two values depend on the constructor used: an edit text with its emoji
 * helper, banner callbacks with the banner controller, or a context with its keyguard manager.
 */
class CompositeHelper(@JvmField val first: Any?, @JvmField val second: Any?) :
    OnAdBannerListener, OaidProvider {

    /**
     * getSystemService can return null here, and requestOaid reports that case as an empty OAID.
     */
    constructor(context: Context) : this(context, context.getSystemService("keyguard") as KeyguardManager?)

    constructor(editText: EditText) : this(editText, EmojiEditTextHelper(editText))

    // Number key listeners are passed through unchanged.
    fun getKeyListener(listener: KeyListener?): KeyListener? =
        if (listener !is NumberKeyListener) {
            (second as EmojiEditTextHelper).getKeyListener(listener)
        } else {
            listener
        }

    fun loadFromAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val array = (first as EditText).context
            .obtainStyledAttributes(attrs, AppCompatR.styleable.AppCompatTextView, defStyleAttr, 0)
        // Index 14 is the emojiCompatEnabled attribute.
        val enabled = try {
            // A missing attribute counts as enabled, and recycle runs in finally, so the typed
            // array is released even if reading throws.
            if (array.hasValue(14)) array.getBoolean(14, true) else true
        } finally {
            array.recycle()
        }
        // The value read here is applied through setEnabled, so second must already be the emoji
        // helper.
        setEnabled(enabled)
    }

    fun onCreateInputConnection(connection: InputConnection?, info: EditorInfo): InputConnection? =
        (second as EmojiEditTextHelper).onCreateInputConnection(connection, info)

    fun setEnabled(enabled: Boolean) {
        (second as EmojiEditTextHelper).setEnabled(enabled)
    }

    override fun onAdClick() {
        (first as BannerCallbacks).onAdClicked()
    }

    override fun onAdClose() {
        // Removes every child of the container's parent, the container included, before the close
        // is reported.
        val view = (second as BannerAdController).container
        (view.parent as? ViewGroup)?.removeAllViews()
        (first as BannerCallbacks).onAdClosed()
    }

    override fun onAdLoadSuccess() {
        (first as BannerCallbacks).onAdLoaded()
    }

    override fun onFail() {
        // The failure goes to the callbacks' listener and not to a method on the callbacks.
        val error = AdLoadError(9, "onFail")
        (first as BannerCallbacks).listener.onAdFailedToLoad(error)
    }

    override fun onShow() {
        (first as BannerCallbacks).onAdShown()
    }

    // Reads the OAID through the keyguard manager's hidden "obtainOaid" method.
    override fun requestOaid(callback: OaidCallback) {
        // When callback is an OaidReceiver, each path makes one onOaid call. A missing context, a
        // missing manager, a null result or any exception gives an empty string.
        if ((first as Context?) == null) {
            (callback as OaidReceiver).onOaid("")
            return
        }
        val keyguardManager = second as KeyguardManager?
        if (keyguardManager == null) {
            (callback as OaidReceiver).onOaid("")
            return
        }
        try {
            // getDeclaredMethod searches only the manager's runtime class and not its
            // superclasses. A method declared higher up raises NoSuchMethodException and ends in
            // the empty result.
            val oaid = keyguardManager.javaClass.getDeclaredMethod("obtainOaid").invoke(keyguardManager)
            if (oaid == null) {
                (callback as OaidReceiver).onOaid("")
                return
            }
            (callback as OaidReceiver).onOaid(oaid.toString())
        } catch (e: Exception) {
            (callback as OaidReceiver).onOaid("")
        }
    }
}
