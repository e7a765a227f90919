/*
 * Callbacks that report an image load for a URI and its target ImageView as started, failed,
 * complete or cancelled.
 */
package com.belritix.smartmansions.displayingbitmaps.ui;

import android.widget.ImageView;

public interface ImageLoadingListener {

	void onLoadingStarted(String imageUri, ImageView view);

	void onLoadingFailed(String imageUri, ImageView view);

	void onLoadingComplete(String imageUri, ImageView view);

	void onLoadingCancelled(String imageUri, ImageView view);
}
