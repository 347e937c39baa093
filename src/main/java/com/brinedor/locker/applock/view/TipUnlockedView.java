/*
 * Shows a guide banner for apps recorded as unlocked: their count in highlighted text and their
 * icons in a horizontal row. At construction it inflates the layout and wires the go button to
 * post a "TipUnlockedView_Go" event on EventBus and log an analytics event. It then reads the
 * "PKGNAME_UNLOCKED" preference, and each non-empty package name in it becomes an AppInfo with a
 * name and an icon, which IconAdapter binds by position. When the preference is empty nothing is
 * loaded, no adapter is set and getAppinfoList returns null.
 */
package com.brinedor.locker.applock.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.applock.model.AppLockEvent;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.notification.reminder.AppInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TipUnlockedView extends FrameLayout {
    private TextView descriptionView;
    private RecyclerView recyclerView;
    private Context context;
    private List<AppInfo> appInfoList;
    private TextView goButton;
    private IconAdapter adapter;


    public TipUnlockedView(Context context) {
        this(context, null);
    }

    public TipUnlockedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipUnlockedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void initViews() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_tip_unlocked, this, true);

        descriptionView = (TextView) findViewById(R.id.tvDesc);
        goButton = (TextView) findViewById(R.id.tvGo);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(llm);
        goButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLockEvent event=new AppLockEvent();
                event.name="TipUnlockedView_Go";
                EventBus.getDefault().post(event);

                EventLogger.logEvent("ZS-UnlockPage-Guide-Click");

            }
        });
        try {
            // Errors while loading are printed and swallowed, so construction still completes with
            // whatever was set before the failure.
            loadUnlockedApps();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void loadUnlockedApps() {
        String tag = SharedPreferencesUtil.getString2("PKGNAME_UNLOCKED","");
        if(!TextUtils.isEmpty(tag)){
            // Example: "a;;b;" splits into "a", "" and "b", because split drops the trailing empty
            // piece. The empty middle piece is skipped below, which gives two apps.
            String[] pkgNames = tag.split(";");
            // The list is created only here, so appInfoList stays null unless the preference holds
            // text.
            if(appInfoList == null){
                appInfoList = new ArrayList<>();
            }
            for(String pkgName:pkgNames){
                if(!TextUtils.isEmpty(pkgName)){
                    AppInfo appInfo = new AppInfo();
                    appInfo.setPackageName(pkgName);
                    appInfo.setAppName(AppUtils.getAppName(context,pkgName));
                    appInfo.appIcon = AppUtils.getAppIcon(context,pkgName);
                    appInfoList.add(appInfo);
                }
            }
            // The count covers every non-empty piece, so a package named twice is counted twice.
            String countSting = String.valueOf(appInfoList.size());
            String descString = String.format(context.getString(R.string.lock_tip_unlocked),countSting);
            SpannableString sstr = new SpannableString(descString);
            // Both spans cover the first countSting.length() characters of the formatted text. For
            // example, 12 apps marks characters 0 to 2. The count is styled only when the string
            // resource places it at the start.
            sstr.setSpan(new ForegroundColorSpan(0xFFF9C25E),0,countSting.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sstr.setSpan(new RelativeSizeSpan(1.3f),0,countSting.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            descriptionView.setText(sstr);
            // The adapter is attached only after appInfoList is filled, since getItemCount reads
            // it directly.
            adapter = new IconAdapter();
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Returns the live list rather than a copy, or null when no unlocked packages were stored.
     */
    public List<AppInfo> getAppinfoList(){
        return appInfoList;
    }

    static class IconViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;

        public IconViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.ivIcon);
        }
    }


    public class IconAdapter extends RecyclerView.Adapter {


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder hands every holder to createHolder, which
            // always builds an IconViewHolder.
            bindHolder((IconViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public IconViewHolder createHolder(ViewGroup parent, int viewType) {
            return new IconViewHolder(View.inflate(context, R.layout.item_image, null));
        }


        public void bindHolder(IconViewHolder holder, int position) {
            // Icons are fetched through AppUtils at load time; binding only reads the stored
            // drawable.
            Drawable drawable = appInfoList.get(position).appIcon;
            holder.iconView.setImageDrawable(drawable);
        }

        @Override
        public int getItemCount() {
            return appInfoList.size();
        }
    }


}
