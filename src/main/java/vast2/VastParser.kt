/*
 * Turns a VAST XML string into a VastDocument, following wrapper ads by fetching their URLs and
 * parsing the fetched content recursively. Each call returns either a document with a null message
 * or a null document with an error message. A document with any inline ad is returned as is.
 * Otherwise the wrappers are tried in order until one resolves, and that wrapper's impressions,
 * error URLs and creative tracking are copied into the ads of the resolved document.
 */
package vast2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.w3c.dom.Document
import org.xml.sax.SAXException
import vastclient.VastSpec
import java.io.ByteArrayInputStream
import java.io.IOException
import java.nio.charset.Charset
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import model.VastDocument

class VastParser(val scope: CoroutineScope) {

    companion object {
        /**
         * parseData rejects any level above this, so levels 0 to 5 are parsed and a call at level
         * 6 fails.
         */
        private const val MAX_WRAPPERS = 5
    }

    suspend fun parseData(url: String, wrapperCount: Int): Pair<VastDocument?, String?> {
        if (wrapperCount > MAX_WRAPPERS) {
            return Pair(null, "Vast wrapper max levels")
        }

        val documentBuilderFactory = DocumentBuilderFactory.newInstance()
        try {
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false)
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
        } catch (e: ParserConfigurationException) {
            // The platform parser does not support these features
        }

        // The parameter holds XML content, not an address, and is encoded with the platform
        // default charset before parsing.
        val inputStream = ByteArrayInputStream(url.toByteArray(Charset.defaultCharset()))

        var vastData: Document? = null
        try {
            val documentBuilder = documentBuilderFactory.newDocumentBuilder()
            vastData = documentBuilder.parse(inputStream).apply { documentElement.normalize() }
        } catch (e: SAXException) {
            // Malformed content is reported below as a missing VAST tag
        } catch (e: IOException) {
            // Unreadable content is reported below as a missing VAST tag
        }

        // getElementsByTagName searches the whole tree, so the first VAST element is used even
        // when it is not the root. Parse errors also end up at the missing-tag message.
        if (vastData != null && vastData.getElementsByTagName("VAST").length > 0) {
            val vastDocument = VastDocument(vastData.getElementsByTagName("VAST").item(0))
            var returnDocument = vastDocument
            // Starts as the first ad and is replaced by the wrapper ad whose target resolved. The
            // merge below reads this ad's wrapper.
            var sourceAd = vastDocument.ads.firstOrNull()

            val hasInline = vastDocument.ads.any { it.inline != null }

            // When any ad is inline, the wrappers in the same document are neither followed nor
            // merged.
            if (hasInline) {
                return Pair(vastDocument, null)
            }

            val wrappers = vastDocument.ads.mapNotNull { it.wrapper }

            if (!wrappers.isNullOrEmpty()) {
                // Each followed wrapper counts as one more nesting level
                var wrapperLevel = wrapperCount
                // any stops at the first wrapper whose fetched content parses. With three wrapper
                // ads at level 0, the attempts run at levels 1, 2 and 3, so sibling wrappers also
                // use up levels.
                vastDocument.ads.filter { it.wrapper != null }.any { vastAd ->
                    val wrapperUrl = vastAd.wrapper!!.url!!
                    val vastUrl = try {
                        // An IOException from the fetch returns from parseData itself, so later
                        // wrappers at this level are not tried.
                        withContext(Dispatchers.IO) { VastSpec.fetchVast(wrapperUrl) }
                    } catch (e: IOException) {
                        return Pair(null, "Wrapper http error")
                    }
                    vastUrl.content?.let {
                        val response = parseData(it, ++wrapperLevel).first
                        if (response != null) {
                            returnDocument = response
                            sourceAd = vastAd
                            return@any true
                        }
                    }
                    return@any false
                }
                // If it is still equal to this document, no wrapper produced a result.
                if (returnDocument == vastDocument) {
                    return Pair(null, "No ad present")
                }
            } else {
                return Pair(null, "No ad present")
            }

            // Each level appends its own extensions on the way back up, so the outermost result
            // holds the extensions of every wrapper in the chain.
            returnDocument.extensions.addAll(vastDocument.extensions)

            if (vastDocument.ads.isNotEmpty()) {
                // For example, one wrapper ad resolving to a document with three ads leaves only
                // the first of the three.
                if (vastDocument.ads.size != returnDocument.ads.size && returnDocument.ads.size > 0) {
                    val firstAd = returnDocument.ads[0]
                    returnDocument.ads.clear()
                    returnDocument.ads.add(firstAd)
                }

                returnDocument.ads.forEachIndexed { index, vastAd ->
                    val buffAd = sourceAd!!

                    vastAd.inline?.let { inline ->
                        inline.impressions.addAll(buffAd.wrapper!!.impressions)
                        inline.errorUrls.addAll(buffAd.wrapper!!.errorUrls)

                        // Each wrapper creative is merged into every inline creative, so two
                        // wrapper creatives and three inline creatives give six merges of icons
                        // and tracking events.
                        buffAd.wrapper!!.creatives.forEach { bufferedCreative ->
                            inline.creatives.forEach { inlineCreative ->
                                val linear = inlineCreative.linear
                                val bufferedLinear = bufferedCreative.linear
                                linear?.let {
                                    bufferedLinear?.let {
                                        linear.icons.addAll(bufferedLinear.icons)
                                        linear.trackingEvents.addAll(bufferedLinear.trackingEvents)

                                        // Click lists are copied only when both linears carry
                                        // extra data.
                                        bufferedLinear.extra?.let {
                                            linear.extra?.let {
                                                linear.extra!!.clickThroughs.addAll(bufferedLinear.extra!!.clickThroughs)
                                                linear.extra!!.clickTrackings.addAll(bufferedLinear.extra!!.clickTrackings)
                                            }
                                        }
                                    }
                                }

                                val companion = inlineCreative.companion
                                val bufferedCompanion = bufferedCreative.companion
                                companion?.let {
                                    bufferedCompanion?.let {
                                        companion.trackingUrls.addAll(bufferedCompanion.trackingUrls)
                                    }
                                }

                                // Every inline media file gets the tracking URLs of every wrapper
                                // media file in the paired creative.
                                bufferedCreative.mediaFiles.forEach { bufferedMediaFile ->
                                    inlineCreative.mediaFiles.forEach { vastMediaFile ->
                                        vastMediaFile.trackingUrls.addAll(bufferedMediaFile.trackingUrls)
                                        bufferedMediaFile.value.union(vastMediaFile.value)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return Pair(returnDocument, null)
        } else {
            return Pair(null, "Vast content missing VAST tag")
        }
    }
}
