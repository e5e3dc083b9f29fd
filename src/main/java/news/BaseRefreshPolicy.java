package news;

import java.util.Date;

import org.json.JSONObject;

import app.ads.display.AdStrategy;
import app.ads.queue.AdQueue;
import app.ads.queue.AdUnitResult;
import app.promo.ImagePosition;
import app.promo.PromoCreativeData;
import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies;
import logging.MiscUtils;
import model.sort.ItemComparator;

/**
 * Two forms share this base. The display strategies (BestRankAdController, BannerRefreshPolicy):
 * the result to show is the queue's first result in the order of the strategy's comparator. The
 * creative strategies of the news (StrategyPromo, TalbeVioCreativeFactory): they make, read and
 * validate one creative of a promo config; the keys read are those PromoCreativeData.toJson writes.
 */
public abstract class BaseRefreshPolicy implements AdStrategy {

    public final AdQueue adQueue;
    /** The creative strategy's type (0 news, 1 interstitial). */
    public final int type;

    public BaseRefreshPolicy(AdQueue adQueue) {
        this.adQueue = adQueue;
        this.type = 0;
    }

    public BaseRefreshPolicy(int type) {
        this.adQueue = null;
        this.type = type;
    }

    /** The display strategy's order; creative strategies have none. */
    public ItemComparator createHolder() {
        return null;
    }

    @Override
    public AdUnitResult buildResult() {
        return adQueue.getFirstResult(createHolder());
    }

    /** The display strategy's name; creative strategies have none. */
    @Override
    public AdDisplayStrategies getName() {
        return null;
    }

    public PromoCreativeData createCreativeData() {
        return new NewsPromoBase();
    }

    public void readCreative(PromoCreativeData creativeData, JSONObject json, int position) {
        creativeData.id = json.optString("id");
        creativeData.position = json.optInt("pos", position);
        creativeData.timestamp = new Date(json.optLong("ts", 0L));
        creativeData.backgroundImageUrl = json.optString("bckImgUrl");
        creativeData.backgroundImagePosition = ImagePosition.from(json.optString("bckImgPos"));
        creativeData.overlayImageUrl = json.optString("ovrImgUrl");
        creativeData.overlayImagePosition = ImagePosition.from(json.optString("ovrImgPos"));
        creativeData.impressionUrl = json.optString("impUrl");
        creativeData.clickUrl = json.optString("clkUrl");
        creativeData.actionUrl = json.optString("actUrl");
        creativeData.videoUrl = json.optString("vUrl");
    }

    public void validateCreative(PromoCreativeData creativeData) {
        MiscUtils.requireNotBlank(creativeData.id, "id must not be empty");
        MiscUtils.requireNotBlank(creativeData.backgroundImageUrl, "backgroundImageUrl must not be empty");
    }
}
