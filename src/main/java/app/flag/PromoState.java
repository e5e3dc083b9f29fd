package app.flag;

/** The display state PromoStateFactory hands to each banner and MREC display. */
public final class PromoState extends DisplayStateController {
}
