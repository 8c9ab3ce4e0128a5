package com.bellelio.center;

public interface PageListener {
	void pageDown(int page);
}
