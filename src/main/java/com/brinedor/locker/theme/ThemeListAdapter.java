/*
 * Shows a copy of a ThemeInfo list as thumbnail items in a RecyclerView. Each item shows a use
 * icon when its id equals currentThemeId and a download icon when CallThemeManager does not hold
 * it as one of the user's own themes. Clicking an owned theme posts an AppLockEvent through
 * EventBus; clicking any other theme starts a download whose start, success and failure are also
 * announced as events. A finished download is added to CallThemeManager, broadcast, and swapped
 * into the list by theme id. currentThemeId and the downloading flag are set from outside and take
 * effect at the next bind or success callback.
 */
package com.brinedor.locker.theme;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.UsageEventLogger;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.applock.model.AppLockEvent;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.brinedor.locker.views.NumberProgressBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ThemeListAdapter extends RecyclerView.Adapter<ThemeListAdapter.ThemeItemHolder> {
    /**
     * The adapter's own copy of the list, replaced whole by setThemes.
     */
    private ArrayList<ThemeInfo> themes;
    /**
     * Position of the item with the use icon, written during binding and read to refresh that item
     * after a click or download.
     */
    private int selectedIndex;
    private int currentThemeId;
    /**
     * Reset to false when each download starts; setDownloading(true) before the success callback
     * makes that success be ignored.
     */
    private boolean downloading = false;

    /**
     * themes must not be null, since ArrayList.addAll throws NullPointerException on a null
     * argument.
     */
    public ThemeListAdapter(ArrayList<ThemeInfo> themes, int currentThemeId) {
        if (this.themes == null) {
            this.themes = new ArrayList<>();
        }
        this.themes.clear();
        this.themes.addAll(themes);
        this.currentThemeId = currentThemeId;
    }

    /**
     * Replaces the contents and refreshes every item; currentThemeId and selectedIndex are kept.
     */
    public void setThemes(ArrayList<ThemeInfo> themes) {
        if (this.themes == null) {
            this.themes = new ArrayList<>();
        }
        this.themes.clear();
        this.themes.addAll(themes);
        notifyDataSetChanged();
    }

    @Override
    public ThemeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createThemeHolder(parent, viewType);
    }

    public ThemeItemHolder createThemeHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.view_theme_item2,
                parent, false);

        ThemeItemHolder holder = new ThemeItemHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ThemeItemHolder holder, int position) {
        bindThemeHolder(holder, position);
    }

    public void bindThemeHolder(final ThemeItemHolder holder, final int position) {
        final ThemeInfo theme = themes.get(position);
        bindTheme(theme, holder, position);
        // The listener keeps the theme and position captured at bind time.
        holder.thumbView.setOnClickListener(view -> onThemeClicked(theme, position, view));
    }

    /**
     * currentThemeId is not changed here, so the refreshed items show the use icon for whatever
     * currentThemeId holds when they are rebound.
     */
    private void onThemeClicked(ThemeInfo themeInfo, int position, View view) {
        if (CallThemeManager.getInstance().hasMyTheme(themeInfo.themeId)) {
            AppLockEvent appLockEvent = new AppLockEvent();
            appLockEvent.action = "AlbumsComposeActivity_ClickTheme";
            appLockEvent.value = themes.get(position).themeId;
            EventBus.getDefault().post(appLockEvent);
            notifyItemChanged(position);
            notifyItemChanged(selectedIndex);
        } else {
            downloadTheme(themeInfo, position);
        }
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public static class ThemeItemHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public NumberProgressBar progressBar;
        public ImageView badgeView;
        public ImageView useView;
        public ImageView downloadView;
        public ThemeInfo theme;

        public ThemeItemHolder(View view) {
            super(view);
            thumbView = (ImageView) view.findViewById(R.id.img_thumb);
            progressBar = (NumberProgressBar) view.findViewById(R.id.progress);
            useView = (ImageView) view.findViewById(R.id.img_use);
            downloadView = (ImageView) view.findViewById(R.id.img_download);

        }
    }

    /**
     * A null themeInfo is only logged, so a reused holder keeps showing the theme it displayed
     * before.
     */
    public void bindTheme(ThemeInfo themeInfo, ThemeItemHolder holder, int position) {
        if (themeInfo != null) {
            loadThumbnail(holder.thumbView, themeInfo);

            if (currentThemeId == themeInfo.themeId) {
                holder.useView.setVisibility(View.VISIBLE);

                // Rebinding the marked item updates selectedIndex to its current position.
                selectedIndex = position;

            } else {
                holder.useView.setVisibility(View.GONE);
            }

            // Only hasMyTheme decides this icon, so a system theme that is not one of the user's
            // own still shows it.
            if (!CallThemeManager.getInstance().hasMyTheme(themeInfo.themeId)) {
                holder.downloadView.setVisibility(View.VISIBLE);
            } else {
                holder.downloadView.setVisibility(View.GONE);
            }

        } else {
            Log.i("displayImageView", "displayImageView: ");
        }
    }

    /**
     * Does not refresh any item; the new mark appears once the affected items are rebound.
     */
    public void setCurrentThemeId(int themeId) {
        this.currentThemeId = themeId;
    }

    private void loadThumbnail(ImageView view, ThemeInfo theme) {
        if (view == null || theme == null) {
            Log.i("displayImageView", "displayImageView: ");
            if (view != null) {
                view.setImageBitmap(null);
            }
            return;
        }

        String url;

        // fromType 1: bundled in assets
        if (theme.fromType == 1) {
            // Drops the first nine characters of iconUrl and loads the rest from the app's assets,
            // so iconUrl must be at least nine characters long or substring throws.
            url = "file:///android_asset/" + theme.iconUrl.substring(9);
        } else {
            // Themes known as own or system themes load from their local theme folder; any other
            // theme loads iconUrl as given.
            if (CallThemeManager.getInstance().hasMyTheme(theme.themeId) ||
                    CallThemeManager.getInstance().hasSystemTheme(theme.themeId)) {
                url = "file:///" + ThemeFiles.getThemePath(ThemeInfo.getFolderName(theme.themeId)) + "/" + theme.iconUrl;
            } else {
                url = theme.iconUrl;
            }
        }

        // Using the application context ties the Glide request to the app's lifetime rather than
        // to an activity.
        Glide.with(LockerApplication.getAppContext())
                .load(url)
                .centerCrop()
                .into(view);
    }


    private void downloadTheme(ThemeInfo theme, final int position) {
        // Without a network connection only a toast is shown and nothing is downloaded.
        if (!TCommUtil.checkNetWorkConnection(LockerApplication.getAppContext())) {
            Toast.makeText(LockerApplication.getAppContext(), LockerApplication.getAppContext().getResources().getString(R.string.network_connect_error), Toast.LENGTH_SHORT).show();
        } else {
            // A theme that AppUtils reports as already downloaded does nothing, with no event
            // posted.
            if(!AppUtils.isThemeDownloaded(theme, LockerApplication.getAppContext())){
                // Cleared before the download so that an earlier setDownloading(true) does not
                // block this download's result.
                downloading = false;
                OnlineThemeDownloadManager.getInstance().download(theme, new OnlineThemeDownloadManager.DownloadCallback() {
                    @Override
                    public void onProgress3(ThemeInfo theme, float progress) {

                    }

                    @Override
                    public void onStart3(ThemeInfo theme) {

                        AppLockEvent appLockEvent = new AppLockEvent();
                        appLockEvent.action = "AlbumsComposeActivity_startDownload";
                        // The start event carries no value.
                        EventBus.getDefault().post(appLockEvent);
                    }

                    @Override
                    public void onSuccess3(ThemeInfo theme) {
                        // Only a result with themeType 0 and compose info is applied, and only
                        // while downloading is still false.
                        if (theme != null && !downloading && theme.themeType == 0 && theme.getComposeInfo() != null) {
                            CallThemeManager.getInstance().addTheme(theme);
                            Intent intent = new Intent(AppConstants.noticeThemeDownloadSuccess);
                            intent.putExtra(AppConstants.extraThemeId, theme.themeId);
                            LockerApplication.getAppContext().sendBroadcast(intent);
                            // Replaces the entry in place at the current position of the same theme id.
                            int index = indexOfTheme(theme.themeId);
                            // Looking the theme up by id, rather than using the captured position,
                            // still finds the right item if setThemes reordered the list during
                            // the download. If the theme is gone, index is -1, the list stays
                            // unchanged and only the marked item is refreshed.
                            if (index >= 0) {
                                themes.remove(index);
                                themes.add(index, theme);
                            }
                            AppLockEvent appLockEvent = new AppLockEvent();
                            // Posts the same action as a click on an owned theme, carrying the
                            // downloaded theme's id.
                            appLockEvent.action = "AlbumsComposeActivity_ClickTheme";
                            appLockEvent.value = theme.themeId;
                            EventBus.getDefault().post(appLockEvent);
                            if (index >= 0) {
                                notifyItemChanged(index);
                            }
                            notifyItemChanged(selectedIndex);
                        }
                    }

                    @Override
                    public void onFailure3(ThemeInfo theme) {

                        AppLockEvent appLockEvent = new AppLockEvent();
                        appLockEvent.action = "AlbumsComposeActivity_downloadFailed";
                        // The failure event carries no value and leaves the list unchanged.
                        EventBus.getDefault().post(appLockEvent);
                    }
                });
                // Logged as soon as the download is requested, before any result arrives.
                UsageEventLogger.logThemeDownloaded(theme.themeId);
            }
        }
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    /**
     * Linear search that skips null entries and returns the first position with a matching id, or
     * -1 when none matches.
     */
    private int indexOfTheme(int themeId) {
        for (int i = 0; i < themes.size(); i++) {
            ThemeInfo item = themes.get(i);
            if (item != null && item.themeId == themeId) {
                return i;
            }
        }
        return -1;
    }
}
