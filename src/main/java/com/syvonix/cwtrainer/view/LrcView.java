/*
 * Builds a vertical two-line strip: a bold-italic upper TextView over a plain lower one, both full
 * width on gray, created by init from either constructor. Callers fill them through getAbove and
 * getBelow.
 */
package com.syvonix.cwtrainer.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LrcView extends LinearLayout {
	private String aboveText;
	private String belowText;
	private TextView above;
	private TextView below;

	public LrcView(Context _context) {
		super(_context);
		init(_context);
		Log.i("TESTE", "调用第一个构造函数");
		Log.i("TESTE", String.valueOf(above));
		Log.i("TESTE", String.valueOf(below));
	}

	/**
	 * Used when inflated from XML; the attributes go to the layout and are not read here.
	 */
	public LrcView(Context _context, AttributeSet _attrs) {
		super(_context, _attrs);
		init(_context);
		Log.i("TESTE", "调用第二个构造函数");
		Log.i("TESTE", String.valueOf(this));
		Log.i("TESTE", String.valueOf(above));
		Log.i("TESTE", String.valueOf(below));
	}

	// 初始化内部的上下两个控件
	public void init(Context _context) {
		// Vertical orientation stacks the children in add order, so above sits on top.
		setOrientation(android.widget.LinearLayout.VERTICAL);
		// 上行线的创建
		above = new TextView(_context);
		above.setBackgroundColor(Color.GRAY);
		above.setPadding(5, 0, 0, 0);
		// aboveText is still null while the constructors run, so this line starts empty.
		above.setText(aboveText);

		LayoutParams aboveParams = new LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		above.setLayoutParams(aboveParams);

		Typeface aboveFont;
		aboveFont = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);

		above.setTypeface(aboveFont);

		// 下行线的创建
		this.addView(above);
		below = new TextView(_context);
		below.setBackgroundColor(Color.GRAY);
		// Bottom padding of 4 px, absent on the upper line, leaves a gap under the strip; padding
		// values are raw pixels.
		below.setPadding(5, 0, 0, 4);
		below.setText(belowText);
		Typeface belowFont;
		belowFont = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		below.setTypeface(belowFont);

		LayoutParams belowParams = new LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		below.setLayoutParams(belowParams);

		this.addView(below);
	}

	public TextView getAbove() {
		return above;
	}

	public TextView getBelow() {
		return below;
	}

	/**
	 * Clears only the fields; both TextViews stay attached as children, and the getters return
	 * null afterwards.
	 */
	public void release() {
		above = null;
		below = null;
		aboveText = null;
		belowText = null;
	}
}
