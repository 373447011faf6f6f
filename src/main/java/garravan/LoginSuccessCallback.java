/*
 * Handles a login reply. On success it shows a toast of the nickname followed by the localized
 * kp_login_success string; otherwise it calls the retry callback given at construction.
 */
package garravan;

import com.kp.combine.sdk.callback.KPHttpResultCallback;
import com.kp.combine.sdk.ui.widget.KPCombineToast;
import com.kp.combine.sdk.utils.KPUIUtil;

import kpcombinemodel.BaseResponse;
import kpcombineg.LoginResponse;
import kpcombineq.StringRes;

public class LoginSuccessCallback extends KPHttpResultCallback {

    public final RetryCallback failCallback;

    public LoginSuccessCallback(RetryCallback retryCallback) {
        failCallback = retryCallback;
    }

    @Override
    public void result(BaseResponse response) {
        super.result(response);
        if (response.success) {
            // Assumes success replies arrive as LoginResponse instances.
            LoginResponse loginResponse = (LoginResponse) response;

            KPCombineToast.show(KPUIUtil.getActivity(), loginResponse.nickName + StringRes.getString("kp_login_success"));

        } else {
            failCallback.retry();
        }
    }

}
