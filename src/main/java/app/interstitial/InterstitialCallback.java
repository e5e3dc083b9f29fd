/*
 * One Kotlin callback class serves two event kinds, chosen by an int given at construction. Each
 * kind forwards its payload to the shared binding. The payload type depends on the kind, so
 * callers must pair kind 0 with a User and every other kind with a String, or the cast throws
 * ClassCastException.
 */
package app.interstitial;

import app.engine.EngineMessenger;
import app.model.User;
import app.service.factory.AppStateMetadataTracker;
import com.ixtenix.engine.inventory.InventoryResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// Kind 0 passes the user's paying state on to ads; any other kind reports a closed interstitial to the engine.
public final class InterstitialCallback implements Function1<Object, Unit> {

    /**
     * Fixed for each instance. Only 0 is special, and every other value takes the default branch.
     */
    public final int kind;
    public final FelisInventoryBinding binding;

    public InterstitialCallback(FelisInventoryBinding felisInventoryBinding, int i) {
        this.kind = i;
        this.binding = felisInventoryBinding;
    }

    @Override
    public final Unit invoke(Object obj) {
        switch (this.kind) {
            case 0:
                User user = (User) obj;
                FelisInventoryBinding felisInventoryBinding = this.binding;
                Intrinsics.checkNotNullParameter(felisInventoryBinding, "this$0");
                // A null user is ignored, which leaves the ads' paid flag unchanged.
                if (user != null) {
                    felisInventoryBinding.ads.setPaidUser(user.isPayingUser());
                }
                return Unit.INSTANCE;
            default:
                String str = (String) obj;
                FelisInventoryBinding felisInventoryBinding2 = this.binding;
                Intrinsics.checkNotNullParameter(felisInventoryBinding2, "this$0");
                // A null provider id throws here, before any state change or message.
                Intrinsics.checkNotNullParameter(str, "providerId");
                felisInventoryBinding2.appStateMetadataTracker.setCurrentState(AppStateMetadataTracker.State.INTERSTITIAL_CLOSED);
                EngineMessenger engineMessenger = felisInventoryBinding2.engineMessenger;
                engineMessenger.sendMessage("NativeInterface", "_NativeDialogCancelled", "");
                // The close is reported as an InventoryResult with status error and the provider
                // id, serialized to JSON. It follows a separate dialog-cancelled message with an
                // empty payload, and both go to NativeInterface.
                InventoryResult inventoryResult = new InventoryResult("error", str, null);
                String str2 = "NativeInterface";
                engineMessenger.sendMessage(str2, "_OnInterstitialAdClosed", felisInventoryBinding2.jsonParser.serialize(InventoryResult.class, inventoryResult));
                return Unit.INSTANCE;
        }
    }
}
