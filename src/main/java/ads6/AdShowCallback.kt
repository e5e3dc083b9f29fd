package ads6

/** The show callback of the banner presenters (the dream bubble's facade): the ad event listener. */
typealias AdShowCallback = AdEventListener
