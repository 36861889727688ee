/*
 * Builds the app's pop-up dialogs. Each factory method inflates a layout, fills in text, images or
 * a list, attaches the caller's click listener to its buttons, and wraps the view in a full-screen
 * translucent Dialog that is centered or pinned to the bottom. Most methods return the dialog
 * unshown, so the caller shows and dismisses it. showMSFLoginInfoDialog, getTraceDialog and the
 * success and condition dialogs call show() themselves; all of these except getTraceDialog also
 * keep the instance in a static field, which a matching dismiss method or their own cancel button
 * clears. The worker-picker dialogs fill a three-column grid through setRecylerView, whose cells
 * read the static isShowUnfinishedNum flag each time they bind.
 */
package com.garlatia.hbhforworkers.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.MsfCheckInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorker;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorkerList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.Trace;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.recycler.adapter.WorkerSelectRecyclerViewAdapter;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.ItemTraceModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.ItemTraceProvider;
import com.whatjay.recyclerview.adapter.BaseSmartAdapter;
import com.whatjay.recyclerview.view.SmartRecyclerview;
import com.whatjay.recyclerview.viewholder.SmarViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Every dialog builder here is static. The only instance members are the two ClickListener
 * callbacks at the end, and both are empty, so an instance works only as a listener that ignores
 * clicks.
 */
