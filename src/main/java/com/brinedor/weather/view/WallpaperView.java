package com.brinedor.weather.view;

import com.brinedor.weather.api.model.WallpaperCateList;
import com.brinedor.weather.api.model.WallpaperModelList;

import java.util.List;

/**
 * View of WallpaperPresenter: categories, the first page of a category and further pages.
 */
public interface WallpaperView extends BaseView {

    void onLoadWallpaperCates(List<WallpaperCateList.WallpaperCateModel> cateList);

    void onLoadWallpaperList(int cateId, List<WallpaperModelList.WallpaperModel> data);

    void onLoadMore();

    void onLoadMoreWallpaperList(int cateId, List<WallpaperModelList.WallpaperModel> data);
}
