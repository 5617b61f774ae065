/*
 * Shows the signed-in user's personal center: name, level badge, head image, order and record
 * counts, and point balances. Other screens open from here, or the login screen while no login
 * record is loaded. onResume loads the stored login record; when MyApplication.isLogin is set it
 * first logs in again by user id, otherwise it requests the counts and the balances. All replies
 * arrive in callBackListener, which picks its branch by service name and updates the views. A new
 * head image goes from a gallery pick or camera shot through the system cropper, is saved as a
 * JPEG, uploaded on a worker thread whose Handler reports back on the UI thread, and is then saved
 * to the profile with portalUpdateUser.
 */
package velriro.com.clh_gateway.activity;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.account.PortalUpdateUserIn;
import com.dorbebex.shopex.app.dto.account.PortalUpdateUserOut;
import com.dorbebex.shopex.app.dto.account.UseridLoginIn;
import com.dorbebex.shopex.app.dto.account.UseridLoginOut;
import com.dorbebex.shopex.app.dto.portal.CustomerExchangeGamesBeansQueryIn;
import com.dorbebex.shopex.app.dto.portal.CustomerExchangeGamesBeansQueryOut;
import com.dorbebex.shopex.app.dto.portal.ProtalNumberQuantityIn;
import com.dorbebex.shopex.app.dto.portal.ProtalNumberQuantityOut;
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
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.model.ResultBean;
import velriro.com.clh_gateway.service.LocationService;
import velriro.com.clh_gateway.tool.CircularImage;
import velriro.com.clh_gateway.tool.HttpPostUtil;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;

public class HomePersonActivity extends Activity{
	public static final String tag = HomePersonActivity.class.getSimpleName() ;
	/**
	 * Menu rows found in bindView; each gets a click handler in bindListener, and rows 11, 12 and
	 * 13 start hidden until a count reply says to show them.
	 */
	private LinearLayout ll_personal_2 , ll_personal_3 , ll_personal_4 , ll_personal_5 ;
	private LinearLayout ll_personal_6 , ll_personal_7 , ll_personal_8 , ll_personal_9 ;
	
	private LinearLayout ll_personal_10 ;
	private LinearLayout ll_personal_11 ;
	/**	送积分*/
	private LinearLayout ll_personal_12 ;
	private LinearLayout ll_personal_13 , ll_personal_14 , ll_personal_15 ;
	
	
	/** 领取积分-文字*/
	private TextView tv_receive_credit ;
	/**
	 * Dot beside the receive-points text; shown only when the count reply has a non-"0" lingJifen.
	 */
	private View red_point ;
	/** 兑换豆-文字*/
	private TextView tv_beans_exchange ;
	/** 设置-文字*/
	private TextView tv_personal_setting ;
	/** 消息*/
	private TextView tv_personal_message ;
	
	/** 待付款*/
	private TextView tv_reday_pay ;
	/** 待收货*/
	private TextView tv_reday_receive ;
	/** 待评价*/
	private TextView tv_reday_assess ;
	/** 我的中奖记录*/
	private TextView tv_lottery_record ;
	/** 领取记录*/
	private TextView tv_receive_record ;
	/** 显示名字*/
	private TextView tv_name ;
	/** 等级*/
	private ImageView iv_level ;
	/**	默认头像*/
	private CircularImage iv_default_head ;
	/**
	 * Opens the personal code card screen when tapped while logged in.
	 */
	private ImageView iv_qr_icon ;
	
	/** 照片存储名字*/
	private static String imageName ; 
	/** 照片存储路径*/
	private  static String imagePath ; 
	
	/**
	 * Created anew for each upload in uploadIconDialog and used by that upload's Handler to show
	 * and close progress.
	 */
	private ProgressDialog progressDialog;            //上传时显示进度的对话框
	/**
	 * Replaced on each upload and created on the UI thread before the worker thread starts, so the
	 * messages it gets are handled on the UI thread.
	 */
	private Handler handler ;                              //处理上传服务器
	/** 上传后的头像*/
    private static String shop_photo , shop_photo_http, id ;
    /**
     * Holds the last ResultBean delivered with message code 2.
     */
    private ResultBean   resultBean ;
    
    
    /**
     * Point and bean balances; set to "0" while logged out or when the balance query fails.
     */
    private TextView tv_number_credits , tv_number_beans ;
	/**
	 * Loading overlay, shown while a count or profile request is pending and hidden again by the
	 * matching reply branch.
	 */
	private View login_loading_view ;
	
    /**
     * Used both to parse every reply and to serialize request objects for logging and storage;
     * created in onCreate, so no reply may be handled before then.
     */
    private  Gson  gson ;
	RemoteServiceManager remote ;
    
    /**
     * Shared image loader from MyApplication, set to show the default head while loading and on
     * failure.
     */
    BitmapUtils bitmapUtils ;
    
