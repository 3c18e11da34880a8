/*
 * Supplies the slide view's ImageView list to a ViewPager. Each page, as it is built, looks up the
 * file path for its tagged URL among the view's cards, starts a download into that file with
 * ImageLoadCallback to show it, and opens the photo viewer on click through
 * PhotoOpenClickListener. Pages are the ImageViews themselves, so isViewFromObject compares
 * identity.
 */
package com.rallevel.vxin.contacts.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.HeadImageLoader;
import com.rallevel.vxin.utils.ImageLoader;

class CardSlidePagerAdapter extends PagerAdapter {

    final CardSlideShowView view;

    CardSlidePagerAdapter(CardSlideShowView cardSlideShowView) {
        view = cardSlideShowView;
    }

    /**
     * Removes the view at the same position in imageViews, so positions must still match those
     * used in instantiateItem.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) view.imageViews.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return view.imageViews.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ImageView imageView = view.imageViews.get(position);
        // Only views tagged with a URL are loaded and made clickable; untagged ones are added as
        // they are.
        if (imageView.getTag() != null) {
            String url = imageView.getTag().toString();
            String path = "";
            // Scans every card and keeps the path of the last non-null card whose URL equals the
            // tag; with no match the path stays empty.
            for (int i = 0; i < view.cards.size(); i++) {
                path = (view.cards.get(i) != null && view.cards.get(i)
                        .getUrl().equals(url)) ? view.cards
                        .get(i).getPath() : path;
            }
            // 下载到文件
            path = HeadImageLoader.getImageFilePath(
                    AppConfig.getPhone(view.context), path);
            // The resolved file path goes to both the loader and the callback, which decodes from
            // it on success and deletes it on failure.
            ImageLoader.getInstance().loadImage(
                    url,
                    path,
                    imageView,
                    new ImageLoadCallback(this, path, imageView));
            imageView.setOnClickListener(new PhotoOpenClickListener(this, position));
        }
        ((ViewPager) container).addView((View) view.imageViews.get(position));
        return view.imageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No state is saved, so pages are always rebuilt from the view's lists.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
