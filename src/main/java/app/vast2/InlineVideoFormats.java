package app.vast2;

import java.util.EnumSet;

import mraid.features.NativeFeature;

/**
 * Types treated as inline video.
 */
public final class InlineVideoFormats
{
   
   /** Set of all inline video types */
   public static final EnumSet<NativeFeature> INLINE_VIDEO_FORMATS = EnumSet.of(NativeFeature.INLINE_VIDEO);
   
}
