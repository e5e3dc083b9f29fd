/*
 * Ties an AdHelperBase to the VideoPlayerView it serves.
 */
package ads.video2

import ads.common.AdHelperBase

class VideoAdHelper(val controller: VideoPlayerView) : AdHelperBase()
