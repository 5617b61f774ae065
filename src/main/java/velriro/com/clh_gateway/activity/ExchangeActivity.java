/*
 * Lets a signed-in customer file an exchange request for an order. The customer picks a reason
 * from a server-supplied list in a drop-down popup, enters a quantity no larger than the purchased
 * quantity, writes a description, and attaches photos. Each photo is picked from the gallery or
 * taken with the camera, cropped to 150x150, saved as a JPEG on external storage and uploaded on a
 * background thread; a Handler then stores the returned URL and id in the slot that pic_num names.
 * The reason list and the final submission both go through RemoteServiceManager, and
 * callBackListener routes each reply by service name. The manager is registered and bound in
 * onCreate and released in onDestroy.
 */
package velriro.com.clh_gateway.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.CustomerApplyForRefundIn;
import com.dorbebex.shopex.app.dto.portal.CustomerApplyForRefundListIn;
import com.dorbebex.shopex.app.dto.portal.CustomerApplyForRefundListOut;
import com.dorbebex.shopex.app.dto.portal.CustomerApplyForRefundOut;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.model.ResultBean;
import velriro.com.clh_gateway.tool.HttpPostUtil;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;

public class ExchangeActivity extends BaseFlingRightActivity {

	private TextView tv_exchange_reason;
	private EditText et_exchange_money;
	private EditText et_exchange_content;
	private LinearLayout ll_exchange_image1;
	private LinearLayout ll_exchange_image2;
	private LinearLayout ll_exchange_image3;
	private LinearLayout ll_one;
	private LinearLayout ll_two;
	private LinearLayout ll_three;
	private Button bt_exchange;

	private PopupWindow popupWindow;
	private ListView popListView;
	MyAdapter popItemAdapter;
	private View popLoadingView;
	// 定义换货原因
	private String reasonId = null;

	private ProgressDialog progressDialog;

	RemoteServiceManager remote;
	// 获取登陆信息
	LoginOut loginout;
	// 定义买家ID
	long accountId;
	// 定义动态传来的数量
	String num;

	/**
	 * Reason entries from the last successful "customerApplyForRefundList" reply; the callback
	 * replaces this reference and hands it to a new MyAdapter.
	 */
	List<CustomerApplyForRefundListOut.AreaInfo> list;
	// Gosn操作类
	Gson gson;
	// 图片下载类
	BitmapUtils bitmapUtils;
	// 获取订单ID
	String orderId;

	// 定义图片暂存的上传URL和图片的ID
	private String pic_1, pic_2, pic_3;

