/*
 * Shows a swipeable set of pictures, in one of two modes chosen by the isShowTitle extra. In
 * selection mode the pictures come from a plain string list. There is a title bar that a tap
 * toggles and a delete button, and on destroy the remaining list is broadcast back. In viewer mode
 * the pictures come from JSON extras, a tap closes the screen, and a long press offers to save the
 * current picture. Saving first computes a file name and path and stores them in fields. It then
 * checks the storage write permission, so a save interrupted by the permission prompt can resume
 * in onRequestPermissionsResult. currentPosition follows the pager and decides which picture is
 * saved or deleted.
 */
package com.belritia.im.kit.module.common.showpic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.utils.DownThread;
import com.belritia.im.kit.R;
import com.belritia.im.kit.common.broadcast.RefreshReceiverUtils;
import com.belritia.im.kit.common.config.FilePathConfig;
import com.belritia.im.kit.model.chat.ImagePagerBean;
import com.belritia.im.kit.utils.DensityUtils;
import com.belritia.im.kit.utils.FileUtils;
import com.belritia.im.kit.utils.ImageLoaderUtils;
import com.belritia.im.kit.utils.ImageResourceIdFactory;
import com.belritia.im.kit.utils.StringUtils;
import com.belritia.im.kit.utils.ToastUtils;
import com.belritia.im.kit.widget.photoview.HackyViewPager;
import com.belritia.im.kit.widget.photoview.PhotoViewAttacher;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallerex.ydtalk.common.CommonDialog;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;

/**
 * 图片大图展示
 * */
@SuppressWarnings("deprecation")
public class ImagePagerAct extends FragmentActivity {
	/**
	 * JSON array of ImagePagerBean; when given together with EXTRA_IMAGE_URLS, it replaces the
	 * list built from the URLs.
	 */
	public static final String EXTRA_IMAGE_BEAN = "image_bean";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	/**
	 * JSON array of plain URL strings, each wrapped in a new ImagePagerBean.
	 */
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String IS_SHOWTITLE = "isShowTitle";
	protected static final String STATE_POSITION = "STATE_POSITION";
	protected ImagePagerAdapter mAdapter;
	protected HackyViewPager mPager;
	protected int currentPosition;
	protected RelativeLayout titleLayout;
	/**
	 * Mirrors whether showTitle last made the title bar visible; it starts false.
	 */
	protected boolean titleIsShow;
	protected TextView positionTXt;
	protected ImageView backBtn;
	protected TextView indicator;
	protected TextView deleteBtn;
	protected boolean isShowTitle;
	protected boolean isPersonInfo;
	protected CommonDialog deleteImagedialog;
	/**
	 * Backs the adapter; the adapter holds this same list object, so removals in the delete
	 * listener show up on notifyDataSetChanged.
	 */
	protected ArrayList<ImagePagerBean> imagePagerList = new ArrayList<>();
	/**
	 * Filled only in selection mode, in the same order as imagePagerList; the delete listener and
	 * onDestroy both use it.
	 */
	protected ArrayList<String> images;
	private Context context = null;
	public static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0x1234;
	/**
	 * filename, filepath and picUrl carry a pending save from the menu click to
	 * onRequestPermissionsResult, which fires after the permission prompt.
	 */
	private String filename;
	private String filepath;
	private String picUrl;

	protected int getContentViewID() {
		return R.layout.image_detail_pager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// requestWindowFeature has to run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getContentViewID());
		context = this;
		initView();
	}

	protected void initView() {
		// Order matters: initIntent may replace imagePagerList, so the adapter is built only after
		// it. setPositionTxt reads the count through mPager.getAdapter(), so it must follow
		// setAdapter.
		initviews();
		initIntent();
		mAdapter = new ImagePagerAdapter(imagePagerList);
		mPager.setAdapter(mAdapter);
		initListener();
		setPositionTxt(currentPosition);
		mPager.setCurrentItem(currentPosition);

	}

	protected void initviews() {
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		positionTXt = (TextView) findViewById(R.id.positionTXt);
		indicator = (TextView) findViewById(R.id.indicator);
		backBtn = (ImageView) findViewById(R.id.backBtn);
		deleteBtn = (TextView) findViewById(R.id.deleteBtn);
		mPager = (HackyViewPager) findViewById(R.id.pager);
	}

