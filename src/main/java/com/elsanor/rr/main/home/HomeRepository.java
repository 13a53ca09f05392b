package com.elsanor.rr.main.home;

import androidx.lifecycle.MutableLiveData;

import com.sdk.clean.CleanManager;
import com.sdk.clean.model.CleanCategory;

import java.util.List;

/**
 * Sums the sizes of all categories a clean scan reports and posts the total.
 */
public class HomeRepository {

	private long totalCacheSize;

	void loadCacheSize(MutableLiveData<Long> liveData) {
		// The key includes this instance's hashCode so each repository has its own listener; the
		// same key removes it below.
		CleanManager.getInstance().scan("HomeRepository" + hashCode(),
				new CleanManager.ScanListener() {
					@Override
					public void onPathScanned(String path) {
					}

					@Override
					public void onProgress(long current) {
					}

					@Override
					public void onItemFound(CleanCategory category) {
					}

					@Override
					public void onResultsReady(List<CleanCategory> categories) {
						// With no results, nothing is posted, and the listener is removed all the same.
						if(categories == null || categories.isEmpty()) {
							CleanManager.getInstance().removeListener("HomeRepository" + HomeRepository.this.hashCode());
							return;
						}

						// Reset first, so a repeated call does not add onto the previous sum.
						totalCacheSize = 0;
						for(CleanCategory cat : categories) {
							totalCacheSize += cat.getSize();
						}

						liveData.setValue(totalCacheSize);
						// Same key as used for scan(): the outer repository's hash code
						CleanManager.getInstance().removeListener("HomeRepository" + HomeRepository.this.hashCode());
					}
				});
	}

	public long getTotalCacheSize() {
		return totalCacheSize;
	}

}
