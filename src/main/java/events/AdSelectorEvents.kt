package events

/*
 * The selector events of the block selector, under the names it uses; each is the ten-field ad
 * event the hybrid selector sends for the same name (ad-selector-started, ad-selector-start-failed),
 * and the block events are sent as the block-finished event is (ThreadAndBlockCallback).
 */

typealias AdSelectorStartedEvent = ads.event.NavidadEvent

typealias AdSelectorStartFailedEvent = ads.event.AdRequestEvent

typealias AdSelectionBlockStartedEvent = ads.event.NavidadEvent

typealias AdSelectionFinishedEvent = ads.event.GenericAdEvent
