/*
 * Requests a gift code for a card id on behalf of the logged-in user and shows it in a
 * GiftReceiveDialog. requestGift builds the request parameters from the stored login token; when
 * there is no token, it opens the login screen instead. A successful reply carries Base64-encoded
 * JSON in its data field. That data is decoded into a gift card, and its coupon is shown with a
 * copy button. A rejected reply shows a failure toast with the server's message.
 */
package app.vsg3.com.hsgame.giftModule;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import app.velverix.callback.Callbacks;
import app.com.hsgame.network.UserManager;
import app.vsg3.com.hsgame.VelveRixApplication;
import app.vsg3.com.hsgame.R;
import app.vsg3.com.hsgame.activitys.LoginActivity;
import app.vsg3.com.hsgame.bean.RspUserLoginBean;
import app.vsg3.com.hsgame.bean.RspUserLoginBeanItem;
import app.vsg3.com.hsgame.meModule.beans.ReqGiftTokenBean;
import app.vsg3.com.hsgame.meModule.beans.RspGiftCardBean;
import app.vsg3.com.velverix.util.AppUtils;
import app.vsg3.com.velverix.util.Base64Codec;
import app.vsg3.com.velverix.util.CommonUtils;
import app.vsg3.com.velverix.util.JsonParser;
import app.vsg3.com.velverix.util.TitleToast;
import app.vsg3.com.velverix.util.UserStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GiftReceiver {
    private static final String TAG = GiftReceiver.class.getSimpleName();
    private Context context = null;

    public GiftReceiver(Context context) {
        this.context = context;
    }

    /**
     * 发起礼包码请求
     */
    public void requestGift(int cid) {
        List<NameValuePair> params = buildRequestParams(cid);

        // A null list means no stored user or no token, so the request is never sent.
        if (params == null) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {// 已经登录过了
            UserManager.getInstance().requestGiftCardToken(params,
                    new Callbacks.StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            // A null or empty reply is only logged, so the user sees nothing.
                            if (!"".equals(response) && response != null) {
                                // 响应结果处理
                                log("Token请求发号数据成功");
                                log("user:response=" + response);
                                RspUserLoginBean userLoginBean = JsonParser
                                        .fromJson(response, RspUserLoginBean.class);
                                // A check result above zero counts as success; otherwise msgOf
                                // supplies the text for the failure toast.
                                if (RspUserLoginBean.check(userLoginBean) > 0) {// 返回成功
                                    log("礼包领取===========数据解析成功！");
                                    //礼包串转成json串
                                    String giftStr = Base64Codec.decode(userLoginBean
                                            .getData());
                                    log("Token请求发号数据成功:giftStr======"+giftStr);
                                    RspGiftCardBean.GiftCardBean giftBean = JsonParser.fromJson(giftStr, RspGiftCardBean.GiftCardBean.class);
                                    // If the decoded text does not parse into a card, no dialog is
                                    // shown.
                                    if (giftBean!=null) {
										String code = giftBean.getCoupon();
										giftBean.getCardname();
										showResultDialog(code,ReceiveResult.SUCCESS);
									}
                                    
                                    
                                } else {// 返回异常提示
                                    log("礼包领取失败！" + "=============返回错误信息");
                                    TitleToast.show(
                                            TitleToast.TYPE_FAILED,
                                            RspUserLoginBean.msgOf(userLoginBean)).display();
                                }
                            } else { // 返回错误信息
                                log("Token请求发号数据失败");
                            }
                        }
                    });
        }
    }

    /**
     * 创建通用请求参数,礼包领取
     * 
     * @param cid
     * @return 参数集合, 未登录时为null
     */
    public List<NameValuePair> buildRequestParams(int cid) {
    	log("buildRequestParams");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
     // 加载用户登录信息
        RspUserLoginBeanItem userLoginBeanItem = UserStore
                .getUserBean(context);
        // Parameters are built only when a stored user has a non-null token; otherwise null is
        // returned.
        if (userLoginBeanItem != null
                && userLoginBeanItem.getToken() != null) {
            String token = userLoginBeanItem.getToken();
            // token
            ReqGiftTokenBean tokenBean = new ReqGiftTokenBean();
            tokenBean.setToken(token);
            tokenBean.setCid(cid);
            // The token and cid are serialised to JSON and then Base64-encoded. Example: for cid 7
            // the list holds appID=1, timestamp=current Unix seconds, and data=Base64 of that
            // JSON.
            String data = Base64Codec.encode(CommonUtils.toJson(tokenBean));
            params.add(new BasicNameValuePair("appID", "1"));
            params.add(new BasicNameValuePair("timestamp", ""
                    + AppUtils.currentUnixTime()));
            params.add(new BasicNameValuePair("data", data));
        }else {
        	return null;
        }
       
        return params;
    }
    
    /**
     * 显示领取结果对话框
     * @param code:礼包码 
     * @param result :领取结果
     */
   public void showResultDialog(final String code,ReceiveResult result) {
	   GiftReceiveDialog.Builder builder = new GiftReceiveDialog.Builder(context);
	   // The code is set in both outcomes, so the code text view is filled whenever a code exists.
	   builder.setCode(code);
	   if (result==ReceiveResult.SUCCESS) {
		    builder.setMessage(context.getString(R.string.gift_num));
		    builder.setCopyButton(context.getString(R.string.gift_num_copy), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Copy the code to the clipboard
					ClipboardManager clipboard = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					// The clip label is empty; only the code text goes to the clipboard, then a
					// toast confirms it and the dialog closes.
					ClipData clip = ClipData.newPlainText("",code);
					clipboard.setPrimaryClip(clip);
					Toast.makeText(context, context.getString(R.string.gift_SerialNumber_copy),
							Toast.LENGTH_SHORT).show();

					dialog.dismiss();
				
				}
			});
		}else {
			builder.setMessage(context.getString(R.string.gift_receive_fail));
			 // On failure the copy button slot becomes a second close button.
			 builder.setCopyButton(context.getString(R.string.gift_dialog_close), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					
					}
				});
		}
	 // The cancel slot is always shown as a close button in both outcomes.
	 builder.setCancelButton(context.getString(R.string.gift_dialog_close), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			
			}
		});
	   
	   // build returns an unshown dialog, so show() is called here.
	   builder.build().show();
   }

    /**
     * Logs only when VelveRixApplication.DEBUG is set.
     */
    private void log(String msg) {
        // Messages reach Logcat only while VelveRixApplication.DEBUG is true.
        if (VelveRixApplication.DEBUG) {
            Log.i(TAG, msg);
        }
    }
    
    private enum ReceiveResult{
    	SUCCESS,
    	FAIL;
    }

}
