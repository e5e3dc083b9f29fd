package androidx.activity

import android.window.BackEvent

/**
 * Creates [BackEvent]s and reads their touch position, progress and swipe edge.
 */
public object a_2 {
  /**
   * Each function forwards unchanged to the platform BackEvent; no value is adjusted or clamped.
   */
  public fun create( touchX: Float, touchY: Float, progress: Float, swipeEdge: Int): BackEvent = BackEvent(touchX, touchY, progress, swipeEdge)

  public fun touchX( backEvent: BackEvent): Float = backEvent.touchX

  public fun touchY( backEvent: BackEvent): Float = backEvent.touchY

  public fun progress( backEvent: BackEvent): Float = backEvent.progress

  public fun swipeEdge( backEvent: BackEvent): Int = backEvent.swipeEdge
}
