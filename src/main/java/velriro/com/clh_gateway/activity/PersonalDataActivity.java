/*
 * Shows the logged-in account's profile (avatar, name, sex, detailed address and region) and lets
 * the user edit it through RemoteServiceManager requests. onResume reads the stored login and
 * calls protalAccountInfo. The reply comes back to callBackListener, matched by service name,
 * which fills the views and the shared field ao. Name, address, region, QR code and address-list
 * rows open other screens. A sex change calls portalUpdateUser directly. An avatar change runs a
 * chain: pick or capture, crop to 150x150, save as JPEG, upload on a worker thread that reports
 * through handler, then portalUpdateUser with the returned file URL; a successful update fetches
 * the profile again.
 */
package velriro.com.clh_gateway.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.account.PortalUpdateUserIn;
import com.dorbebex.shopex.app.dto.account.PortalUpdateUserOut;
import com.dorbebex.shopex.app.dto.portal.ProtalAccountInfoIn;
import com.dorbebex.shopex.app.dto.portal.ProtalAccountInfoOut;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.callback.RespCallback;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.model.ResultBean;
import velriro.com.clh_gateway.tool.CircularImage;
import velriro.com.clh_gateway.tool.HttpPostUtil;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;

/**
 * 个人资料
 */
public class PersonalDataActivity extends BaseFlingRightActivity{
    //个人头像
    private View ll_head_portrait;
    //名称
    private View ll_name;
    //性别
    private View ll_sex;
    //详细地址
    private View ll_details_address;
    //区域
    private View ll_qu;
    //二维码
    private View ll_qr_icon;
    private View ll_address;

    private CircularImage iv_head;
    private TextView tv_personal_name;
    private TextView tv_personal_sex;
    private TextView tv_personal_address;
    private TextView tv_qu;



    /**
     * Loading overlay. It is shown before each request, and only a success reply for either
     * service name hides it again.
     */
    private View login_loading_view;

    /**
     * Registered and bound in onCreate and released in onDestroy. Every request in this screen
     * goes through it with callBackListener as the receiver of the reply.
     */
    RemoteServiceManager remote;
    /**
     * Copied from loginOut in onResume and sent as userId by both requests. It stays 0 if no login
     * was stored.
     */
    long accountId;
    //账户登录信息
    LoginOut loginOut;
    Gson gson;
    BitmapUtils bitmapUtils;
    private ProgressDialog progressDialog;
    private ResultBean resultBean;

    /**
     * Static, so the last uploaded file URL outlives this activity instance. It is set from the
     * upload result in the handler.
     */
    private static String shop_photo;//图片地址
    private static String shop_photo_http;
    /**
     * Set from the upload result alongside shop_photo; in this code it is only logged.
     */
    private static String id;//缓存图片id

    /**
     * Registers the receiver and binds the service before any request can be made. bindView must
     * run before bindListener because the listeners are attached to the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_data_activity);
        setTitle("个人资料");
        remote = RemoteServiceManager.getInstance();
        remote.registerRequestReceiver(this);
        remote.bindService(this);
        gson = new Gson();
        bindView();
        bindListener();

        // 开启bitmap缓存
        if (bitmapUtils == null) {
            bitmapUtils = MyApplication.getBitmapUtils(getApplicationContext());
        }
        // 设置图片的显示效果（加载中，加载错误图片）
        bitmapUtils.configDefaultLoadingImage(R.mipmap.default_head);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.default_head);

    }

    /**
     * Fetches the profile each time the screen comes back to the front, so edits saved in the
     * name, address and region screens show up on return. With no stored login it returns without
     * a request, and the loading overlay stays as bindView left it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            loginOut = Tools.GetLoginOut();
            if (loginOut == null) {
                return;
            }
            accountId = loginOut.accountId;
            protalAccountInfo(remote,accountId);
         }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * The overlay is made visible here so the empty fields stay covered until the first profile
     * reply arrives.
     */
    private void bindView() {
        ll_head_portrait = findViewById(R.id.ll_head_portrait);
        ll_name = findViewById(R.id.ll_name);
        ll_sex = findViewById(R.id.ll_sex);
        ll_qr_icon = findViewById(R.id.ll_qr_icon);
        ll_address = findViewById(R.id.ll_address);
        ll_details_address = findViewById(R.id.ll_details_address);
        ll_qu = findViewById(R.id.ll_qu);

        iv_head = (CircularImage)findViewById(R.id.iv_head);
        tv_personal_name = (TextView)findViewById(R.id.tv_personal_name);
        tv_personal_sex = (TextView)findViewById(R.id.tv_personal_sex);
        tv_personal_address = (TextView)findViewById(R.id.tv_personal_address);
        tv_qu = (TextView)findViewById(R.id.tv_qu);


        login_loading_view = findViewById(R.id.login_loading_view);
        login_loading_view.setVisibility(View.VISIBLE);
    }

