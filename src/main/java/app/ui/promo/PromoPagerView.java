/*
 * Keeps one RecyclerView pager in step with the news interaction's reports. The constructor reads
 * the manager's current context and its creatives once, sets up a horizontal layout with a
 * PagerSnapHelper so each fling settles on a single page, and reports the open before the first
 * page's impression. Settled pages pass through onPageShown, which tracks shownPosition and moves
 * video playback from the previous page's holder to the new one. The adapter creates video holders
 * as pages bind and keys them by position in videoHolders. The closed flag stops every later
 * report, and close releases the bound players before the plugin tears the news down.
 */
package app.ui.promo;

import android.graphics.BitmapFactory;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtenix.mytalkingtomfriends2.aligames.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.data.MultiModeHolder;
import news.NewsInteraction;
import news.NewsItem;
import news.NewsManager;
import news.NewsPlugin;
import news.PurchaseRepository;

/**
 * The full-screen news pager: one page per loaded creative of the manager's current context, its
 * image filling the page, or for a creative with a video its NewsPromoHolder playing the video over
 * the image while the page is shown; the interaction's creative opens first. Opening reports the open, each
 * page settled on reports its impression, a tap on a page its click, and the close button (or
 * close()) the close, after which the plugin tears the news down.
 */
public final class PromoPagerView {
    public final FragmentActivity activity;
    public final NewsPlugin plugin;
    public final View view;
    public final NewsInteraction interaction;
    public final NewsManager manager;
    public final MultiModeHolder creativeContext;
    public final RecyclerView pagerState;
    public final List<PurchaseRepository> handlers = new ArrayList<>();
    /** The video pages' holders by position, once bound. */
    public final Map<Integer, NewsPromoHolder> videoHolders = new HashMap<>();
    public int shownPosition = -1;
    public boolean closed;

