/*
 * Shows one picture full screen inside a pager page, with pinch zoom from PhotoViewAttacher and a
 * long-press menu. newInstance packs an ImagePagerBean as JSON into the fragment arguments, and
 * onCreate unpacks it. onCreateView builds the zoomable view, and onActivityCreated then starts
 * loading the picture into it. A single tap closes the host activity. The long-press menu's save
 * item captures what the ImageView currently draws into a JPEG file and registers that file with
 * the media store.
 */
package com.belritia.im.kit.module.common.showpic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.im.kit.R;
import com.belritia.im.kit.common.config.FilePathConfig;
import com.belritia.im.kit.model.chat.ImagePagerBean;
import com.belritia.im.kit.utils.CaptureScreenUtils;
import com.belritia.im.kit.utils.DensityUtils;
import com.belritia.im.kit.utils.ImageLoaderUtils;
import com.belritia.im.kit.utils.StringUtils;
import com.belritia.im.kit.utils.ToastUtils;
import com.belritia.im.kit.widget.photoview.PhotoViewAttacher;
import com.google.gson.Gson;

import java.io.FileNotFoundException;

public class ImageDetailFrag extends Fragment {
	private Context CTX;
	private ImageView mImageView;
	private PhotoViewAttacher mAttacher;
	private ProgressBar progressBar;
	/**
	 * Set in onCreate and never null afterwards, because a missing argument yields an empty bean
	 * instead.
	 */
	private ImagePagerBean mImageBean;

	public static ImageDetailFrag newInstance(ImagePagerBean bean) {
		final ImageDetailFrag f = new ImageDetailFrag();

		final Bundle args = new Bundle();
		// The key "url" holds the whole bean as JSON, not just its URL; onCreate reads the same
		// key, so the two must change together.
		args.putString("url", new Gson().toJson(bean));
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String bean = null;
		if (getArguments() != null) {
			bean = getArguments().getString("url");
		}
		// With no arguments an empty bean is used, so the getUrl calls in onActivityCreated still
		// have an object to call on.
		mImageBean = bean != null ? new Gson().fromJson(bean,
				ImagePagerBean.class) : new ImagePagerBean();
		// CTX is this fragment's host activity; the long-press dialog and save() both use it.
		CTX = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment,
				container, false);
		mImageView = (ImageView) v.findViewById(R.id.image);
		mAttacher = new PhotoViewAttacher(mImageView);
		mAttacher
				.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
					@Override
					public void onPhotoTap(View view, float x, float y) {
						getActivity().finish();
					}
				});
		mAttacher.setOnLongClickListener(onLongClickListener);
		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!StringUtils.isEmpty(mImageBean.getUrl())) {
			String url = null;
			if (!StringUtils.isStartWithHttp(mImageBean.getUrl())) {
				url = "file://" + mImageBean.getUrl();
			} else {
				url = mImageBean.getUrl();
			}
			ImageLoaderUtils.setHDImage(CTX, mImageView, url, R.drawable.pictures_no, R.drawable.pictures_no);
		}
		// The spinner is hidden as soon as loading is requested, and also when the URL is empty,
		// not when the image finishes arriving.
		progressBar.setVisibility(View.GONE);
	}

	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			showLongClickDialog(CTX);
			return false;
		}
	};
	/**
	 * Built on the first long press and kept, so later presses reuse the same dialog and its
	 * listeners.
	 */
	private Dialog longOnClickDialog;

	private void showLongClickDialog(Context context) {
		if (longOnClickDialog == null) {
			// Because the root is non-null, inflate attaches the layout to the new LinearLayout
			// and returns that LinearLayout, so dialogView is the wrapper and the item lookups
			// search inside it.
			View dialogView = LayoutInflater.from(context).inflate(
					R.layout.pic_long_click_dialog, new LinearLayout(context));
			RelativeLayout itemOneRela = (RelativeLayout) dialogView
					.findViewById(R.id.itemOneRela);
			RelativeLayout itemTwoRela = (RelativeLayout) dialogView
					.findViewById(R.id.itemTwoRela);
			RelativeLayout itemThreeRela = (RelativeLayout) dialogView
					.findViewById(R.id.itemThreeRela);
			RelativeLayout itemCancelRela = (RelativeLayout) dialogView
					.findViewById(R.id.itemCancelRela);

			itemOneRela.setOnClickListener(longclickListener);
			itemTwoRela.setOnClickListener(longclickListener);
			itemThreeRela.setOnClickListener(longclickListener);
			itemCancelRela.setOnClickListener(longclickListener);

			longOnClickDialog = new AlertDialog.Builder(context).create();
			// The dialog is shown first, then its window is set to full screen width and bottom
			// gravity before the content is set.
			longOnClickDialog.show();
			Window dialogwindow = longOnClickDialog.getWindow();
			WindowManager.LayoutParams params = dialogwindow.getAttributes();
			int width = DensityUtils.getScreenWith(context);
			params.width = width;
			dialogwindow.setGravity(Gravity.BOTTOM);
			ViewGroup group = (ViewGroup) dialogView.getParent();
			// setContentView refuses a view that already has a parent, so any parent is detached
			// first.
			if (null != group) {
				group.removeView(dialogView);
			}
			longOnClickDialog.setContentView(dialogView, params);
		} else {
			longOnClickDialog.show();
		}
	}

	private View.OnClickListener longclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Each menu item, including cancel, dismisses the dialog after its own action.
			if (view.getId() == R.id.itemOneRela) {
				relay();
				longOnClickDialog.dismiss();
			} else if (view.getId() == R.id.itemTwoRela) {
				collect();
				longOnClickDialog.dismiss();
			} else if (view.getId() == R.id.itemThreeRela) {
				save();
				longOnClickDialog.dismiss();
			} else if (view.getId() == R.id.itemCancelRela) {
				longOnClickDialog.dismiss();
			}

		}
	};

	public void relay() {

	}

	private void collect() {

	}

	private void save() {
		ArrowIMConfig config = new ArrowIMConfig(CTX);
		// The name is the user id plus the current milliseconds, so saves get distinct files.
		String filename = config.getUserId() + "-" + System.currentTimeMillis() + ".jpg";
		String filepath = FilePathConfig.saveImgCache + "/" + filename;
		// The capture renders mImageView into filepath, so the saved file holds the view's current
		// pixels. The toast follows whether or not the media store insert threw.
		CaptureScreenUtils.capture((Activity)CTX, mImageView, filepath);
		//保存图片
		try {
			// Registers the written file with the media store; a FileNotFoundException is only
			// logged.
			MediaStore.Images.Media.insertImage(CTX.getContentResolver(),
					filepath, filename, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		ToastUtils.showShort(CTX, "已保存图片到" + FilePathConfig.saveImgCache + "文件夹下！");
	}
}
