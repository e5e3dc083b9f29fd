package com.ixtenix.engine.gamewall;

/** Handed to the engine by getGameWallPlugin. */
public interface GameWallBinding {
}
