package com.bellelio.center;

public interface Updatable {
	void update(float delta);
}
