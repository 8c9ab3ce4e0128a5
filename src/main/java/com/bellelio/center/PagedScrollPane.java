package com.bellelio.center;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * A horizontal scroll pane of pages, each as wide as the pane less the content's side pads; after
 * a pan or fling it settles on the nearest page and tells the listener.
 */
public class PagedScrollPane extends ScrollPane {
	private Table content;
	private PageListener listener;
	private float spacing;
	private boolean moving;

	public PagedScrollPane(Table content, PageListener listener) {
		super(content);
		this.content = content;
		this.listener = listener;
	}

	public void setPageSpacing(float spacing) {
		this.spacing = spacing;
		content.defaults().space(spacing);
	}

	public void addPage(Actor page) {
		content.add(page).expandY().fillY().width(getWidth() - content.getPadLeft() - content.getPadRight());
	}

	public void scrollToPage(int page, boolean animate) {
		validate();
		setScrollX(page * (getWidth() - content.getPadLeft() - content.getPadRight() + spacing));
		if (!animate) {
			updateVisualScroll();
		}
		listener.pageDown(page);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (isPanning() || isDragging() || isFlinging()) {
			moving = true;
		} else if (moving) {
			moving = false;
			scrollToPage(Math.round(getScrollX() / (getWidth() - content.getPadLeft() - content.getPadRight() + spacing)), true);
		}
	}
}