	/**
	 * Device info taken by getLoginMap just before the id login is sent; saved as JSON next to the
	 * login reply when that login succeeds.
	 */
	UseridLoginIn.MobileInfo  lm ;
	String  account , password  ;
	/**
	 * Login record loaded in onResume; null means logged out, and nearly every click handler
	 * checks it before leaving the login screen aside.
	 */
	LoginOut  loginOut ;
	/**
	 * One listener receives the replies of all four requests; each branch compares service_name
	 * with the key that request put in its map, so a new request needs a matching key and branch
	 * here.
	 */
	public CallBackListener callBackListener = new CallBackListener() {
		
		@Override
		public void onRequestSuccess(String service_name, String token, String message) {
			
			//主页面
			if("protalNumberQuantity".equals(service_name)){
				if(login_loading_view != null){
					login_loading_view.setVisibility(View.GONE);
					
				}
				// Gson returns null for an empty reply, so nothing changes on screen in that case.
				ProtalNumberQuantityOut po = gson.fromJson(message, ProtalNumberQuantityOut.class);
				if(po!= null){
					if("1".equals(po.retStatus)){
						tv_reday_pay.setText(po.pendingPayment);
						tv_reday_receive.setText(po.afterReceiving);
						tv_reday_assess.setText(po.toEvaluate);
						tv_lottery_record.setText(po.luckyzhong);
						tv_receive_record.setText(po.luckyling);
						
						// A count of "0" hides its badge and any other value shows it; for example
						// pendingPayment "3" shows "3" on the pay badge, while "0" hides it.
						if("0".equals(po.pendingPayment)){ tv_reday_pay.setVisibility(View.GONE);  }else{  tv_reday_pay.setVisibility(View.VISIBLE); } 
						if("0".equals(po.afterReceiving)){  tv_reday_receive.setVisibility(View.GONE); }else{  tv_reday_receive.setVisibility(View.VISIBLE); }
						if("0".equals(po.toEvaluate)){   tv_reday_assess.setVisibility(View.GONE); }else{  tv_reday_assess.setVisibility(View.VISIBLE); }
						if("0".equals(po.luckyzhong)){  tv_lottery_record.setVisibility(View.GONE); }else{  tv_lottery_record.setVisibility(View.VISIBLE); }
						if("0".equals(po.luckyling)){  tv_receive_record.setVisibility(View.GONE); }else{  tv_receive_record.setVisibility(View.VISIBLE); }
						if("0".equals(po.lingJifen)){  red_point.setVisibility(View.GONE); }else{  red_point.setVisibility(View.VISIBLE); }
						// These flags show or hide whole rows, not just badges: xinshou controls
						// row 11, songJifen row 12 and chengShangjia row 13.
						if("0".equals(po.xinshou)){  ll_personal_11.setVisibility(View.GONE); }else{   ll_personal_11.setVisibility(View.VISIBLE); }
						if("0".equals(po.songJifen)){  ll_personal_12.setVisibility(View.GONE); }else{  ll_personal_12.setVisibility(View.VISIBLE); }
						if("0".equals(po.chengShangjia)){  ll_personal_13.setVisibility(View.GONE); }else{ ll_personal_13.setVisibility(View.VISIBLE); }
						
					} else if("0".equals(po.retStatus)){
						Toast.makeText(HomePersonActivity.this, po.retMsg, Toast.LENGTH_LONG).show();
					} else if("9".equals(po.retStatus)){
						MyApplication.isLogin = true ;
					} 
				}
				Log.e(tag, "onRequestSuccess:" + service_name  + ":"+ message);
			}

			// The key matches the one built in getLoginMap, spelling included.
			if("useridLongin".equals(service_name)){
				if(login_loading_view != null){
					login_loading_view.setVisibility(View.GONE);
				
				}
				UseridLoginOut lo = gson.fromJson(message, UseridLoginOut.class);
				if(lo != null){
					// On success the raw reply JSON is stored as the login record and the device
					// info from getLoginMap is stored next to it.
					if("1".equals(lo.retStatus)){

						SharedPreferences sfp = getSharedPreferences("MyLoginOut", MODE_PRIVATE);
						  SharedPreferences.Editor    et=	sfp.edit();
						  et.putString("LoginOut", message);
						  et.putString("LoginInMobileInfo",gson.toJson(lm)) ;
						et.commit(); 
					
						// The location service is started only after a successful id login.
						Intent startIntent = new Intent(HomePersonActivity.this, LocationService.class);
						startService(startIntent);
						
						// Clearing the flag makes the next onResume fetch the counts directly
						// rather than logging in again.
						MyApplication.isLogin = false ;
						
						// The head image comes from the fresh reply, while the name, account id
						// and level below come from loginOut, the record read in onResume.
						bitmapUtils.display(iv_default_head ,lo.imgurl );
						
						accountId = loginOut.accountId;
						tv_name.setText(loginOut.username);
						
						iv_level.setVisibility(View.VISIBLE);
						// Level ids "1" to "5" pick badges level_1 to level_5; any other value,
						// null included, hides the badge.
						if("1".equals(loginOut.memberLevelId)){ iv_level.setBackgroundResource(R.mipmap.level_1);}
						else if("2".equals(loginOut.memberLevelId)){ iv_level.setBackgroundResource(R.mipmap.level_2);}
						else if("3".equals(loginOut.memberLevelId)){ iv_level.setBackgroundResource(R.mipmap.level_3);}
						else if("4".equals(loginOut.memberLevelId)){ iv_level.setBackgroundResource(R.mipmap.level_4);}
						else if("5".equals(loginOut.memberLevelId)){ iv_level.setBackgroundResource(R.mipmap.level_5);}
						else { iv_level.setVisibility(View.GONE); }
						
						// The counts and balances are requested only after the id login succeeds,
						// so they use the accountId set just above.
						protalNumberQuantity(remote);
						customerExchangeGamesBeansQuery(remote);
						
					} else if("2".equals(lo.retStatus)){
						MTools.retStatus(gson,lo.retMsg, HomePersonActivity.this);
					} else {
						Toast.makeText(HomePersonActivity.this, lo.retMsg, Toast.LENGTH_SHORT).show();
					}
					
				}
				Log.e(tag, "onRequestSuccess:" + service_name  + ":"+ message);
			}
			
			// Balance reply: "1" shows ponts and gamePoints, "0" zeroes both and shows the
			// message, and "9" zeroes both and marks that a new login is needed.
			if("customerExchangeGamesBeansQuery".equals(service_name)){
				if(login_loading_view != null){
					login_loading_view.setVisibility(View.GONE);
				}
				CustomerExchangeGamesBeansQueryOut co = gson.fromJson(message, CustomerExchangeGamesBeansQueryOut.class);
				if(co != null){
				   if("1".equals(co.retStatus)){
						tv_number_credits.setText(co.ponts);
						tv_number_beans.setText(co.gamePoints);
					}else  if("0".equals(co.retStatus)){
						tv_number_credits.setText("0");
						tv_number_beans.setText("0");
						Toast.makeText(HomePersonActivity.this, co.retMsg, Toast.LENGTH_SHORT).show();
					}else  if("9".equals(co.retStatus)){
						tv_number_credits.setText("0");
						tv_number_beans.setText("0");
						MyApplication.isLogin = true ;
					}
					
				}
				Log.e(tag, "onRequestSuccess:" + service_name  + ":"+ message);
			}
			
			// Profile update reply. The reply is used without a null check, so an empty reply
			// throws here.
			if("portalUpdateUser".equals(service_name)){
				if(login_loading_view != null){
					login_loading_view.setVisibility(View.GONE);
					
				}
			PortalUpdateUserOut portalUpdateUserOut = gson.fromJson(message, PortalUpdateUserOut.class);
				
					// On success the whole loginOut is stored again; the upload handler already
					// put the new head URL in it, so the stored record keeps the new image.
					if("1".equals(portalUpdateUserOut.retStatus)){
						
						SharedPreferences sfp = getSharedPreferences("MyLoginOut", MODE_PRIVATE);
						SharedPreferences.Editor et=	sfp.edit();
						et.putString("LoginOut",gson.toJson(loginOut));
						et.commit();
						
						
						
						Toast.makeText(HomePersonActivity.this, portalUpdateUserOut.retMsg, Toast.LENGTH_SHORT).show();
					}else if("9".equals(portalUpdateUserOut.retStatus)){
						MyApplication.isLogin = true ;
					}else{
						Toast.makeText(HomePersonActivity.this, portalUpdateUserOut.retMsg, Toast.LENGTH_SHORT).show();
					}
				
				Log.e(tag, "onRequestSuccess:" + service_name  + ":"+ message);
			}
		
		}
		
		@Override
		public void onRequestFailed(String service_name,String token, String resultMessage) {
			Log.e(tag, "onRequestFailed:" + service_name + ":"+  resultMessage);
		}
	};
	
