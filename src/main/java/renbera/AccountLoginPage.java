/*
 * Shows the account sign-in screen over an activity, prefills it from saved account history,
 * checks the typed credentials locally and sends them to the login endpoint. show inflates the
 * layout, routes every button to onViewClick and fills the inputs from the first stored model
 * after sorting. onViewClick dispatches on the clicked view id. A valid login keeps the stripped
 * credentials in the account and password fields, and loginCallback reads them when the response
 * arrives so it can record history and report success through the inherited callback.
 */
package renbera;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kp.base.sdk.constant.KPCombineELoginType;
import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.model.KPCombineUserModel;
import com.kp.base.sdk.utils.KPResourceUtil;
import com.kp.base.sdk.utils.KPStrUtil;
import com.kp.combine.sdk.callback.KPHttpResultCallback;
import com.kp.combine.sdk.mgr.KPHttpMgr;
import com.kp.combine.sdk.model.KPCombineAppData;
import com.kp.combine.sdk.ui.widget.KPCombineToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kpcombinemodel.BaseResponse;
import kpcombineg.LoginResponse;

import kpcombineq.StringRes;

import garravan.ActivityStackMgr;
import garravan.CallbackMgr;
import garravan.UserRecencyComparator;
import garravan.UserStorage;

import kpcombinep.ActivityRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountLoginPage extends ActivityRecord {
    public EditText accountInput;
    public EditText passwordInput;
    public Button loginButton;
    public Button registerButton;
    public Activity activity;

    public View rootView;

    @Override
    public void destroy() {
        KPCombineLog.i("被销毁了");
        removeView(rootView);
        KPCombineLog.i("destroy KPLoginAcount");
    }
    @Override
    public void show(Activity activity, Object param) {
        // pageActivity is inherited and set first because onViewClick resolves the eye icon id
        // through it, while the other ids go through this.activity.
        pageActivity = activity;
        KPCombineLog.i("KPAccountLogin Show");
        this.activity = activity;
        int resId = KPResourceUtil.getLayoutId(activity, "kp_combine_account_login");
        // With a null root, LayoutInflater ignores the attach flag and returns the inflated layout
        // unattached. addContentView then lays it over the activity's existing content at full
        // size.
        contentView = LayoutInflater.from(this.activity).inflate(resId,null,true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.activity.addContentView(contentView, lp);
        int backLayId = KPResourceUtil.getId(this.activity, "id_root_account_layout");
        int loginId = KPResourceUtil.getId(this.activity, "id_account_login_btn");
        int registerId = KPResourceUtil.getId(this.activity, "id_account_register_btn");
        int closeImgId = KPResourceUtil.getId(this.activity, "id_phone_close_img");
        int accountTxId = KPResourceUtil.getId(this.activity, "id_account_name_tx");
        int pswTxId = KPResourceUtil.getId(this.activity, "id_account_psd_tx");
        int eyeImgId = KPResourceUtil.getId(activity, "id_psd_eye_icon");

        // Every lookup below assumes the layout defines the id. A missing one makes findViewById
        // return null, and the next setOnClickListener or setHint throws.
        eyeButton = contentView.findViewById(eyeImgId);
        eyeButton.setOnClickListener(this);
        rootView = contentView.findViewById(backLayId);
        loginButton = contentView.findViewById(loginId);
        registerButton = contentView.findViewById(registerId);
        ImageView closeImg = contentView.findViewById(closeImgId);

        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        closeImg.setOnClickListener(this);

        accountInput = contentView.findViewById(accountTxId);
        passwordInput = contentView.findViewById(pswTxId);
        accountInput.setHint(StringRes.getString("kp_account_name"));
        passwordInput.setHint(StringRes.getString("kp_account_pws"));
        loginButton.setText(StringRes.getString("kp_account_login_title"));

        // The close image is shown only while the app-wide isShowLoginCloseBtn flag is set; GONE
        // otherwise removes it from layout.
        closeImg.setVisibility(KPCombineAppData.getInstance().isShowLoginCloseBtn?View.VISIBLE:View.GONE);
        adjustForInsets(this.activity, rootView);
        bindEditText(rootView, passwordInput);

        String modelJson = "";
        // The preference file and the key inside it share one name. When nothing is stored,
        // modelJson stays empty and parsing is skipped.
        SharedPreferences sp = activity.getSharedPreferences("SharedPreferences_Account_psd_User_Model", Context.MODE_PRIVATE);
        if(sp!=null){
            modelJson = sp.getString("SharedPreferences_Account_psd_User_Model","");
        }

        List<KPCombineUserModel> userModels = new ArrayList<KPCombineUserModel>();
        if(modelJson.length()>0){
            try {
                // Stored history is a JSON array of objects with account, psd and timestamp, and
                // optString and optInt turn missing fields into an empty string or 0. The catch
                // sits outside the loop, so a malformed entry stops parsing there but keeps the
                // models already added: three entries with a bad second one yield one model.
                JSONArray modelArray = new JSONArray(modelJson);
                for(int i=0;i<modelArray.length();i++){
                    JSONObject modelObject = modelArray.getJSONObject(i);
                    KPCombineUserModel model = new KPCombineUserModel();
                    model.account = modelObject.optString("account");
                    model.psd = UserStorage.openPsd(modelObject.optString("psd"));
                    model.timestamp = modelObject.optInt("timestamp");
                    userModels.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(userModels.size()>0){
            // After sorting with UserRecencyComparator, the entry at index 0 fills both inputs. An
            // empty list leaves them blank, showing their hints.
            Collections.sort(userModels, new UserRecencyComparator());
        }

        if(userModels.size()>0){
            KPCombineUserModel model = userModels.get(0);
            accountInput.setText(model.account);
            passwordInput.setText(model.psd);
        }
    }

    @Override
    public void refresh(Object param) {

    }

    public ImageView eyeButton = null;

    public boolean passwordVisible = false;

    /**
     * Hold the whitespace-stripped values of the latest login attempt. loginCallback reads them
     * when the response arrives, so a second tap before then replaces what gets saved to history.
     */
    public String account;
    public String password;
    @Override
    public void onViewClick(View v) {
        int clickedId = v.getId();
        // Ids are resolved by resource name on every click and compared with the clicked view's
        // id. A view matching none of them does nothing.
        int loginVId = KPResourceUtil.getId(this.activity, "id_account_login_btn");
        int regVId = KPResourceUtil.getId(this.activity, "id_account_register_btn");
        int closeBtnVId = KPResourceUtil.getId(this.activity, "id_phone_close_img");
        int eyeImgId = KPResourceUtil.getId(pageActivity, "id_psd_eye_icon");

        if(clickedId==loginVId){
            account = this.accountInput.getText().toString();
            password = this.passwordInput.getText().toString();

            KPCombineLog.i("account1 = " + account);
            // \s+ removes whitespace anywhere in the string, not only at the ends. For example, "
            // ab c d " becomes abcd, which then passes the four-character minimum.
            account = account.replaceAll("\\s+","");
            password = password.replaceAll("\\s+","");
            KPCombineLog.i("account2 = " + account);

            // 检测账号密码
            if(KPStrUtil.isEmpty(account)){
                KPCombineToast.show(this.activity,StringRes.getString("kp_account_input_account"));
            }else if(KPStrUtil.isEmpty(password)){
                KPCombineToast.show(this.activity,StringRes.getString("kp_account_input_psd"));
            }
            else if(account.length()<4||account.length()>50){
                KPCombineToast.show(this.activity,StringRes.getString("kp_account_account_limit"));
            }
            else if(password.length()<6||password.length()>30){
                KPCombineToast.show(this.activity,StringRes.getString("kp_account_psd_limit"));
            }
            else if(!KPStrUtil.isOkAccount(account)){
                KPCombineToast.show(this.activity,StringRes.getString("kp_account_account_char_limit"));
            }
            else if(!KPStrUtil.isOkPsd(password)){
                KPCombineToast.show(this.activity,StringRes.getString("kp_account_psd_char_limit"));
            }
            else{
                KPCombineLog.i("OK");
                // The request nests the credentials under accessInfo and tags the body with the
                // Account login type index. The outcome arrives in loginCallback.
                Map<String, Object> info = new HashMap<String, Object>();
                info.put("account",account);
                info.put("password",password);

                Map<String, Object> body = new HashMap<String, Object>();
                body.put("type", KPCombineELoginType.Account.getIndex());
                body.put("accessInfo",info);
                KPHttpMgr.getInstance().login(body,this.activity, loginCallback);
            }
        }else if(clickedId ==regVId){
            // The same inherited callback is passed to the register page, so whoever opened this
            // page still receives the final result after the screens switch.
            removeView(rootView);
            ActivityStackMgr.getInstance().finishPage(AccountLoginPage.class);
            ActivityStackMgr.getInstance().open(AccountRegisterPage.class, null, null, callback);
        } else if (clickedId ==closeBtnVId) {
            ActivityStackMgr.getInstance().finishPage(AccountLoginPage.class);
            CallbackMgr.getInstance().notifyLoginExpired();

            closePage(this.activity);
        }  else if (clickedId ==eyeImgId) {
            passwordVisible = !passwordVisible;

            // Each branch sets both the input type, which picks the text variation, and the
            // transformation method, which decides masking. This keeps the field and the eye icon
            // in step with passwordVisible.
            if (passwordVisible) {
                // 显示密码
                this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                this.passwordInput.setTransformationMethod(null); // 显示明文
                int eyeOpenIcon = KPResourceUtil.getDrawableId(this.activity, "kp_combine_eye_open");
                eyeButton.setImageResource(eyeOpenIcon);
            } else {
                // 隐藏密码
                this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                this.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance()); // 显示密文
                int eyeCloseIcon = KPResourceUtil.getDrawableId(this.activity, "kp_combine_eye_close");
                eyeButton.setImageResource(eyeCloseIcon);
            }
            // 光标移到输入框末尾
            this.passwordInput.setSelection(this.passwordInput.getText().length());
        }
    }

    // 登录回调
    public KPHttpResultCallback loginCallback = new KPHttpResultCallback() {
        @Override
        public void result(BaseResponse result) {
            // success decides the branch. On success the response is cast to LoginResponse to read
            // nickName, so a success result of another type would throw ClassCastException.
            super.result(result);
            if(result.success){   // 登录成功
                LoginResponse loginResult = (LoginResponse)result;
                String toastMsg = loginResult.nickName + StringRes.getString("kp_login_success");
                KPCombineToast.show(activity, toastMsg);
                // After the welcome toast, this page is finished and the credentials held in
                // account and password are added to history. Only then is the caller told of
                // success with true.
                ActivityStackMgr.getInstance().finishPage(AccountLoginPage.class);
                KPCombineUserModel model = new KPCombineUserModel();
                model.account = AccountLoginPage.this.account;
                model.psd = AccountLoginPage.this.password;
                UserStorage.addAccountHistory(activity, model);

                if(callback!=null){
                    callback.message(true);
                }
            }else{                // 登录失败
                // Failures show the generic fail text unless errorCode equals E1104 ignoring case,
                // which selects the account password error text. The page stays open and callback
                // is not called.
                String toastMsg = StringRes.getString("kp_login_fail");
                if("E1104".equalsIgnoreCase(result.errorCode)){
                    toastMsg = StringRes.getString("kp_account_password_error");
                }

                KPCombineToast.showWarn(activity, toastMsg);
            }
        }
    };

}
