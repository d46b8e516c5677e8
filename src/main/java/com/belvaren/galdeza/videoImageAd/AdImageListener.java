/*
 * Callbacks for ADVideoImageView: ad size known, close button tapped, ad clicked.
 */
package com.belvaren.galdeza.videoImageAd;

public interface AdImageListener {
	void onSizeKnown(int width, int height);

	void onClose();

	void onClick();
}