    public PromoPagerView(FragmentActivity activity, NewsPlugin plugin, View view, NewsInteraction interaction) {
        this.activity = activity;
        this.plugin = plugin;
        this.view = view;
        this.interaction = interaction;
        this.manager = interaction.manager;
        // The context is read once here. Later changes to manager.currentContext do not reach this
        // pager, and every report uses this value.
        this.creativeContext = manager.currentContext;
        // The delegate must be an OnStartContinuation and each handler a PurchaseRepository, or
        // the casts throw ClassCastException.
        for (Object handler : ((news.OnStartContinuation) creativeContext.delegate).getHandlers()) {
            handlers.add((PurchaseRepository) handler);
        }
        // indexOf gives -1 when the interaction's first handler is not among the creatives, and
        // max turns that into page 0. For example, handlers [a, b, c] with first handler b give 1.
        int first = Math.max(0, handlers.indexOf(interaction.getFirstHandler(creativeContext)));

        pagerState = view.findViewById(R.id.news_pager);
        pagerState.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        pagerState.setAdapter(new Pages());
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(pagerState);
        // The jump to the first page does not go through the idle-state listener below, so
        // onPageShown(first) at the end of the constructor reports it.
        pagerState.scrollToPosition(first);
        pagerState.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the idle state means the snap has finished, so findSnapView gives the
                // settled page. Dragging and settling states are ignored.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View page = snapHelper.findSnapView(recyclerView.getLayoutManager());
                    if (page != null) {
                        // getChildAdapterPosition can return -1 for a page without a position, and
                        // onPageShown's range check drops it.
                        onPageShown(recyclerView.getChildAdapterPosition(page));
                    }
                }
            }
        });
        view.findViewById(R.id.news_close).setOnClickListener(v -> close());

        // Open is reported before onPageShown(first), so the interaction sees the open before the
        // first impression.
        interaction.handleOpen(creativeContext);
        onPageShown(first);
    }

    public void onPageShown(int position) {
        // Drops calls after close, positions outside the creatives (including -1) and repeats of
        // the shown page. Settling again on the same page therefore reports no second impression.
        if (closed || position < 0 || position >= handlers.size() || position == shownPosition) {
            return;
        }
        // At first shownPosition is -1, which no holder is keyed by, so there is nothing to pause.
        NewsPromoHolder previous = videoHolders.get(shownPosition);
        if (previous != null) {
            previous.onPlaybackChanged(false);
        }
        // A video page that binds after this point compares its position with shownPosition in
        // bindVideoPage and starts playing at once.
        shownPosition = position;
        interaction.handleImpression(creativeContext, handlers.get(position));
        // This is null for an image page or a video page that has not bound yet. In the second
        // case bindVideoPage starts playback when it binds.
        NewsPromoHolder holder = videoHolders.get(position);
        if (holder != null) {
            holder.onPlaybackChanged(true);
        }
    }

    /** A creative whose video was downloaded gets a video page. */
    static boolean hasVideo(PurchaseRepository handler) {
        // All three conditions must hold: a NewsItem, a background task, and that task reporting
        // available. Otherwise the page is a plain image.
        return handler instanceof NewsItem && handler.backgroundTask != null && handler.backgroundTask.isAvailable();
    }

    public void onPageClicked(int position) {
        if (!closed) {
            interaction.handleClick(creativeContext, handlers.get(position), activity, true);
        }
    }

    /** Closes once; the plugin then hides the news and tells its owner. */
    public void close() {
        if (closed) {
            return;
        }
        // The flag is set before teardown, so a second close, or onPageShown and onPageClicked
        // during teardown, do nothing.
        closed = true;
        // Only pages that have bound are in the map. Each holder stops its sensors and releases
        // its player, if it has one.
        for (NewsPromoHolder holder : videoHolders.values()) {
            holder.stopSensors();
            if (holder.videoView != null && holder.videoView.player != null) {
                holder.videoView.player.release();
            }
        }
        // Close is reported to the interaction before the plugin is told to tear the news down.
        interaction.handleClose(creativeContext);
        plugin.onNewsClosed(manager);
    }

    /**
     * View type 1 is the inflated video layout and type 0 a plain ImageView. Both fill the pager,
     * so the snap helper shows one page at a time.
     */
    private final class Pages extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return hasVideo(handlers.get(position)) ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View page = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_video_page, parent, false);
                // Replaces the inflated root's params with full-size RecyclerView params so the
                // video page fills the pager.
                page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(page) {
                };
            }
            ImageView image = new ImageView(parent.getContext());
            image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 1) {
                bindVideoPage(holder.itemView, position);
                return;
            }
            ImageView image = (ImageView) holder.itemView;
            // The image is decoded on the main thread at every bind. A creative without image data
            // gets a null bitmap, which leaves the page blank.
            byte[] data = handlers.get(position).imageTask.imageData;
            image.setImageBitmap(data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length));
            // The adapter position is read at tap time instead of using the bound position,
            // because the holder may be bound to a different position later.
            image.setOnClickListener(v -> onPageClicked(holder.getBindingAdapterPosition()));
        }

        /**
         * Hands the page's views to a new holder for the creative, shows the creative's image as
         * the poster and starts the video; the shown page plays at once.
         */
        private void bindVideoPage(View page, int position) {
            // When the same position binds again, its old holder is replaced. Its player is
            // released and set to null, so close skips it.
            NewsPromoHolder old = videoHolders.remove(position);
            if (old != null && old.videoView != null && old.videoView.player != null) {
                old.videoView.player.release();
                old.videoView.player = null;
            }
            NewsItem item = (NewsItem) handlers.get(position);
            NewsPromoHolder promo = new NewsPromoHolder(activity, interaction, creativeContext, item, plugin);
            promo.container = (ViewGroup) page;
            promo.backgroundView = page.findViewById(R.id.news_background);
            promo.posterView = page.findViewById(R.id.news_poster);
            promo.promoButton = page.findViewById(R.id.news_button);
            promo.loadingBar = page.findViewById(R.id.news_loading);
            // The tap listener is an inner class of the new holder, so taps on this page go to
            // that holder.
            promo.gestureDetector = new GestureDetector(activity, promo.new TapGestureListener());
            byte[] data = item.imageTask.imageData;
            promo.showBitmap(promo.posterView, data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length));
            promo.initVideo();
            videoHolders.put(position, promo);
            // Playback starts here only if this is the shown page and the pager is open. Otherwise
            // onPageShown starts it when the page settles.
            if (position == shownPosition && !closed) {
                promo.onPlaybackChanged(true);
            }
        }

        @Override
        public int getItemCount() {
            return handlers.size();
        }
    }
}
