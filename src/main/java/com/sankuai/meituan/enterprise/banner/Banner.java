package com.sankuai.meituan.enterprise.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.enterprise.banner.loader.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through its images, one every {@link #DELAY_MILLIS}, from the last back to the first.
 * The caller fills {@link #images} and {@link #imageCount}, sets the loader {@link #imageLoader}, then starts it with {@link #start()}.
 */
public class Banner extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final long DELAY_MILLIS = 3000;

    /** The images, as the loader takes them. */
    public List<Object> images = new ArrayList<>();
    /** How many images there are. */
    public int imageCount;
    public GlideImageLoader imageLoader;
    public BannerHandler bannerHandler = new BannerHandler();

    private final ViewPager pager;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            pager.setCurrentItem((pager.getCurrentItem() + 1) % imageCount);
            bannerHandler.handler.postDelayed(this, DELAY_MILLIS);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the images and starts paging through them. */
    public void start() {
        final List<ImageView> pages = new ArrayList<>();
        for (int i = 0; i < imageCount; i++) {
            ImageView page = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), images.get(i), page);
            pages.add(page);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        bannerHandler.handler.removeCallbacks(turnPage);
        if (imageCount > 1) {
            bannerHandler.handler.postDelayed(turnPage, DELAY_MILLIS);
        }
    }
}
