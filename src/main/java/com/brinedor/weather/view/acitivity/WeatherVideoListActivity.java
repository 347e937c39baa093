/*
 * Keeps the loaded videos in one list used by both the adapter and the paging code. Further pages
 * come from NewsVideoDataManager with an offset equal to the number already held. Two flags gate
 * paging: loading blocks a second request while one is pending, and hasMore turns off once a page
 * comes back short or null. Both onCreate and the scroll listener go through loadNextPage, which
 * checks these flags.
 */
package com.brinedor.weather.view.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinedor.locker.R;
import com.brinedor.weather.apiv2.model.WeatherVideoModel;
import com.brinedor.weather.newsvideo.NewsVideoDataManager;
import com.brinedor.weather.view.adapter.WeatherVideoListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * All weather news videos, a page at a time: the next page loads when the list is scrolled to its
 * end. A row opens the video.
 */
public class WeatherVideoListActivity extends AppCompatActivity {

    /**
     * The page length requested. A reply with fewer items than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * This list grows only by appending whole pages. Its size is the offset of the next request.
     */
    private final List<WeatherVideoModel> videos = new ArrayList<>();
    private WeatherVideoListAdapter adapter;
    private NewsVideoDataManager dataManager;
    private boolean loading;
    private boolean hasMore = true;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, WeatherVideoListActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_video_list);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WeatherVideoListAdapter(videos);
        adapter.setOnItemClickListener((view, holder, position) -> {
            // Positions outside the list are ignored rather than opening anything.
            if (position >= 0 && position < videos.size()) {
                WeatherVideoModel model = videos.get(position);
                HtmlVideoActivity.start(this, model.getTitle(), model.getVideo_url());
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // This fires on every scroll step once the last row is visible. With 10 videos
                // held, reaching position 9 asks for the page at offset 10; repeated calls
                // meanwhile are absorbed by the loading flag.
                if (layoutManager.findLastVisibleItemPosition() >= videos.size() - 1) {
                    loadNextPage();
                }
            }
        });

        dataManager = new NewsVideoDataManager(this);
        // The first page is fetched at offset 0.
        loadNextPage();
    }

    private void loadNextPage() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        dataManager.getDataForPage(PAGE_SIZE, videos.size(), new NewsVideoDataManager.DataCallBack() {
            @Override
            public void onLoad(List<WeatherVideoModel> list) {
                loading = false;
                // A short page ends paging for good. Asking for 10 and getting 7 sets hasMore to
                // false, so no later scroll makes another request.
                if (list == null || list.size() < PAGE_SIZE) {
                    hasMore = false;
                }
                if (list != null && !list.isEmpty()) {
                    videos.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String errorMessage) {
                // An error only clears the loading flag. hasMore stays true, so the next scroll to
                // the end retries the same offset.
                loading = false;
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
    }
}
