package com.bellelio.center.b;

import com.badlogic.gdx.graphics.Pixmap;
import com.bellelio.center.GameManager;
import com.bellelio.center.a.ObjectCallback;
import com.bellelio.center.a.VoidCallback;

import java.util.Map;

public interface AdDelegate {
	void init(String adId);

	void dispose();

	void show();

	void hide();

	void pause();

	void resume();

	boolean isLoading();

	boolean isReady();

	boolean isVisible();

	/**
	 * This removes the entry for the key from the map returned by getShownFlags.
	 */
	void remove(String key);
	void reset();

	Pixmap getPixmap();

	void fetchString(String source, ObjectCallback<String> operate);

	/**
	 * Callers treat a null return as an empty map.
	 */
	Map<String, Boolean> getShownFlags();

	void attachHost(GameManager manager);

	void setResultCallback(ObjectCallback<Boolean> callback);

	void setEventHandler(VoidCallback callback);

	void release();
}
