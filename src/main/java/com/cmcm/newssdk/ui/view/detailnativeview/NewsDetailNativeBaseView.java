/*
 * Base for native news-detail views: it tracks lifecycle through a LoadCounter, reloads content
 * when the app language changes, and dispatches bus events to hooks that here only log and that
 * subclasses override. The AttributeSet constructor creates the tracker and calls initView; the
 * scenario constructor does neither, so setScenario must run before onResume, onPause or attach,
 * which all use tracker. currentLanguage records the language at load time; onResume and
 * onAttachedToWindow compare it with LanguageUtils.getLanguage and, when they differ, update it
 * and call onLanguageChange. Events are ignored while the view is detached.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cmcm.newssdk.event.NightModeChangedEvent;
import com.cmcm.newssdk.util.LanguageUtils;
import com.cmcm.newssdk.util.LoadCounter;
import com.cmcm.newssdk.onews.event.BookmarkRemoveEvent;
import com.cmcm.newssdk.onews.event.ClearOfflineEvent;
import com.cmcm.newssdk.onews.event.Event;
import com.cmcm.newssdk.onews.event.ImageConfigEvent;
import com.cmcm.newssdk.onews.event.NewsAdClickEvent;
import com.cmcm.newssdk.onews.event.NewsReadEvent;
import com.cmcm.newssdk.onews.event.OfflineEvent;
import com.cmcm.newssdk.onews.event.TranslateEvent;
import com.cmcm.newssdk.onews.util.Logger;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.nineoldandroids.view.ViewHelper;

public abstract class NewsDetailNativeBaseView extends FrameLayout {


    protected Context context;
    protected ONewsScenario scenario;
    protected String pendingLanguage = null;
    protected String currentLanguage;
    /**
     * volatile so a write on one thread is seen by reads on another; only isResumed is written in
     * this class, cleared on detach.
     */
    protected volatile boolean isLoading = false;
    protected volatile boolean isResumed = false;
    protected volatile boolean isPaused = false;
    /**
     * Creation time in whole seconds since the epoch, set by setScenario.
     */
    protected long createTime = 0L;

    protected LoadCounter tracker;

    /**
     * Starts false and flips to true on detach; onEvent checks it so hooks do not run on a
     * detached view.
     */
    private boolean isDetached = false;

    protected RelativeLayout actionBar;
    protected int sceneType;

    protected abstract void initView(Context context);

    public NewsDetailNativeBaseView(Context context, ONewsScenario scenario) {
        super(context);
        this.context = context;
    }

    protected void setScenario(ONewsScenario scenario) {
        this.scenario = scenario;
        // Millisecond time divided by 1000 drops the fraction, e.g. 1,700,000,001,500 ms becomes
        // 1,700,000,001 s.
        createTime = System.currentTimeMillis() / 1000;
        // A new tracker per scenario, so counts start over for each one.
        this.tracker = new LoadCounter();
        // Baseline for needsRefresh; without it no language change is ever detected.
        currentLanguage = LanguageUtils.getLanguage();

    }

    public NewsDetailNativeBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.tracker = new LoadCounter();
        // initView runs inside the constructor, before any subclass field initializers, so
        // overrides must not rely on subclass fields being set.
        initView(context);
    }




    public void onCreate(){
        Logger.debug("NativeBaseView","onCreate view =================");
    }

    public void onDestroy(){
        Logger.debug("NativeBaseView","onDestroy view =================");
    }
    public void onResume(){
        Logger.debug("NativeBaseView","onResume view =================");
        // The tracker resumes before the language check, so any reload from onLanguageChange
        // happens while it is resumed.
        this.tracker.resume();
        // Example: content loaded with "en", language now "fr": currentLanguage becomes "fr" and
        // onLanguageChange runs; the next resume finds them equal and skips it.
        if(needsRefresh()){
            currentLanguage = LanguageUtils.getLanguage();
            onLanguageChange();
        }
    }
    public void onPause(){
        Logger.debug("NativeBaseView","onPause view =================");
        this.tracker.pause();
    }

    protected void onWindowVisibilityChanged(int currVisibility) {
        super.onWindowVisibilityChanged(currVisibility);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isDetached = false;
        tracker.attach();
        // Same check as onResume, so a language change is also picked up when the view is
        // re-attached.
        if(needsRefresh()){
            currentLanguage = LanguageUtils.getLanguage();
            onLanguageChange();
        }

    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        tracker.detach();
        isDetached = true;
        // Detaching clears isResumed, so a detached view never counts as resumed.
        isResumed = false;
    }

    @Override
    public void onWindowFocusChanged(boolean flag){
        super.onWindowFocusChanged(flag);

    }

    // True when the app language changed since the content was last loaded
    private boolean needsRefresh(){
        // A null or empty baseline returns false, so a view that never had setScenario never
        // triggers a reload.
        return currentLanguage != null && !TextUtils.isEmpty(currentLanguage) && !currentLanguage.equals(LanguageUtils.getLanguage());
    }

    protected boolean isDetached() {
        return isDetached;
    }

    public void onEvent(final Event event) {
        if(Logger.DEBUG){
            Logger.info("onEventInUiThread ");
        }

        // Only the first matching instanceof branch runs, so if one event class extends another
        // the earlier branch takes it.
        if (!isDetached()) {
            if (event instanceof ImageConfigEvent) {
                onImageConfig();
            } else if (event instanceof ClearOfflineEvent) {
                onClearOffline();
            } else if (event instanceof NewsReadEvent) {
                onNewsRead((NewsReadEvent) event);
            } else if (event instanceof OfflineEvent) {
                onOffline((OfflineEvent) event);
            } else if (event instanceof BookmarkRemoveEvent) {
                onBookmarkRemove((BookmarkRemoveEvent)event);
            } else if (event instanceof NewsAdClickEvent) {
                onNewsAdClick((NewsAdClickEvent) event);
            } else if (event instanceof TranslateEvent) {
                onTranslate((TranslateEvent) event);
            } else if (event instanceof NightModeChangedEvent) {
                onNightModeChanged((NightModeChangedEvent) event);
            }
        }
    }

    protected void onNightModeChanged(NightModeChangedEvent event) {
        if(Logger.DEBUG){
            Logger.info("onHandleEvent_EventNightModeChanged ");
        }
    }

    protected void onTranslate(TranslateEvent event) {
        if(Logger.DEBUG){
        Logger.info("onHandleEvent_EventTranslate ");}
    }

    protected void onNewsAdClick(NewsAdClickEvent event) {
        if(Logger.DEBUG){
        Logger.info("onHandleEvent_EventNewsAdClick ");}
    }

    protected void onClearOffline() {
        if(Logger.DEBUG){
        Logger.info("onHandleEvent_EventClearOffline ");}
    }

    protected void onImageConfig() {
        if(Logger.DEBUG){
        Logger.info("onHandleEvent_EventImageConfig ");}
    }

    protected void onNewsRead(NewsReadEvent event) {
        if(Logger.DEBUG){
        Logger.info("onHandleEvent_EventNewsRead ");}
    }

    protected void onOffline(OfflineEvent event) {
        if(Logger.DEBUG){
        Logger.info("onHandleEvent_EventOffline ");}
    }

    protected void onBookmarkRemove(BookmarkRemoveEvent event) {
        if(Logger.DEBUG){
        // event.getNews().getCategory() is evaluated only when debug logging is on.
        Logger.info("onHandleEvent_EventBookmarkRemove "+" category : "+event.getNews().getCategory());}
    }

    public void onLanguageChange() {
        if(Logger.DEBUG){
        Logger.info("onLanguageChange ");}
    }

    public void setActionBar(RelativeLayout actionBar) {
        this.actionBar = actionBar;
        // Puts the bar back at its laid-out vertical position, undoing any earlier Y translation.
        ViewHelper.setTranslationY(this.actionBar, 0);
    }
}
