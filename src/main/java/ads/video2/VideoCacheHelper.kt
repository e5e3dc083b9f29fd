/*
 * Downloads a video fully into a disk cache on a background coroutine and hands back a media
 * source that plays from that cache. preCacheMediaSource writes the whole resource with
 * CacheWriter through a cache-backed data source. It then builds a ProgressiveMediaSource over the
 * same lazily created SimpleCache, so playback reads the stored bytes and goes upstream only for
 * data the cache lacks. The success and failure callbacks run on the IO dispatcher.
 */
package ads.video2

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

@SuppressLint("UnsafeOptInUsageError")
class VideoCacheHelper(private val context: Context, private val scope: CoroutineScope) {
    private val simpleCache: Cache by lazy {
        // One SimpleCache per helper, stored under cacheDir/video_cache; the no-op evictor never
        // removes entries to save space, and SimpleCache permits only one instance per directory
        // at a time.
        SimpleCache(File(context.cacheDir, "video_cache"), NoOpCacheEvictor(), StandaloneDatabaseProvider(context))
    }

    fun preCacheMediaSource(uri: Uri, onSuccess: (ProgressiveMediaSource) -> Unit, onFailure: (Throwable) -> Unit) {
        scope.launch(Dispatchers.IO) {
            try {
                val start1 = System.currentTimeMillis()

                val dataSpec = DataSpec(uri)

                val defaultHttpDataSourceFactory = DefaultHttpDataSource.Factory()
                val upstreamDataSourceFactory =
                    DefaultDataSource.Factory(
                        this@VideoCacheHelper.context.applicationContext,
                        defaultHttpDataSourceFactory)

                val cache = simpleCache

                val cacheDataSourceFactory =
                    CacheDataSource.Factory()
                        .setCache(cache)
                        .setUpstreamDataSourceFactory(upstreamDataSourceFactory)

                // The two nulls are the optional temporary buffer and the progress listener, so no
                // progress is reported.
                val cacheWriter =
                    CacheWriter(
                        cacheDataSourceFactory.createDataSourceForDownloading(),
                        dataSpec,
                        null,
                        null)

                // Blocks this IO coroutine until the whole DataSpec range is written, or throws.
                cacheWriter.cache()
                val duration = System.currentTimeMillis() - start1

                onSuccess(buildMediaSource(uri, this@VideoCacheHelper.context.applicationContext))
            } catch (t: Throwable) {
                onFailure(t)
            }
        }
    }

    private fun buildMediaSource(
        uri: Uri,
        context: Context,
    ): ProgressiveMediaSource {
        // A fresh cache-backed factory over the same cache, so reads hit the bytes written in
        // preCacheMediaSource.
        val cacheDataSourceFactory =
            CacheDataSource.Factory()
                .setCache(simpleCache)
                .setUpstreamDataSourceFactory(
                    DefaultDataSource.Factory(
                        context,
                        DefaultHttpDataSource.Factory()))

        return ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
    }

    companion object
}
