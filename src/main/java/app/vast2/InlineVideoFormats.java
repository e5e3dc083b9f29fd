package app.vast2;

import java.util.EnumSet;

import store.link.CreativeType;

/**
 * Types treated as inline video.
 */
public final class InlineVideoFormats
{
   
   /** Set of all inline video types */
   public static final EnumSet<CreativeType> INLINE_VIDEO_FORMATS = EnumSet.of(CreativeType.INLINE_VIDEO);
   
}
