/*
 * Callback notified when a channel is added to or removed from favorites.
 */
package com.elmetor.apps.android.fragments.livetv;

import com.elmetor.apps.android.models.ui.FavoriteItem;

public interface FavoriteChangeListener {
	void onAddToFavorite(FavoriteItem channel); 
	void onRemoveFavorite(String channelId);
}
