/*
 * Base for clickable chat spans. It draws its text in LINK_COLOR without an underline and redraws
 * the widget on click; subclasses call super.onClick and then act.
 */
package com.galmeto.meshow.room.chat;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColoredClickSpan extends ClickableSpan {
	public static final int LINK_COLOR = Color.parseColor("#ff74e0");
	private int color = LINK_COLOR;

	public ColoredClickSpan() {
	}

	@Override
	public void onClick(final View widget) {
		widget.postInvalidate();
	}

	@Override
	public void updateDrawState(final TextPaint ds) {
		ds.setColor(color);
		ds.setUnderlineText(false);
	}
}
