/*
 * Unity player activity that implements EngineBinding by forwarding pause, resume and messages to
 * the Unity player. After the base onCreate, it inflates R.layout.main into the content frame. It
 * reports no custom quit ad, shows no settings screen and sets pauseOnStart to true.
 */
package unity.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.ixtenix.engine.EngineBinding
import com.ixtenix.mytalkingtomfriends2.aligames.R
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity

open class MainUnityActivity : UnityPlayerActivity(), EngineBinding {
	override fun onPause2() {
		mUnityPlayer.pause()
	}

	override fun onResume2() {
		mUnityPlayer.resume()
	}

	final override fun sendMessage(target: String, method: String, message: String) {
		UnityPlayer.UnitySendMessage(target, method, message)
	}

	final override fun quitWithCustomAd(): Boolean {
		return false
	}

	override fun showSettingsActivity() {}

	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Inflating into the content frame appends the layout after the views that the base
		// onCreate has already added.
		val parent = findViewById<View>(android.R.id.content) as FrameLayout
		layoutInflater.inflate(
			R.layout.main,
			parent
		)
	}

	override val pauseOnStart: Boolean = true
}
