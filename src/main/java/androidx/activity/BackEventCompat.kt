package androidx.activity

import android.window.BackEvent

/**
 * Snapshot of a [BackEvent]'s touch position, progress and swipe edge.
 */
public class BackEventCompat(backEvent: BackEvent) {
  public final val touchX: Float

  public final val touchY: Float

  public final val progress: Float

  /**
   * Edge where the swipe action started from.
   */
  public final val swipeEdge: Int

  /**
   * The values are copied once here, so later reads never touch the BackEvent.
   */
  init {
    touchX = a_2.touchX(backEvent)
    touchY = a_2.touchY(backEvent)
    progress = a_2.progress(backEvent)

    swipeEdge = a_2.swipeEdge(backEvent)
  }

  companion object

  /**
   * Example: "BackEventCompat{touchX=1.0, touchY=2.0, progress=0.5, swipeEdge=0}".
   */
  override fun toString(): String =  "BackEventCompat{touchX=" + touchX +
        ", touchY=" + touchY + ", progress=" + progress +
        ", swipeEdge=" + swipeEdge + "}"
}
