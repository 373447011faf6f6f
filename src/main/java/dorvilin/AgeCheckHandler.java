/*
 * Handles an age-check reply by copying the timestamp, remaining time, age range and age into the
 * shared user model held by KPCombineAppData. It also flags whether the age is below the app's age
 * limit. On success, a non-negative age range combined with an under-limit age opens an AntiDialog
 * and returns without calling the HTTP callback. Any other successful reply gives the callback a
 * success response. Failed replies, malformed JSON and transport errors all go to
 * GenericFailureNotifier, which gives the callback a response with success false.
 */
package dorvilin;

import com.kp.base.sdk.response.KPCombineAntiResponse;
import com.kp.combine.sdk.callback.KPDialogListener;
import com.kp.combine.sdk.callback.KPHttpResultCallback;
import com.kp.combine.sdk.constant.KPEAntiErrorType;
import com.kp.combine.sdk.model.KPCombineAppData;
import kpcombinenet.HttpClient.ResponseListener;
import kpcombinemodel.BaseResponse;
import garravan.ActivityStackMgr;
import garravan.CallbackMgr;
import kpcombinedialog.AntiDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The callback may be null, and every path checks it before calling, so a caller can fire the
 * request and ignore the result.
 */
public class AgeCheckHandler implements ResponseListener {
    public final GenericFailureNotifier notifier;
    public final KPHttpResultCallback callback;

    public AgeCheckHandler(GenericFailureNotifier notifier, KPHttpResultCallback callback) {
        this.notifier = notifier;
        this.callback = callback;
    }

    @Override
    public void onResponse(String result) {
        BaseResponse response = new BaseResponse();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing or non-boolean "success" reads as false, so only an explicit true takes
            // the parsing branch.
            boolean success = jsonObject.optBoolean("success", false);
            if (success) {
                response.success = success;

                // Unlike the optInt reads below, getJSONObject throws when "data" is absent. The
                // catch then reports failure even though the reply said success.
                JSONObject data = jsonObject.getJSONObject("data");
                // optInt yields 0 for a missing field. An absent age therefore reads as 0 and,
                // with any positive limit, sets the under-limit flag below.
                int timestamp = data.optInt("timestamp");
                int remainTime = data.optInt("remainTime");
                int ageRange = data.optInt("ageRange");
                int age = data.optInt("age");

                KPCombineAppData.getInstance().userModel.ageRange = ageRange;
                KPCombineAppData.getInstance().userModel.age = age;
                KPCombineAppData.getInstance().userModel.antiTimestamp = timestamp;
                KPCombineAppData.getInstance().userModel.remainTime = remainTime;
                // The flag is recomputed on every reply. With a limit of 18, age 16 gives true and
                // age 18 gives false.
                if (KPCombineAppData.getInstance().userModel.age < KPCombineAppData.getInstance().ageLimit) {
                    KPCombineAppData.getInstance().userModel.ageLimit = true;
                } else {
                    KPCombineAppData.getInstance().userModel.ageLimit = false;
                }

                // Users below the age limit are blocked with a dialog instead of the callback
                if (ageRange > -1) {
                    // Reached only when ageRange is 0 or more. A range of -1 skips the dialog and
                    // goes to the callback even when the flag above was set to true.
                    if (age < KPCombineAppData.getInstance().ageLimit) {
                        // Closing the dialog sends status 25 to the anti callback registered in
                        // CallbackMgr, if one exists. The dialog's msg action logs the user out
                        // instead.
                        KPDialogListener listener = new KPDialogListener() {
                            @Override
                            public void close() {
                                super.close();
                                CallbackMgr callbackMgr = CallbackMgr.getInstance();
                                if (callbackMgr.antiCallback != null) {
                                    KPCombineAntiResponse antiResponse = new KPCombineAntiResponse();
                                    antiResponse.setStatus(25);
                                    callbackMgr.antiCallback.antiCallback(antiResponse);
                                }
                            }

                            @Override
                            public void msg(int type) {
                                super.msg(type);
                                CallbackMgr.getInstance().logout();
                            }
                        };
                        // The E1000Local message template is filled with the numeric age limit
                        // through String.format, so the template must contain exactly one matching
                        // placeholder.
                        String validMsg = String.format(KPEAntiErrorType.E1000Local.getMsg(), KPCombineAppData.getInstance().ageLimit);
                        HashMap<String, Object> args = new HashMap<>();
                        args.put("showSwitchAccount", true);
                        args.put("listener", listener);
                        args.put("msg", validMsg);
                        args.put("line", 1);
                        // AntiDialog reads its inputs from this map by key: the switch-account
                        // flag, the listener above, the formatted text and a line value of 1.
                        ActivityStackMgr.getInstance().open(AntiDialog.class, args, null, null);
                        // After this return the HTTP callback receives nothing for this request,
                        // so follow-up work has to come from the dialog listener.
                        return;
                    }
                }
                if (callback != null) {
                    callback.result(response);
                }
            } else {
                GenericFailureNotifier.notifyFailure(notifier, callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that is not valid JSON, or that lacks "data" on success, is reported the
            // same way as a failed reply.
            GenericFailureNotifier.notifyFailure(notifier, callback);
        }
    }

    @Override
    public void onError(Exception e) {
        GenericFailureNotifier.notifyFailure(notifier, callback);
    }
}