    private void bindListener() {
        //头像
        ll_head_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPickDialog();
            }
        });
        //名称
        ll_name .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and detailed address share one edit screen. The "flag" extra tells it which
                // field to edit, and "content" pre-fills the current text.
                Intent rIntent= new Intent(PersonalDataActivity.this,PersonalDataChangeNameActivity.class);
                rIntent.putExtra("flag","name");
                rIntent.putExtra("content",tv_personal_name.getText().toString().trim());
                startActivity(rIntent);
            }
        });
        //性别
        ll_sex .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's result string is sent as the sex value with an empty icon URL, so
                // portalUpdateUser leaves the image field unset and changes only sex.
                MTools.showChangeSexDialog(PersonalDataActivity.this, new RespCallback() {
                    @Override
                    public void onFinished(Object object) {
                        if(!MTools.isEmptyOrNull(object.toString())){
                            portalUpdateUser(remote,"",object.toString());
                        }
                    }
                });
            }
        });
        //详细地址
        ll_details_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rIntent= new Intent(PersonalDataActivity.this,PersonalDataChangeNameActivity.class);
                rIntent.putExtra("flag","address");
                rIntent.putExtra("content",tv_personal_address.getText().toString().trim());
                startActivity(rIntent);
            }
        });
        //区域
        ll_qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rIntent= new Intent(PersonalDataActivity.this,PersonalDataChangeAddressActivity.class);
                // ao is null until the first profile reply. Until then, or when the reply has no
                // areaId, the region screen opens without the current account data.
                if(ao!=null && ao.areaId!=null){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ProtalAccountInfoOut",ao);
                    rIntent.putExtras(bundle);
                }
                startActivity(rIntent);

            }
        });
        //二维码
        ll_qr_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rIntent = new Intent(PersonalDataActivity.this, PersonalMyCodeCardActivity.class);
                startActivity(rIntent);
            }
        });
        //地址管理
        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rIntent = new Intent(PersonalDataActivity.this, PersonalAddressListActivity.class);
                startActivity(rIntent);
            }
        });

    }

    /**
     * 获取个人信息
     */
    private void protalAccountInfo( RemoteServiceManager remote,Long accountId) {
        // Wraps the request in a one-entry map keyed by the service name. The loop issues exactly
        // one request, and that key is the name onRequestSuccess compares against to route the
        // reply. If the encoding exception is thrown it is only logged, and the overlay stays
        // visible.
        if (login_loading_view != null) {
            login_loading_view.setVisibility(View.VISIBLE);
        }
        Map<String, Object> map = new HashMap<String, Object>();
        ProtalAccountInfoIn accountInfoIn = new ProtalAccountInfoIn();
        accountInfoIn.userId = String.valueOf(accountId);
        Log.e(tag, "  pi.userId   " + accountInfoIn.userId);
        map.put("protalAccountInfo", accountInfoIn);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            try {
                remote.requestService(this, key, "1", obj, callBackListener);//request service
            } catch (UnsupportedEncodingException e) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新用户信息
     */
    private void portalUpdateUser( RemoteServiceManager remote,String iconUrl,String sex) {
        // Empty arguments leave the matching DTO field unset, so each caller sends only what it
        // changes. For example, sex "1" with iconUrl "" sends userId and sex only. userId comes
        // from the accountId field, not from a parameter.
        if (login_loading_view != null) {
            login_loading_view.setVisibility(View.VISIBLE);
        }
        Map<String, Object> map = new HashMap<String, Object>();

        PortalUpdateUserIn portalUpdateUserIn = new PortalUpdateUserIn();
        portalUpdateUserIn.userId = String.valueOf(accountId);
        if (!MTools.isEmptyOrNull(sex))
            portalUpdateUserIn.sex = sex;
        if (!MTools.isEmptyOrNull(iconUrl))
            portalUpdateUserIn.userImagUrl = iconUrl;

        Log.e(tag, "portalUpdateUser          " + gson.toJson(portalUpdateUserIn));
        map.put("portalUpdateUser", portalUpdateUserIn);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            try {
                remote.requestService(this, key, "1", obj, callBackListener);//request service
            } catch (UnsupportedEncodingException e) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e.printStackTrace();
            }
        }
    }


    /**
     * 接口回调
     */
    public CallBackListener callBackListener = new CallBackListener() {
        // Routes each success reply by service name. The two checks are independent if blocks, and
        // each parses the message JSON with Gson into its own output type.
        @Override
        public void onRequestSuccess(String service_name, String token, String message) {
            if ("protalAccountInfo".equals(service_name)) {
                if (login_loading_view != null) {
                    login_loading_view.setVisibility(View.GONE);
                }
                // ao is replaced by every profile reply before the status check, so the region
                // row's click handler sees the latest reply even when that reply failed.
                ao = gson.fromJson(message,
                        ProtalAccountInfoOut.class);
                // Only retStatus "1" fills the views; any other value shows the server's retMsg as
                // a toast.
                if ("1".equals(ao.retStatus)) {
                    if (!TextUtils.isEmpty(ao.userImagUrl)) {
                        bitmapUtils.display(iv_head,ao.userImagUrl);
                    }else {
                        bitmapUtils.display(iv_head,"");
                    }
                    if(TextUtils.isEmpty(ao.name)){
                        tv_personal_name.setText("");
                    }else{
                        tv_personal_name.setText(ao.name);
                    }
                    // Maps sex codes 0, 1 and 2 to male, female and private. Any other value
                    // leaves the previous text unchanged.
                    if("0".equals(ao.sex)){
                        tv_personal_sex.setText("男");
                    }else if("1".equals(ao.sex)){
                        tv_personal_sex.setText("女");
                    }else if("2".equals(ao.sex)){
                        tv_personal_sex.setText("保密");
                    }
                    if(TextUtils.isEmpty(ao.address)){
                        tv_personal_address.setText("");
                    }else{
                        tv_personal_address.setText(ao.address);
                    }
                    // The test is on areaProvince, but the row shows the three names joined by
                    // single spaces. For example, province "A", city "B" and district "C" display
                    // as "A B C".
                    if(TextUtils.isEmpty(ao.areaProvince)){
                        tv_qu.setText("");
                    }else{
                        tv_qu.setText(ao.provinceName+" "+ao.cityName+" "+ao.quName);
                    }
                } else {
                    Toast.makeText(PersonalDataActivity.this, ao.retMsg, Toast.LENGTH_SHORT).show();
                }
                Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
            }
            if ("portalUpdateUser".equals(service_name)) {
                if (login_loading_view != null) {
                    login_loading_view.setVisibility(View.GONE);
                }
                PortalUpdateUserOut po = gson.fromJson(message, PortalUpdateUserOut.class);
                // On success the current loginOut is written as JSON to the private "MyLoginOut"
                // preferences under "LoginOut". The profile is then fetched again so the views
                // show what the server now holds.
                if ("1".equals(po.retStatus)) {
                    SharedPreferences prefs = getSharedPreferences("MyLoginOut",
                            MODE_PRIVATE);

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("LoginOut", gson.toJson(loginOut));
                    editor.commit();
                    protalAccountInfo(remote,accountId);
                    Toast.makeText(PersonalDataActivity.this, po.retMsg,Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PersonalDataActivity.this, po.retMsg, Toast.LENGTH_SHORT).show();
                }
                Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
            }
        }

        @Override
        public void onRequestFailed(String service_name, String token, String resultMessage) {
            // Failures are only logged, and the loading overlay is not hidden here.
            Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
        }
    };

    /**
     * Unregisters and unbinds before super.onDestroy, mirroring the setup order in onCreate.
     */
    @Override
    protected void onDestroy() {
        if (remote != null) {
            remote.unRegisterRequestReceiver(this);
            remote.unBindService(this);
        }
        super.onDestroy();
    }


    /*******************************************头像*************************************/

    private Handler handler;

    // 调用照相机返回图片文件
    private static String imagePath;
    /**
     * imagePath and imageName are chosen fresh on each pick-dialog tap. The camera result and the
     * crop save both reuse them, so the cropped JPEG is written to the same file the camera wrote.
     */
    private static String imageName;
    /**
     * Request codes for the three stages of the avatar chain: album pick, camera capture, and
     * crop. onActivityResult dispatches on them.
     */
    private static final int CAMERA_WITH_DATA_0 = 20; // 相册
    private static final int CAMERA_WITH_DATA_1 = 21; // 调用相机拍照
    private static final int PHOTO_PICKED_WITH_DATA = 101; // 拍照后裁减

    /**
     * Last profile reply. It is read by the region row's click handler and written in
     * callBackListener.
     */
    ProtalAccountInfoOut ao;

    /**
     * The index of each option is the which value tested in ShowPickDialog: 0 opens the album, 1
     * opens the camera.
     */
    private String[] pickOptions = new String[]{"手机相册中选择", "拍照"};

    private void ShowPickDialog() {
        new AlertDialog.Builder(this).setItems(pickOptions,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The folder sits under external storage, and the file name is the current
                        // millisecond timestamp plus ".jpg", so each tap gets a new name.
                        imagePath = Environment.getExternalStorageDirectory().getPath() + "/qhb_image";
                        imageName = System.currentTimeMillis() + ".jpg";
                        File createPath = new File(imagePath);
                        // Only a single directory level is created. Writability is checked only
                        // when the folder was just created; in that case a failed check stops the
                        // pick with a toast.
                        if (!createPath.exists()) {
                            createPath.mkdir();
                            if (!createPath.canWrite()) {
                                Toast.makeText(PersonalDataActivity.this, "没有找到SD卡或您的SD卡无法保存文件，请检查系统设置", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // 选择
                        switch (which) {
                            case 0:
                                try {
                                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                                    intent.setDataAndType(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                    startActivityForResult(intent, CAMERA_WITH_DATA_0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(PersonalDataActivity.this, "调用系统相册功能失败", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 1:
                                try {
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // EXTRA_OUTPUT makes the camera write the full photo to this
                                    // file. That is why the camera result branch reads the file
                                    // instead of the returned intent.
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath, imageName)));
                                    startActivityForResult(intent, CAMERA_WITH_DATA_1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(PersonalDataActivity.this, "调用系统相机功能失败", Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                    }
                }).show();
    }

    /**
     * 相册选择图片操作
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result moves the avatar chain one stage on. Album and camera results both feed
        // doCropPhoto, and the crop result goes to setPicToView.
        switch (requestCode) {
            case CAMERA_WITH_DATA_0:
                Log.i(tag, "onActivityResult 直接从相册获取");
                // An album result without an intent stops the chain here.
                if (data != null) {
                    try {
                        doCropPhoto(data.getData());// 对图片进行剪裁处理
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(PersonalDataActivity.this, "调用相册裁剪功能失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case CAMERA_WITH_DATA_1:
                Log.i(tag, "onActivityResult 调用相机拍照");
                try {
                    // Rebuilds the Uri from the same static path and name used when the camera was
                    // launched.
                    File photoFile = new File(imagePath + "/" + imageName);
                    doCropPhoto(Uri.fromFile(photoFile)); // 对图片进行剪裁处理
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(PersonalDataActivity.this, "调用相册裁剪功能失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case PHOTO_PICKED_WITH_DATA:
                Log.v(tag, "onActivityResult 取得裁剪后的图片");
                // The cropped bitmap arrives in the intent's extras because startPhotoZoom asks
                // for return-data.
                if (data != null) {
                    setPicToView(data);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 and returns compress's result. It returns false
     * when the bitmap is null or an exception is thrown.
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

    /**
     * 保存裁剪后的图片并上传
     *
     * @param picdata
     */
    private void setPicToView(Intent picdata) {
        // Takes the bitmap under the "data" extra and saves it to imagePath/imageName. Upload
        // starts only if the save returns true; otherwise a toast asks the user to set the avatar
        // again.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            String url = imagePath + "/" + imageName;
            Log.v(tag, "upload local image = " + url);
            // 保存图片至本地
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
     * Shows a horizontal progress dialog, builds a handler on the calling thread, then uploads the
     * file on a new thread. The thread and the handler communicate only through the handler's
     * messages.
     */
    public void uploadIconDialog(final String iconUrl) throws Exception {
        try {
            // 创建可终止的ProgressDialog对象
            progressDialog = new ProgressDialog(PersonalDataActivity.this);
            // 设置对话框为水平进度条样式
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // 设置对话框标题
            progressDialog.setTitle("文件操作");
            // 设置对话框内容
            progressDialog.setMessage("正在上传，请稍后...");
            progressDialog.setCancelable(true);
            // The max of 100 set here is replaced on the worker thread by the file size in
            // kilobytes.
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
            progressDialog.setSecondaryProgress(0);
            progressDialog.setIndeterminate(false);

            progressDialog.setButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();// 控制对话框的显示
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Message protocol: what 0 means failure and closes the dialog; what 1 carries a progress
        // value as a numeric string in obj; what 2 carries a ResultBean in obj. The thread below
        // sends 0 itself on any exception, and the upload utility receives this handler to post
        // its messages.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        try {
                            progressDialog.dismiss();
                            Toast.makeText(PersonalDataActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            // The value is parsed from obj's string form. A non-numeric value is
                            // caught and the bar keeps its last position.
                            progressDialog.setProgress(Integer.parseInt(msg.obj.toString()));// 更新上传进度
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            resultBean = (ResultBean) msg.obj;

                            // The profile is updated only when a non-empty file URL came back.
                            // Otherwise the dialog is not dismissed here.
                            if (resultBean != null) {
                                shop_photo = resultBean.getFileUrl();//图片地址
                                id = resultBean.getFileId();//缓存图片id
                                if (!MTools.isEmptyOrNull(shop_photo)) {
                                    progressDialog.dismiss();
                                    String photoUrl = shop_photo;
                                    if (!photoUrl.contains("http://common.gateway.example/api/fileManage/file/tempUpload")) {
                                        String fullPhotoUrl = "http://common.gateway.example/api/fileManage/file/tempUpload" + photoUrl;
                                    }
                                    Log.e(tag, " shop_photo   =  " + shop_photo+"     id    =   "+id);
                                    // Sends the new URL as the icon with an empty sex, so only the
                                    // image field changes. The avatar view and the loginOut field
                                    // are updated right away rather than waiting for the profile
                                    // to be fetched again.
                                    portalUpdateUser(remote,shop_photo,"");
                                    loginOut.imgurl = shop_photo;
                                    bitmapUtils.display(iv_head,shop_photo);
                                    Toast.makeText(PersonalDataActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
        // The upload runs off the main thread because it performs network I/O, and it reports back
        // only through handler.
        new Thread(new Runnable() {
            public void run() {
                try {
                    String httpUrl = "http://common.gateway.example/api/fileManage/file/tempUpload";
                    Log.v(tag, "upload httpUrl = " + httpUrl);

                    if (!TextUtils.isEmpty(httpUrl)) {
                        HttpPostUtil util = new HttpPostUtil(httpUrl);
                        // The upload is a multipart POST with a text field fileType "1" and the
                        // saved JPEG as the "file" part.
                        util.addTextParameter("fileType", "1");
                        util.addFileParameter("file", new File(iconUrl));
                        try {
                            // Sets the bar's maximum to the file size in kilobytes, rounded. For
                            // example, 100000 bytes gives 97.66, which rounds to 98, and 153600
                            // bytes gives exactly 150.
                            progressDialog.setMax((int) Math.round((new File(iconUrl).length() / 1024.0)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        util.uploadFile(handler);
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
     * The cropped result returns to onActivityResult under PHOTO_PICKED_WITH_DATA.
     */
    protected void doCropPhoto(Uri uri) {
        Intent intent = startPhotoZoom(uri); // 拍照后使用的图片切割功能
        startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
    }

    /**
     * Builds the crop intent for the given image Uri. With return-data set to true, the cropped
     * bitmap comes back in the result's extras under "data" rather than being written to a file,
     * which is what setPicToView reads.
     */
    public Intent startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        return intent;
    }

}
