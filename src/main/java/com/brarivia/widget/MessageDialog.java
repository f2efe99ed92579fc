/*
 * Builds and shows dialogs from the shared my_dialog_layout: showDialogWithView puts a caller's
 * view in the content area, while showDialog and showCancelableDialog show a title and text. Each
 * call inflates a fresh layout, keeps its title, text and buttons in static fields, and wraps the
 * caller's click listeners so every button click also dismisses the dialog. The static fields
 * refer to the most recently built dialog's views, and the cancel listeners read cancelButton from
 * here.
 */
package com.brarivia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarivia.owner.R;
import com.brarivia.util.StringUtil;

/**
 * 功能描述：自定义信息弹窗控件
 */
public class MessageDialog {
	/**
	 * Package-visible so the dismiss listeners can hand it to caller listeners; every dialog built
	 * here overwrites it.
	 */
	static Button cancelButton;
	private static Button okButton;
	private static TextView titleView;
	private static TextView contentTextView;

	/**
	 * 自定义dialog，可添加自定义布局
	 *
	 * @param context      上下文
	 * @param titleStr     标题
	 * @param customView   自定义布局
	 * @param leftBtnStr   按钮１
	 * @param rightBtnStr  按钮２
	 * @param clickLeft    左键点击事件
	 * @param clickRight   右键点击事件
	 * @param dismissClick 关闭事件
	 * @return 对话框
	 */
	public static Dialog showDialogWithView(Context context, String titleStr,
											View customView, String leftBtnStr,
											String rightBtnStr, View.OnClickListener clickLeft,
											View.OnClickListener clickRight, DialogInterface.OnDismissListener dismissClick) {
		// A view can have only one parent, so customView is detached before addView; if reading
		// its parent throws, parent stays null and nothing is removed.
		ViewGroup parent = null;
		try {
			parent = (ViewGroup) customView.getParent();
		} catch (Exception ex) {
		}
		if (parent != null) {
			parent.removeView(customView);
		}
		final Dialog dialog = new Dialog(context, R.style.MyDialog);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.my_dialog_layout, null);

		titleView = (TextView) layout
				.findViewById(R.id.title);
		if (StringUtil.isEmpty(titleStr)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(titleStr);
		}
		RelativeLayout dialogContent = (RelativeLayout) layout
				.findViewById(R.id.dialog_content);
		dialogContent.addView(customView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));

		contentTextView = (TextView) layout
				.findViewById(R.id.dialog_text_content);
		cancelButton = (Button) layout
				.findViewById(R.id.dialog_button_cancel);
		okButton = (Button) layout
				.findViewById(R.id.dialog_button_ok);
		cancelButton.setText(leftBtnStr);
		okButton.setText(rightBtnStr);

		// Both labels null gives a buttonless dialog with green text; otherwise only the left
		// button is hidden when its label is empty, and the right button stays visible even with
		// an empty label.
		if (leftBtnStr == null && rightBtnStr == null) {
			contentTextView.setTextColor(context.getResources().getColor(
					R.color.text_green));
			cancelButton.setVisibility(View.GONE);
			okButton.setVisibility(View.GONE);
		} else if (StringUtil.isEmpty(leftBtnStr)) {
			cancelButton.setVisibility(View.GONE);
		}
		cancelButton.setOnClickListener(new DismissOnCancelClickListener(dialog,
				clickLeft));

		if (leftBtnStr == null && rightBtnStr == null) {
			contentTextView.setTextColor(context.getResources().getColor(
					R.color.text_green));
			cancelButton.setVisibility(View.GONE);
			okButton.setVisibility(View.GONE);
		} else if (StringUtil.isEmpty(leftBtnStr)) {
			cancelButton.setVisibility(View.GONE);
		}
		okButton.setOnClickListener(new DismissOnConfirmClickListener(dialog,
				clickRight));
		// Set only when given, so a null dismissClick leaves the dialog's dismiss listener
		// unchanged.
		if (dismissClick != null) {
			dialog.setOnDismissListener(dismissClick);
		}
		// The layout is installed before show() so the dialog opens with its content; the dialog
		// is returned so callers can dismiss it later.
		dialog.setContentView(layout);
		dialog.show();

		return dialog;

	}

	/**
	 * 对话框，使用文本内容，可取消
	 *
	 * @param context  上下文
	 * @param title    标题
	 * @param content  内容
	 * @param cancel   取消
	 * @param ok       继续
	 * @param cancelListener 监听
	 * @param okListener 监听
	 * @return 对话框
	 */
	public static Dialog showDialog(Context context, String title,
									String content, String cancel, String ok, View.OnClickListener cancelListener,
									View.OnClickListener okListener) {
		// Same as showCancelableDialog with cancelable true.
		return showCancelableDialog(context, title, content, cancel, ok, true, cancelListener, okListener);
	}

	/**
	 * 对话框，使用文本内容，可设置是否可取消
	 *
	 * @param context  上下文
	 * @param title    标题
	 * @param content  内容
	 * @param cancel   取消
	 * @param ok       继续
	 * @param cancelable 是否可取消
	 * @param cancelListener 监听
	 * @param okListener 监听
	 * @return 对话框
	 */
	public static Dialog showCancelableDialog(Context context, String title,
											  String content, String cancel, String ok, boolean cancelable, View.OnClickListener cancelListener,
											  View.OnClickListener okListener) {
		final Dialog dialog = new Dialog(context, R.style.MyDialog);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.my_dialog_layout, null);

		titleView = (TextView) layout.findViewById(R.id.title);
		if (StringUtil.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}
		contentTextView = (TextView) layout
				.findViewById(R.id.dialog_text_content);
		// Text is set only when non-empty; otherwise the text view keeps the visibility given in
		// the layout.
		if (!StringUtil.isEmpty(content)) {
			contentTextView.setVisibility(View.VISIBLE);
			contentTextView.setText(content);
		}
		cancelButton = (Button) layout
				.findViewById(R.id.dialog_button_cancel);
		okButton = (Button) layout
				.findViewById(R.id.dialog_button_ok);
		cancelButton.setText(cancel);
		okButton.setText(ok);

		// Same button rules as showDialogWithView: no labels at all hides both buttons and turns
		// the text green; an empty cancel label hides only the cancel button.
		if (cancel == null && ok == null) {
			contentTextView.setTextColor(context.getResources().getColor(
					R.color.text_green));
			cancelButton.setVisibility(View.GONE);
			okButton.setVisibility(View.GONE);
		} else if (StringUtil.isEmpty(cancel)) {
			cancelButton.setVisibility(View.GONE);
		}
		// Both wrappers dismiss the dialog after the caller's listener, if any, has run.
		cancelButton.setOnClickListener(new DismissOnClickListener(dialog,
				cancelListener));
		okButton.setOnClickListener(new DismissOnOkClickListener(dialog,
				okListener));
		// With false the back key no longer closes the dialog, leaving the buttons or a held
		// reference to dismiss it.
		dialog.setCancelable(cancelable);
		dialog.setContentView(layout);
		dialog.show();

		return dialog;
	}
}