	  {
			// The instance initializer runs at construction, before onCreate, and registers this
			// activity in the app-wide set when that set exists.
			if(MyApplication.setActivities != null) {
				MyApplication.setActivities.add(this);
			}
		}
		/**
		 * Binds the views first, because bindListener and the later lifecycle steps dereference
		 * them. Then it registers with the remote service manager and binds to it, creates Gson,
		 * and sets up the image loader. onDestroy undoes the register and bind.
		 */
		@Override 
		public void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			if(MyApplication.setActivities != null) {
				MyApplication.setActivities.add(this);
			}
			setContentView(R.layout.main_my_clh);
			
			bindView();
			remote = RemoteServiceManager.getInstance();
			// Registers to receive replies and binds the service; both are undone in onDestroy,
			// unbind first.
			remote.registerRequestReceiver(this);
			remote.bindService(this);
			
			gson = new Gson() ;
			
			bindListener();
			
			// Creates the shared image loader only once per instance, on the first onCreate.
			if(bitmapUtils == null){
				bitmapUtils = MyApplication.getBitmapUtils(getApplicationContext());
			}
			bitmapUtils.configDefaultLoadingImage(R.mipmap.default_head);
		    bitmapUtils.configDefaultLoadFailedImage(R.mipmap.default_head);
		}
		
		/**
		 * Finds every view and sets the state shown before any reply arrives: the overlay, rows 11
		 * to 13, the red dot and the level badge all start hidden.
		 */
		private void bindView(){
		
			login_loading_view = findViewById(R.id.login_loading_view);
			login_loading_view.setVisibility(View.GONE);
			ll_personal_2 = (LinearLayout)findViewById(R.id.ll_personal_2);
			ll_personal_3 = (LinearLayout)findViewById(R.id.ll_personal_3);
			ll_personal_4 = (LinearLayout)findViewById(R.id.ll_personal_4);
		    ll_personal_5 = (LinearLayout)findViewById(R.id.ll_personal_5);
			ll_personal_6 = (LinearLayout)findViewById(R.id.ll_personal_6);
			ll_personal_7 = (LinearLayout)findViewById(R.id.ll_personal_7);
			ll_personal_8 = (LinearLayout)findViewById(R.id.ll_personal_8);
			ll_personal_9 = (LinearLayout)findViewById(R.id.ll_personal_9);
			ll_personal_10 = (LinearLayout)findViewById(R.id.ll_personal_10);
			ll_personal_11 = (LinearLayout)findViewById(R.id.ll_personal_11);
			ll_personal_12 = (LinearLayout)findViewById(R.id.ll_personal_12);
			ll_personal_13 = (LinearLayout)findViewById(R.id.ll_personal_13);
			ll_personal_14 = (LinearLayout)findViewById(R.id.ll_personal_14);
			ll_personal_15 = (LinearLayout)findViewById(R.id.ll_personal_15);
			
			ll_personal_11.setVisibility(View.GONE);
			ll_personal_12.setVisibility(View.GONE);
			ll_personal_13.setVisibility(View.GONE);
			
			
			tv_receive_credit = (TextView)findViewById(R.id.tv_receive_credit);
			
			red_point = findViewById(R.id.red_point);
			red_point.setVisibility(View.GONE);
			
			tv_beans_exchange = (TextView)findViewById(R.id.tv_beans_exchange);
			tv_personal_setting = (TextView)findViewById(R.id.tv_personal_setting);
			tv_personal_message = (TextView)findViewById(R.id.tv_personal_message);
			
			tv_reday_pay = (TextView)findViewById(R.id.tv_reday_pay);
			tv_reday_receive = (TextView)findViewById(R.id.tv_reday_receive);
			tv_reday_assess = (TextView)findViewById(R.id.tv_reday_assess);
			tv_lottery_record = (TextView)findViewById(R.id.tv_lottery_record);
			tv_receive_record = (TextView)findViewById(R.id.tv_receive_record);
			
			tv_name = (TextView)findViewById(R.id.tv_name);
			iv_default_head = (CircularImage) findViewById(R.id.iv_default_head);
			iv_qr_icon = (ImageView)findViewById(R.id.iv_qr_icon);
			
			iv_level = (ImageView)findViewById(R.id.iv_level);
			iv_level.setVisibility(View.GONE);
			
			tv_number_credits = (TextView)findViewById(R.id.tv_number_credits);
			tv_number_beans = (TextView)findViewById(R.id.tv_number_beans);
		 }
		
		/**
		 * Attaches click handlers. Except for the level badge, each checks loginOut first and
		 * opens the login screen when it is null.
		 */
		private void bindListener(){
			
			// 领取积分 
			tv_receive_credit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(loginOut != null){
						Intent rIntent = new Intent(HomePersonActivity.this, ReceiveCreditsActivity.class);
						startActivity(rIntent);
					}else{
						Intent rIntent = new Intent(HomePersonActivity.this, LoginActivity.class);
						startActivity(rIntent);
					}
					
				}
			});
			
			//积分兑游豆
			tv_beans_exchange.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(loginOut != null){
						Intent rIntent = new Intent(HomePersonActivity.this, BeansExchangeActivity.class);
						startActivity(rIntent);
					}else{
						Intent rIntent = new Intent(HomePersonActivity.this, LoginActivity.class);
						startActivity(rIntent);
					}
					
				}
			});
			
			//设置 
			tv_personal_setting.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(loginOut != null){
						Intent rIntent = new Intent(HomePersonActivity.this, SettingActivity.class);
						startActivity(rIntent);
					}else{
						Intent rIntent = new Intent(HomePersonActivity.this, LoginActivity.class);
						startActivity(rIntent);
					}
					
				}
			});
			
			//消息
			tv_personal_message.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(loginOut != null){
						Intent rIntent = new Intent(HomePersonActivity.this, PersonCenterMessageActivity.class);
						startActivity(rIntent);
					}else{
						Intent rIntent = new Intent(HomePersonActivity.this, LoginActivity.class);
						startActivity(rIntent);
					}
					
				}
			});
			iv_qr_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(loginOut != null){
						Intent rIntent = new Intent(HomePersonActivity.this, PersonalMyCodeCardActivity.class);
						startActivity(rIntent);
					}else{
						Intent rIntent = new Intent(HomePersonActivity.this, LoginActivity.class);
						startActivity(rIntent);
					}
					
				}
			});
			
			//我的订单
			ll_personal_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(loginOut != null){
						Intent mIntent = new Intent(HomePersonActivity.this, MyExchangeActivity.class);
						// The "tag" extra picks the order list to show: "1" all orders, "2"
						// waiting for payment, "3" waiting for delivery, "4" waiting for review.
						mIntent.putExtra("tag", "1");
						startActivity(mIntent);
					}else{
						Intent rIntent = new Intent(HomePersonActivity.this, LoginActivity.class);
						startActivity(rIntent);
					}
					
				}
			});
			
			//待付款
			ll_personal_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(loginOut != null){
						Intent mIntent = new Intent(HomePersonActivity.this, MyExchangeActivity.class);
						mIntent.putExtra("tag", "2");
						startActivity(mIntent);
					}else{
						Intent rIntent = new Intent(HomePersonActivity.this, LoginActivity.class);
						startActivity(rIntent);
					}
					
				}
			});
			
			//待收货 
			ll_personal_4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(loginOut != null){
						Intent mIntent = new Intent(HomePersonActivity.this, MyExchangeActivity.class);
						mIntent.putExtra("tag", "3");
						startActivity(mIntent);
					}else{
						Intent rIntent = new Intent(HomePersonActivity.this, LoginActivity.class);
						startActivity(rIntent);
					}
					
				}
			});
			
			//待评论 
			ll_personal_5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(loginOut != null){
						Intent mIntent = new Intent(HomePersonActivity.this, MyExchangeActivity.class);
						mIntent.putExtra("tag", "4");
						startActivity(mIntent);
					}else{
						Intent rIntent = new Intent(HomePersonActivity.this, LoginActivity.class);
						startActivity(rIntent);
					}
					
				}
			});
			
			//我的中奖记录
			ll_personal_6.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(loginOut != null){
						Intent intent = new Intent(HomePersonActivity.this, LuckyRecordActivity.class);
						intent.putExtra("tag", "1");
						startActivity(intent);
					}else{
						Intent rIntent = new Intent(HomePersonActivity.this, LoginActivity.class);
						startActivity(rIntent);
					}
					
				}
			});
			
			ll_personal_7.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(loginOut != null){
						Intent intent = new Intent(HomePersonActivity.this, LuckyRecordActivity.class);
						// Opens the same record list with the same tag "1" as row 6.
						intent.putExtra("tag", "1");
						
						startActivity(intent);
					}else{
						Intent rIntent = new Intent(HomePersonActivity.this, LoginActivity.class);
						startActivity(rIntent);
					}
					
				}
			});
			
			//领取记录 
			ll_personal_8.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(loginOut != null){
						Intent intent = new Intent(HomePersonActivity.this, LuckyRecordActivity.class);
						// Tags "2" and "3" open other lists in the same record screen.
						intent.putExtra("tag", "2");
						startActivity(intent);
					}else{
						Intent rIntent = new Intent(HomePersonActivity.this, LoginActivity.class);
						startActivity(rIntent);
					}
					
				}
			});
			
			ll_personal_9.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(loginOut != null){
						Intent intent = new Intent(HomePersonActivity.this, LuckyRecordActivity.class);
						intent.putExtra("tag", "3");
						startActivity(intent);
					}else{
						Intent rIntent = new Intent(HomePersonActivity.this, LoginActivity.class);
						startActivity(rIntent);
					}
					
				}
			});

			//意见反馈 
			ll_personal_14.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(loginOut != null){
						Intent	intent = new Intent(HomePersonActivity.this, FeedBackActivity.class);
						startActivity(intent);
					}else{
						Intent fIntent = new Intent(HomePersonActivity.this, LoginActivity.class);
						startActivity(fIntent);
					}
				}
				
			});
			
			//修改用户名或登录
			tv_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(loginOut != null){
						// With a login record, the rename screen opens only when linshi is not
						// "0"; when it is "0", the tap does nothing.
						if(!"0".equals(loginOut.linshi)){
							Intent rIntent = new Intent(HomePersonActivity.this, ChangeUserNameActivity.class);
							startActivity(rIntent);
						}
					}else{
						Intent rIntent = new Intent(HomePersonActivity.this, LoginActivity.class);
						startActivity(rIntent);
					}
					
				}
			});
			
			iv_default_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(loginOut != null){
						// Changing the head image needs a login, because the upload result is
						// stored in loginOut.
						ShowPickDialog();
					}else{
						Intent rIntent = new Intent(HomePersonActivity.this, LoginActivity.class);
						startActivity(rIntent);
					}
					
				}
			});
			iv_level.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the level intro page with no login check, since the badge is visible
					// only while logged in.
					Intent rIntent = new Intent(HomePersonActivity.this, WebActivity0.class);	
					Bundle bundle = new Bundle();
					bundle.putString("url", "http://wap.mall.example/wap_member/member_level_intro.jhtml");
					bundle.putString("title", "会员成长等级");
					rIntent.putExtras(bundle);
					startActivity(rIntent);
				}
			});
			
			//成为商家
			ll_personal_13.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(loginOut != null){
						Intent rIntent = new Intent(HomePersonActivity.this, WebActivity0.class);	
						Bundle bundle = new Bundle();
						bundle.putString("url",  "http://wap.mall.example/wap_member/drumbeating_page.jhtml");
				    	bundle.putString("title", "我要成为商家");
				    	rIntent.putExtras(bundle);
						startActivity(rIntent);
					}else{
						Intent rIntent = new Intent(HomePersonActivity.this, LoginActivity.class);
						startActivity(rIntent);
					}
					
				}
			});

			//我的消费报表
			ll_personal_15.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(loginOut != null){
						Intent rIntent = new Intent(HomePersonActivity.this, ReportFormsActivity.class);
						// Passes the int 1 as findTag, not a String like the other extras.
						rIntent.putExtra("findTag", 1);
						startActivity(rIntent);
					}else{
						Intent rIntent = new Intent(HomePersonActivity.this, LoginActivity.class);
						startActivity(rIntent);
					}
					
				}
			});
		}
		
		
		/**
		 * Shows the overlay and sends one count request for accountId; the reply goes to the
		 * "protalNumberQuantity" branch of callBackListener, which hides the overlay.
		 */
		private void protalNumberQuantity(RemoteServiceManager remote){
			if(login_loading_view != null){
				login_loading_view.setVisibility(View.VISIBLE);
				
			}
			Map<String, Object> map = new HashMap<String, Object>();
			ProtalNumberQuantityIn pi = new ProtalNumberQuantityIn();	
						
					 // accountId is a long field whose default is 0, so it must be set from
					 // loginOut before this call; otherwise "0" is sent.
					 pi.userId = String.valueOf(accountId);
				
			Log.e(tag, "protalNumberQuantity   "+pi.userId );
			
			map.put("protalNumberQuantity", pi);
			// The map always holds exactly one entry, so the loop sends a single request; an
			// encoding failure is only logged and no reply follows.
			for(Map.Entry<String,Object> entry:map.entrySet()){
				String key = entry.getKey();   
				Object obj = entry.getValue();   
				try {
					remote.requestService(HomePersonActivity.this, key, "1", obj, callBackListener);
				} catch (UnsupportedEncodingException e1) {
					Log.d(tag, "UnsupportedEncodingException:" + key);
					e1.printStackTrace();
				}
			}
		}
		
		/**
		 * Builds the id login request: mobile type 1, the given id, and the push token stored
		 * under "login" in the "clh_gateway" preferences, with "" when none is stored. As a side
		 * effect it sets lm, which the success branch then saves.
		 */
		public Map<String, Object>  getLoginMap(String id){
			Map<String, Object> map = new HashMap<String, Object>();
			UseridLoginIn useridLoginIn = new UseridLoginIn(); 
			useridLoginIn.userId = id ;
			useridLoginIn.mobileType  =  1 ;
			SharedPreferences sfp = getSharedPreferences( "clh_gateway", MODE_PRIVATE);
			useridLoginIn.pushToken =  sfp.getString("login", "");
			lm = Tools.GetMobileInfo();
			map.put("useridLongin", useridLoginIn);
			Log.e(tag, "useridLongin           =                " +gson.toJson(useridLoginIn));
			return map ;
		}
		/**
		 * Sends the id login built by getLoginMap; the answer goes to the "useridLongin" branch.
		 */
		private void useridLongin(RemoteServiceManager remote , String id){
			
			Map<String, Object> map = getLoginMap(id);
			for(Map.Entry<String,Object> entry:map.entrySet()){
				String key = entry.getKey();   
				Object obj = entry.getValue();   
				try {
					remote.requestService(HomePersonActivity.this, key, "1", obj, callBackListener);
				} catch (UnsupportedEncodingException e) {
					Log.d(tag, "UnsupportedEncodingException:" + key);
					e.printStackTrace();
				}
			}
			
		}
		
		
		/**
		 * Requests the point and bean balances for accountId. It does not show the overlay, but
		 * its reply branch still hides it.
		 */
		private void customerExchangeGamesBeansQuery(RemoteServiceManager remote){
			
			Map<String, Object> map = new HashMap<String, Object>();
			CustomerExchangeGamesBeansQueryIn ci = new CustomerExchangeGamesBeansQueryIn();
			
			ci.userId = String.valueOf(accountId);
			Log.e(tag,"ci.userId  "+ci.userId);
			map.put("customerExchangeGamesBeansQuery", ci);
			for(Map.Entry<String,Object> entry:map.entrySet()){
				String key = entry.getKey();   
				Object obj = entry.getValue();   
				try {
					remote.requestService(HomePersonActivity.this, key, "1", obj, callBackListener);
				} catch (UnsupportedEncodingException e1) {
					Log.d(tag, "UnsupportedEncodingException:" + key);
					e1.printStackTrace();
				}
			}
		}
		//更新头像
		private void portalUpdateUser(RemoteServiceManager remote, String iconUrl){
			// Shows the overlay, then sends the user id and, only when iconUrl is not empty, the
			// new image URL.
			if(login_loading_view != null){
				login_loading_view.setVisibility(View.VISIBLE);
				
			}
			Map<String, Object> map = new HashMap<String, Object>();
			PortalUpdateUserIn portalUpdateUserIn= new PortalUpdateUserIn();
			portalUpdateUserIn.userId = String.valueOf(accountId);

			if(!MTools.isEmptyOrNull(iconUrl)){
				portalUpdateUserIn.userImagUrl = iconUrl;
			}
			Log.e(tag, "portalUpdateUser          "+ gson.toJson(portalUpdateUserIn));
			map.put("portalUpdateUser", portalUpdateUserIn);
			for(Map.Entry<String,Object> entry:map.entrySet()){
				String key = entry.getKey();   
				Object obj = entry.getValue();   
				try {
					remote.requestService(HomePersonActivity.this, key, "1", obj, callBackListener);
				} catch (UnsupportedEncodingException e1) {
					Log.d(tag, "UnsupportedEncodingException:" + key);
					e1.printStackTrace();
				}
			}
		}
		
		
		@Override
		public void onPause() {
			super.onPause();
		}
		
		/**
		 * Account id copied from the login record in onResume and in the login success branch;
		 * every request sends it as a string.
		 */
		long  accountId ;
		boolean b;
		
		/**
		 * Runs on every return to the screen. With no login record it resets the screen to its
		 * logged-out state; with one, it fills the header and then either logs in again or
		 * refreshes the counts. Any exception in between is only printed, so the screen may stay
		 * partly updated.
		 */
		@Override
		public void onResume() {
			
			super.onResume();
			
			Log.e(tag, "isLogin   ----------- "+MyApplication.isLogin );
			try {
				// Reloaded on each resume, so a login or logout done in another screen shows up
				// here.
				loginOut = Tools.GetLoginOut();
				if(loginOut!=null){
					accountId = loginOut.accountId;
					tv_name.setText(loginOut.username);
					bitmapUtils.display(iv_default_head, loginOut.imgurl);
					iv_level.setVisibility(View.VISIBLE);
					if("1".equals(loginOut.memberLevelId)){ iv_level.setBackgroundResource(R.mipmap.level_1);}
					else if("2".equals(loginOut.memberLevelId)){ iv_level.setBackgroundResource(R.mipmap.level_2);}
					else if("3".equals(loginOut.memberLevelId)){ iv_level.setBackgroundResource(R.mipmap.level_3);}
					else if("4".equals(loginOut.memberLevelId)){ iv_level.setBackgroundResource(R.mipmap.level_4);}
					else if("5".equals(loginOut.memberLevelId)){ iv_level.setBackgroundResource(R.mipmap.level_5);}
					else { iv_level.setVisibility(View.GONE); }
					
					// isLogin true means a reply asked for a new login (status "9") or the id
					// login has not yet succeeded, so the counts wait until it does.
					if(MyApplication.isLogin){
						 useridLongin(remote , String.valueOf(accountId));
					} else {
						protalNumberQuantity(remote);
						customerExchangeGamesBeansQuery(remote);
					}
					
				} else {
					login_loading_view.setVisibility(View.GONE);
					// The name text acts as the login button while logged out, and its click
					// handler opens the login screen.
					tv_name.setText("登录/注册");
					// An empty URL makes the loader fall back to the default head image set up in
					// onCreate.
					bitmapUtils.display(iv_default_head, "");
					iv_level.setVisibility(View.GONE);
					
					tv_reday_pay.setVisibility(View.GONE);
					tv_reday_assess.setVisibility(View.GONE);
					tv_reday_receive.setVisibility(View.GONE);
					tv_lottery_record.setVisibility(View.GONE);
					tv_receive_record.setVisibility(View.GONE);
					red_point.setVisibility(View.GONE);
					
					tv_number_credits.setText("0");
					tv_number_beans.setText("0");
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			
		
		}
		
		/**
		 * Unbinds and unregisters before super.onDestroy so no more replies reach this destroyed
		 * activity.
		 */
		@Override
		public void onDestroy() {
			if(remote != null){
				remote.unBindService(this);
				remote.unRegisterRequestReceiver(this);
			}
			super.onDestroy();
		}
		
		 /**  上传头像 */
		private String[] pickItems = new String[] { "手机相册中选择" ,"拍照"};
		/**
		 * Each choice first sets the static path and a new file name from the current time in
		 * milliseconds. The camera writes to that file, and setPicToView later writes the cropped
		 * bitmap to the same path.
		 */
		private void ShowPickDialog() {  
	        new AlertDialog.Builder(this).setItems(pickItems , new DialogInterface.OnClickListener(){
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	// The folder sits on external storage; it is created only when missing, and
	            	// writability is checked only in that case.
	            	imagePath = Environment.getExternalStorageDirectory().getPath() + "/qhb_image" ;
        		imageName = System.currentTimeMillis() +".jpg";
        		File createPath = new File(imagePath);
        		// If mkdir fails, canWrite is false and the dialog returns before launching
        		// anything.
        		if(!createPath.exists()){
        			createPath.mkdir();
        			if(!createPath.canWrite()){
        				Toast.makeText(HomePersonActivity.this, "没有找到SD卡或您的SD卡无法保存文件，请检查系统设置", Toast.LENGTH_SHORT).show();
        				return;
        			}
        		}
	                // Item 0 opens the gallery and item 1 the camera; each reply comes back to
	                // onActivityResult with its request code.
	                switch (which) {
	                    case 0:
	                    	try {
	                    		    //系统相册
								Intent intent = new Intent("android.intent.action.PICK",null);
								// Picks from the external image store, limited to image types; the
								// chosen item's Uri comes back in the result data.
								intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
								startActivityForResult(intent, CAMERA_WITH_DATA_0);
							} catch (Exception e) {
								e.printStackTrace() ;
								Toast.makeText(HomePersonActivity.this, "调用系统相册功能失败", Toast.LENGTH_SHORT).show();
							}
							
	                        break;
	                        
	                    case 1:
	                    	try {
	                    		//调用系统相机拍照
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								// With EXTRA_OUTPUT the camera writes the photo to that file and
								// returns no data, which is why the camera case rebuilds the path
								// instead of reading data.
								intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(imagePath,  imageName)));
								startActivityForResult(intent, CAMERA_WITH_DATA_1);
							} catch (Exception e) {
								e.printStackTrace() ;
								Toast.makeText(HomePersonActivity.this, "调用系统相机功能失败", Toast.LENGTH_SHORT).show();
							}
							
	                        break;
	                }
	            }
	        }).show();
	    }
		
		/**
		 * Request codes for the gallery (20), camera (21) and crop (101) results, each matched in
		 * onActivityResult.
		 */
		private static final int CAMERA_WITH_DATA_0 = 20;   //调用系统相册
		private static final int CAMERA_WITH_DATA_1 = 21;    //调用系统相机
		
		/**
		 * Chains the steps: a gallery or camera result starts the cropper, and the crop result is
		 * saved and uploaded. The result code is not checked, so a cancelled camera still sends
		 * the expected file path to the cropper.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			 case CAMERA_WITH_DATA_0:
				 //直接从相册获取
				 	Log.i(tag,"onActivityResult 直接从相册获取");
		   			// A cancelled gallery pick returns null data and stops here.
		   			if(data!=null){
		   				try {
		   					doCropPhoto(data.getData());
						} catch (Exception e) {
							e.printStackTrace() ;
							Toast.makeText(HomePersonActivity.this, "调用相册裁剪功能失败", Toast.LENGTH_SHORT).show();
						}
		   			}
				    break;

			  case CAMERA_WITH_DATA_1:
			      Log.i(tag,"onActivityResult 调用相机拍照");
					try {
						// Rebuilt from the static fields set before the camera was launched; they
						// must still hold that shot's path.
						File photoFile = new File(imagePath + "/" + imageName);
						doCropPhoto(Uri.fromFile(photoFile));
					} catch (Exception e) {
						e.printStackTrace() ;
						Toast.makeText(HomePersonActivity.this, "调用相册裁剪功能失败", Toast.LENGTH_SHORT).show();
					}
			      break;
			   case PHOTO_PICKED_WITH_DATA : 
			  	   Log.v(tag,"onActivityResult 取得裁剪后的图片");
		               // The cropped bitmap arrives in the data extras, because startPhotoZoom
		               // asks for return-data.
		               if (data != null)
			          {
			               setPicToView(data);
			          }
			     break;
		  default: 
			   break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
		
		 //调用系统裁剪功能
		protected void doCropPhoto(Uri uri) {
			// Starts the cropper for a gallery or camera image; its result returns with
			// PHOTO_PICKED_WITH_DATA.
			Intent intent = startPhotoZoom(uri);
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		}
		
		/**
		 * Writes the bitmap to path as a JPEG at quality 100 and returns what compress returns. It
		 * returns false when the bitmap is null or any exception is thrown.
		 */
		public boolean saveBitmap2file(Bitmap bmp,String path) {
			try {
				Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
				int quality = 100;
				OutputStream stream = null;
				try {
					stream = new FileOutputStream(path);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// If the stream could not be opened it stays null, compress throws, and the outer
				// catch returns false.
				if (bmp != null) {
					return bmp.compress(format, quality, stream);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return false;
		}
		
		/**
		 * Reads the cropped bitmap from the "data" extra, writes it to the same path chosen in
		 * ShowPickDialog, and starts the upload only if the write succeeded.
		 */
		private void setPicToView(Intent picdata) {
			Bundle extras = picdata.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				// For a camera shot this overwrites the original photo with the cropped one.
				String url = imagePath + "/" + imageName;
				Log.v(tag,"upload local image = " + url);
				if(saveBitmap2file(photo, url)){
					try {
						Log.d(tag, "Ready to upload");
						uploadIconDialog(url);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(HomePersonActivity.this, "头像裁剪失败，请重新设置", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		
		/**
		 * Shows a progress dialog, creates the Handler that turns upload messages into UI changes,
		 * then uploads the file on a new thread. It must be called on the UI thread so the
		 * Handler's handleMessage runs there.
		 */
		public void uploadIconDialog(final String iconUrl) throws Exception{
					
				try {
					//显示上传文件进度条
					progressDialog = new ProgressDialog(this);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progressDialog.setTitle("文件操作");
					progressDialog.setMessage("正在上传，请稍后...");
					// Back can cancel the dialog but a touch outside cannot; the upload thread
					// keeps running either way.
					progressDialog.setCancelable(true);
					progressDialog.setProgress(0);
					progressDialog.setMax(100);
					progressDialog.setSecondaryProgress(0);
					progressDialog.setIndeterminate(false);
					progressDialog.setButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				//上传文件
				handler = new Handler() {
					// Message codes: 0 means the upload failed, 1 carries progress as a string in
					// obj, and 2 carries the ResultBean.
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						// Code 0 closes the dialog and shows a failure toast; the worker thread
						// sends it when an exception is thrown.
						case 0:
							try {
								progressDialog.dismiss();
								Toast.makeText(HomePersonActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
							
						// Progress is parsed from msg.obj as text; a bad value is only printed and
						// the bar stays where it was.
						case 1:
							try {
								progressDialog.setProgress(Integer.parseInt(msg.obj.toString()));
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
							
						// Only a result with a non-empty file URL closes the dialog and counts as
						// a success; otherwise the dialog stays open.
						case 2:
							try {
								resultBean = (ResultBean) msg.obj;
								if (resultBean != null) { 
									 shop_photo = resultBean.getFileUrl();
								       id = resultBean.getFileId();
									if(!MTools.isEmptyOrNull(shop_photo)){
										progressDialog.dismiss();
										 String lt = shop_photo ;
										 if (!lt.contains("http://files.mall.example/api/fileManage/file/tempUpload")) {
												lt = "http://files.mall.example/api/fileManage/file/tempUpload" + lt ;
										}
										 Log.e(tag," shop_photo   =  "+shop_photo+"     id    =   "+id);
										// The URL is put into loginOut before the profile request,
										// so the success branch of that reply stores the record
										// with the new image.
										loginOut.imgurl = shop_photo ;
										portalUpdateUser(remote, shop_photo);
										
										bitmapUtils.display(iv_default_head ,shop_photo );
										
										Toast.makeText(HomePersonActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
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
				
				// The network upload runs off the UI thread; all of its results go through the
				// handler.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							String httpUrl = "http://files.mall.example/api/fileManage/file/tempUpload";
							Log.v(tag, "upload httpUrl = " + httpUrl);
							if(!TextUtils.isEmpty(httpUrl)){
							    HttpPostUtil util = new HttpPostUtil(httpUrl);
								// Multipart fields: the text field fileType with value "1" and the
								// file itself under "file".
								util.addTextParameter("fileType", "1");
								util.addFileParameter("file", new File(iconUrl));
								
								try {
									// The bar's maximum is the file size in KB, rounded: a
									// 153,600-byte file gives 153600 / 1024.0 = 150.0, so the max
									// is 150. The dialog is changed here from the worker thread.
									progressDialog.setMax((int) Math.round(new File(iconUrl).length() / (1024.0)));
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Hands the Handler to the upload so its progress and result reach
								// the UI thread as the message codes above.
								util.uploadFile(handler);
							} else {
								handler.sendEmptyMessage(0);
							}
						} catch (Exception e) {
							// Any failure becomes message 0, so the dialog closes with a failure
							// toast.
							handler.sendEmptyMessage(0);
							e.printStackTrace();
						}
					}
				}).start();
			
		}
		
		//裁剪头像
		public Intent startPhotoZoom(Uri uri) {
			// Builds the system crop intent for uri: square output at 150 by 150 pixels, with the
			// bitmap returned in the result extras rather than saved to a file.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			// 设置裁剪
			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			// Equal aspect values of 1 and 1 keep the crop box square.
			intent.putExtra("aspectY", 1);
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", 150);
			// The output size stays small, which keeps the bitmap returned in the extras small as
			// well.
			intent.putExtra("outputY", 150);
			// return-data makes the cropper put the bitmap under "data" in the result extras,
			// which is where setPicToView reads it.
			intent.putExtra("return-data", true);
			intent.putExtra("scale", true);// 黑边
			intent.putExtra("scaleUpIfNeeded", true);// 黑边
			return intent;
		}
		
		/**
		 * Request code for the crop result, which onActivityResult passes to setPicToView.
		 */
		private static final int PHOTO_PICKED_WITH_DATA = 101;//裁剪后返回
		
}
