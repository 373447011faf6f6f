/*
 * Shows the account registration screen over an activity, validates the typed credentials with the
 * same rules as the login page and submits them to the register endpoint. show inflates the layout
 * and routes every button to onViewClick, which dispatches on the clicked view id. A successful
 * registration is treated as signed in: registerCallback records the stripped credentials in
 * account history and reports true through the inherited callback. The back button returns to
 * AccountLoginPage, and the close button ends the flow with a login-expired notification.
 */
package renbera;

import android.app.Activity;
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

import java.util.HashMap;
import java.util.Map;

import kpcombinemodel.BaseResponse;
import kpcombineg.LoginResponse;

import kpcombineq.StringRes;

import garravan.ActivityStackMgr;
import garravan.CallbackMgr;
import garravan.UserStorage;

import kpcombinep.ActivityRecord;

public class AccountRegisterPage extends ActivityRecord {
    public EditText accountInput;
    public EditText passwordInput;
    public Button registerButton;
    public Button backButton;
    public Activity activity;
    public View rootView;

    @Override
    public void destroy() {
        KPCombineLog.i("被销毁了");
        removeView(rootView);
        KPCombineLog.i("destroy KPRegisterAccount");
    }

    @Override
    public void show(final Activity activity, Object param) {
        // pageActivity is set first because onViewClick looks up the eye icon id through it.
        pageActivity = activity;
        KPCombineLog.i("KPAccountLogin Show");
        this.activity = activity;
        int resId = KPResourceUtil.getLayoutId(this.activity, "kp_combine_account_register");
        // Because the root is null, the inflated layout is returned unattached, and addContentView
        // places it over the existing content at full size.
        contentView = LayoutInflater.from(this.activity).inflate(resId, null, true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.activity.addContentView(contentView, lp);

        int backLayId = KPResourceUtil.getId(this.activity, "id_root_register_layout");
        rootView = contentView.findViewById(backLayId);

        int registerId = KPResourceUtil.getId(this.activity, "id_account_register_btn");
        int backId = KPResourceUtil.getId(this.activity, "id_account_back_btn");
        int closeImgId = KPResourceUtil.getId(this.activity, "id_phone_close_img");
        int eyeImgId = KPResourceUtil.getId(this.activity, "id_psd_eye_icon");

        // Each lookup assumes the layout defines the id. A missing one leaves a null view, and the
        // following call throws.
        eyeButton = contentView.findViewById(eyeImgId);
        eyeButton.setOnClickListener(this);

        registerButton = contentView.findViewById(registerId);
        backButton = contentView.findViewById(backId);
        ImageView closeImg = contentView.findViewById(closeImgId);

        registerButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        closeImg.setOnClickListener(this);

        int accountTxId = KPResourceUtil.getId(this.activity, "id_account_name_tx");
        int pswTxId = KPResourceUtil.getId(this.activity, "id_account_psd_tx");
        accountInput = contentView.findViewById(accountTxId);
        passwordInput = contentView.findViewById(pswTxId);
        accountInput.setHint(StringRes.getString("kp_account_name"));
        passwordInput.setHint(StringRes.getString("kp_account_pws"));
        registerButton.setText(StringRes.getString("kp_account_register_title"));

        // The close image appears only while the app-wide isShowLoginCloseBtn flag is set.
        closeImg.setVisibility(KPCombineAppData.getInstance().isShowLoginCloseBtn?View.VISIBLE:View.GONE);
        adjustForInsets(this.activity, rootView);
        bindEditText(rootView, passwordInput);
    }

    @Override
    public void refresh(Object param) {

    }

    public ImageView eyeButton = null;
    public boolean passwordVisible = false;

    /**
     * Hold the stripped values sent in the latest request; registerCallback saves them to history
     * when the response comes back.
     */
    public String account;
    public String password;
    @Override
    public void onViewClick(View v) {
        int clickedId = v.getId();
        int registerVId = KPResourceUtil.getId(this.activity, "id_account_register_btn");
        int backVId = KPResourceUtil.getId(this.activity, "id_account_back_btn");
        int closeBtnVId = KPResourceUtil.getId(this.activity, "id_phone_close_img");
        int eyeImgId = KPResourceUtil.getId(pageActivity, "id_psd_eye_icon");

        if(clickedId==registerVId){
            account = this.accountInput.getText().toString();
            password = this.passwordInput.getText().toString();

            KPCombineLog.i("account1 = " + account);
            // All whitespace is removed, so a b c d registers as abcd. The checks below and the
            // request both use these stripped values.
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
                // Unlike the login body, accessInfo also carries type 1 beside the credentials.
                // The outer type is the Account login type index.
                Map<String, Object> info = new HashMap<String, Object>();
                info.put("account",account);
                info.put("password",password);
                info.put("type",1);

                Map<String, Object> body = new HashMap<String, Object>();
                body.put("type", KPCombineELoginType.Account.getIndex());
                body.put("accessInfo",info);

                // The boolean argument is passed through to KPHttpMgr.register as is, and the
                // result lands in registerCallback.
                KPHttpMgr.getInstance().register(body, this.activity, true,registerCallback);
            }
        }else if(clickedId ==backVId){
            // Back finishes this page and opens the login page with the same inherited callback,
            // so the original caller still gets the outcome.
            ActivityStackMgr.getInstance().finishPage(AccountRegisterPage.class);
            ActivityStackMgr.getInstance().open(AccountLoginPage.class, null, null, callback);
        } else if (clickedId ==closeBtnVId) {
            // Close finishes the page and closes it before the login-expired notification is
            // raised.
            ActivityStackMgr.getInstance().finishPage(AccountRegisterPage.class);
            closePage(this.activity);

            CallbackMgr.getInstance().notifyLoginExpired();
        } else if (clickedId == eyeImgId){
            passwordVisible = !passwordVisible;

            // Each branch sets both the input type and the transformation method, so masking,
            // keyboard variation and the eye icon all agree with passwordVisible.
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

    // 注册回调
    public KPHttpResultCallback registerCallback = new KPHttpResultCallback() {
        @Override
        public void result(BaseResponse result) {
            super.result(result);
            // The toast text starts as the server's errorMessage, so failures other than E1104
            // show whatever message the response carries.
            String toastMsg = result.errorMessage;
            if(result.success){   // 登录成功
                // A success response is cast to LoginResponse for nickName, so a successful
                // registration also signs the user in. The page is finished, the credentials are
                // added to account history and callback receives true.
                LoginResponse loginResult = (LoginResponse)result;
                toastMsg = loginResult.nickName + StringRes.getString("kp_login_success");
                KPCombineToast.show(activity, toastMsg);
                ActivityStackMgr.getInstance().finishPage(AccountRegisterPage.class);
                KPCombineUserModel model = new KPCombineUserModel();
                model.account = AccountRegisterPage.this.account;
                model.psd = AccountRegisterPage.this.password;
                UserStorage.addAccountHistory(activity, model);

                if(callback!=null){
                    callback.message(true);
                }
            }else{                // 登录失败
                // An errorCode equal to E1104, ignoring case, replaces the server message with the
                // account password error text. The page stays open.
                if("E1104".equalsIgnoreCase(result.errorCode)){
                    toastMsg = StringRes.getString("kp_account_password_error");
                }

                KPCombineToast.showWarn(activity, toastMsg);
            }
        }
    };
}
