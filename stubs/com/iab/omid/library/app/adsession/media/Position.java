// Stand-in for the Open Measurement SDK (OMID).
package com.iab.omid.library.app.adsession.media;

public enum Position { PREROLL, MIDROLL, POSTROLL, STANDALONE }
