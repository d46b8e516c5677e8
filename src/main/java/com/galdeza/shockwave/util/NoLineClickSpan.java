/*
 * A clickable text span, drawn in the link color without an underline, that opens its url in
 * WebViewActivity and passes title as an extra.
 */
package com.galdeza.shockwave.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galdeza.shockwave.ui.WebViewActivity;

public class NoLineClickSpan extends ClickableSpan {

	String url;
	private String title;

	@Override
	public void updateDrawState(TextPaint ds) {
		// linkColor is the link color the paint carries from the text view.
		ds.setColor(ds.linkColor);
		ds.setUnderlineText(false);
	}
	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(widget.getContext(), WebViewActivity.class);
		intent.putExtra("title", title);
		intent.setData(Uri.parse(url));
		widget.getContext().startActivity(intent);
	}

}
