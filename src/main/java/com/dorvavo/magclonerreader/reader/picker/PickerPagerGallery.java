/*
 * Shows a picker's gallery images as swipeable pages in a ViewPager, with a circle page indicator
 * drawn over its bottom edge. bindViews, run by the base class after the first layout, installs a
 * fresh PickerPagerAdapter that builds one PickerGalleryItemView per image, tagged with its
 * position so a page can be found with findViewWithTag. On each page selection the gallery sends a
 * tracking event, releases the children of every live page and resumes those of the selected one.
 * While a swipe is in progress it tells the scroll resolver to keep the outer pager and list from
 * taking the gesture. onPause drops the adapter and onResume rebuilds it.
 */
package com.dorvavo.magclonerreader.reader.picker;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Picker;
import com.dorvavo.magclonerreader.reader.interfaces.PickerCallback;
import com.dorvavo.magclonerreader.reader.views.PickerGalleryItemView;
import com.dorvavo.magclonerreader.utils.AppLog;
import com.viewpagerindicator.CirclePageIndicator;

public class PickerPagerGallery extends PickerBaseLayout {
    private static final String TAG = "PickerGallery";
    private ViewPager pager;
    private CirclePageIndicator indicator;
    private int currentPage;
    private static final float SWIPE_THRESHOLD = 3;
    private boolean scrollingVertically;
    private float lastX = -1;
    private float lastY = -1;

    public PickerPagerGallery(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        // Runs from the base constructor, before this class's field initializers, so pager and
        // indicator must stay without initializers or the views set here would be overwritten.
        pager = new ViewPager(context);
        // Keeps two pages on each side of the current one alive, so up to five item views can
        // exist at once, which is why onPageSelected walks all children.
        pager.setOffscreenPageLimit(2);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        pager.setLayoutParams(lp);

        indicator = new CirclePageIndicator(context);
        LayoutParams indicatorParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom centre of the frame; it is added after the pager so it draws over
        // the pages.
        indicatorParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicator.setLayoutParams(indicatorParams);
        indicator.setPadding(5, 5, 5, 5);
        // Alpha 200 of 255 gives a mostly opaque black strip behind the dots.
        indicator.setBackgroundColor(Color.argb(200, 0, 0, 0));

        addView(pager);
        addView(indicator);
        pager.setBackgroundResource(R.drawable.picker_background);
    }

