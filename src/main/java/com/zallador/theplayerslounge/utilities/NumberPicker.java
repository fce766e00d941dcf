/*
 * Builds a horizontal minus button, count text and plus button in code, with no layout file. Each
 * button's click adds its step to value and rewrites the text.
 */
package com.zallador.theplayerslounge.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A count that the user steps down and up with two buttons; the count read is in value.
 */
public class NumberPicker extends LinearLayout {

	/**
	 * Public and read directly by callers; a write from outside shows in the text only after the
	 * next click.
	 */
	public Integer value = 1;

	private final TextView txvValue;

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		txvValue = new TextView(context);
		txvValue.setPadding(24, 0, 24, 0);
		addView(stepButton(context, "-", -1));
		addView(txvValue);
		addView(stepButton(context, "+", 1));
		txvValue.setText(value.toString());
	}

	private Button stepButton(Context context, String label, final int step) {
		Button button = new Button(context);
		button.setText(label);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Math.max sets a floor of 1: from 1, minus gives max(1, 0) = 1. There is no upper
				// limit.
				value = Math.max(1, value + step);
				txvValue.setText(value.toString());
			}
		});
		return button;
	}
}
