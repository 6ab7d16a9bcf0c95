/*
 * Lets several horizontal scroll views share one static listener list, so a scroll in any instance
 * reaches every registered listener tagged with that view's id. The static srolling flag is true
 * while listeners run, so a listener that scrolls other HScrollView instances does not start a new
 * broadcast. A view may also forward its changes to a head view, whose onScrollChanged runs the
 * same steps.
 */
package com.lorleren.servicehall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/*
 * 带有滚动监听的横向ScrollView
 *
 */
public class HScrollView extends HorizontalScrollView {

    /**
     * Static, so listeners added through any instance hear scrolls from all instances.
     */
    private static ScrollViewObserver mItemObservers = new ScrollViewObserver();
    private HScrollView head;
    private int id;
    /**
     * Shared across instances; true only while NotifyOnScrollChanged is looping over listeners.
     */
    private static boolean srolling = false;

    public HScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public HScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public HScrollView(Context context) {
        super(context);
    }

    public void setHead(HScrollView head) {
        this.head = head;
    }

    @Override
    public void setId(int id) {
        // Stored only in this field, and passed to listeners as the first argument.
        this.id = id;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // A scroll caused from inside a listener finds srolling true and is not broadcast again.
        if(null!=mItemObservers&&!srolling){
            mItemObservers.NotifyOnScrollChanged(id,l, t, oldl, oldt);
        }
        if (head != null) {
            head.onScrollChanged(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void addItemScrollListener(OnScrollChangedListener l){
        mItemObservers.AddOnScrollChangedListener(l);
    }
    public void removeItemScrollListener(OnScrollChangedListener l){
        mItemObservers.RemoveOnScrollChangedListener(l);
    }

    public static class ScrollViewObserver{
        List<OnScrollChangedListener> mListeners;
        public ScrollViewObserver(){
            mListeners = new ArrayList<OnScrollChangedListener>();
        }

        public void AddOnScrollChangedListener(OnScrollChangedListener l){
            mListeners.add(l);
        }

        public void RemoveOnScrollChangedListener(OnScrollChangedListener l){
            mListeners.remove(l);
        }

        public void NotifyOnScrollChanged(int id,int l, int t, int oldl, int oldt){
            if(null!=mListeners&&mListeners.size()!=0){
                // Set before the loop and cleared after it; if a listener throws, the flag is not
                // reset.
                srolling =  true;
                for (int i = 0; i < mListeners.size(); i++) {
                    // Null entries are logged and skipped, not removed.
                    if(null!=mListeners.get(i)){
                        mListeners.get(i).onScrollChanged(id,l, t, oldl, oldt);
                    }else{
                        Log.i("janu", "mListeners == null");
                    }
                }
                srolling = false;
            }
        }
    }

    public static interface OnScrollChangedListener {
        void onScrollChanged(int id,int l, int t, int oldl, int oldt);
    }
}
