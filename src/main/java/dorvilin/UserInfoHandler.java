/*
 * Handles a user-info reply. On success it copies age range, timestamp, remaining time and age
 * from "data" into the shared user model and reports an ExtendedResult. On failure it reports a
 * BaseResponse carrying the errorCode. After any parsed reply, and only while
 * CallbackMgr.userInfoFetched is false, it sets that flag. If the user's age range is 18 or more
 * or time remains, it also sends the anti callback status 21 with the age range. Malformed JSON
 * and transport errors report failure with a null code and leave the flag untouched.
 */
package dorvilin;

import com.kp.base.sdk.model.KPCombineUserModel;
import com.kp.base.sdk.response.KPCombineAntiResponse;
import com.kp.combine.sdk.callback.KPHttpResultCallback;
import com.kp.combine.sdk.model.KPCombineAppData;
import kpcombinenet.HttpClient.ResponseListener;
import kpcombinemodel.BaseResponse;
import kpcombinemodel.ExtendedResult;
import garravan.CallbackMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoHandler implements ResponseListener {
    public final UserInfoNotifier notifier;
    public final KPHttpResultCallback callback;

    public UserInfoHandler(UserInfoNotifier notifier, KPHttpResultCallback callback) {
        this.notifier = notifier;
        this.callback = callback;
    }

    @Override
    public void onResponse(String result) {
        BaseResponse response = new ExtendedResult();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing flag counts as failure.
            boolean success = jsonObject.optBoolean("success", false);

            if (!success) {
                String errorCode = jsonObject.optString("errorCode");
                // Failures use a plain BaseResponse, while success uses ExtendedResult.
                BaseResponse failure = new BaseResponse();
                failure.success = false;
                failure.errorCode = errorCode;
                if (callback != null) {
                    callback.result(failure);
                }
            } else {
                response.success = success;

                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    // Missing fields read as 0. A success reply without "data" leaves the user
                    // model as it was.
                    KPCombineAppData.getInstance().userModel.ageRange = data.optInt("ageRange");
                    KPCombineAppData.getInstance().userModel.antiTimestamp = data.optInt("timestamp");
                    KPCombineAppData.getInstance().userModel.remainTime = data.optInt("remainTime");
                    KPCombineAppData.getInstance().userModel.age = data.optInt("age");
                }

                if (callback != null) {
                    callback.result(response);
                }
            }

            // This block runs after both the success and the failure branch. On failure it judges
            // the user model as it stood before the request.
            CallbackMgr callbackMgr = CallbackMgr.getInstance();
            if (!callbackMgr.userInfoFetched) {
                // The flag is set before the anti callback is checked. If no anti callback is
                // registered, the one-time check is spent without sending anything.
                callbackMgr.userInfoFetched = true;

                if (callbackMgr.antiCallback != null) {
                    // 回调岁数，判断是否需要返回回调，
                    KPCombineUserModel userModel = KPCombineAppData.getInstance().userModel;
                    // With ageRange 0 and remainTime 0 nothing is sent. With ageRange 18, or with
                    // ageRange 8 and remainTime 600, status 21 is sent with that age range.
                    boolean mayPlay = userModel != null
                            && (userModel.ageRange >= 18 || userModel.remainTime > 0);

                    if (mayPlay) {
                        KPCombineAntiResponse antiResponse = new KPCombineAntiResponse();
                        antiResponse.ageRange = userModel.ageRange;
                        antiResponse.setStatus(21);
                        callbackMgr.antiCallback.antiCallback(antiResponse);
                    }
                }
            }
        } catch (JSONException e) {
            // JSON errors skip the one-time check, so a later successful reply can still trigger
            // it.
            e.printStackTrace();
            BaseResponse failure = new BaseResponse();
            failure.success = false;
            failure.errorCode = null;
            if (callback != null) {
                callback.result(failure);
            }
        }
    }

    @Override
    public void onError(Exception e) {
        // Transport errors report failure with a null code and do not touch the one-time check.
        BaseResponse failure = new BaseResponse();
        failure.success = false;
        failure.errorCode = null;
        if (callback != null) {
            callback.result(failure);
        }
    }
}