	/**
	 * pic_N and pId_N hold the URL and file id returned by the upload for slot N. Only the
	 * Handler's case 2 sets them; submitting requires slot 1's pair to be non-empty.
	 */
	private String pId_1, pId_2, pId_3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_goods);
		setTitle("申请换货");

		// One shared manager instance; registering the receiver and binding tie it to this
		// activity, and onDestroy undoes both.
		remote = RemoteServiceManager.getInstance();
		remote.registerRequestReceiver(this);
		remote.bindService(this);

		gson = new Gson();

		if (bitmapUtils == null) {
			bitmapUtils = MyApplication.getBitmapUtils(getApplicationContext());
		}

		try {
			// 获取订单购买数量
			num = getIntent().getStringExtra("num");
			// 获取订单ID
			orderId = getIntent().getStringExtra("id");
			// When no login info is available, accountId keeps its default of 0 and exchange()
			// sends "0" as the user id.
			loginout = Tools.GetLoginOut();
			if (loginout != null) {
				// 获取登录ID
				accountId = loginout.accountId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// bindView must run first, because bindListener attaches listeners to the views it looks
		// up.
		bindView();
		bindListener();
	}

	private void bindView() {
		tv_exchange_reason = (TextView) findViewById(R.id.tv_exchange_reason);
		et_exchange_money = (EditText) findViewById(R.id.et_exchange_money);
		et_exchange_content = (EditText) findViewById(R.id.et_exchange_content);
		ll_exchange_image1 = (LinearLayout) findViewById(R.id.ll_exchange_image1);
		ll_exchange_image2 = (LinearLayout) findViewById(R.id.ll_exchange_image2);
		ll_exchange_image3 = (LinearLayout) findViewById(R.id.ll_exchange_image3);
		ll_one = (LinearLayout) findViewById(R.id.ll_one);
		ll_two = (LinearLayout) findViewById(R.id.ll_two);
		ll_three = (LinearLayout) findViewById(R.id.ll_three);
		bt_exchange = (Button) findViewById(R.id.bt_exchange);
		// 动态传来的购买数量
		et_exchange_money.setText(num);
	}

	private void bindListener() {
		tv_exchange_reason.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MTools.closeKeyboard(ExchangeActivity.this, et_exchange_money.getWindowToken());

				// 调用接口
				// 请求接口获取返回信息
				reason(remote);
				// The reason request is sent before the popup is built, and the popup opens at
				// once showing its loading view. The list callback fills popListView and hides the
				// loader when the reply arrives.
				showPopupWindow(tv_exchange_reason);
			}
		});

		bt_exchange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in a fixed order and stop at the first failure: reason chosen,
				// quantity non-empty and not "0", quantity not above num, description non-empty,
				// slot 1 uploaded. Example: with num "3", an entry of "5" shows the over-quantity
				// toast, while "2" moves on to the description check.
				MTools.closeKeyboard(ExchangeActivity.this, et_exchange_money.getWindowToken());
				// 判断换货原因类型
				if (!TextUtils.isEmpty(reasonId)) {
					// 判断换货数量
					if (!TextUtils.isEmpty(et_exchange_money.getText().toString().trim())
							&& !"0".equals(et_exchange_money.getText().toString().trim())) {
						// 判断换货数量是否大于购买数量
						if (Integer.parseInt(et_exchange_money.getText().toString().trim()) > Integer.parseInt(num)) {
							toastShort("换货数量大于购买数量");
						} else {
							// 判断评论是否为空
							if (TextUtils.isEmpty(et_exchange_content.getText().toString().trim())) {
								toastShort("评论不能为空！");
							} else {
								// Only the first photo slot is required; slots 2 and 3 are
								// optional.
								if (!TextUtils.isEmpty(pic_1) && !TextUtils.isEmpty(pId_1)) {
									// The button stays disabled until the customerApplyForRefund
									// callback re-enables it: when the reply parses to a non-null
									// object, or when the request fails.
									bt_exchange.setBackgroundResource(R.drawable.grey);
									bt_exchange.setEnabled(false);
									// The trimmed quantity text is passed as exchange()'s num
									// parameter, which then fills ci.money.
									exchange(remote, et_exchange_money.getText().toString().trim());
								} else {
									toastShort("请至少上传一张图片！");
								}
							}
						}
					} else {
						toastShort("换货数量不能小于1");
					}
				} else {
					toastShort("请选择换货原因！");
				}
			}
		});

		ll_exchange_image1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// pic_num records which slot the next picked image belongs to. The pick, crop and
				// upload steps run across other activities and a thread, and the Handler reads
				// this value only when the upload finishes.
				pic_num = "1";
				ShowPickDialog();
			}
		});

		ll_exchange_image2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pic_num = "2";
				ShowPickDialog();
			}
		});

		ll_exchange_image3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pic_num = "3";
				ShowPickDialog();
			}
		});
	}

	/**
	 * Each call builds a fresh PopupWindow as wide as the anchor and drops it below the anchor,
	 * replacing the previous popupWindow, popListView and popLoadingView fields that the callback
	 * later uses.
	 */
	private void showPopupWindow(final TextView textView) {
		try {
			View view = LayoutInflater.from(this).inflate(R.layout.pop_window_list, null);
			popupWindow = new PopupWindow(view, textView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, false);
			popListView = (ListView) view.findViewById(R.id.list_view);
			popLoadingView = view.findViewById(R.id.include_loading);

			// 数据返回前显示loading
			popLoadingView.setVisibility(View.VISIBLE);

			// A background drawable together with outside-touchable lets a tap outside the popup
			// dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);

			popupWindow.showAsDropDown(textView);
			if (popListView != null) {
				popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (popupWindow != null) {
							popupWindow.dismiss();
						}

						// 将文字显示到TextView上
						textView.setText(popItemAdapter.getItem(position).name);
						// Only the reason field stores an id; for any other anchor, the tapped
						// name is shown but no id is kept.
						switch (textView.getId()) {
						case R.id.tv_exchange_reason:
							// 获取换货原因类型
							reasonId = popItemAdapter.getItem(position).id;
							break;
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps an empty CustomerApplyForRefundListIn under the service name
	 * "customerApplyForRefundList". The map has a single entry, so the loop makes exactly one
	 * request. If an encoding exception occurs, it is only logged and the popup keeps its loading
	 * view.
	 */
	public void reason(RemoteServiceManager remote) {
		Map<String, Object> map = new HashMap<String, Object>();

		CustomerApplyForRefundListIn ci = new CustomerApplyForRefundListIn();
		// 调用客户申请售后信息接口
		map.put("customerApplyForRefundList", ci);

		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey();
			Object obj = entry.getValue();
			try {
				remote.requestService(this, key, "1", obj, callBackListener);
			} catch (UnsupportedEncodingException e) {
				Log.d(tag, "UnsupportedEncodingException:" + key);
				e.printStackTrace();
			}
		}
	}

	public void exchange(RemoteServiceManager remote, String num) {
		Map<String, Object> map = new HashMap<String, Object>();
		
		CustomerApplyForRefundIn ci = new CustomerApplyForRefundIn();
		// 客户ID
		ci.userId = String.valueOf(accountId);
		// 订单ID
		ci.orderId = orderId;
		// 售后原因
		ci.reasonId = String.valueOf(reasonId);
		// 类型，1为换货
		ci.tuiHuanhuo = "1";
		// 申请数量
		ci.money = num;
		// 说明
		ci.contents = et_exchange_content.getText().toString().trim();
		// 图片
		ci.imgUrlOne = pic_1;
		ci.imgOneId = pId_1;
		// Later slots are sent only if the slots before them exist: slot 2 needs pId_1 to be
		// non-null, and slot 3 needs pId_2. Example: when only slot 1 was uploaded, the request
		// carries just imgUrlOne and imgOneId.
		if (pId_1 != null) {
			ci.imgUrlTwo = pic_2;
			ci.imgTwoId = pId_2;
			if (pId_2 != null) {
				ci.imgUrlThree = pic_3;
				ci.imgThreeId = pId_3;
			}
		}
		
		Log.e(tag, gson.toJson(ci));
		
		// 调用客户申请售后信息接口
		map.put("customerApplyForRefund", ci);
		
		// Single-entry map; the reply arrives at callBackListener under "customerApplyForRefund".
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey();
			Object obj = entry.getValue();
			try {
				remote.requestService(this, key, "1", obj, callBackListener);
			} catch (UnsupportedEncodingException e) {
				Log.d(tag, "UnsupportedEncodingException:" + key);
				e.printStackTrace();
			}
		}
	}

	/**
	 * These fields are static, so every instance of this activity shares them. The camera writes
	 * to imagePath/imageName, and setPicToView later saves the cropped bitmap to that same path.
	 */
	private static String imagePath = null;
	private static String imageName = null;

	// 上传图片一二三的判断层
	private String pic_num;

	/**
	 * Index 0 is the gallery and index 1 is the camera, matching the which values in the dialog's
	 * switch.
	 */
	private String[] pickOptions = new String[] { "手机相册中选择", "拍照" };

	private void ShowPickDialog() {
		new AlertDialog.Builder(this).setItems(pickOptions, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Each choice creates a new timestamped file name, so each capture or crop goes to
				// a separate file.
				imagePath = Environment.getExternalStorageDirectory().getPath() + "/qhb_image";
				imageName = System.currentTimeMillis() + ".jpg";
				File createPath = new File(imagePath);
				// Writability is checked only when the folder had to be created. A failed mkdir
				// leaves canWrite false, so the user sees a toast and no picker starts.
				if (createPath.exists() == false) {
					createPath.mkdir();
					// 检查该目录是否有读写权限
					if (createPath.canWrite() == false) {
						Toast.makeText(ExchangeActivity.this, "没有找到SD卡或您的SD卡无法保存文件，请检查系统设置", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				switch (which) {
				case 0:
					try {
						// 从手机相册中选择照片
						Intent wintent = new Intent(Intent.ACTION_PICK, null);
						wintent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						startActivityForResult(wintent, CAMERA_WITH_DATA_0);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(ExchangeActivity.this, "调用系统相册功能失败", Toast.LENGTH_SHORT).show();
					}
					break;

				case 1:
					try {
						Intent cintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes the full image to the given file. onActivityResult
						// rebuilds this Uri from imagePath and imageName rather than reading the
						// result intent.
						cintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath, imageName)));
						startActivityForResult(cintent, CAMERA_WITH_DATA_1);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(ExchangeActivity.this, "调用系统相机功能失败", Toast.LENGTH_SHORT).show();
					}

					break;
				default:
					break;
				}
			}
		}).show();
	}

	/**
	 * Request codes used by onActivityResult: 20 is the gallery pick, 21 the camera shot, and 101
	 * the crop result.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 101;
	private static final int CAMERA_WITH_DATA_0 = 20;
	private static final int CAMERA_WITH_DATA_1 = 21;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The flow is gallery or camera, then crop, then save and upload. The gallery and crop
		// branches act only when data is non-null.
		switch (requestCode) {
		case CAMERA_WITH_DATA_0:
			// 原始图片的Uri
			Log.i(tag, "onActivityResult 直接从相册获取");
			if (null != data) {
				try {
					doCropPhoto(data.getData());
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "调用相册裁剪功能失败", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case CAMERA_WITH_DATA_1:
			Log.i(tag, "onActivityResult 调用相机拍照");
			try {
				File photoFile = new File(imagePath + "/" + imageName);
				doCropPhoto(Uri.fromFile(photoFile));
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "调用相册裁剪功能失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case PHOTO_PICKED_WITH_DATA:
			Log.v(tag, "onActivityResult 取得裁剪后的图片");
			if (null != data) {
				// 获取裁剪后的图片并上传
				setPicToView(data);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 to filename. Returns compress's result, or false
	 * when bmp is null or any exception is caught.
	 */
	public boolean saveBitmap2file(Bitmap bmp, String filename) {
		try {
			Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
			int quality = 100;
			OutputStream stream = null;
			try {
				stream = new FileOutputStream(filename);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (bmp != null)
				return bmp.compress(format, quality, stream);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// The crop intent asks for return-data, so the cropped 150x150 bitmap comes back in
			// the extras under "data".
			Bitmap photo = extras.getParcelable("data");
			String strImage = imagePath + "/" + imageName;
			Log.v(tag, "upload local image = " + strImage);

			if (saveBitmap2file(photo, strImage) == true) {
				try {
					Log.d(tag, "Ready to upload");
					uploadIconDialog(strImage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(this, "头像裁剪失败，请重新设置", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Rebuilt on every uploadIconDialog call. Message codes: 0 means failure, 1 carries a progress
	 * value in obj, and 2 carries a ResultBean. The upload thread itself sends 0 on error; the
	 * other codes are passed to httpPost.uploadFile.
	 */
	private Handler handler;

	@SuppressLint("HandlerLeak")
	@SuppressWarnings("deprecation")
	public void uploadIconDialog(final String iconUrl) throws Exception {
		/**
		 * 显示进图
		 */
		try {
			progressDialog = new ProgressDialog(ExchangeActivity.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle("文件操作");
			progressDialog.setMessage("正在上传，请稍后...");
			progressDialog.setCancelable(true);
			progressDialog.setProgress(0);
			progressDialog.setMax(100);
			progressDialog.setSecondaryProgress(0);
			progressDialog.setIndeterminate(false);
			// The cancel button's listener does nothing. Closing the dialog, with the button or
			// the back key, leaves the upload thread running and its messages still arriving.
			progressDialog.setButton("取消", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					try {
						progressDialog.dismiss();
						Toast.makeText(ExchangeActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:
					try {
						// obj is read through toString() and parsed as an int, so any progress
						// value that is not an integer is skipped by the catch.
						progressDialog.setProgress(Integer.parseInt(msg.obj.toString()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					try {
						// 获取图片返回回来的值
						resultBean = (ResultBean) msg.obj;

						// The upload result goes into the slot pic_num names. bitmapUtils shows
						// the image on that slot's layout, the slot's placeholder child is hidden,
						// and the next slot is shown. Slot 3 has no slot after it to show.
						if (resultBean != null) {
							shop_photo = resultBean.getFileUrl();
							// 获取图片的ID
							id = resultBean.getFileId();
							// 判断上传的是第几张图片
							if (pic_num.equals("1")) {
								pic_1 = shop_photo;
								pId_1 = id;
								// 显示上传的图片
								bitmapUtils.display(ll_exchange_image1, shop_photo);
								ll_one.setVisibility(View.GONE);
								Log.e(tag, " pic_1   =  " + shop_photo + "     pId_1    =   " + id);
								if (pic_1 != null) {
									ll_exchange_image2.setVisibility(View.VISIBLE);
								}
							} else if (pic_num.equals("2")) {
								pic_2 = shop_photo;
								pId_2 = id;
								// 显示上传的图片
								bitmapUtils.display(ll_exchange_image2, shop_photo);
								ll_two.setVisibility(View.GONE);
								Log.e(tag, " pic_2   =  " + shop_photo + "     pId_2    =   " + id);
								if (pic_2 != null) {
									ll_exchange_image3.setVisibility(View.VISIBLE);
								}
							} else if (pic_num.equals("3")) {
								pic_3 = shop_photo;
								pId_3 = id;
								// 显示上传的图片
								bitmapUtils.display(ll_exchange_image3, shop_photo);
								ll_three.setVisibility(View.GONE);
								Log.e(tag, " pic_3   =  " + shop_photo + "     pId_3    =   " + id);
							}

							// The dialog closes and the success toast appears only when the
							// returned URL is non-empty; otherwise the progress dialog stays open.
							if (!MTools.isEmptyOrNull(shop_photo)) {
								progressDialog.dismiss();
								String fileUrl = shop_photo;
								if (!fileUrl.contains("http://files.upload.example/api/fileManage/file/tempUpload")) {
									fileUrl = "http://files.upload.example/api/fileManage/file/tempUpload" + fileUrl;
								}
								Toast.makeText(ExchangeActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		};

		// 上传图片
		new Thread(new Runnable() {
			public void run() {
				try {
					// 图片上传接口
					String httpUrl = "http://files.upload.example/api/fileManage/file/tempUpload";
					Log.v(tag, "upload httpUrl = " + httpUrl);
					if (!TextUtils.isEmpty(httpUrl)) {
						HttpPostUtil httpPost = new HttpPostUtil(httpUrl);
						// Multipart request with a text field fileType="1" and the saved JPEG as
						// "file".
						httpPost.addTextParameter("fileType", "1");
						httpPost.addFileParameter("file", new File(iconUrl));
						try {
							// The maximum is the file size in KB, rounded. Example: 256000 bytes /
							// 1024.0 = 250.0, which gives 250.
							progressDialog.setMax((int) Math.round(new File(iconUrl).length() / 1024.0));
						} catch (Exception e) {
							e.printStackTrace();
						}
						httpPost.uploadFile(handler);
					} else {
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Results of the most recent upload. The Handler writes them before copying them into the slot
	 * chosen by pic_num.
	 */
	private static String shop_photo;
	private static String shop_photo_http;
	private ResultBean resultBean;
	private static String id;

	/**
	 * 提供直接启动其他应用裁剪图片的功能
	 */
	protected void doCropPhoto(Uri orignaluri) {
		// The crop result comes back under PHOTO_PICKED_WITH_DATA (101) and is handled by
		// setPicToView.
		Intent intent = startPhotoZoom(orignaluri);
		startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
	}

	/**
	 * 启动系统图片裁剪
	 */
	public Intent startPhotoZoom(Uri orginUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");

		// 裁剪后的图片大小
		intent.setDataAndType(orginUri, "image/*");
		intent.putExtra("crop", "true");
		// Asks the crop activity for a 150x150 output, returned as a bitmap in the result extras
		// because return-data is true.
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);

		return intent;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// remote is set in onCreate, so this check only matters if onCreate failed before that
		// point.
		if (remote != null) {
			remote.unRegisterRequestReceiver(this);
			remote.unBindService(this);
		}
	}

	/**
	 * Shows the name of each reason entry in a pop_item row; getItemId returns the position
	 * itself.
	 */
	class MyAdapter extends BaseAdapter {

		private LayoutInflater Inflater;
		private Context context;
		private List<CustomerApplyForRefundListOut.AreaInfo> list;

		MyAdapter(Context context, List<CustomerApplyForRefundListOut.AreaInfo> list) {
			this.context = context;
			this.list = list;
			Inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public CustomerApplyForRefundListOut.AreaInfo getItem(int item) {
			return list.get(item);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows get a fresh ViewHolder; recycled rows get theirs back from the tag. The tag
			// is set again on every call.
			if (convertView == null) {
				convertView = Inflater.inflate(R.layout.pop_item, null);
				holder = new ViewHolder();
				holder.text_item = (TextView) convertView.findViewById(R.id.tv1);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text_item.setText(list.get(position).name);
			convertView.setTag(holder);
			return convertView;
		}

		class ViewHolder {
			private TextView text_item;
		}
	}

	public CallBackListener callBackListener = new CallBackListener() {

		@Override
		public void onRequestSuccess(String service_name, String token, String message) {

			if ("customerApplyForRefund".equals(service_name)) {
				// 请求申请售后接口
				CustomerApplyForRefundOut co = gson.fromJson(message, CustomerApplyForRefundOut.class);
				// The submit button is re-enabled whenever the reply parses to a non-null object.
				// Status "1" shows the message and closes the activity, status "0" shows it and
				// stays, and any other status does nothing more.
				if (co != null) {
					bt_exchange.setBackgroundResource(R.drawable.selector_bt_red_e30045);
					bt_exchange.setEnabled(true);
					// 判断返回状态
					if ("1".equals(co.retStatus)) {
						// 提示信息内容
						Toast.makeText(ExchangeActivity.this, co.retMsg, Toast.LENGTH_SHORT).show();
						finish();
					} else if ("0".equals(co.retStatus)) {
						// 提示信息内容
						Toast.makeText(ExchangeActivity.this, co.retMsg, Toast.LENGTH_SHORT).show();
					}
				}
			}
			if ("customerApplyForRefundList".equals(service_name)) {
				// 请求获取售后接口
				CustomerApplyForRefundListOut co = gson.fromJson(message, CustomerApplyForRefundListOut.class);
				if (co != null) {
					// 判断返回状态
					if ("1".equals(co.retStatus)) {
						list = co.areaInfos;
						// An empty or null list leaves the adapter unset, so the popup shows no
						// rows; the loading view is hidden either way.
						if (list != null && list.size() > 0) {
							popItemAdapter = new MyAdapter(ExchangeActivity.this, list);
							popListView.setAdapter(popItemAdapter);
						}
						popLoadingView.setVisibility(View.GONE);
					} else if ("0".equals(co.retStatus)) {
						// 提示信息内容
						Toast.makeText(ExchangeActivity.this, co.retMsg, Toast.LENGTH_SHORT).show();
						popupWindow.dismiss();
					}
				}
			}
			Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
		}

		@Override
		public void onRequestFailed(String service_name, String token, String resultMessage) {
			// Failure undoes each request's pending UI state: the submit button is re-enabled, or
			// the popup's loading view is hidden. The server message is always shown as a toast.
			if ("customerApplyForRefund".equals(service_name)) {
				bt_exchange.setBackgroundResource(R.drawable.selector_bt_red_e30045);
				bt_exchange.setEnabled(true);
			}
			if ("customerApplyForRefundList".equals(service_name)) {
				popLoadingView.setVisibility(View.GONE);
			}
			Toast.makeText(ExchangeActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
			Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
		}
	};
}
