package app.flag;

import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates;

/**
 * The display state of one banner or MREC slot. Requests (SHOW, HIDE, PAUSE, RESUME) move it
 * along ContainerDisplayStates.next; the slot shows ads only while DISPLAYING. Written from its
 * callers (BannerController and its tasks, MrecAdUnit) and PromoStateFactory, which makes them.
 */
public class DisplayStateController {
    public ContainerDisplayStates displayState = ContainerDisplayStates.HIDE;

    /** Applies the request and returns the state it leads to. */
    public final synchronized ContainerDisplayStates setState(ContainerDisplayStates request) {
        displayState = displayState.next(request);
        return displayState;
    }

    public final synchronized boolean isDisplaying() {
        return displayState == ContainerDisplayStates.DISPLAYING;
    }
}
