// Stand-in for the Open Measurement SDK (OMID).
package com.iab.omid.library.app.adsession;

public enum Owner { NATIVE, JAVASCRIPT }
