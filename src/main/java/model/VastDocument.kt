/*
 * Turns a VAST DOM tree into plain objects, each class reading its fields eagerly from its element
 * when it is constructed. VastDocument builds one VastAd per direct Ad child. Each ad parses its
 * InLine and Wrapper into VastAdContent, which builds creatives, which in turn build their linear,
 * companion and media file parts. Two lookups differ in reach: children scans only direct child
 * elements, while descendants searches the whole subtree. Text values are trimmed, and lists built
 * through texts drop empty strings.
 */
package model

import org.w3c.dom.Element
import org.w3c.dom.Node

/**
 * A parsed VAST document: its ads, each an inline ad or a wrapper that points at another
 * document, and its extensions. VastParser merges a wrapper's tracking into the inline ad it leads to.
 */
class VastDocument(vast: Node) {
    /**
     * The cast requires an element node. Only direct Ad children count, so an Ad nested deeper is
     * not read.
     */
    val ads: MutableList<VastAd> = (vast as Element).children("Ad").mapTo(ArrayList()) { VastAd(it) }
    /**
     * Extension elements are collected from any depth, including those inside ads.
     */
    val extensions: MutableList<Node> = vast.descendants("Extension").toMutableList()
}

/**
 * An ad may have both, one or neither of these; only the first InLine and the first Wrapper are
 * read.
 */
class VastAd(ad: Element) {
    val inline: VastAdContent? = ad.children("InLine").firstOrNull()?.let { VastAdContent(it) }
    val wrapper: VastAdContent? = ad.children("Wrapper").firstOrNull()?.let { VastAdContent(it) }
}

/** Content of an InLine or Wrapper element; [url] is a wrapper's VASTAdTagURI. */
class VastAdContent(content: Element) {
    /**
     * The value is trimmed but not filtered, so an empty VASTAdTagURI gives an empty string rather
     * than null.
     */
    val url: String? = content.children("VASTAdTagURI").firstOrNull()?.text()
    val impressions: MutableList<String> = content.children("Impression").texts()
    val errorUrls: MutableList<String> = content.children("Error").texts()
    /**
     * Creatives are searched at any depth under this content, not only under a direct Creatives
     * child.
     */
    val creatives: MutableList<VastCreativeNode> =
        content.descendants("Creative").mapTo(ArrayList()) { VastCreativeNode(it) }
}

class VastCreativeNode(creative: Element) {
    val linear: VastLinear? = creative.children("Linear").firstOrNull()?.let { VastLinear(it) }
    /**
     * Only the first Companion found anywhere in the creative is kept.
     */
    val companion: VastCompanion? = creative.descendants("Companion").firstOrNull()?.let { VastCompanion(it) }
    /**
     * Media files come from any depth in the creative, not only from under Linear.
     */
    val mediaFiles: MutableList<VastMediaFile> =
        creative.descendants("MediaFile").mapTo(ArrayList()) { VastMediaFile(it) }
}

class VastLinear(linear: Element) {
    val duration: String? = linear.children("Duration").firstOrNull()?.text()
    val icons: MutableList<String> = linear.descendants("IconClickThrough").texts()
    /**
     * Only Tracking elements under direct TrackingEvents children are read. A missing event
     * attribute gives an empty string, as DOM getAttribute does, and an empty URL is kept.
     */
    val trackingEvents: MutableList<VastTracking> = linear.children("TrackingEvents")
        .flatMap { it.children("Tracking") }.mapTo(ArrayList()) { VastTracking(it.getAttribute("event"), it.text()) }
    val extra: VastVideoClicks? = linear.children("VideoClicks").firstOrNull()?.let { VastVideoClicks(it) }
}

class VastVideoClicks(clicks: Element) {
    val clickThroughs: MutableList<String> = clicks.children("ClickThrough").texts()
    val clickTrackings: MutableList<String> = clicks.children("ClickTracking").texts()
}

class VastCompanion(companion: Element) {
    /**
     * Unlike the linear tracking, companion tracking is searched at any depth.
     */
    val trackingUrls: MutableList<VastTracking> = companion.descendants("Tracking")
        .mapTo(ArrayList()) { VastTracking(it.getAttribute("event"), it.text()) }
    val clickTrackings: MutableList<String> = companion.descendants("CompanionClickTracking").texts()
    val html: String? = companion.descendants("HTMLResource").firstOrNull()?.text()
}

class VastMediaFile(mediaFile: Element) {
    val type: String = mediaFile.getAttribute("type")
    /**
     * A missing or non-numeric value, for example width="auto", becomes 0. The same holds for
     * height.
     */
    val width: Int = mediaFile.getAttribute("width").toIntOrNull() ?: 0
    val height: Int = mediaFile.getAttribute("height").toIntOrNull() ?: 0
    /**
     * This is a one-element list holding the trimmed URL text, kept even when it is empty.
     */
    val value: MutableList<String> = mutableListOf(mediaFile.text())
    val trackingUrls: MutableList<String> = ArrayList()
}

/** One Tracking element: the event name and its URL. */
data class VastTracking(val event: String, val url: String)

/**
 * The loop walks the direct child nodes in document order and skips text and comment nodes.
 * tagName is compared exactly, so a prefixed name such as vast:Ad does not match.
 */
private fun Element.children(tag: String): List<Element> {
    val result = ArrayList<Element>()
    var node = firstChild
    while (node != null) {
        if (node is Element && node.tagName == tag) result.add(node)
        node = node.nextSibling
    }
    return result
}

/**
 * getElementsByTagName returns every matching descendant in document order, excluding the receiver
 * itself. The cast requires an Element receiver.
 */
private fun Node.descendants(tag: String): List<Element> {
    val list = (this as Element).getElementsByTagName(tag)
    return (0 until list.length).map { list.item(it) as Element }
}

/**
 * textContent joins all descendant text, CDATA included, before the result is trimmed.
 */
private fun Element.text(): String = textContent.trim()

/**
 * Blank entries are removed after trimming, for example ' a ', '' and ' ' become ['a'].
 */
private fun List<Element>.texts(): MutableList<String> = mapTo(ArrayList()) { it.text() }.filterTo(ArrayList()) { it.isNotEmpty() }
