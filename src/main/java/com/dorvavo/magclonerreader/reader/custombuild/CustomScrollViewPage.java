/*
 * Shows the pages of a CustomScrollPage as a ListView with one CustomBuildPageView row per page.
 * bindIssue must run first: it injects orientationUtil and sets the data, and the adapter is only
 * created once both an issue and a measured size exist, from bindIssue or from onMeasure,
 * whichever comes last. In jump mode, onTouchEvent turns each finished gesture into a snap of at
 * most one page and tracks that page in currentPosition. In other modes the list scrolls freely.
 * The lifecycle methods walk the rows on screen, and the suspended and stopped flags they set are
 * also read by the adapter, so rows bound later match the rows already shown.
 */
package com.dorvavo.magclonerreader.reader.custombuild;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import javax.inject.Inject;

import com.dorvavo.magclonerreader.application.ReaderApplication;
import com.dorvavo.magclonerreader.datamodel.custombuild.CustomIssue;
import com.dorvavo.magclonerreader.datamodel.custombuild.CustomScrollPage;
import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.di.modules.IssueModule;
import com.dorvavo.magclonerreader.utils.AppLog;
import com.dorvavo.magclonerreader.reader.interfaces.PageClickListener;
import com.dorvavo.magclonerreader.reader.utils.OrientationUtil;
import com.dorvavo.magclonerreader.reader.utils.PageSize;

public class CustomScrollViewPage extends ListView {
    private static final String logTag = "CustomScrollViewPage";
    private static final int swipeThreshold = 25; //Need to swipe 25 pixels to make a change
    private static final int scrollDuration = 200; //Scroll duration in milliseconds
    /**
     * Sentinel for no gesture in progress; the first touch event replaces it and the gesture's end
     * restores it.
     */
    private static final float unsetTouchY = -1f;

    @Inject OrientationUtil orientationUtil;
    private Tracker2 tracker;

    private ViewPager interceptPager;
    private PageClickListener clickCallback;
    public int startPosition;

    private Context context;
    private CustomScrollPage scrollPage;
    private CustomIssue customIssue;
    public ListView listView;
    private PageAdapter adapter;

    /**
     * Set once page 0 has had pickers added in jump mode, so later rebinds of row 0 don't add them
     * again.
     */
    public boolean firstPageHandled = false;
    /**
     * Index of the page jump mode is snapped to; onTouchEvent moves it, clamped to the page range,
     * and scrollToPage sets it.
     */
    int currentPosition = 0;
    float touchStartY = unsetTouchY;

    /**
     * Stays 0x0 until onMeasure, so bindIssue won't create the adapter before the list is
     * measured.
     */
    private PageSize viewSize = new PageSize(0,0);
    /**
     * Keeps createAdapter to a single run even though onMeasure is called many times.
     */
    private boolean adapterSet = false;
    /**
     * While true, rows bound in scroll mode get pickers added instead of cleared.
     */
    public boolean suspended = false;
    /**
     * While true, rows bound by the adapter load their high-res bitmap instead of recycling it.
     */
    public boolean stopped = false;

    public CustomScrollViewPage(Context context) {
        super(context);
        this.context = context;
        setCacheColorHint(0);
        requestLayout();
        setDividerHeight(0);
        // Handed to every row through bindPage in the adapter.
        listView = this;
    }

    /**
     * Must run before anything that reads orientationUtil, such as isJumpMode, because the
     * issue-scoped component injects it here.
     */
    public void bindIssue(CustomScrollPage scrollPage, CustomIssue customIssue, ViewPager interceptPager, PageClickListener clickCallback, int startPosition, Tracker2 tracker) {

        ((ReaderApplication)  getContext().getApplicationContext()).getAppComponent().plus(new IssueModule(getContext(), customIssue.getIssue())).inject(this);

        this.scrollPage = scrollPage;
        this.customIssue = customIssue;
        this.interceptPager = interceptPager;
        this.clickCallback = clickCallback;
        this.startPosition = startPosition;
        this.tracker = tracker;


        // This test ignores customIssue.isLandscape, unlike isJumpMode, so landscape jump mode
        // keeps fast scroll; portrait jump mode uses friction 1 so flings stop quickly.
        if(orientationUtil.getOrientation(viewSize, this.customIssue.getIssue()) == OrientationUtil.Orientation.PORTRAIT &&
                this.scrollPage.getIsJump()){
            setFastScrollEnabled(false);
            setFriction(1f);
        }else{
            setFastScrollEnabled(true);
        }

        if(viewSize.getWidth() > 0 && viewSize.getHeight() > 0 && !adapterSet){
            createAdapter();
        }
    }

