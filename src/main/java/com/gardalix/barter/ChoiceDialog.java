/*
 * Shows a two-option dialog that slides in from the bottom of the screen and reports which option
 * was tapped. onCreate inflates the layout and routes clicks on both option views to onClick.
 * onClick passes index 0 or 1 to the OnChoiceListener given at construction and then dismisses the
 * dialog. show() sets up the window before displaying it, and it needs the construction Context to
 * be an Activity.
 */
package com.gardalix.barter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 选择对话框
 */
public final class ChoiceDialog extends Dialog implements View.OnClickListener {
	/**
	 * Must be an Activity: show() casts it to Activity to read the display metrics.
	 */
	private Context context;// 上下文对象
	/**
	 * Called from onClick with no null check, so a non-null listener is required.
	 */
	private OnChoiceListener listener;// 选择监听器
	private TextView firstOption;// 第一个选项文本视图
	private TextView secondOption;// 第二个选项文本视图

	public ChoiceDialog(Context context, OnChoiceListener listener) {
		super(context, R.style.MyDialogTheme);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public final void onClick(View view) {
		// Any other view id falls through and does nothing, so the dialog stays open.
		switch (view.getId()) {
		case R.id.firstOption:
			this.listener.onChoose(0); // 设置为第一个项目
			this.dismiss(); // 关闭对话框
			break;
		case R.id.secondOption:
			this.listener.onChoose(1); // 设置为第二个项目
			this.dismiss(); // 关闭对话框
			break;
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_choice);

		this.firstOption = (TextView) findViewById(R.id.firstOption);
		this.secondOption = (TextView) findViewById(R.id.secondOption);

		this.firstOption.setOnClickListener(this);
		this.secondOption.setOnClickListener(this);
	}

	@Override
	public final void show() {
		Window window = this.getWindow();
		// Pins the window to the bottom edge, and the width set below stretches it to the full
		// screen width.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MyDialogStyle);
		WindowManager.LayoutParams layoutParams = this.getWindow()
				.getAttributes();

		DisplayMetrics dm = new DisplayMetrics(); // 显示度量对象
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		// 获取显示矩形区域
		Rect rect = new Rect();
		this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

		// The window width is set to the full display width in pixels, for example 1080 on a
		// 1080-pixel-wide screen.
		layoutParams.width = dm.widthPixels; // 宽度
		super.show();
	}

	/**
	 * Receives 0 for the first option and 1 for the second.
	 */
	public interface OnChoiceListener {
		public void onChoose(int index);
	}
}
