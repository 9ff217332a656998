/*
 * Prefetches category images through Glide on an IntentService worker thread, one image at a time.
 * onHandleIntent adds the categories from the master data to a list. startCaching then picks the
 * first one not marked cached, and loadImage blocks for up to ten seconds on its download, marks
 * it and calls startCaching again. Each successful image thus leads to the next, and any failure
 * or timeout ends the pass with the rest left unmarked.
 */
package com.belmevik.library.service;

import android.app.IntentService;
import android.content.Intent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.belmevik.library.Belmevik;
import com.belmevik.library.model.master.Category;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class CategoryCardCacheService extends IntentService {

    List<Category> categoryArrayList = new ArrayList<>();
    public CategoryCardCacheService() {
        super("CategoryCardCacheService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MasterDataHolder masterDataHolder = AndroidUtils.getMasterData(this);
        // Missing master data or categories leaves the list as it is, and startCaching may then
        // find nothing to do.
        if (masterDataHolder != null && masterDataHolder.getCategories() != null) {
            categoryArrayList.addAll(masterDataHolder.getCategories());
        }
        startCaching();
    }

    void startCaching() {
        for (Category category :categoryArrayList) {
            // Only the first uncached category is loaded here; the rest are reached through the
            // call chain from loadImage.
            if (category.isCached == false) {
                loadImage(category);
                break;
            }
        }
    }

    void loadImage(Category category) {
        FutureTarget<File> future = Glide.with(Belmevik.getInstance().application)
                .load(category.getImage())
                .downloadOnly(500, 500);
        try {
            // Blocks this worker thread. A timeout, interruption or load failure is printed, and
            // startCaching is not called again.
            future.get(10, TimeUnit.SECONDS);
            category.isCached =true;
            // Each cached image adds one level of recursion before the next download.
            startCaching();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
    }
}