    @Override
    public void setup(Issue issue, Picker picker, PickerCallback listener, int backgroundColor, ViewPager pager, int startPage, ListView listView, boolean custom) {
        super.setup(issue, picker, listener, backgroundColor, pager, startPage, listView, custom);
        // hideControls was set by super.setup from the picker settings; indicator already exists
        // because initViews ran in the constructor.
        if (hideControls) {
            indicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // bind again if the adapter was cleared in onPause()
        if (pager.getAdapter() == null) {
            // Rebuilds only the adapter that onPause cleared; a live adapter is left alone so
            // pages are not rebuilt.
            bindViews();
        }
    }

    @Override
    public void onPause() {
        // Removing the adapter makes the ViewPager destroy its pages through destroyItem, which
        // removes the item views.
        pager.setAdapter(null);
    }

    @Override
    protected void bindViews() {
        // A new adapter on every bind, so pages are always built from the current galleryImages.
        pager.setAdapter(new PickerPagerAdapter());
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tracker.trackPickerGallery(context, issue.getTitleId(), getResources().getConfiguration(),
                        issue.getId(), picker.getId(), custom);
                // Releases every live page, the newly selected one included, before resuming only
                // the selected page below.
                int count = pager.getChildCount();
                for (int i = 0; i < count; i++) {
                    try {
                        PickerGalleryItemView item = (PickerGalleryItemView) pager.getChildAt(i);
                        if (item != null) {
                            item.releaseChildren();
                        }
                    } catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
                // Found through the Integer tag set in instantiateItem; findViewWithTag compares
                // with equals, so the boxed position matches.
                PickerGalleryItemView item = (PickerGalleryItemView) pager.findViewWithTag(position);
                if (item != null) {
                    item.resumeChildren();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging or settling keeps interception blocked so the outer pager or list
                // cannot take the swipe; only the idle state releases it.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    setScrolling(false);
                } else {
                    setScrolling(true);
                }
            }
        });
        pager.getAdapter().notifyDataSetChanged();
        // hide the indicator if we only have one image in the gallery
        if (galleryImages.size() == 1 && !hideControls) {
            indicator.setVisibility(View.GONE);
        }
        // Moves the pager, through the indicator, to the page to start on.
        indicator.setCurrentItem(startPage);
        // Returns null when that page has no view yet, in which case no children are resumed here.
        PickerGalleryItemView item = (PickerGalleryItemView) pager.findViewWithTag(startPage);
        if (item != null) {
            item.resumeChildren();
        }
    }

    private boolean handleHorizontalSwipe(MotionEvent ev) {
        float currentX = ev.getX();
        float delta = currentX - lastX;
        lastX = currentX;
        if (this.currentPage == 0) {
            if (delta < 0) {
                setScrolling(false);
                return true;
            }
        } else if (this.currentPage == galleryImages.size() - 1) {
            if (delta > 0) {
                setScrolling(false);
                return true;
            }
        }
        setScrolling(true);
        return false;
    }

    private boolean handleVerticalScroll(MotionEvent ev) {
        boolean intercept = true;
        float currentY = ev.getY();
        boolean dontcheck = false;
        if (lastY == -1) {
            dontcheck = true;
        }
        final float diff = currentY - lastY;
        lastY = currentY;
        AppLog.debug(TAG, "Y scroll = " + diff);
        if (dontcheck) {
            setScrolling(true);
        } else if (Math.abs(diff) > SWIPE_THRESHOLD) {
            AppLog.debug(TAG, "should scroll vertically");
            setScrolling(false);
            scrollingVertically = true;
        } else {
            setScrolling(true);
            scrollingVertically = false;
            AppLog.debug(TAG, "gallery should take touches");
            intercept = false;
        }

        return intercept;
    }

    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            try {
                if (galleryImages.size() == 1) {
                    setScrolling(false);
                    scrollingVertically = false;
                    if (picker.getSettings().isNonExpandable()) {
                        setScrolling(false);
                    }
                } else {
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_MOVE: // Intentional fall through.
                        case MotionEvent.ACTION_DOWN:
                            AppLog.debug(TAG, "Action move");
                            handleVerticalScroll(ev);
                            break;
                        case MotionEvent.ACTION_UP:
                            AppLog.debug(TAG, "Action up");
                            setScrolling(false);
                            scrollingVertically = false;
                            lastX = -1;
                            lastY = -1;
                    }
                }
            } catch (Exception ignored) {
            }
            return false;
        }
    };

    /**
     * Builds a new item view for each position and hands it back as the page key, so
     * isViewFromObject can compare by identity.
     */
    private class PickerPagerAdapter extends PagerAdapter {

        /**
         * Pages are removed, not recycled; instantiateItem always makes a new view for a position
         * that comes back.
         */
        @Override
        public void destroyItem(View collection, int position, Object view) {
            ((ViewPager) collection).removeView((PickerGalleryItemView) view);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            // One page per image; refreshData hides the gallery instead of binding when the list
            // is null or empty.
            return galleryImages.size();
        }

        @Override
        public Object instantiateItem(View collection, int position) {
            PickerGalleryItemView galleryItem = new PickerGalleryItemView(context);
            galleryItem.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
            // just bind our photo
            galleryItem.bind(picker, galleryImages.get(position), issue, tracker, callback, scrollController.getPager(), scrollController.getListView(), position);
            galleryItem.setBackgroundResource(R.drawable.picker_background);
            // Tag read back by findViewWithTag in onPageSelected and bindViews.
            galleryItem.setTag(position);
            ((ViewPager) collection).addView(galleryItem, 0);
            return galleryItem;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved, and restoreState ignores its input, so pages are rebuilt from
            // galleryImages.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

    }
}