public class DialogFactory implements
		WorkerSelectRecyclerViewAdapter.ClickListener {
	/**
	 * Holds the dialog from the last getCustomDialog call. Each cancel button closes its own
	 * dialog.
	 */
	static Dialog mDialog;
	/**
	 * Set by showMSFLoginInfoDialog and cleared by dismissCheckMsfDialog. Each new MSF dialog
	 * replaces the reference, so only the most recent one can be closed through
	 * dismissCheckMsfDialog.
	 */
	private static Dialog checkMsfDialog;
	/**
	 * Shared by every worker-picker grid. Cells read it when they are bound, not when the dialog
	 * is built. It starts false until setShowUnfinishedNum or the boolean overload of
	 * getSubWorkerNamesDialogNew changes it.
	 */
	private static boolean isShowUnfinishedNum;

	public static boolean isShowUnfinishedNum() {
		return isShowUnfinishedNum;
	}

	/**
	 * The new value reaches a grid that is already open only when its cells are bound again, for
	 * example after scrolling. Cells already on screen keep their current text.
	 */
	public static void setShowUnfinishedNum(boolean showUnfinishedNum) {
		isShowUnfinishedNum = showUnfinishedNum;
	}

	/**
	 * 关闭dialog
	 *
	 * @param dialog
	 */
	public static void dismissDialog(Dialog dialog) {
		// A null dialog or one that is not showing returns without doing anything, so a second
		// call on the same dialog stops at the isShowing check.
		if (dialog == null) {
			return;
		}
		if (!dialog.isShowing()) {
			return;
		}
		dialog.dismiss();
	}

	/**
	 * 版本更新提示Dialog
	 */
	public static Dialog getUpdateDialog(Context context,
			View.OnClickListener listener) {
		// The cancel and confirm buttons share one listener. The listener receives the clicked
		// view and tells the two buttons apart by its id. Dismissing the dialog is left to the
		// caller.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_update, null);
		((TextView) view.findViewById(R.id.dialog_cancel))
				.setOnClickListener(listener);
		((TextView) view.findViewById(R.id.dialog_confirm))
				.setOnClickListener(listener);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		return dialog;
	}

	public static Dialog getCustomDialog(Context context, String title,
			String left, String right, String message,
			View.OnClickListener listener) {
		// Reuses the update layout but sets its title, message and both button labels from the
		// arguments. Only the right button reaches the caller's listener; the left one is wired
		// below to close this dialog.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_update, null);
		((TextView) view.findViewById(R.id.dialog_title)).setText(title);
		((TextView) view.findViewById(R.id.tv_content)).setText(message);
		TextView tvLeft = ((TextView) view.findViewById(R.id.dialog_cancel));
		tvLeft.setText(left);
		final Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		// The cancel button closes the dialog built by this call. Each call here still
		// replaces mDialog with its own dialog.
		tvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissDialog(dialog);
			}
		});
		TextView tvRight = ((TextView) view.findViewById(R.id.dialog_confirm));
		tvRight.setOnClickListener(listener);
		tvRight.setText(right);
		// Overwrites whatever an earlier getCustomDialog call stored, so mDialog points only at
		// the newest custom dialog, whether or not it is showing.
		mDialog = dialog;
		dialog.setContentView(view);
		return dialog;
	}

	public static void dismissCheckMsfDialog() {
		// The field is cleared only when the dialog was still showing. A reference to a dialog
		// that was closed some other way is kept until the next showMSFLoginInfoDialog replaces
		// it.
		if (checkMsfDialog != null && checkMsfDialog.isShowing()) {
			checkMsfDialog.dismiss();
			checkMsfDialog = null;
		}
	}

	public static Dialog getShareDialog(Context context,
			View.OnClickListener listener) {
		// The four share icons all go to the same listener, which tells the targets apart by view
		// id. The window is pinned to the bottom, but no animation style is set here, unlike the
		// other bottom sheets.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_share_select, null);
		ImageView wechat = (ImageView) view.findViewById(R.id.iv_weixin);
		ImageView moment = (ImageView) view
				.findViewById(R.id.iv_weixin_circle);
		ImageView qq = (ImageView) view.findViewById(R.id.iv_qq);
		ImageView sms = (ImageView) view.findViewById(R.id.iv_sms);
		wechat.setOnClickListener(listener);
		moment.setOnClickListener(listener);
		qq.setOnClickListener(listener);
		sms.setOnClickListener(listener);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		return dialog;
	}

	public static void showMSFLoginInfoDialog(Context context,
			MsfCheckInfo info, View.OnClickListener listener) {
		// The cancel, confirm and enter buttons all report to the one listener. The dialog is
		// built, stored in checkMsfDialog and shown inside this call, so nothing is returned. The
		// title goes through StringUtils.getStringWithWord together with a fixed default word.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_msf_info, null);
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		TextView leftText = ((TextView) view.findViewById(R.id.dialog_cancel));
		leftText.setOnClickListener(listener);
		TextView rightText = ((TextView) view
				.findViewById(R.id.dialog_confirm));
		rightText.setOnClickListener(listener);
		TextView midText = ((TextView) view.findViewById(R.id.dialog_enter));
		midText.setOnClickListener(listener);
		TextView tvContent = ((TextView) view.findViewById(R.id.tv_content));
		title.setText(StringUtils.getStringWithWord(info.title, "通知"));
		// The styled three-span text is used only when beforePhone, phone and afterPhone all pass
		// CheckUtil.isEmpty as non-empty. In that case the phone part gets R.style.Small_Blue. If
		// any part is empty, the three are joined as plain text through getStringWithWord with an
		// empty default.
		if (CheckUtil.isEmpty(info.beforePhone)
				|| CheckUtil.isEmpty(info.phone)
				|| CheckUtil.isEmpty(info.afterPhone)) {
			tvContent.setText(StringUtils.getStringWithWord(info.beforePhone,
					"")
					+ StringUtils.getStringWithWord(info.phone, "")
					+ StringUtils.getStringWithWord(info.afterPhone, ""));
		} else {
			tvContent.setText(StringUtils.get3SpanText(context,
					R.style.Small_Normal, info.beforePhone, R.style.Small_Blue,
					info.phone, R.style.Small_Normal, info.afterPhone));
		}

		// A button is shown only when its flag is exactly the string "1". Any other value,
		// including null, hides it with GONE. "1".equals is used so that a null flag does not
		// throw.
		if ("1".equals(info.showBackBtn)) {
			leftText.setVisibility(View.VISIBLE);
			leftText.setText(StringUtils.getStringWithWord(info.backBtnStr,
					"稍后再试"));
		} else {
			leftText.setVisibility(View.GONE);
		}

		if ("1".equals(info.showChangeBtn)) {
			rightText.setVisibility(View.VISIBLE);
			rightText.setText(StringUtils.getStringWithWord(info.changeBtnStr,
					"立即登陆"));
		} else {
			rightText.setVisibility(View.GONE);
		}

		if ("1".equals(info.showNoChangeBtn)) {
			midText.setVisibility(View.VISIBLE);
			midText.setText(StringUtils.getStringWithWord(info.noChangeBtnStr,
					"立即进入"));
		} else {
			midText.setVisibility(View.GONE);
		}

		// Replaces the stored reference before showing, so dismissCheckMsfDialog always targets
		// the dialog built by the latest call.
		checkMsfDialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		checkMsfDialog.setContentView(view);
		checkMsfDialog.show();

	}

	/**
	 * 选择银行对话框
	 *
	 * @param context
	 * @param listener
	 * @return
	 */
	public static Dialog getBankListDialog(Context context,
			View.OnClickListener listener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_bank_list, null);
		TextView finish = (TextView) view.findViewById(R.id.dialog_finish);
		TextView cancle = (TextView) view
				.findViewById(R.id.tv_left_twobtn_dialog);
		finish.setOnClickListener(listener);
		cancle.setOnClickListener(listener);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		// 使dialog在底部
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// MyDialogStyleBottom supplies the enter and exit animations for this bottom sheet. The
		// same gravity and animation pair recurs in every bottom-pinned picker below.
		window.setWindowAnimations(R.style.MyDialogStyleBottom);

		return dialog;
	}

	/**
	 * 字符串滚轮选择对话框
	 *
	 * @param context
	 * @param listener
	 * @return
	 */
	public static Dialog getStringWheelViewDialog(Context context,
			View.OnClickListener listener) {
		// Wires only the finish and cancel buttons to the listener. Filling the wheel's contents
		// is left to the caller, which can reach the wheel through the returned dialog's
		// findViewById.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_string_wheel_list, null);
		TextView finish = (TextView) view.findViewById(R.id.dialog_finish);
		TextView cancle = (TextView) view.findViewById(R.id.dialog_cancel);
		finish.setOnClickListener(listener);
		cancle.setOnClickListener(listener);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		// 使dialog在底部
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MyDialogStyleBottom);

		return dialog;
	}

	/**
	 * 回单类型选择对话框
	 *
	 * @param context
	 * @param listener
	 * @return
	 */
	public static Dialog getReceiptTypeDialog(Context context,
			View.OnClickListener listener) {
		// Same bottom-sheet pattern as the string wheel dialog, but with the receipt type layout.
		// Finish and cancel share the listener, and the caller tells them apart by view id.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_receipt_type_list, null);
		TextView finish = (TextView) view.findViewById(R.id.dialog_finish);
		TextView cancle = (TextView) view.findViewById(R.id.dialog_cancel);
		finish.setOnClickListener(listener);
		cancle.setOnClickListener(listener);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		// 使dialog在底部
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MyDialogStyleBottom);
		return dialog;
	}

	/**
	 * 分工单列表对话框
	 *
	 * @param context
	 * @param listener
	 * @return
	 */
	public static Dialog getSubWorkerListDialog(Context context,
			View.OnClickListener listener) {
		// Same bottom-sheet pattern with the sub-worker list layout. The list inside is not filled
		// here, so the caller must populate it through the returned dialog.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_subworker_list, null);
		TextView finish = (TextView) view.findViewById(R.id.dialog_finish);
		TextView cancle = (TextView) view.findViewById(R.id.dialog_cancel);
		finish.setOnClickListener(listener);
		cancle.setOnClickListener(listener);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		// 使dialog在底部
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MyDialogStyleBottom);
		return dialog;
	}

	/**
	 * 分工单师傅名字对话框
	 *
	 * @param context
	 * @param listener
	 * @return
	 */
	public static Dialog getSubWorkerNamesDialog(Context context,
			View.OnClickListener listener) {
		// Same bottom-sheet pattern with the sub-worker name layout. Finish and cancel both
		// forward to the listener.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_subworker_name_list, null);
		TextView finish = (TextView) view.findViewById(R.id.dialog_finish);
		TextView cancle = (TextView) view.findViewById(R.id.dialog_cancel);
		finish.setOnClickListener(listener);
		cancle.setOnClickListener(listener);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);

		dialog.setContentView(view);
		// Unlike the other bottom sheets, this dialog is cancelled when the user touches outside
		// its content.
		dialog.setCanceledOnTouchOutside(true);
		// 使dialog在底部
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MyDialogStyleBottom);

		return dialog;
	}

	/**
	 * 分工单师傅名字对话框 new
	 *
	 * @param selectIndex
	 * @param context
	 * @param bean
	 * @param listner
	 * @return
	 */
	public static Dialog getSubWorkerNamesDialogNew(int selectIndex,
			Activity context, SubWorkerList bean, OnItemClickedListner listner) {
		// Builds the worker picker. setRecylerView fills the grid from bean.getWorkers() and
		// reports each cell click through listner, and selectIndex chooses which cell is
		// highlighted. This overload leaves isShowUnfinishedNum at whatever value it already had,
		// so cell labels follow the last setting made anywhere.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater
				.inflate(R.layout.dialog_subworker_name_list2, null);
		TextView finish = (TextView) view.findViewById(R.id.dialog_finish);
		TextView cancle = (TextView) view.findViewById(R.id.dialog_cancel);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		// 使dialog在底部
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MyDialogStyleBottom);
		// The grid is filled after the content view is set, using the view that this dialog now
		// holds. bean must not be null, because setRecylerView calls bean.getWorkers() straight
		// away.
		setRecylerView(selectIndex, (SmartRecyclerview) view
				.findViewById(R.id.rcv_worker_list), bean, context, listner);
		return dialog;
	}

	/**
	 * 分工单师傅名字对话框 new
	 *
	 * @param isShowUnfinishedNum
	 * @param selectIndex
	 * @param context
	 * @param bean
	 * @param listner
	 * @return
	 */
	public static Dialog getSubWorkerNamesDialogNew(
			boolean isShowUnfinishedNum, int selectIndex, Activity context,
			SubWorkerList bean, OnItemClickedListner listner) {
		// Writes the shared static flag before any cell is bound. The setting therefore also
		// applies to pickers built earlier by either overload, once their cells are bound again.
		setShowUnfinishedNum(isShowUnfinishedNum);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater
				.inflate(R.layout.dialog_subworker_name_list2, null);
		TextView finish = (TextView) view.findViewById(R.id.dialog_finish);
		TextView cancle = (TextView) view.findViewById(R.id.dialog_cancel);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		// 使dialog在底部
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MyDialogStyleBottom);
		setRecylerView(selectIndex, (SmartRecyclerview) view
				.findViewById(R.id.rcv_worker_list), bean, context, listner);
		return dialog;
	}

	/**
	 * Written only by initRecycleView and read by that adapter's own click callback, so clicks
	 * always go to the most recently created adapter.
	 */
	static WorkerSelectRecyclerViewAdapter mAdapterWorkerList;

	/**
	 * Called with the tapped worker and its adapter position. The grid does not move its highlight
	 * or close the dialog on a click, so the listener must do either if it is needed.
	 */
	public interface OnItemClickedListner {
		void onClicked(SubWorker bean, int position);
	}

	private static void setRecylerView(int selectIndex,
			SmartRecyclerview recycler, SubWorkerList bean, final Activity activity, final OnItemClickedListner mOnItemClickedListner) {
		// Configures the SmartRecyclerview with refreshing switched off, spacing between cells and
		// a three-column grid, then binds each SubWorker to a name cell. selectIndex is copied
		// into a final local so that the anonymous adapter can compare every bound position
		// against it.
		recycler.setNoRefresh(true);
		recycler.setRefreshProgressStyle(17);
		recycler.setLoadingMoreProgressStyle(2);
		recycler.addItemDecoration(new SmartRecyclerview.SpaceItemDecoration(5,
				5));
		recycler.setArrowImageView(R.mipmap.ic_pulltorefresh_arrow);
		recycler.setLayoutManager(new GridLayoutManager(activity, 3));
		final int mSelectIndex = selectIndex;
		recycler.setAdapter(new BaseSmartAdapter<SubWorker>(activity,
				R.layout.item_sub_worker_paidan_select, bean.getWorkers()) {
			@Override
			public void bindData(final SmarViewHolder vh, final SubWorker obj, final int position) {
				TextView tvWorkerName = (TextView) vh.getTheViewById(R.id.tv_worker_name);

				// Only the cell whose position equals selectIndex gets the light background and
				// main-color text. For example, selectIndex 2 highlights the third cell and draws
				// every other cell gray. Both branches set both properties, so a reused view
				// holder never keeps the look of a cell it showed before.
				if (mSelectIndex == position) {
					tvWorkerName.setBackgroundDrawable(activity
							.getResources().getDrawable(
									R.drawable.bg_light_fef8ee_corner_r20));
					tvWorkerName.setTextColor(activity.getResources().getColor(R.color.main_color_f67d38));
				} else {
					tvWorkerName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_gray_corner_r14));
					tvWorkerName.setTextColor(activity.getResources().getColor(
									R.color.text_color_gray));
				}
				// With the flag on, the name and the unfinished count are joined with no
				// separator. For example, name "A" with count 3 shows "A3". With the flag off,
				// only the name is shown.
				vh.setText(
						R.id.tv_worker_name,
						isShowUnfinishedNum() ?
						(obj.getWorkerName() + obj.getUnFinishNum()) : obj
								.getWorkerName());

				// A new listener is attached on every bind and captures this bind's obj and
				// position, so a recycled cell always reports the worker it currently shows.
				// mOnItemClickedListner must not be null, or the first tap throws.
				vh.getTheViewById(R.id.tv_worker_name).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mOnItemClickedListner.onClicked(obj, position);
					}
				});
			}
		});
		// Called after the adapter is set, which starts the grid's first load of the supplied
		// workers.
		recycler.refresh();
	}

	private static void initRecycleView(Activity context, SubWorkerList bean,
			View view) {
		RecyclerView mRecyclerView = (RecyclerView) view
				.findViewById(R.id.rcv_worker_list);
		// Builds a two-column grid only when bean is non-null and getWorkers() has at least one
		// entry; otherwise the RecyclerView is left as it is. The guard checks getWorkers(), but
		// the adapter is filled from getCanAssignWorkerList().
		if (bean != null && bean.getWorkers().size() > 0) {
			mAdapterWorkerList = new WorkerSelectRecyclerViewAdapter(context,
					new WorkerSelectRecyclerViewAdapter.ClickListener() {
						@Override
						public void onItemClicked(int position) {
							// Each tap toggles the selection state at that position through the
							// static adapter reference. Long presses return false.
							mAdapterWorkerList.switchSelectedState(position);
						}

						@Override
						public boolean onItemLongClicked(int position) {
							return false;
						}
					});
			mAdapterWorkerList.setSubWorkerItemBeans(bean
					.getCanAssignWorkerList());
			GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
			mRecyclerView.setAdapter(mAdapterWorkerList);
			mRecyclerView.setLayoutManager(layoutManager);
		}
	}

	/**
	 * Empty implementation of the adapter's click callback; a click reaching an instance has no
	 * effect.
	 */
	@Override
	public void onItemClicked(int position) {

	}

	/**
	 * Always reports false for a long press.
	 */
	@Override
	public boolean onItemLongClicked(int position) {
		return false;
	}

	/**
	 * 钱包提醒页_认证后拥有钱包
	 *
	 * @param context
	 * @return
	 */
	public static Dialog getWalletWarnDialog(Context context, String title,
			String content, View.OnClickListener listener) {
		// content is parsed with Html.fromHtml, so it may carry HTML markup, while title is set as
		// plain text. The single left button forwards to the listener.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_wallet_warn, null);
		((TextView) view.findViewById(R.id.tv_dialog_title)).setText(title);
		((TextView) view.findViewById(R.id.tv_content_dialog)).setText(Html
				.fromHtml(content));
		((TextView) view.findViewById(R.id.tv_left_twobtn_dialog))
				.setOnClickListener(listener);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.CENTER);
		return dialog;
	}

	/**
	 * 业务员不通过页提醒
	 *
	 * @param context
	 * @param title
	 * @param imageUrl
	 * @param listener
	 * @return
	 */
	public static Dialog getGuideMasterWarnDialog(Context context,
			String title, String imageUrl, View.OnClickListener listener) {
		// The image is loaded from imageUrl into the content ImageView through GlideUtil. The only
		// wired control is the left button.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_guide_master_warn, null);
		((TextView) view.findViewById(R.id.tv_dialog_title)).setText(title);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_content_dialog);
		GlideUtil.loadImage(imageUrl, iv);
		((TextView) view.findViewById(R.id.tv_left_twobtn_dialog))
				.setOnClickListener(listener);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.CENTER);
		return dialog;
	}

	/**
	 * 填写信息 非人脸识别提示
	 *
	 * @param context
	 * @param listener
	 * @return
	 */
	public static Dialog getImageInfoDialog(Context context,
			View.OnClickListener listener) {
		// Static layout with one button that forwards to the listener; no text or image is set
		// here.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_image_info, null);
		((TextView) view.findViewById(R.id.tv_left_twobtn_dialog))
				.setOnClickListener(listener);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.CENTER);
		return dialog;
	}

	/**
	 * MSF页面对话框
	 *
	 * @param context
	 * @param imageResId
	 * @param tvStr
	 * @param listener
	 * @return
	 */
	public static Dialog getMSFWarnDialog(Context context, int imageResId,
			String tvStr, View.OnClickListener listener) {
		// Uses the GlideUtil overload that takes a resource id rather than a URL. The button text
		// comes from tvStr, and the title view keeps the layout's own text.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_msf_master_warn, null);
		TextView title = (TextView) view.findViewById(R.id.tv_dialog_title);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_content_dialog);
		GlideUtil.loadImage(imageResId, iv);
		TextView tv = (TextView) view.findViewById(R.id.tv_left_twobtn_dialog);
		tv.setText(tvStr);
		tv.setOnClickListener(listener);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.CENTER);
		return dialog;
	}

	/**
	 * 回单地址提示
	 *
	 * @param context
	 * @param title
	 * @param content
	 * @param name
	 * @param tel
	 * @param address
	 * @param listener
	 * @return
	 */
	public static Dialog getReceiptAddressDialog(Context context, String title,
			String content, String name, String tel, String address,
			View.OnClickListener listener) {
		// Fills the title, intro text, name, phone and address fields directly from the arguments.
		// A single button reports to the listener.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_receipt_address, null);
		((TextView) view.findViewById(R.id.tv_dialog_title)).setText(title);
		((TextView) view.findViewById(R.id.tv_content_dialog))
				.setText(content);
		((TextView) view.findViewById(R.id.tv_name)).setText(name);
		((TextView) view.findViewById(R.id.tv_tel)).setText(tel);
		((TextView) view.findViewById(R.id.tv_address)).setText(address);
		((TextView) view.findViewById(R.id.tv_left_twobtn_dialog))
				.setOnClickListener(listener);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.CENTER);
		return dialog;
	}

	/**
	 * 绑卡提示
	 *
	 * @param context
	 * @param listener
	 * @return
	 */
	public static Dialog getBindCardDialog(Context context, View.OnClickListener listener) {
		// Both buttons share the listener, and the caller tells them apart by view id. Dismissal
		// is left to the caller.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_bind_card, null);
		((TextView) view.findViewById(R.id.tv_left_twobtn_dialog))
				.setOnClickListener(listener);
		((TextView) view.findViewById(R.id.tv_right_twobtn_dialog))
				.setOnClickListener(listener);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.CENTER);
		return dialog;
	}

	/**
	 * 通用的两个按钮dialog
	 *
	 * @param context
	 * @return
	 */
	public static Dialog getNomalTowButtonDialog(Context context, String title,
			SpannableStringBuilder content, String rightStr, String leftStr,
			View.OnClickListener listener) {
		// Takes the content as a SpannableStringBuilder so that styled spans survive, unlike the
		// String overload below. In the parameter list rightStr comes before leftStr, the reverse
		// of the on-screen order.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_nomal_two_button, null);
		((TextView) view.findViewById(R.id.tv_title_dialog_twobtn))
				.setText(title);

		TextView leftText = (TextView) view
				.findViewById(R.id.tv_left_twobtn_dialog);
		leftText.setOnClickListener(listener);
		leftText.setText(leftStr);

		TextView rightText = (TextView) view
				.findViewById(R.id.tv_right_twobtn_dialog);
		rightText.setOnClickListener(listener);
		rightText.setText(rightStr);

		((TextView) view.findViewById(R.id.tv_content_dialog))
				.setText(content);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.CENTER);
		return dialog;
	}

	/**
	 * 通用的两个按钮dialog
	 *
	 * @param context
	 * @return
	 */
	public static Dialog getNomalTowButtonDialog(Context context, String title,
			String content, String rightStr, String leftStr,
			View.OnClickListener listener) {
		// Plain-text version of the builder above. It shares the same layout and the same
		// rightStr-before-leftStr parameter order.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_nomal_two_button, null);
		((TextView) view.findViewById(R.id.tv_title_dialog_twobtn))
				.setText(title);

		TextView leftText = (TextView) view
				.findViewById(R.id.tv_left_twobtn_dialog);
		leftText.setOnClickListener(listener);
		leftText.setText(leftStr);

		TextView rightText = (TextView) view
				.findViewById(R.id.tv_right_twobtn_dialog);
		rightText.setOnClickListener(listener);
		rightText.setText(rightStr);

		((TextView) view.findViewById(R.id.tv_content_dialog))
				.setText(content);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.CENTER);
		return dialog;
	}

	/**
	 * 带图片的两个按钮dialog
	 *
	 * @param context
	 * @return
	 */
	public static Dialog getImgTowButtonDialog(Context context, String title,
			String imageUrl, String rightStr, String leftStr,
			View.OnClickListener listener) {
		// Same two-button arrangement as getNomalTowButtonDialog, but the body is an image loaded
		// from imageUrl through GlideUtil.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_img_two_button, null);
		((TextView) view.findViewById(R.id.tv_title_dialog_twobtn))
				.setText(title);

		TextView leftText = (TextView) view
				.findViewById(R.id.tv_left_twobtn_dialog);
		leftText.setOnClickListener(listener);
		leftText.setText(leftStr);

		TextView rightText = (TextView) view
				.findViewById(R.id.tv_right_twobtn_dialog);
		rightText.setOnClickListener(listener);
		rightText.setText(rightStr);

		ImageView iv = (ImageView) view.findViewById(R.id.iv_content_dialog);
		GlideUtil.loadImage(imageUrl, iv);

		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.CENTER);
		return dialog;
	}

	/**
	 * 设置服务单计价
	 *
	 * @param context
	 * @return
	 */
	public static Dialog getSetServiceTariffingDialog(Context context,
			String title, String content, String rightStr, String leftStr,
			String tariff, View.OnClickListener listener) {
		// Pre-fills the tariff field and places the cursor after its text. The caller reads the
		// edited value through the returned dialog's findViewById with
		// R.id.et_set_service_tariffing when the right button is clicked.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_set_service_tariffing, null);
		EditText setServiceText = (EditText) view
				.findViewById(R.id.et_set_service_tariffing);
		((TextView) view.findViewById(R.id.tv_title_dialog_twobtn))
				.setText(title);

		TextView leftText = (TextView) view
				.findViewById(R.id.tv_left_twobtn_dialog);
		leftText.setOnClickListener(listener);
		leftText.setText(leftStr);

		TextView rightText = (TextView) view
				.findViewById(R.id.tv_right_twobtn_dialog);
		rightText.setOnClickListener(listener);
		rightText.setText(rightStr);

		((TextView) view.findViewById(R.id.tv_content_dialog))
		.setText(content);
		setServiceText.setText(tariff);
		// Places the cursor at the end of the pre-filled text; for example, "120" puts it at index
		// 3. tariff must not be null, because its length is read here.
		setServiceText.setSelection(tariff.length());

		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.CENTER);
		return dialog;
	}

	/**
	 * 验证码对话框
	 *
	 * @param context
	 * @param bitmap
	 * @param listener
	 * @return
	 */
	public static Dialog getVerificationCodeViewDialog(Context context,
			Bitmap bitmap, View.OnClickListener listener) {
		// The bitmap is shown once and is not kept. To refresh the code, the listener must set a
		// new bitmap on R.id.iv_code through the dialog. The close icon and the refresh button
		// share the listener.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_verification_code, null);
		ImageView close = (ImageView) view.findViewById(R.id.iv_close);
		ImageView codeImg = (ImageView) view.findViewById(R.id.iv_code);
		TextView refreshBtn = (TextView) view
				.findViewById(R.id.tv_refresh_code);
		close.setOnClickListener(listener);
		codeImg.setImageBitmap(bitmap);
		refreshBtn.setOnClickListener(listener);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.CENTER);
		return dialog;
	}

	/**
	 * 学习完成
	 *
	 * @param context
	 * @return
	 */
	public static Dialog getHjtLearnFinishedDialog(Context context,
			View.OnClickListener listener) {
		// Both buttons forward to the listener; the layout supplies all the text.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_hjt_learn_finished, null);
		((TextView) view.findViewById(R.id.tv_cancel_dialog))
				.setOnClickListener(listener);
		((TextView) view.findViewById(R.id.tv_come_on_dialog))
				.setOnClickListener(listener);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.CENTER);
		return dialog;
	}

	/**
	 * 一个按钮的dialog
	 *
	 * @param context
	 * @param listener
	 * @return
	 */
	public static Dialog getNomalOneButtonDialog(Context context, String title,
			String content, String btnStr, View.OnClickListener listener) {
		// The title and button label are replaced only when CheckUtil.isEmpty reports them as
		// non-empty. Otherwise the layout's own text stays. content is always set.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_nomal_one_button, null);
		TextView titlestr = (TextView) view.findViewById(R.id.tv_title);
		if (!CheckUtil.isEmpty(title)) {
			titlestr.setText(title);
		}
		TextView btn = (TextView) view.findViewById(R.id.tv_btn_dialog);
		if (!CheckUtil.isEmpty(btnStr)) {
			btn.setText(btnStr);
		}

		((TextView) view.findViewById(R.id.tv_content_dialog))
				.setText(content);
		btn.setOnClickListener(listener);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.CENTER);
		return dialog;
	}

	/**
	 * 更新进度
	 *
	 * @param context
	 * @param listener
	 * @return
	 */
	public static Dialog getUpdateProgressDialog(Context context,
			View.OnClickListener listener) {
		// Besides the cancel button, the full-screen background view also reports to the listener,
		// so a tap outside the card arrives as a click with the background's id.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_update_progress, null);
		((Button) view.findViewById(R.id.dialog_cancel))
				.setOnClickListener(listener);
		view.findViewById(R.id.dialog_bg).setOnClickListener(listener);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		return dialog;
	}

	/**
	 * 拍照对话框
	 *
	 * @param context
	 * @param listener
	 * @return
	 */
	public static Dialog getSetPictureDialog(Context context,
			OnClickListener listener) {
		// Camera, album, cancel and the background all share the listener, which picks the action
		// by view id.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_take_photo, null);
		((Button) view.findViewById(R.id.dialog_cancel))
				.setOnClickListener(listener);
		((Button) view.findViewById(R.id.dialog_camera))
				.setOnClickListener(listener);
		((Button) view.findViewById(R.id.dialog_album))
				.setOnClickListener(listener);
		view.findViewById(R.id.dialog_bg).setOnClickListener(listener);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		// 使dialog在底部
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MyDialogStyleBottom);
		return dialog;
	}

	/**
	 * 拍照对话框
	 *
	 * @param context
	 * @param showAlbumBtn
	 * @param listener
	 * @return
	 */
	public static Dialog getSetPictureDialog(Context context,
			boolean showAlbumBtn, OnClickListener listener) {
		// Like the overload above, but showAlbumBtn=false hides the album button with GONE. A view
		// that is GONE receives no taps, so its listener never fires.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_take_photo, null);
		((Button) view.findViewById(R.id.dialog_cancel))
				.setOnClickListener(listener);
		((Button) view.findViewById(R.id.dialog_camera))
				.setOnClickListener(listener);
		Button btnAlbum = ((Button) view.findViewById(R.id.dialog_album));
		if (showAlbumBtn) {
			btnAlbum.setVisibility(View.VISIBLE);
		} else {
			btnAlbum.setVisibility(View.GONE);
		}
		btnAlbum.setOnClickListener(listener);
		view.findViewById(R.id.dialog_bg).setOnClickListener(listener);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		// 使dialog在底部
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MyDialogStyleBottom);
		return dialog;
	}

	/**
	 * 地图选择对话框
	 *
	 * @param context
	 * @param listener
	 * @param baidu
	 * @param gaode
	 * @return
	 */
	public static Dialog getMapDialog(Context context,
			OnClickListener listener, boolean baidu, boolean gaode) {
		// The baidu and gaode flags each show or hide one map button. With both false, only cancel
		// and the background remain clickable. All buttons share the listener.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_get_map, null);
		((Button) view.findViewById(R.id.dialog_cancel))
				.setOnClickListener(listener);
		((Button) view.findViewById(R.id.dialog_gaode))
				.setOnClickListener(listener);
		((Button) view.findViewById(R.id.dialog_baidu))
				.setOnClickListener(listener);
		if (baidu) {
			((Button) view.findViewById(R.id.dialog_baidu))
					.setVisibility(View.VISIBLE);
		} else {
			((Button) view.findViewById(R.id.dialog_baidu))
					.setVisibility(View.GONE);
		}
		if (gaode) {
			((Button) view.findViewById(R.id.dialog_gaode))
					.setVisibility(View.VISIBLE);
		} else {
			((Button) view.findViewById(R.id.dialog_gaode))
					.setVisibility(View.GONE);
		}
		view.findViewById(R.id.dialog_bg).setOnClickListener(listener);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		// 使dialog在底部
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MyDialogStyleBottom);
		return dialog;
	}

	/**
	 * 轨迹对话框
	 *
	 * @param context
	 * @param traceList
	 * @param listener
	 * @return
	 */
	public static Dialog getTraceDialog(Context context, List<Trace> traceList,
			OnClickListener listener) {
		// Wraps each Trace in an ItemTraceModel, in list order, for the RecyclerAdapter, which
		// uses ItemTraceProvider to draw that type. For example, three traces become three rows.
		// traceList must not be null, since its size is read; an empty list shows the sheet with
		// no rows.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_order_trace, null);
		RecyclerView mRecyclerView = (RecyclerView) view
				.findViewById(R.id.recyclerView);
		RecyclerAdapter mAdapter = new RecyclerAdapter(context);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(mAdapter);
		// The provider is registered before addData, so the adapter already knows how to draw
		// ItemTraceModel rows when they arrive.
		mAdapter.register(ItemTraceModel.class, new ItemTraceProvider());
		List<ItemTraceModel> itemTraceModels = new ArrayList<>();
		for (int i = 0; i < traceList.size(); i++) {
			Trace mTrace = traceList.get(i);
			ItemTraceModel itemTraceModel = new ItemTraceModel();
			itemTraceModel.setTrace(mTrace);
			itemTraceModels.add(itemTraceModel);
		}
		mAdapter.addData(itemTraceModels);

		view.findViewById(R.id.dialog_bg).setOnClickListener(listener);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);

		// 使dialog在底部
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MyDialogStyleBottom);
		// Unlike most builders here, this one shows the dialog itself. It also returns the dialog,
		// and keeps no static reference to it.
		dialog.show();
		return dialog;
	}

	/**
	 * Holds the refuse-success dialog from the latest getRefuseSuccessDialog call, so that
	 * dismissRefuseSuccessDialog can close it.
	 */
	private static Dialog refuseSuccessDialog;

	/**
	 * Clears the reference only if that dialog was still showing.
	 */
	public static void dismissRefuseSuccessDialog() {
		if (refuseSuccessDialog != null && refuseSuccessDialog.isShowing()) {
			refuseSuccessDialog.dismiss();
			refuseSuccessDialog = null;
		}
	}

	/**
	 * 拒绝成功的对话框
	 *
	 * @param context
	 * @param bean
	 * @param listener
	 */
	public static void getRefuseSuccessDialog(Context context,
			ConditionResult bean, OnClickListener listener) {
		// Shows the title and content from bean in a bottom sheet and stores it in
		// refuseSuccessDialog. The cancel button reports only to the listener and does not close
		// the sheet; the caller closes it through dismissRefuseSuccessDialog.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_refuse_success, null);
		TextView content = (TextView
				) view.findViewById(R.id.tv_content);
		TextView leftText = (TextView) view.findViewById(R.id.dialog_cancel);
		TextView title = (TextView) view.findViewById(R.id.tv_title);
		leftText.setOnClickListener(listener);
		title.setText(bean.getTitle());
		content.setText(bean.getContent());
		refuseSuccessDialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		refuseSuccessDialog.setContentView(view);
		// 使dialog在底部
		Window window = refuseSuccessDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MyDialogStyleBottom);
		refuseSuccessDialog.show();
	}

	/**
	 * Holds the sign-success dialog from the latest getSignSuccessDialog call.
	 */
	private static Dialog signSuccessDialog;

	public static void dismissSignSuccessDialog() {
		if (signSuccessDialog != null && signSuccessDialog.isShowing()) {
			signSuccessDialog.dismiss();
			signSuccessDialog = null;
		}
	}

	/**
	 * 签到成功对话框
	 *
	 * @param context
	 * @param bean
	 * @param listener
	 */
	public static void getSignSuccessDialog(Context context,
			ConditionResult bean, OnClickListener listener) {
		// Builds and shows the sign-success sheet and stores it in signSuccessDialog, so the
		// cancel handler below can close it through the static field.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_sign_success, null);
		TextView content = (TextView
				) view.findViewById(R.id.tv_content);
		TextView leftText = (TextView) view.findViewById(R.id.dialog_cancel);
		// The cancel button closes the dialog itself through the static reference, then hands the
		// click on to the passed listener.
		leftText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissSignSuccessDialog();
				listener.onClick(view);
			}
		});
		// Joins three styled spans: the title plus a newline, the content plus a newline, then a
		// fixed reminder line. For example, title "T" and content "C" give "T\nC\n" followed by
		// the fixed line.
		SpannableStringBuilder content1 = StringUtils.get3SpanText(context,
				R.style.Larger_Black_Bold, bean.getTitle() + "\n",
				R.style.Medium_Red, bean.getContent() + "\n", R.style.Medium_Gray,
				"请检查安装品类与订单信息是否一致");
		content.setText(content1);
		signSuccessDialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		signSuccessDialog.setContentView(view);
		// 使dialog在底部
		Window window = signSuccessDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MyDialogStyleBottom);
		signSuccessDialog.show();
	}

	/**
	 * Holds the verification-success dialog. It is cleared only by the sheet's own cancel button,
	 * since no separate dismiss method exists.
	 */
	private static Dialog verSuccessDialog;

	/**
	 * 核销成功
	 *
	 * @param context
	 * @param bean
	 */
	public static void getVerSuccessDialog(Context context, ConditionResult bean) {
		// Shows the title and content from bean as two styled spans in a bottom sheet. No listener
		// is taken, so the cancel button only closes the sheet and clears verSuccessDialog.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_ver_success, null);
		TextView content = (TextView
				) view.findViewById(R.id.tv_content);
		TextView leftText = (TextView) view.findViewById(R.id.dialog_cancel);
		leftText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (verSuccessDialog != null && verSuccessDialog.isShowing()) {
					verSuccessDialog.dismiss();
					verSuccessDialog = null;
				}
			}
		});
		SpannableStringBuilder content1 = StringUtils
				.get2SpanText(context, R.style.Larger_Black_Bold,
						bean.getTitle() + "\n", R.style.Medium_Red,
						bean.getContent());
		content.setText(content1);
		verSuccessDialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		verSuccessDialog.setContentView(view);
		// 使dialog在底部
		Window window = verSuccessDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MyDialogStyleBottom);
		verSuccessDialog.show();
	}

	/**
	 * Holds the appointment-condition dialog from the latest getAppoConditionDialog call.
	 */
	private static Dialog appoConditionDialog;

	/**
	 * Clears the reference only when that dialog is still showing.
	 */
	public static void dismissAppoConditionDialog() {
		if (appoConditionDialog != null && appoConditionDialog.isShowing()) {
			appoConditionDialog.dismiss();
			appoConditionDialog = null;
		}
	}

	public static void getAppoConditionDialog(Context context,
			ConditionResult bean, OnClickListener listener) {
		// Reuses the shared condition layout and shows only the time check: the distance row is
		// hidden and the confirm button gets a fixed start label. Confirm forwards to the
		// listener, and the dialog is stored and shown inside this call.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_condition, null);
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		RelativeLayout distanceLayout = (RelativeLayout) view.findViewById(R.id.rl_distance);
		distanceLayout.setVisibility(View.GONE);
		TextView curtime = (TextView) view.findViewById(R.id.tv_time);
		TextView yuyuetime = (TextView) view.findViewById(R.id.tv_timeTip);
		TextView timeIsMeet = (TextView) view
				.findViewById(R.id.tv_time_selectable);
		TextView leftText = (TextView) view.findViewById(R.id.dialog_cancel);
		TextView startText = (TextView) view.findViewById(R.id.dialog_confirm);
		startText.setText("开始预约");
		// Cancel is hidden before the switch, so it stays hidden for every type, including values
		// the switch does not handle.
		leftText.setVisibility(View.GONE);
		leftText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissAppoConditionDialog();
			}
		});
		startText.setOnClickListener(listener);

		title.setText(bean.getTitle());
		// 预约时间 时间段
		curtime.setText(bean.getTime());
		yuyuetime.setText(bean.getTimeScope());
		Drawable metIcon = context.getResources().getDrawable(
				R.drawable.pic_conform);
		Drawable notMetIcon = context.getResources().getDrawable(
				R.drawable.pic_no_conform);
		/** 这一步必须要做,否则不会显示. */
		metIcon.setBounds(0, 0, metIcon.getMinimumWidth(),
				metIcon.getMinimumHeight());
		notMetIcon.setBounds(0, 0, notMetIcon.getMinimumWidth(),
				notMetIcon.getMinimumHeight());
		// Type 0 marks the time check as met with the met icon, and type 1 marks it as not met.
		// Any other value leaves the layout's default icon and text in place.
		switch (bean.getType()) {
		case 0:
			leftText.setVisibility(View.GONE);

			timeIsMeet.setCompoundDrawables(null, metIcon, null, null);
			timeIsMeet.setText("已符合");

			break;
		case 1:
			leftText.setVisibility(View.GONE);

			timeIsMeet.setCompoundDrawables(null, notMetIcon, null, null);
			timeIsMeet.setText("未符合");

			break;
		default:
			break;
		}
		appoConditionDialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		appoConditionDialog.setContentView(view);
		// 使dialog在底部
		Window window = appoConditionDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MyDialogStyleBottom);
		appoConditionDialog.show();

	}

	/**
	 * Holds the sign-condition dialog from the latest getSignConditionDialog call.
	 */
	private static Dialog signConditionDialog;

	public static void dismissSignConditionDialog() {
		if (signConditionDialog != null && signConditionDialog.isShowing()) {
			signConditionDialog.dismiss();
			signConditionDialog = null;
		}
	}

	/**
	 * Fills both the distance and time checks from bean and shows the bottom sheet, stored in
	 * signConditionDialog. Confirm forwards to the listener, and cancel only closes the sheet.
	 */
	public static void getSignConditionDialog(Context context,
			ConditionResult bean, OnClickListener listener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_condition, null);
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		TextView distance = (TextView) view.findViewById(R.id.tv_distance);
		TextView distanceScope = (TextView) view.findViewById(R.id.tv_distanceTip);
		TextView addressIsMeet = (TextView) view
				.findViewById(R.id.tv_address_selectable);
		TextView curtime = (TextView) view.findViewById(R.id.tv_time);
		TextView yuyuetime = (TextView) view.findViewById(R.id.tv_timeTip);
		TextView timeIsMeet = (TextView) view
				.findViewById(R.id.tv_time_selectable);
		TextView leftText = (TextView) view.findViewById(R.id.dialog_cancel);
		TextView startText = (TextView) view.findViewById(R.id.dialog_confirm);
		// Hidden first, so that only a case which explicitly shows it, type 1, makes cancel
		// visible.
		leftText.setVisibility(View.GONE);
		leftText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissSignConditionDialog();
			}
		});
		startText.setOnClickListener(listener);
		title.setText(bean.getTitle());
		distance.setText(bean.getDistance());
		distanceScope.setText(bean.getSignInScope());
		// 预约时间 时间段
		curtime.setText(bean.getTime());
		yuyuetime.setText(bean.getTimeScope());
		Drawable metIcon = context.getResources().getDrawable(
				R.drawable.pic_conform);
		Drawable notMetIcon = context.getResources().getDrawable(
				R.drawable.pic_no_conform);
		/** 这一步必须要做,否则不会显示. */
		metIcon.setBounds(0, 0, metIcon.getMinimumWidth(),
				metIcon.getMinimumHeight());
		notMetIcon.setBounds(0, 0, notMetIcon.getMinimumWidth(),
				notMetIcon.getMinimumHeight());

		// Type 0 marks both checks as met. Type 1 fails the address check, type 2 fails the time
		// check, and type 3 fails both. Types 1 to 3 switch the confirm label to the "sign anyway"
		// text; only type 1 shows cancel.
		switch (bean.getType()) {
		case 0:
			leftText.setVisibility(View.GONE);
			addressIsMeet.setCompoundDrawables(null, metIcon, null, null);
			timeIsMeet.setCompoundDrawables(null, metIcon, null, null);
			addressIsMeet.setText("已符合");
			timeIsMeet.setText("已符合");
			startText.setText("立即签到");
			break;
		case 1:
			leftText.setVisibility(View.VISIBLE);
			addressIsMeet.setCompoundDrawables(null, notMetIcon, null, null);
			timeIsMeet.setCompoundDrawables(null, metIcon, null, null);
			addressIsMeet.setText("未符合");
			timeIsMeet.setText("已符合");
			startText.setText("仍要签到");
			break;
		case 2:
			leftText.setVisibility(View.GONE);
			addressIsMeet.setCompoundDrawables(null, metIcon, null, null);
			timeIsMeet.setCompoundDrawables(null, notMetIcon, null, null);
			addressIsMeet.setText("已符合");
			timeIsMeet.setText("未符合");
			startText.setText("仍要签到");
			break;
		case 3:
			leftText.setVisibility(View.GONE);
			addressIsMeet.setCompoundDrawables(null, notMetIcon, null, null);
			timeIsMeet.setCompoundDrawables(null, notMetIcon, null, null);
			addressIsMeet.setText("未符合");
			timeIsMeet.setText("未符合");
			startText.setText("仍要签到");
			break;
		// Other types keep the layout's default labels and icons and the confirm text set in the
		// layout.
		default:
			break;
		}
		signConditionDialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		signConditionDialog.setContentView(view);
		// 使dialog在底部
		Window window = signConditionDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MyDialogStyleBottom);
		signConditionDialog.show();

	}

	/**
	 * Holds the verification-condition dialog from the latest getVerConditionDialog call.
	 */
	private static Dialog verConditionDialog;

	public static void dismissVerConditionDialog() {
		if (verConditionDialog != null && verConditionDialog.isShowing()) {
			verConditionDialog.dismiss();
			verConditionDialog = null;
		}
	}

	/**
	 * Same structure as the appointment-condition dialog: the distance row is hidden, only the
	 * time check is shown, and the confirm button gets a fixed verify label and forwards to the
	 * listener.
	 */
	public static void getVerConditionDialog(Context context,
			ConditionResult bean, OnClickListener listener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_condition, null);
		TextView title = (TextView) view
				.findViewById(R.id.dialog_title);
		RelativeLayout distanceLayout = (RelativeLayout) view.findViewById(R.id.rl_distance);
		distanceLayout.setVisibility(View.GONE);
		TextView curtime = (TextView) view.findViewById(R.id.tv_time);
		TextView yuyuetime = (TextView) view.findViewById(R.id.tv_timeTip);
		TextView timeIsMeet = (TextView) view
				.findViewById(R.id.tv_time_selectable);

		TextView leftText = (TextView) view.findViewById(R.id.dialog_cancel);
		TextView startText = (TextView) view.findViewById(R.id.dialog_confirm);
		startText.setText("立即核销");
		leftText.setVisibility(View.GONE);
		leftText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissVerConditionDialog();
			}
		});
		startText.setOnClickListener(listener);

		title.setText(bean.getTitle());
		// 预约时间 时间段
		curtime.setText(bean.getTime());
		yuyuetime.setText(bean.getTimeScope());
		Drawable metIcon = context.getResources().getDrawable(
				R.drawable.pic_conform);
		Drawable notMetIcon = context.getResources().getDrawable(
				R.drawable.pic_no_conform);
		/** 这一步必须要做,否则不会显示. */
		metIcon.setBounds(0, 0, metIcon.getMinimumWidth(),
				metIcon.getMinimumHeight());
		notMetIcon.setBounds(0, 0, notMetIcon.getMinimumWidth(),
				notMetIcon.getMinimumHeight());

		// Type 0 marks the time check as met and type 1 as not met. Cancel stays hidden in every
		// case.
		switch (bean.getType()) {
		case 0:
			leftText.setVisibility(View.GONE);

			timeIsMeet.setCompoundDrawables(null, metIcon, null, null);
			timeIsMeet.setText("已符合");

			break;
		case 1:
			leftText.setVisibility(View.GONE);

			timeIsMeet.setCompoundDrawables(null, notMetIcon, null, null);
			timeIsMeet.setText("未符合");

			break;
		default:
			break;
		}
		verConditionDialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		verConditionDialog.setContentView(view);
		// 使dialog在底部
		Window window = verConditionDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MyDialogStyleBottom);
		verConditionDialog.show();
	}

	/**
	 * 新手引导
	 *
	 * @param context
	 * @param imgId
	 * @param listener
	 * @return
	 */
	public static Dialog getNoviceGuideDialog(Context context, int imgId,
			View.OnClickListener listener) {
		// The guide image is set as the view's background, so it stretches to the ImageView's
		// bounds instead of following a scale type.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_novice_guide, null);
		Button btn = (Button) view.findViewById(R.id.btn_novice_guide);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_novice_guide);
		iv.setBackgroundResource(imgId);
		btn.setOnClickListener(listener);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.CENTER);
		return dialog;
	}

	/**
	 * 电子工牌
	 */
	public static Dialog getElectronicWorkCardDialog(Context context,
			View.OnClickListener listener) {
		// The background, change-photo, save and cancel controls all share the listener. The sheet
		// is pinned to the bottom.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_electronic_work_card, null);
		Button btnChangeHeadPhoto = (Button) view
				.findViewById(R.id.btn_camera_change_head);
		Button btnSave = (Button) view.findViewById(R.id.btn_save);
		Button btnCancle = (Button) view.findViewById(R.id.btn_cancel);
		((RelativeLayout) view.findViewById(R.id.dialog_bg))
				.setOnClickListener(listener);
		btnChangeHeadPhoto.setOnClickListener(listener);
		btnSave.setOnClickListener(listener);
		btnCancle.setOnClickListener(listener);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		// 使dialog在底部
		Window window = dialog.getWindow();
		// No window animation is set here, unlike the other bottom sheets.
		window.setGravity(Gravity.BOTTOM);
		return dialog;
	}

	public static Dialog getPicDialog(Context context, String picUrl,
			View.OnClickListener listener) {
		// The image loads from picUrl through GlideUtil. The background, the image itself and the
		// close icon all report to the listener, which tells them apart by view id.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_pic,
				null);
		((RelativeLayout) view.findViewById(R.id.dialog_bg))
				.setOnClickListener(listener);
		ImageView pic = (ImageView) view.findViewById(R.id.iv_pic);
		GlideUtil.loadImage(picUrl, pic);
		pic.setOnClickListener(listener);
		((ImageView) view.findViewById(R.id.iv_cancel))
				.setOnClickListener(listener);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.CENTER);
		return dialog;
	}

	/**
	 * 新通用的两个按钮dialog
	 *
	 * @param context
	 * @param title
	 * @param content01
	 * @param content02
	 * @param rightStr
	 * @param leftStr
	 * @param listener
	 * @return
	 */
	public static Dialog getBigTextTowButtonDialog(Context context,
			String title, String content01, String content02, String rightStr,
			String leftStr, View.OnClickListener listener) {
		// Like the two-button dialog, but with two separate content lines. rightStr again comes
		// before leftStr in the parameters.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_big_text_two_button, null);
		((TextView) view.findViewById(R.id.tv_title_dialog_twobtn))
				.setText(title);
		TextView leftText = (TextView) view
				.findViewById(R.id.tv_left_twobtn_dialog);
		leftText.setOnClickListener(listener);
		leftText.setText(leftStr);
		TextView rightText = (TextView) view
				.findViewById(R.id.tv_right_twobtn_dialog);
		rightText.setOnClickListener(listener);
		rightText.setText(rightStr);
		((TextView) view.findViewById(R.id.tv_content01_dialog))
				.setText(content01);
		((TextView) view.findViewById(R.id.tv_content02_dialog))
				.setText(content02);
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.CENTER);
		return dialog;
	}
}
