package news;

/** The creative handler the promo builder makes for each creative that is not skipped. */
public class NewsCreativeHandler extends NewsItem {
}
