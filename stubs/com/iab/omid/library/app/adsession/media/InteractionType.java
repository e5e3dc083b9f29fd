// Stand-in for the Open Measurement SDK (OMID).
package com.iab.omid.library.app.adsession.media;

public enum InteractionType { CLICK, INVITATION_ACCEPTED }
