// Stand-in for the Open Measurement SDK (OMID).
package com.iab.omid.library.app.adsession;

public enum FriendlyObstructionPurpose { VIDEO_CONTROLS, CLOSE_AD, OTHER }
