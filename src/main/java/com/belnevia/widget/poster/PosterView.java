/*
 * Shows a list of posters as pages of a ViewPager, one ImageView per page, and can advance the
 * pages on a timer. setDatasource keeps the list and installs a new adapter that reads it for its
 * count and items. Each page's image is loaded through ImageLoader, and a tap on the page passes
 * that page's poster to the item click listener. startAutoScroll and stopAutoScroll post and
 * remove a self-reposting runnable on this view.
 */
package com.belnevia.widget.poster;

import java.util.List;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import unnamed.ImageDefaults;
import unnamed.ImageLoader;

/**
 * A paged carousel of poster images that can turn its pages by itself.
 */
public class PosterView<T extends Poster> extends ViewPager {

    public interface OnItemClickListener {
        void onItemClick(View view, Object item);
    }

    private static final long AUTO_SCROLL_INTERVAL = 4000;

    private List<T> datasource;
    private OnItemClickListener onItemClickListener;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first page after the last: with three posters, page 2 is followed by (2
            // + 1) % 3 = 0; reposting keeps the timer running until stopAutoScroll.
            setCurrentItem((getCurrentItem() + 1) % datasource.size());
            postDelayed(this, AUTO_SCROLL_INTERVAL);
        }
    };

    public PosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDatasource(List<T> datasource) {
        this.datasource = datasource;
        setAdapter(new PosterAdapter());
    }

    public void startAutoScroll() {
        // Removes a pending run first, so repeated starts keep a single timer.
        removeCallbacks(autoScroll);
        postDelayed(autoScroll, AUTO_SCROLL_INTERVAL);
    }

    public void stopAutoScroll() {
        removeCallbacks(autoScroll);
    }

    private class PosterAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return datasource.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the ImageView itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final T item = datasource.get(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, item);
                }
            });
            ImageLoader.getInstance().displayImage(item.getImageUrl(), imageView, ImageDefaults.DEFAULT);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
