/*
 * Shows the home banner carousel: a looping pager of banner images half as tall as it is wide,
 * with a title view that follows the selected page. It builds on HolderBase and uses its context
 * for sizing and for the page views. bindData creates a new adapter, listens for page changes and
 * starts the pager mid-range. The adapter reports Integer.MAX_VALUE pages for two or more banners
 * and maps pages to banners by modulo. The item calls onRefresh to advance one page, and a tap
 * launches the banner shown.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.Banner;
import com.galdeza.shockwave.ui.adapter.recycler.item.BannerItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.RefreshCallback;
import com.galdeza.shockwave.ui.base.BasePagerAdapter;
import com.galdeza.shockwave.util.DeviceUtils;
import com.galdeza.shockwave.util.ProgramDisplayHelper;
import com.galdeza.shockwave.util.ProgramLauncher;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 首页banner
 */

public class HolderBanner extends HolderBase<BannerItem> implements ViewPager.OnPageChangeListener, RefreshCallback {

    private final int mode = 1;

    @BindView(R.id.viewpager)
    protected ViewPager viewpager;
    @BindView(R.id.indicator)
    protected LinearLayout indicator;
    @BindView(R.id.title)
    protected TextView title;

    private HolderBannerPagerAdapter pagerAdapter;
    private List<Banner> banners;

    public HolderBanner(View itemView) {
        super(itemView);
        // adjustHeight reads the inherited context, so the base constructor must have set it
        // first.
        adjustHeight(itemView);
    }

    public void bindData(BannerItem item) {
        // Lets the item drive automatic paging through onRefresh.
        item.setRefreshCallback(this);
        pagerAdapter = new HolderBannerPagerAdapter(item.getBanners());
        viewpager.setAdapter(pagerAdapter);
        banners = item.getBanners();
        // Added before the jump below, so that move reports onPageSelected and fills the title;
        // with a single banner there is no jump, and no title is set here.
        viewpager.addOnPageChangeListener(this);
        if (item.getBanners().size() > 1) {
            // For example, 4 banners give 500 - 500 % 4 = 500, which maps to banner 0, while lower
            // pages stay available for swiping back.
            viewpager.setCurrentItem(500 - 500 % item.getBanners().size());
        }

    }


    /**
     * Width is the narrower screen side and height is half of it. For example, 1080 px gives 540.
     */
    private void adjustHeight(View view) {
        int minScreen = DeviceUtils.getMinScreenSize(context);
        view.getLayoutParams().width = minScreen;
        view.getLayoutParams().height = (int) (minScreen * 0.5);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionPixelOffset) {

    }

    @Override
    public void onPageSelected(int i) {
        // The title follows the page by modulo. For example, page 501 with 4 banners shows banner
        // 1's title.
        title.setText(banners.get(i % banners.size()).getTitle());

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onRefresh() {
        // Moves the pager one page forward when the item asks for a refresh.
        if (viewpager.getCurrentItem() < pagerAdapter.getCount()) {
            viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
        }
    }


    private class HolderBannerPagerAdapter extends BasePagerAdapter<Banner> {
        public HolderBannerPagerAdapter(List<Banner> items) {
            super(items);
        }

        @Override
        public int getCount() {
            // Two or more banners loop over Integer.MAX_VALUE pages, exactly one gives a single
            // page, and a null or empty list gives none.
            if (items != null && items.size() > 1) {
                return Integer.MAX_VALUE;
            } else if (items != null && items.size() == 1) {
                return 1;
            }
            return 0;
        }

        @Override
        public View createView(final ViewGroup parent, final int i) {
            // Wraps the pager position to a banner index. For example, page 502 with 4 banners
            // maps to banner 2.
            final int position = i % items.size();
            final Banner banner = items.get(position);
            final SimpleDraweeView imageView = new SimpleDraweeView(HolderBanner.this.context);
            GenericDraweeHierarchy genericDraweeHierarchy = imageView.getHierarchy();
            // The same drawable is used as placeholder and background, so it shows until the
            // banner image loads and stays if loading fails.
            genericDraweeHierarchy.setPlaceholderImage(R.drawable.list_item_image_load_fail);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setBackgroundResource(R.drawable.list_item_image_load_fail);
            // FIT_XY stretches the image to fill the page without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            String c = "";
            if (!TextUtils.isEmpty(banner.getImg())) {
                c = banner.getImg();
            }
            imageView.setImageURI(Uri.parse(c));
            ProgramDisplayHelper.setVipBadge(banner.getVipFlag(), banner.getType(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's banners list at tap time with the wrapped index of this
                    // page.
                    ProgramLauncher.launchProgram(parent.getContext(), banners.get(position));
                }
            });
            return imageView;
        }
    }


}
