package splashad

import ad.selection.AdSelectorListener
import ads.splash.SplashDisplayController
import thirdparty.ThirdPartySelectionAdapter

/**
 * The hot splash launcher (the splash shown when the app comes back to the foreground): the same
 * selection and display as the splash launcher, over the hot splash unit's selector and controller.
 */
class AdSelectorDisplay(
    selectorController: AdSelectorListener,
    displayController: SplashDisplayController,
) : ThirdPartySelectionAdapter(selectorController, displayController)