	protected void initIntent() {
		Intent intent = getIntent();
		isShowTitle = intent.getBooleanExtra(IS_SHOWTITLE, false);
		currentPosition = intent.getIntExtra(EXTRA_IMAGE_INDEX, 0);
		if (intent.hasExtra("isPersonInfo")) {
			isPersonInfo = intent.getBooleanExtra("isPersonInfo", false);
		}
		if (isShowTitle) {
			// Selection mode expects this extra to be present, since the loop walks it directly.
			images = intent
					.getStringArrayListExtra("photo_seletc_images");
			for (String url : images) {
				ImagePagerBean bean = new ImagePagerBean();
				bean.setUrl(url);
				imagePagerList.add(bean);
			}
			// Selection mode shows the page number in positionTXt on the title bar, so the bottom
			// indicator is hidden.
			indicator.setVisibility(View.GONE);
		} else {
			if (intent.getExtras().containsKey(EXTRA_IMAGE_URLS)) {
				List<String> imageList = new Gson().fromJson(
						intent.getStringExtra(EXTRA_IMAGE_URLS),
						new TypeToken<ArrayList<String>>() {
						}.getType());
				for (String s : imageList) {
					ImagePagerBean bean = new ImagePagerBean();
					bean.setUrl(s);
					imagePagerList.add(bean);
				}
			}
			if (intent.getExtras().containsKey(EXTRA_IMAGE_BEAN)) {
				// Assigns a new list rather than appending, so beans from EXTRA_IMAGE_BEAN win
				// over any URLs read above.
				imagePagerList = new Gson()
						.fromJson(intent.getStringExtra(EXTRA_IMAGE_BEAN),
								new TypeToken<ArrayList<ImagePagerBean>>() {
								}.getType());
			}
		}
	}

	protected void initListener() {
		mPager.setOnPageChangeListener(pageChangeListener);
		backBtn.setOnClickListener(oncListener);
		deleteBtn.setOnClickListener(oncListener);
	}

