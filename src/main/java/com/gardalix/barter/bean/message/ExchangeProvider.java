/*
 * Adds an exchange button to RongIM's input plugin panel. It supplies the plugin's title and icon,
 * and when the button is tapped it forwards the tap to the ExchangeListener given at construction.
 */
package com.gardalix.barter.bean.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;

/**
 * 自定义物品交换功能提供者
 */
public class ExchangeProvider extends InputProvider.ExtendProvider {

	private Context context;
	private ExchangeListener listener;

	public ExchangeProvider(RongContext context, ExchangeListener listener) {
		super(context);

		this.context = context;
		this.listener = listener;
	}

	@Override
	public CharSequence obtainPluginTitle(Context context) {
		return "物交换";
	}

	@Override
	public Drawable obtainPluginDrawable(Context context) {
		// The icon is loaded through the context stored at construction, not the one passed in.
		return this.context.getResources().getDrawable(
				R.drawable.rc_ic_exchange);
	}

	@Override
	public void onPluginClick(View view) {
		listener.onExchange();
	}

	/**
	 * Callback without arguments; nothing about the tap or its view is passed on.
	 */
	public interface ExchangeListener {
		abstract void onExchange();
	}

}