    private void createAdapter(){
        adapter = new PageAdapter();
        setAdapter(adapter);
        // a page scrolled to before the list was measured
        setSelection(currentPosition);

        adapterSet = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Takes the size from the specs rather than the measured result; the first measure with an
        // issue bound creates the adapter, so rows are built with a real size.
        viewSize = new PageSize(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

        if(customIssue != null && !adapterSet){
            createAdapter();
        }
    }

    /**
     * In scroll mode, marks the list suspended and adds pickers to every row on screen. In jump
     * mode, only the current page gets its high-res bitmap and pickers. A failure on one row is
     * swallowed and the loop goes on.
     */
    public void prepareViews(){
        if(!isJumpMode()){
            suspended = true;
            for(int x =0; x < getChildCount();x++){
                try {
                    CustomBuildPageView pageView = ((CustomBuildPageView) getChildAt(x));
                    pageView.addPickers();
                } catch (Exception exep) {
                }
            }
        }else{
            showPage(currentPosition);
        }
    }

    private void showPage(int page){
        AppLog.debug(logTag, "Adding mPicker to page: " + page );
        // Converts an adapter position into a child index: first visible 4, no headers, page 5
        // gives child 1. A page that is off screen makes getChildAt return null, and nothing is
        // done.
        int currentTop = getFirstVisiblePosition() - getHeaderViewsCount();
        int wantedChild = page - currentTop;
        try {
            CustomBuildPageView pageView = ((CustomBuildPageView) getChildAt(wantedChild));
            if(pageView != null) {
                pageView.loadHighResBitmap();
                pageView.addPickers();
            }
        } catch (Exception exep) {
            exep.printStackTrace();
        }
    }

    public void updateChildren() {
        for(int x =0; x < getChildCount();x++){
            try {
                ((CustomBuildPageView) getChildAt(x)).notifyPickersVisible();
            } catch (Exception exep) {
            }
        }
    }

    /**
     * Clears pickers on all rows on screen; later binds clear them too, because suspended is
     * reset.
     */
    public void resumeChildren() {
        suspended = false;
        for(int x =0; x < getChildCount();x++){
            try {
                ((CustomBuildPageView) getChildAt(x)).clearPickers();
            } catch (Exception exep) {
            }
        }
    }

    /**
     * adapterSet stays true, so after this onMeasure won't attach a new adapter.
     */
    public void releaseChildren() {
        suspended = false;
        for(int x =0; x < getChildCount();x++){
            try {
                ((CustomBuildPageView) getChildAt(x)).recycle();
            } catch (Exception exep) {
            }
        }
        setAdapter(null);
    }

    public void stopChildren() {
        stopped = true;
        for(int x =0; x < getChildCount();x++){
            try {
                ((CustomBuildPageView) getChildAt(x)).loadHighResBitmap();
            } catch (Exception exep) {
            }
        }
    }

    public void pauseChildren() {
        for(int x =0; x < getChildCount();x++){
            try {
                ((CustomBuildPageView) getChildAt(x)).showLowResPage();
            } catch (Exception exep) {
            }
        }
    }

    // In jump mode each swipe snaps to exactly one page
    private boolean isJumpMode(){
        // True when the jump flag is set and either the issue is landscape or the measured view is
        // portrait.
        return (customIssue.isLandscape() && scrollPage.getIsJump()) ||
                (orientationUtil.getOrientation(viewSize, customIssue.getIssue()) == OrientationUtil.Orientation.PORTRAIT &&
                        scrollPage.getIsJump());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if(!isJumpMode()){
            return super.onTouchEvent(ev);
        }

        // The first event of a gesture records where it started.
        if(touchStartY == unsetTouchY){
            touchStartY = ev.getY();
        }

        // The list still gets the event so it follows the finger; the snap below decides where it
        // finally rests.
        super.onTouchEvent(ev);


        if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL){
            float distance = ev.getY() - touchStartY;

            int oldPoint = currentPosition;

            // With a start of 300 and an end of 260 the distance is -40, past -25, so the page
            // moves forward. A move of 20 either way keeps the page. Results are clamped to 0
            // through the page count minus one.
            if(distance < -swipeThreshold){
                //Swipe up
                currentPosition = Math.min(scrollPage.getCustomPages().size() -1, currentPosition +1);
            }else if(distance > swipeThreshold){
                //Swipe down
                currentPosition = Math.max(0, currentPosition -1);
            }

            touchStartY = unsetTouchY;

            // Runs even when the page is unchanged, so a partial drag settles back onto the
            // current page's top.
            smoothScrollToPositionFromTop(currentPosition, 0, scrollDuration);

            // Only a real page change clears pickers on every row and loads the new page.
            if(oldPoint != currentPosition) {
                resumeChildren();
                showPage(currentPosition);
            }
        }

        // Consumes every event in jump mode, so it doesn't reach parent handling.
        return true;

    }

