package app.ui.promo;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtenix.mytalkingtomfriends2.aligames.R;

import java.util.ArrayList;
import java.util.List;

import app.data.MultiModeHolder;
import news.NewsInteraction;
import news.NewsManager;
import news.NewsPlugin;
import news.PurchaseRepository;

/**
 * The full-screen news pager: one page per loaded creative of the manager's current context, its
 * image filling the page; the interaction's creative opens first. Opening reports the open, each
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
    public int shownPosition = -1;
    public boolean closed;

    public PromoPagerView(FragmentActivity activity, NewsPlugin plugin, View view, NewsInteraction interaction) {
        this.activity = activity;
        this.plugin = plugin;
        this.view = view;
        this.interaction = interaction;
        this.manager = interaction.manager;
        this.creativeContext = manager.currentContext;
        for (Object handler : ((news.OnStartContinuation) creativeContext.delegate).getHandlers()) {
            handlers.add((PurchaseRepository) handler);
        }
        int first = Math.max(0, handlers.indexOf(interaction.getFirstHandler(creativeContext)));

        pagerState = view.findViewById(R.id.news_pager);
        pagerState.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        pagerState.setAdapter(new Pages());
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(pagerState);
        pagerState.scrollToPosition(first);
        pagerState.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View page = snapHelper.findSnapView(recyclerView.getLayoutManager());
                    if (page != null) {
                        onPageShown(recyclerView.getChildAdapterPosition(page));
                    }
                }
            }
        });
        view.findViewById(R.id.news_close).setOnClickListener(v -> close());

        interaction.handleOpen(creativeContext);
        onPageShown(first);
    }

    public void onPageShown(int position) {
        if (closed || position < 0 || position >= handlers.size() || position == shownPosition) {
            return;
        }
        shownPosition = position;
        interaction.handleImpression(creativeContext, handlers.get(position));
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
        closed = true;
        interaction.handleClose(creativeContext);
        plugin.onNewsClosed(manager);
    }

    private final class Pages extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView image = (ImageView) holder.itemView;
            byte[] data = handlers.get(position).imageTask.imageData;
            image.setImageBitmap(data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length));
            image.setOnClickListener(v -> onPageClicked(holder.getBindingAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return handlers.size();
        }
    }
}
