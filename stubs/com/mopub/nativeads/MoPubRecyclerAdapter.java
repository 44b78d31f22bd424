// Stand-in for MoPub MoPubRecyclerAdapter (support RecyclerView): wraps the original adapter and shows its items unchanged; no ads are placed.
package com.mopub.nativeads;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class MoPubRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum ContentChangeStrategy {
        INSERT_AT_END, MOVE_ALL_ADS_WITH_CONTENT, KEEP_ADS_FIXED
    }

    private final Activity activity;
    private final RecyclerView.Adapter originalAdapter;
    private final RecyclerView.AdapterDataObserver dataObserver;
    private final List<MoPubAdRenderer> adRenderers = new ArrayList<>();
    private ContentChangeStrategy contentChangeStrategy = ContentChangeStrategy.INSERT_AT_END;
    private MoPubNativeAdLoadedListener adLoadedListener;

    public MoPubRecyclerAdapter(@NonNull Activity activity, @NonNull RecyclerView.Adapter originalAdapter,
                                @NonNull MoPubNativeAdPositioning.MoPubServerPositioning serverPositioning) {
        this.activity = activity;
        this.originalAdapter = originalAdapter;
        super.setHasStableIds(originalAdapter.hasStableIds());
        // Positions are the same in both adapters, so every change is passed on as it is.
        dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + i, toPosition + i);
                }
            }
        };
        originalAdapter.registerAdapterDataObserver(dataObserver);
    }

    // MoPub hands each renderer to its ad placer; this stub only adds it to a list that nothing
    // reads.
    public void registerAdRenderer(@NonNull MoPubAdRenderer adRenderer) {
        adRenderers.add(adRenderer);
    }

    // The strategy is stored but never read here, whereas MoPub uses it to decide how placed ads
    // move when content is inserted or removed.
    public void setContentChangeStrategy(@NonNull ContentChangeStrategy strategy) {
        this.contentChangeStrategy = strategy;
    }

    public void setAdLoadedListener(MoPubNativeAdLoadedListener listener) {
        this.adLoadedListener = listener;
    }

    /**
     * No ad can be had, so nothing is requested and no position ever holds an ad.
     */
    public void loadAds(@NonNull String adUnitId) {
    }

    // This is always false here, while MoPub returns true at the positions where it has placed an
    // ad.
    public boolean isAd(int position) {
        return false;
    }

    // The position comes back unchanged here; MoPub subtracts the ads placed before it.
    public int getOriginalPosition(int position) {
        return position;
    }

    public void destroy() {
        originalAdapter.unregisterAdapterDataObserver(dataObserver);
        adLoadedListener = null;
    }

    // Only the wrapped adapter's count is returned, while MoPub's adapter adds the ads it has
    // placed.
    @Override
    public int getItemCount() {
        return originalAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return originalAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return originalAdapter.getItemId(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return originalAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        originalAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        originalAdapter.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        originalAdapter.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        return originalAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        originalAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        originalAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        originalAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        originalAdapter.onDetachedFromRecyclerView(recyclerView);
    }
}