    /** Puts the page at the top, as the current page; it lands at the list's next layout. */
    public void scrollToPage(int position) {
        currentPosition = position;
        setSelectionFromTop(position, 0);
    }

    /** The index of the page in view: in jump mode the current page, else the page at the list's top. */
    public int getPageInView() {
        return isJumpMode() ? currentPosition : getFirstVisiblePosition();
    }

    public void recycleChildren() {
        for(int x =0; x < getChildCount();x++){
            try {
                ((CustomBuildPageView) getChildAt(x)).pauseVideos();
            } catch (Exception exep) {
            }
        }
    }

    /**
     * getItem returns null and getItemId returns 0, so rows are told apart only by position in
     * scrollPage's page list.
     */
    private class PageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return scrollPage == null || scrollPage.getCustomPages() == null ? 0 : scrollPage.getCustomPages().size(); //How many items are in the data set represented by this Adapter.
        }

        @Override
        public Object getItem(int index) {
            return null;
        }

        @Override
        public long getItemId(int id) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CustomBuildPageView customBuildPageView;
            if(convertView == null){
                customBuildPageView = new CustomBuildPageView(context);
            }else{
                // The cast relies on the list only holding rows this adapter created.
                customBuildPageView = (CustomBuildPageView) convertView;
            }

            boolean pageAlwaysMoored = false;
            // A single page, or jump mode, passes true for both moored flags.
            if(scrollPage.getCustomPages().size() == 1 || isJumpMode()){
                pageAlwaysMoored = true;
            }

            customBuildPageView.bindPage(
                    scrollPage.getCustomPages().get(position),
                    customIssue,
                    pageAlwaysMoored,
                    pageAlwaysMoored,
                    viewSize.getWidth(),
                    viewSize.getHeight(),
                    interceptPager,
                    clickCallback,
                    listView,
                    tracker,
                    isJumpMode());

            // In scroll mode, follows suspended so rows scrolled into view match those set by
            // prepareViews or resumeChildren. In jump mode, only the first bind of page 0 adds
            // pickers, so the opening page is ready without a swipe.
            if(!isJumpMode()){
                if(suspended) {
                    customBuildPageView.addPickers();
                } else {
                    customBuildPageView.clearPickers();
                }
            }else{
                if(position == 0 && !firstPageHandled) {
                    customBuildPageView.addPickers();
                    firstPageHandled = true;
                }
            }

            // Rows bound after stopChildren keep the high-res bitmap; otherwise it is released.
            if(stopped){
                customBuildPageView.loadHighResBitmap();
            }else{
                customBuildPageView.recycleHighResBitmap();
            }

            return customBuildPageView;
        }
    }
}
