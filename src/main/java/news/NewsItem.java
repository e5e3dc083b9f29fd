package news;

/** A news creative as the news video holder shows it: the creative handler with its downloads. */
public class NewsItem extends PurchaseRepository {
}