	protected View.OnClickListener oncListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.backBtn) {
				ImagePagerAct.this.finish();
			} else if (viewId == R.id.deleteBtn) {
				deleteImageDialog();
			}
		}
	};

	protected ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {

			setPositionTxt(position);
			// Save and delete both read currentPosition, so it must track the selected page.
			currentPosition = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	protected void setPositionTxt(int position) {
		// The indicator gets a one-based page number and the total, e.g. index 2 of five pages
		// passes 3 and 5.
		String text = getString(R.string.viewpager_indicator, position + 1,
				mPager.getAdapter().getCount());
		if (isShowTitle) {
			positionTXt.setText(text);
		} else {
			indicator.setText(text);
		}
	}

	/**
	 * Creates a plain ImageView per page instead of fragments; destroyItem removes the view and
	 * isViewFromObject compares it by identity.
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		public ImagePagerAdapter(ArrayList<ImagePagerBean> fList) {
			this.fileList = fList;
		}

		public ArrayList<ImagePagerBean> fileList;

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged,
			// so pages after a deleted one show their shifted pictures.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return fileList == null ? 0 : fileList.size();
		}

		@SuppressLint("NewApi")
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			ImagePagerBean imagePagerBean = null;
			// A null entry gets an empty bean, so later getUrl calls have an object to call on.
			if (fileList.get(position) != null) {
				imagePagerBean = fileList.get(position);
			} else {
				imagePagerBean = new ImagePagerBean();
			}
			ImageView imageView = new ImageView(context);
			new PhotoViewAttacher(imageView);
			PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
			attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View tappedView, float x, float y) {
					// Tap behaviour follows the mode: toggle the title bar in selection mode,
					// close the screen in viewer mode.
					if (isShowTitle) {
						showTitle();
					} else {
						ImagePagerAct.this.finish();
					}
				}
			});
			String trueurl = imagePagerBean.getUrl();
			// Profile mode uses default_icon for both placeholders and still calls the loader with
			// an empty URL, so the placeholder appears.
			if (isPersonInfo) {
				if (!StringUtils.isEmpty(trueurl)) {
					ImageLoaderUtils.setNormalImage(context, imageView,
							trueurl, R.drawable.default_icon,
							R.drawable.default_icon);
				} else {
					ImageLoaderUtils.setNormalImage(context, imageView, "",
							R.drawable.default_icon, R.drawable.default_icon);
				}
			} else {
				// A local path containing ".gif" is turned into a resource id by
				// ImageResourceIdFactory. Any other local path is loaded only if getImageInt
				// returns a non-null size array.
				if (!StringUtils.isStartWithHttp(trueurl)) {
					if (trueurl.contains(".gif")) {
						ImageLoaderUtils.setNormalImageByGif(context, imageView,
								ImageResourceIdFactory
										.getImageResourceIdForGif(trueurl),
								R.drawable.pictures_no,
								R.drawable.pictures_no);
					} else {
						int[] size = ImageLoaderUtils.getImageInt(trueurl);
						if (size != null) {
							ImageLoaderUtils.setNormalImage(context, imageView,
									trueurl, R.drawable.pictures_no,
									R.drawable.pictures_no);
						}
					}
				} else {
					ImageLoaderUtils.setNormalImage(context, imageView,
							trueurl, R.drawable.pictures_no,
							R.drawable.pictures_no);
				}

			}
			// Only viewer mode offers the long-press save menu.
			if (!isShowTitle) {
				attacher.setOnLongClickListener(onLongClickListener);
			}
			// Each page view's id is its adapter position.
			imageView.setId(position);
			view.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	protected void showTitle() {
		// The flag and the actual visibility are both checked, so a flag that disagrees with the
		// view leaves the bar unchanged.
		if (titleIsShow) {
			if (titleLayout.getVisibility() == View.VISIBLE) {
				titleIsShow = false;
				titleLayout.setVisibility(View.GONE);
			}
		} else {
			if (titleLayout.getVisibility() == View.GONE) {
				titleIsShow = true;
				titleLayout.setVisibility(View.VISIBLE);
				// The animation runs only when the bar appears; hiding is immediate.
				Animation anim = AnimationUtils.loadAnimation(context,
						R.anim.gradient);
				titleLayout.startAnimation(anim);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
			// Only one permission is requested, so grantResults[0] is its result.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Resumes the save with the values the menu click stored before asking.
				save(picUrl, filepath, filename);
			} else {
				ToastUtils.showShort(context, "保存失败");
			}
			return;
		}
	}

	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
		private ImagePagerBean imageBean;

		public void setImageBean(ImagePagerBean imageBean) {
			this.imageBean = imageBean;
		}

		@Override
		public boolean onLongClick(View v) {
			// The bean passed here is not used by the dialog; the save item takes the picture from
			// currentPosition when clicked.
			showLongClickDialog(context, this.imageBean);
			return false;
		}
	};
	/**
	 * Built on the first long press and kept, so later presses only call show again.
	 */
	protected Dialog longOnClickDialog;

	protected void showLongClickDialog(Context context, ImagePagerBean imageBean) {
		if (longOnClickDialog == null) {
			View dialogView = LayoutInflater.from(context).inflate(
					R.layout.pic_long_click_dialog, null);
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

			longOnClickDialog = new Dialog(context, R.style.dialog);
			longOnClickDialog.show();
			Window dialogwindow = longOnClickDialog.getWindow();
			WindowManager.LayoutParams params = dialogwindow.getAttributes();
			int width = DensityUtils.getScreenWith(context);
			// 设置距离左边和右边屏幕的间距（该参数跟屏幕的宽相关，根据需求适当改变）
			params.width = width
					- DensityUtils.dip2px(context, 20);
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

	protected View.OnClickListener longclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.itemOneRela) {
				relay();
				longOnClickDialog.dismiss();
			} else if (view.getId() == R.id.itemTwoRela) {
				collect();
				longOnClickDialog.dismiss();
			} else if (view.getId() == R.id.itemThreeRela) {
				ArrowIMConfig config = new ArrowIMConfig(context);
				// The name is the user id, a hyphen, the current milliseconds and ".jpg", so
				// repeated saves get distinct files.
				filename = config.getUserId() + "-" + System.currentTimeMillis()
						+ ".jpg";
				filepath = FilePathConfig.saveImgCache + "/" + filename;
				picUrl = imagePagerList.get(currentPosition)
						.getUrl();

				// The fields are set before this call because when the permission is missing, the
				// save restarts later from them.
				checkFileWritePermission(picUrl, filepath, filename);
				longOnClickDialog.dismiss();
			} else if (view.getId() == R.id.itemCancelRela) {
				longOnClickDialog.dismiss();
			}

		}
	};

	protected void relay() {

	}

	protected void collect() {

	}

	private void checkFileWritePermission(String picUrl, String filePath,
			String fileName) {
		// 如果需要动态申请权限
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			if (ContextCompat.checkSelfPermission(context,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions((Activity) context,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
				// The save is not lost here; onRequestPermissionsResult calls save once the user
				// answers.
				return;
			} else {
				save(picUrl, filePath, fileName);
			}
		} else {
			save(picUrl, filePath, fileName);
		}

	}

	/**
	 * An http URL is downloaded by DownThread off the UI thread, and the toast comes from its
	 * listener. A local file is copied only when fileIsExistsAndCreate returns true. Media store
	 * registration runs in both cases once the file is written, and a FileNotFoundException is
	 * only logged.
	 */
	protected void save(String picUrl, String filepath, String filename) {
		// An empty URL does nothing, with no toast.
		if (!StringUtils.isEmpty(picUrl)) {
			if (StringUtils.isStartWithHttp(picUrl)) {
				DownThread thread = new DownThread();
				thread.setContext(context);
				thread.setDownUrl(imagePagerList.get(currentPosition).getUrl());
				thread.setSaveFilePath(filepath);
				thread.setDownListener(new ArrowHttpProcessListener<String>() {
					@Override
					public void onSuccess(String bean) {
						super.onSuccess(bean);
						ToastUtils.showShort(context, "已保存图片到"
								+ FilePathConfig.saveImgCache + "文件夹下！");
						insertImage(filepath, filename);
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						super.onFailure(e, msg);
						ToastUtils.showShort(context, "保存失败");
					}
				});
				thread.start();
			} else {
				// The copy, toast and media store entry happen only when fileIsExistsAndCreate
				// returns true.
				if (FileUtils.fileIsExistsAndCreate(filepath)) {
					FileUtils.copyFile(picUrl, filepath);
					ToastUtils.showShort(context, "已保存图片到"
							+ FilePathConfig.saveImgCache + "文件夹下！");
					insertImage(filepath, filename);
				}
			}
		}
	}

	private void insertImage(String filepath, String filename) {
		//保存图片
		try {
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					filepath, filename, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		if (isShowTitle) {
			// In selection mode the list left after any deletions is broadcast back when the
			// screen closes.
			RefreshReceiverUtils.sendMomentsSendChooseImage(context, images);
		}
		super.onDestroy();
	}

	protected void deleteImageDialog() {
		// Created once and reused on later presses of the delete button.
		if (deleteImagedialog == null) {
			deleteImagedialog = new CommonDialog(this, R.style.dialog,
					deleteImagedialogListener, false);
			deleteImagedialog.setTitleTxt(getResources().getString(
					R.string.deleteImage));
			// Opaque red in ARGB for the confirm text.
			deleteImagedialog.setConfirmTextColor(0xffff0000);
			deleteImagedialog.setConfirmTxt(getResources().getString(
					R.string.clear));
		}
		deleteImagedialog.show();
	}

	protected View.OnClickListener deleteImagedialogListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.cancelTxt) {
				deleteImagedialog.dismiss();
			} else if (viewId == R.id.confirmTxt) {
				deleteImagedialog.dismiss();
				// The same index is removed from both imagePagerList and images, which were filled
				// in the same order in selection mode, before the refresh can move currentPosition
				// off a deleted last page. Deleting the last image closes the viewer.
				imagePagerList.remove(currentPosition);
				images.remove(currentPosition);
				mAdapter.notifyDataSetChanged();
				if (images.size() == 0) {
					finish();
				} else {
					setPositionTxt(currentPosition);
				}
			}
		}
	};

}
