/*
 * Lets a customer file a return request for one order, with a reason picked from a server list, a
 * written description and up to three uploaded photos. onCreate reads the order id and the credits
 * amount from the launching Intent and binds RemoteServiceManager, which carries both server
 * calls; callBackListener routes their replies by service name. Tapping the reason field sends the
 * reason-list request and opens a popup that MyAdapter fills when the reply arrives. Each photo
 * slot runs gallery or camera, then the system crop screen, a JPEG save and a background upload,
 * whose Handler stores the returned url and id in the slot named by pic_num. Submitting checks the
 * inputs, sends the refund request and finishes the screen when the server returns status "1".
 */
package velriro.com.clh_gateway.activity;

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

/**
 * 申请退货方法的实现
 */
public class ApplyReturnActivity extends BaseFlingRightActivity {
    /**
     * Request codes passed to startActivityForResult; onActivityResult branches on these three
     * values to tell a gallery pick, a camera shot and a crop result apart.
     */
    private static final int CAMERA_WITH_DATA_0 = 20; //相册   获取是相册图片
    private static final int CAMERA_WITH_DATA_1 = 21; //相机拍照
    private static final int PHOTO_PICKED_WITH_DATA = 101; //图片裁剪
    private ProgressDialog progressDialog;
    private PopupWindow popupWindow;
    private ListView popListView;
    private View popLoadingView;
    MyAdapter popItemAdapter;
    /**
     * Stays null until the user taps a row in the reason popup; the submit handler refuses to send
     * while it is empty.
     */
    private String reasonId = null;
    Gson gson;
    private ResultBean resultBean;
    /**
     * Static, so these values outlive a single instance of the screen; imagePath and imageName are
     * set anew on every choice in the pick dialog, and the camera, the crop save and the upload
     * all use that one file.
     */
    private static String imagePath;
    private static String imageName;
    private Handler handler;
    /**
     * Url and id from the most recent upload reply, copied into the pic_N/pId_N pair of the
     * current slot by the Handler.
     */
    private static String shop_photo;
    private static String shop_photo_http;
    private static String id;
    /**
     * Server url and file id of the photo in slots 1 to 3; only slot 1 is required to submit.
     */
    private String pic_1;
    private String pId_1;
    private String pic_2;
    private String pId_2;
    private String pic_3;
    private String pId_3;
    /**
     * Holds "1", "2" or "3", set by the tapped image slot before the pick dialog opens, so the
     * upload reply lands in that slot.
     */
    private String pic_num;
    BitmapUtils bitmapUtils;
    String orderId;
    String credits;
    LoginOut loginout;
    long accountId;
    private LinearLayout ll_return_image1;
    private LinearLayout ll_one;
    private LinearLayout ll_two;
    private LinearLayout ll_three;
    private LinearLayout ll_return_image2;
    private LinearLayout ll_return_image3;
    private TextView tv_apply_reason;
    private TextView tv_apply_money;
    private EditText et_apply_content;
    private Button bt_apply;
    RemoteServiceManager remote;
    /**
     * Reasons from the last successful reason-list reply, shared with the popup adapter.
     */
    List<CustomerApplyForRefundListOut.AreaInfo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_return);
        setTitle("申请退货");
        // The service is registered and bound here, before bindListener makes any request
        // possible, and released again in onDestroy.
        remote = RemoteServiceManager.getInstance();
        remote.registerRequestReceiver(this);
        remote.bindService(this);
        gson = new Gson();
        if (bitmapUtils == null) {
            bitmapUtils = MyApplication.getBitmapUtils(getApplicationContext());
        }
        // Extras "id" (the order) and "credits" (shown as the refund amount and sent back as
        // money); accountId stays 0 when no login data is stored.
        try {
            orderId = getIntent().getStringExtra("id");
            credits = getIntent().getStringExtra("credits");
            loginout = Tools.GetLoginOut();
            if (loginout != null) {
                accountId = loginout.accountId;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Views must be found before bindListener attaches handlers to them.
        bindView();
        bindListener();
    }

    private void bindView() {
        ll_return_image1 = (LinearLayout) findViewById(R.id.ll_return_image1);
        ll_return_image2 = (LinearLayout) findViewById(R.id.ll_return_image2);
        ll_return_image3 = (LinearLayout) findViewById(R.id.ll_return_image3);
        ll_one = (LinearLayout) findViewById(R.id.ll_one);
        ll_two = (LinearLayout) findViewById(R.id.ll_two);
        ll_three = (LinearLayout) findViewById(R.id.ll_three);
        tv_apply_reason = (TextView) findViewById(R.id.tv_apply_reason);
        tv_apply_money = (TextView) findViewById(R.id.tv_apply_money);
        et_apply_content = (EditText) findViewById(R.id.et_apply_content);
        bt_apply = (Button) findViewById(R.id.bt_apply);
        tv_apply_money.setText(credits);
    }

    private void bindListener() {
        tv_apply_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sends a fresh reason-list request and builds a new popup that shows its
                // loading view until the reply fills the list.
                reason(remote);
                showPopupWindow(tv_apply_reason);
            }
        });
        bt_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MTools.closeKeyboard(ApplyReturnActivity.this, et_apply_content.getWindowToken());
                // Checks run in order: a reason, then a non-blank description, then both url and
                // id of slot 1; the first failing check shows its message and nothing is sent.
                if (!TextUtils.isEmpty(reasonId)) {
                    if (!TextUtils.isEmpty(et_apply_content.getText().toString().trim())) {
                        if ((!TextUtils.isEmpty(pic_1)) && (!TextUtils.isEmpty(pId_1))) {
                            bt_apply.setBackgroundResource(R.drawable.grey);
                            // The button is disabled to stop a double submit. It is enabled again
                            // inside callBackListener, on a reply or a failed request.
                            bt_apply.setEnabled(false);
                            applyReturn(remote);
                        } else {
                            toastShort("请至少上传一张图片！");
                        }
                    } else {
                        toastShort("评论不能为空！");
                    }
                } else {
                    toastShort("请选择退货原因！");
                }
            }
        });
        ll_return_image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The slot number is recorded before the dialog opens because the upload finishes
                // later, on the Handler, and needs it to pick the target fields.
                pic_num = "1";
                ShowPickDialog();
            }
        });
        ll_return_image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pic_num = "2";
                ShowPickDialog();
            }
        });
        ll_return_image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pic_num = "3";
                ShowPickDialog();
            }
        });
    }

    /**
     * Sends one request keyed "customerApplyForRefundList"; the key doubles as the service name
     * callBackListener matches on. The loop over a one-entry map makes exactly one call, and an
     * encoding error is only logged.
     */
    public void reason(RemoteServiceManager remote) {
        Map<String, Object> map = new HashMap<>();
        CustomerApplyForRefundListIn ci = new CustomerApplyForRefundListIn();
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

    /**
     * Builds the refund request from the account id, order id, chosen reason, the displayed
     * amount, the trimmed description and the photo fields, then sends it under
     * "customerApplyForRefund".
     */
    public void applyReturn(RemoteServiceManager remote) {
        Map<String, Object> map = new HashMap<>();
        CustomerApplyForRefundIn ci = new CustomerApplyForRefundIn();
        ci.userId = String.valueOf(accountId);
        ci.orderId = orderId;
        ci.reasonId = String.valueOf(reasonId);
        // Fixed "0" on every request sent from this screen.
        ci.tuiHuanhuo = "0";
        ci.money = tv_apply_money.getText().toString().trim();
        ci.contents = et_apply_content.getText().toString().trim();
        ci.imgUrlOne = pic_1;
        ci.imgOneId = pId_1;
        // Photos are added in chain: slot 2 only when slot 1 has an id, slot 3 only when slot 2
        // has one, matching the UI, which reveals each slot only after the previous upload.
        if (pId_1 != null) {
            ci.imgUrlTwo = pic_2;
            ci.imgTwoId = pId_2;
            if (pId_2 != null) {
                ci.imgUrlThree = pic_3;
                ci.imgThreeId = pId_3;
            }
        }
        Log.e(tag, gson.toJson(ci));
        map.put("customerApplyForRefund", ci);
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
     * Opens a drop-down under the given text view, as wide as that view, with the loading view
     * shown until callBackListener gets the list.
     */
    private void showPopupWindow(final TextView textView) {
        try {
            View view = LayoutInflater.from(this).inflate(R.layout.pop_window_list, null);
            popupWindow = new PopupWindow(view, textView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popListView = (ListView) view.findViewById(R.id.list_view);
            popLoadingView = view.findViewById(R.id.include_loading);
            popLoadingView.setVisibility(View.VISIBLE);
            // An empty BitmapDrawable background together with outside-touchable lets a touch
            // outside the popup close it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.showAsDropDown(textView);
            if (popListView != null) {
                popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Closes the popup, shows the picked name in the anchor and, when the
                        // anchor is the reason field, keeps the row's id as reasonId;
                        // popItemAdapter is the one built by the last reason-list reply.
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        textView.setText(popItemAdapter.getItem(position).name);
                        switch (textView.getId()) {
                            case R.id.tv_apply_reason:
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

    /*
     * 图片来源选项：相册或拍照
     */
    private String[] pickOptions = {"手机相册中选择", "拍照"};

    private void ShowPickDialog() {
        new AlertDialog.Builder(this).setItems(pickOptions, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A new file name, the current time in milliseconds plus ".jpg", is made on every
                // choice; the camera writes to this file and setPicToView later overwrites it with
                // the cropped image.
                imagePath = Environment.getExternalStorageDirectory().getPath() + "/qhb_image";
                imageName = (System.currentTimeMillis() + ".jpg");

                File createPath = new File(imagePath);
                // mkdir creates only the last directory level, and the writability check runs only
                // when the directory did not exist before.
                if (!createPath.exists()) {
                    createPath.mkdir();
                    if (!createPath.canWrite()) {
                        Toast.makeText(ApplyReturnActivity.this, "没有找到SD卡或您的SD卡无法保存文件，请检查系统设置", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                switch (which) {
                    case 0:// 从手机相册中选择
                        try {
                            // ACTION_PICK on the external image collection returns the chosen
                            // image's Uri in the result Intent's data.
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            // 开始系统相册
                            startActivityForResult(intent, CAMERA_WITH_DATA_0);
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ApplyReturnActivity.this, "调用系统相册功能失败", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    case 1:// 拍照
                        try {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // EXTRA_OUTPUT makes the camera write the full photo to
                            // imagePath/imageName, so its result Intent carries no image.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath, imageName)));
                            // 开始调用相机
                            startActivityForResult(intent, CAMERA_WITH_DATA_1);
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ApplyReturnActivity.this, "调用系统相机功能失败", Toast.LENGTH_SHORT).show();
                            break;
                        }
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches by request code only; each branch hands an image Uri to the crop screen or, for
        // the crop result, the bitmap to setPicToView.
        switch (requestCode) {
            case CAMERA_WITH_DATA_0:// 直接从相册获取
                Log.i(tag, "onActivityResult 直接从相册获取");
                if (data != null) {
                    try {
                        doCropPhoto(data.getData());// 裁剪图片
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "调用相册裁剪功能失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case CAMERA_WITH_DATA_1:// 相机拍照
                Log.i(tag, "onActivityResult 调用相机拍照");
                try {
                    // The camera result is read back from the file path chosen in ShowPickDialog.
                    File photoFile = new File(imagePath + "/" + imageName);
                    doCropPhoto(Uri.fromFile(photoFile));// 裁剪图片
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "调用相册裁剪功能失败", Toast.LENGTH_SHORT).show();
                    break;
                }
            case PHOTO_PICKED_WITH_DATA:// 取得裁剪后的图片
                Log.v(tag, "onActivityResult 取得裁剪后的图片");
                // The crop result holds the bitmap in its extras because startPhotoZoom asked for
                // return-data.
                if (data != null) {
                    setPicToView(data);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
       * 图片保存到sd卡
       */
    public boolean saveBitmap2file(Bitmap bmp, String path) {
        try {
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            int quality = 100;
            OutputStream stream = null;
            try {
                stream = new FileOutputStream(path);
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

    /*
     * 裁剪后的图片保存到sd卡
     */
    private void setPicToView(Intent picdata) {
        // The "data" extra is the 150x150 bitmap produced by the crop screen.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");

            // The cropped bitmap goes to the same path chosen in ShowPickDialog, and only a
            // successful save starts the upload.
            String url = imagePath + "/" + imageName;
            Log.v(tag, "upload local image = " + url);
            if (saveBitmap2file(photo, url)) {
                try {
                    Log.d(tag, "Ready to upload");
                    uploadIconDialog(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "头像裁剪失败，请重新设置", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a progress dialog, builds the Handler that receives upload events and then starts the
     * upload thread, which gets that Handler; message 0 means failure, 1 carries progress and 2
     * carries the ResultBean.
     */
    public void uploadIconDialog(final String iconUrl) throws Exception {
        try {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle("文件操作");
            progressDialog.setMessage("正在上传，请稍后...");
            progressDialog.setCancelable(true);
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
            progressDialog.setSecondaryProgress(0);
            progressDialog.setIndeterminate(false);
            // The button has an empty listener, so pressing it only closes the dialog.
            progressDialog.setButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A Handler built without a Looper uses the calling thread's one, here the UI thread
        // reached from onActivityResult, so the views may be changed in handleMessage.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        try {
                            progressDialog.dismiss();
                            Toast.makeText(ApplyReturnActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            // Progress arrives as a string in msg.obj and is parsed to an int.
                            progressDialog.setProgress(Integer.parseInt(msg.obj.toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            // On success the url and id are stored for the slot in pic_num, the
                            // image is loaded into that slot, its placeholder is hidden and the
                            // next slot is shown: an upload into slot 1 reveals slot 2 and one
                            // into slot 2 reveals slot 3.
                            resultBean = (ResultBean) msg.obj;
                            if (resultBean != null) {
                                shop_photo = resultBean.getFileUrl();
                                id = resultBean.getFileId();
                                if (pic_num.equals("1")) {
                                    pic_1 = shop_photo;
                                    pId_1 = id;
                                    bitmapUtils.display(ll_return_image1, shop_photo);
                                    ll_one.setVisibility(View.GONE);
                                    Log.e(tag, " pic_1   =  " + shop_photo + "     pId_1    =   " + id);
                                    if (pic_1 != null) {
                                        ll_return_image2.setVisibility(View.VISIBLE);
                                    }
                                } else if (pic_num.equals("2")) {
                                    pic_2 = shop_photo;
                                    pId_2 = id;
                                    bitmapUtils.display(ll_return_image2, shop_photo);
                                    ll_two.setVisibility(View.GONE);
                                    Log.e(tag, " pic_2   =  " + shop_photo + "     pId_2    =   " + id);
                                    if (pic_2 != null) {
                                        ll_return_image3.setVisibility(View.VISIBLE);
                                    }
                                } else if (pic_num.equals("3")) {
                                    pic_3 = shop_photo;
                                    pId_3 = id;
                                    bitmapUtils.display(ll_return_image3, shop_photo);
                                    ll_three.setVisibility(View.GONE);
                                    Log.e(tag, " pic_3   =  " + shop_photo + "     pId_3    =   " + id);
                                }
                                // The dialog closes with a success message only when the reply has
                                // a non-empty url; otherwise it stays open.
                                if (!MTools.isEmptyOrNull(shop_photo)) {
                                    progressDialog.dismiss();
                                    String lt = shop_photo;
                                    if (!lt.contains("http://common.example/api/fileManage/file/tempUpload")) {
                                        String fullUrl = "http://common.example/api/fileManage/file/tempUpload" + lt;
                                    }
                                    Toast.makeText(ApplyReturnActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // 提交数据到服务器上
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String httpUrl = "http://common.example/api/fileManage/file/tempUpload";
                    Log.v(tag, "upload httpUrl = " + httpUrl);
                    if (!TextUtils.isEmpty(httpUrl)) {
                        HttpPostUtil util = new HttpPostUtil(httpUrl);
                        // Multipart request with a text field fileType set to "1" and the image as
                        // the part named "file".
                        util.addTextParameter("fileType", "1");
                        util.addFileParameter("file", new File(iconUrl));
                        try {
                            // The dialog maximum becomes the file size in kilobytes, rounded; a
                            // 51,200-byte file gives 50.
                            progressDialog.setMax((int) Math.round((new File(iconUrl).length()) / 1024.0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        util.uploadFile(handler);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    // Any exception in the upload thread sends message 0, which closes the dialog
                    // and shows the failure message.
                    handler.sendEmptyMessage(0);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*
     * 调用系统的裁剪功能
     */
    protected void doCropPhoto(Uri uri) {
        // The crop screen's result returns under PHOTO_PICKED_WITH_DATA and is handled in
        // onActivityResult.
        Intent intent = startPhotoZoom(uri);
        startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
    }

    /*
    * 系统图片裁剪，设置宽高
    */
    public Intent startPhotoZoom(Uri uri) {
        // 调用系统裁剪功能
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Asks the system crop screen for a 150x150 output returned as a bitmap in the result
        // extras instead of a file.
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // 裁剪后的图片大小
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);// 设回传一个图片到data
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver and binding set up in onCreate.
        if (remote != null) {
            remote.unRegisterRequestReceiver(this);
            remote.unBindService(this);
        }
    }

    /**
     * Replies are dispatched by service name. A refund reply with status "1" shows the message and
     * finishes the screen, and "0" shows the message and keeps it open. A reason-list reply with
     * "1" fills the popup, and "0" shows the message and closes it. Any other status is only
     * logged.
     */
    public CallBackListener callBackListener = new CallBackListener() {
        @Override
        public void onRequestSuccess(String service_name, String token, String message) {
            if ("customerApplyForRefund".equals(service_name)) {
                CustomerApplyForRefundOut co = gson.fromJson(message, CustomerApplyForRefundOut.class);
                if (co != null) {
                    // The button is enabled again when a reply parses to a non-null object, and
                    // by onRequestFailed when the request fails.
                    bt_apply.setBackgroundResource(R.drawable.selector_bt_red_e30045);
                    bt_apply.setEnabled(true);
                    if ("1".equals(co.retStatus)) {
                        Toast.makeText(ApplyReturnActivity.this, co.retMsg, Toast.LENGTH_SHORT).show();
                        finish();
                    } else if ("0".equals(co.retStatus)) {
                        Toast.makeText(ApplyReturnActivity.this, co.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            if ("customerApplyForRefundList".equals(service_name)) {
                CustomerApplyForRefundListOut co = gson.fromJson(message, CustomerApplyForRefundListOut.class);
                if (co != null) {
                    if ("1".equals(co.retStatus)) {
                        list = co.areaInfos;
                        // An empty or missing list leaves the new popup with no adapter, so it
                        // shows no rows once the loading view is hidden.
                        if (list != null && list.size() > 0) {
                            popItemAdapter = new MyAdapter(ApplyReturnActivity.this, list);
                            popListView.setAdapter(popItemAdapter);
                        }
                        popLoadingView.setVisibility(View.GONE);
                    } else if ("0".equals(co.retStatus)) {
                        Toast.makeText(ApplyReturnActivity.this, co.retMsg, Toast.LENGTH_SHORT).show();
                        popupWindow.dismiss();
                    }
                }
            }
            Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
        }

        @Override
        public void onRequestFailed(String service_name, String token, String resultMessage) {
            // A failed refund request enables the button again, a failed reason-list request hides
            // the loading view, and every failure shows the returned message.
            if ("customerApplyForRefund".equals(service_name)) {
                bt_apply.setBackgroundResource(R.drawable.selector_bt_red_e30045);
                bt_apply.setEnabled(true);
            }
            if ("customerApplyForRefundList".equals(service_name)) {
                popLoadingView.setVisibility(View.GONE);
            }
            Toast.makeText(ApplyReturnActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
            Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
        }
    };


    /**
     * Backs the reason popup: one row per reason showing its name, and getItem returns the reason
     * object so the click handler can read its id; the item id is just the position.
     */
    class MyAdapter extends BaseAdapter {
        private Context context;
        private List<CustomerApplyForRefundListOut.AreaInfo> list;
        private LayoutInflater Inflater;


        class ViewHolder {
            private TextView text_item;
        }

        MyAdapter(Context context, List<CustomerApplyForRefundListOut.AreaInfo> list) {
            this.context = context;
            this.list = list;
            this.Inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // Never called with a null list, because the only caller builds it from a non-empty
            // reason list.
            return this.list.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A newly inflated row gets a new holder; a recycled row reuses the holder stored with
            // setTag, so findViewById runs only once per row view.
            ViewHolder holder;
            if (convertView == null) {
                convertView = Inflater.inflate(R.layout.pop_item, null);
                holder = new ViewHolder();
                holder.text_item = (TextView) convertView.findViewById(R.id.tv1);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text_item.setText(list.get(position).name);
            convertView.setTag(holder); //绑定ViewHolder对象
            return convertView;
        }
    }

}
