/*
 * Shows a horizontally paged banner strip with one indicator dot per banner, sized to a fixed
 * aspect of the narrower screen side. bindData builds a new pager adapter over the item's banners,
 * rebuilds the dots, listens for page changes and starts the pager mid-range so it can be swiped
 * both ways. With more than one banner the adapter reports Integer.MAX_VALUE pages and maps each
 * page to a banner by modulo, so the strip loops, and onPageSelected moves the selected dot by the
 * same modulo. The item calls onRefresh to advance one page, and a tap on a page launches the
 * banner it shows.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.Banner;
import com.galdeza.shockwave.ui.adapter.recycler.item.BannerBaseItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.RefreshCallback;
import com.galdeza.shockwave.ui.base.BasePagerAdapter;
import com.galdeza.shockwave.util.DensityUtil;
import com.galdeza.shockwave.util.DeviceUtils;
import com.galdeza.shockwave.util.ProgramDisplayHelper;
import com.galdeza.shockwave.util.ProgramLauncher;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Description: Anchor 直播列表的banner
 */

public class HolderAnchorListBanner extends RecyclerView.ViewHolder implements ViewPager.OnPageChangeListener, RefreshCallback {


    public HolderAnchorListBanner(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Context of the item view, used to create the dot views and to convert dp sizes.
        context = itemView.getContext();
        adjustHeight(itemView);
    }

    public void bindData(BannerBaseItem item) {
        // Registers this holder so the item can advance the pager through onRefresh.
        item.setRefreshCallback(this);
        pagerAdapter = new HolderAnchorBannerPagerAdapter(item.getBanners());
        viewpager.setAdapter(pagerAdapter);
        banners = item.getBanners();
        // Each dot is 5 dp square with a 3 dp margin on its left and right.
        int dotWH = DensityUtil.dpToPx(context, 5);
        int dotHm = DensityUtil.dpToPx(context, 3);

        // Clears dots left by a previous bind so a recycled holder shows exactly one dot per
        // current banner; onPageSelected relies on the dot count matching banners.size().
        indicatorLayout.removeAllViews();
        for (int i = 0; i < banners.size(); i++) {
            View v = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotWH, dotWH);
            lp.setMargins(dotHm, 0, dotHm, 0);
            v.setLayoutParams(lp);
            // The first dot starts selected, which matches the start page chosen below, whose
            // index is a multiple of the banner count.
            v.setBackgroundResource(i == 0 ? R.drawable.anchor_gift_point_sel : R.drawable.anchor_gift_point_nor);
            indicatorLayout.addView(v);
        }

        viewpager.addOnPageChangeListener(this);
        if (item.getBanners().size() > 1) {
            // Starts on a multiple of the banner count near 500, so the first banner shows and
            // earlier pages exist for swiping back. For example, 3 banners give 500 - 2 = 498, and
            // 498 % 3 = 0.
            viewpager.setCurrentItem(500 - 500 % item.getBanners().size());
        }
    }


    /**
     * Width is the smaller screen dimension and height is 0.32 of it. For example, 1080 px gives a
     * height of (int) 345.6 = 345.
     */
    private void adjustHeight(View view) {
        int minScreen = DeviceUtils.getMinScreenSize(view.getContext());
        view.getLayoutParams().width = minScreen;
        view.getLayoutParams().height = (int) (minScreen * 0.32);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionPixelOffset) {

    }

    @Override
    public void onPageSelected(int i) {
        if (indicatorLayout != null && banners != null && banners.size() > 0) {
            for (int k = 0; k < banners.size(); k++) {
                // The page index maps to a dot by modulo. For example, page 499 with 3 banners
                // selects dot 1 and clears the others.
                indicatorLayout.getChildAt(k).setBackgroundResource(i % banners.size() == k ? R.drawable.anchor_gift_point_sel : R.drawable.anchor_gift_point_nor);
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Moves the pager one page forward when the item asks for a refresh.
     */
    @Override
    public void onRefresh() {
        if (viewpager.getCurrentItem() < pagerAdapter.getCount()) {
            viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
        }
    }


    @BindView(R.id.viewpager)
    protected ViewPager viewpager;
    @BindView(R.id.indicatorLayout)
    LinearLayout indicatorLayout;

    private final int mode = 1;
    private HolderAnchorBannerPagerAdapter pagerAdapter;
    private Context context;
    private List<Banner> banners;


    /**
     * Pager adapter whose page count makes two or more banners loop without end.
     */
    private class HolderAnchorBannerPagerAdapter extends BasePagerAdapter<Banner> {
        public HolderAnchorBannerPagerAdapter(List<Banner> items) {
            super(items);
        }

        /**
         * Two or more banners give Integer.MAX_VALUE pages, exactly one gives a single non-looping
         * page, and a null or empty list gives none.
         */
        @Override
        public int getCount() {
            if (items != null && items.size() > 1) {
                return Integer.MAX_VALUE;
            } else if (items != null && items.size() == 1) {
                return 1;
            }
            return 0;
        }

        @Override
        public View createView(final ViewGroup parent, final int i) {
            // Wraps the pager position to a banner index. For example, page 498 with 3 banners
            // maps to banner 0.
            final int position = i % items.size();
            final Banner banner = items.get(position);
            final SimpleDraweeView imageView = new SimpleDraweeView(parent.getContext());
            GenericDraweeHierarchy genericDraweeHierarchy = imageView.getHierarchy();
            // The placeholder shows until the image loads, and the background drawable sits behind
            // it.
            genericDraweeHierarchy.setPlaceholderImage(R.drawable.anchor_banner_default);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setBackgroundResource(R.drawable.list_item_image_load_fail);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An empty string replaces a missing image so Uri.parse never receives null.
            String c = "";
            if (!TextUtils.isEmpty(banner.getImg())) {
                c = banner.getImg();
            }
            imageView.setImageURI(Uri.parse(c));
            ProgramDisplayHelper.setVipBadge(banner.getVipFlag(), banner.getType(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's banners list at tap time with the wrapped index, so a
                    // tapped page launches the banner at that index.
                    ProgramLauncher.launchProgram(parent.getContext(), banners.get(position));
                }
            });
            return imageView;
        }
    }


}
