package ads.video2

import vast.VideoEventAdapter

/**
 * The dispatcher is fixed at construction and cannot be swapped afterwards.
 */
class VideoEventHolder(val videoEventDispatcher: VideoEventAdapter)
