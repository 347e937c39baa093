/*
 * Shows a copy of a ThemeInfo list as thumbnail items in a RecyclerView and marks the one whose id
 * equals selectedThemeId with a visible use icon. Binding records the marked item's position in
 * selectedIndex. A click changes selectedThemeId, posts an AppLockEvent through EventBus, and
 * rebinds both the clicked item and the one marked before, so the mark moves. Thumbnails load
 * through Glide from app assets, a local theme folder, or the theme's own URL. downloadTheme
 * fetches a theme not yet on disk and swaps the finished ThemeInfo into the list.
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

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SimpleThemeAdapter extends RecyclerView.Adapter<SimpleThemeAdapter.SimpleThemeItemHolder> {
    /**
     * The adapter's own copy; later changes to the caller's list do not show until a new adapter
     * is built.
     */
    private ArrayList<ThemeInfo> themes;
    /**
     * Position of the marked item, written during binding; it stays 0 until an item with the
     * selected id has been bound.
     */
    private int selectedIndex;
    private int selectedThemeId;

    /**
     * themes must not be null, since ArrayList.addAll throws NullPointerException on a null
     * argument.
     */
    public SimpleThemeAdapter(ArrayList<ThemeInfo> themes, int selectedThemeId) {
        if (this.themes == null) {
            this.themes = new ArrayList<>();
        }
        this.themes.clear();
        this.themes.addAll(themes);
        this.selectedThemeId = selectedThemeId;
    }


    @Override
    public SimpleThemeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public SimpleThemeItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.view_simple_theme_item,
                parent, false);

        SimpleThemeItemHolder holder = new SimpleThemeItemHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(SimpleThemeItemHolder holder, int position) {
        bindItemHolder(holder, position);
    }


    public void bindItemHolder(final SimpleThemeItemHolder holder, final int position) {
        ThemeInfo theme = themes.get(position);
        loadThumbnail(holder.thumbView, theme);

        // Compares theme ids, not positions, so the mark follows the theme wherever it sits in the
        // list.
        if (selectedThemeId == theme.themeId) {
            holder.useView.setVisibility(View.VISIBLE);
            selectedIndex = position;
        } else {
            holder.useView.setVisibility(View.GONE);
        }

        // The listener keeps the position it was bound with; a rebind after the list changes
        // installs a new one.
        holder.thumbView.setOnClickListener(view -> onItemClicked(position, view));
    }


    /**
     * Example: mark on item 2, click on item 5. selectedThemeId becomes item 5's id, then items 5
     * and 2 are refreshed; selectedIndex is still 2 when read because rebinding happens later.
     * Rebinding 5 shows the icon and sets selectedIndex to 5, and rebinding 2 hides it.
     */
    private void onItemClicked(int position, View view) {
        selectedThemeId = themes.get(position).themeId;
        AppLockEvent appLockEvent = new AppLockEvent();
        appLockEvent.action = "WallpaperPreActivity";
        // The event carries the clicked position, not the theme id.
        appLockEvent.value = position;
        EventBus.getDefault().post(appLockEvent);
        notifyItemChanged(position);
        notifyItemChanged(selectedIndex);
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public static class SimpleThemeItemHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public ImageView useView;

        public SimpleThemeItemHolder(View view) {
            super(view);
            thumbView = (ImageView) view.findViewById(R.id.img_thumb);
            useView = (ImageView) view.findViewById(R.id.img_use);

        }
    }

    /**
     * With a null view or theme it clears the image when a view exists and returns without
     * starting Glide.
     */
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
            // Themes known to CallThemeManager as own or system themes load from their local theme
            // folder; any other theme loads iconUrl as given.
            if (CallThemeManager.getInstance().hasMyTheme(theme.themeId) || CallThemeManager.getInstance().hasSystemTheme(theme.themeId)) {
                url = "file:///" + ThemeFiles.getThemePath((ThemeInfo.getFolderName(theme.themeId))) + "/" + theme.iconUrl;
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
            // A theme that AppUtils reports as already downloaded does nothing at all.
            if(!AppUtils.isThemeDownloaded(theme, LockerApplication.getAppContext())){
                OnlineThemeDownloadManager.getInstance().download(theme, new OnlineThemeDownloadManager.DownloadCallback() {
                    @Override
                    public void onProgress3(ThemeInfo theme, float progress) {

                    }

                    @Override
                    public void onStart3(ThemeInfo theme) {

                    }

                    @Override
                    public void onSuccess3(ThemeInfo theme) {
                        // Only a result with themeType 0 and compose info is applied; any other
                        // success is ignored.
                        if (theme != null && theme.themeType == 0 && theme.getComposeInfo() != null) {
                            CallThemeManager.getInstance().addTheme(theme);
                            Intent intent = new Intent(AppConstants.noticeThemeDownloadSuccess);
                            intent.putExtra(AppConstants.extraThemeId, theme.themeId);
                            LockerApplication.getAppContext().sendBroadcast(intent);
                            // Replaces the entry at the position captured when the download began,
                            // without checking that the same theme still sits there.
                            themes.remove(position);
                            themes.add(position,theme);
                            AppLockEvent appLockEvent = new AppLockEvent();
                            appLockEvent.action = "AlbumsComposeActivity";
                            appLockEvent.value = theme.themeId;
                            EventBus.getDefault().post(appLockEvent);
                            notifyItemChanged(position);
                            // Refreshes the marked item as well, so the rebound list shows the
                            // mark for selectedThemeId.
                            notifyItemChanged(selectedIndex);
                        }
                    }

                    @Override
                    public void onFailure3(ThemeInfo theme) {

                    }
                });
                // Logged as soon as the download is requested, before any result arrives.
                UsageEventLogger.logThemeDownloaded(theme.themeId);
            }
        }
    }
}
