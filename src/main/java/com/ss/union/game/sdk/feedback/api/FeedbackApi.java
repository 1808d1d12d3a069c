/*
 * Wraps the feedback HTTP endpoints as static calls that each build a GET or POST through
 * CoreNetFacade, attach the app id and, for every call but listCategories, the account's open id
 * and login token, then turn the JSON reply into a result handed to a ResultCallback. Most POST
 * handlers treat a reply whose "message" field equals "success" as success and otherwise report
 * -202. Transport failures forward the response's own code and message. All methods except
 * listCategories and submitFeedback first run checkPreconditions, which reports an offline device
 * or an unfinished SDK init through the callback and stops the request. The class holds no state
 * between calls.
 */
package com.ss.union.game.sdk.feedback.api;

import com.ss.union.game.sdk.common.net.CoreNetFacade;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.NetworkUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.feedback.module.LGFeedbackStatus;
import com.ss.union.game.sdk.feedback.module.FeedbackDetail;
import com.ss.union.game.sdk.feedback.module.FeedbackCategory;
import com.ss.union.game.sdk.feedback.module.FeedbackRecord;
import com.ss.union.game.sdk.feedback.module.FeedbackThread;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields; every method is static and reports its outcome only through the callback, never
 * through a return value.
 */
public class FeedbackApi {


    /**
     * Fetches the category list with a GET and no precondition check; success here is decided by
     * the presence of a "data" array, not by the "message" field the other calls inspect.
     */
    public static void listCategories(final ResultCallback<FeedbackCategory> callback){
        CoreNetFacade
                .getRequest(FeedbackUrls.CATEGORY_LIST)
                .urlParam("app_id", AppIdManager.lgAppID())
                .api(new ICoreNetCallback<JSONObject, ACoreRequestGet>() {
                    @Override
                    public void onNetSuccess(ACoreRequestGet request, CoreNetResponse<JSONObject, ACoreRequestGet> response) {
                        super.onNetSuccess(request,response);
                        if(callback != null){
                            // optJSONArray yields null when "data" is absent or not an array,
                            // which routes to the 10007 error below.
                            JSONArray data = response.data.optJSONArray("data");
                            if(data != null){
                                FeedbackCategory category = new FeedbackCategory();
                                category.parse(data);
                                callback.onSuccess(category);
                            }else{
                                // Reached when the reply has no usable "data" array; the message
                                // is left empty.
                                callback.onError(10007,"");
                            }
                        }
                    }

                    @Override
                    public void onNetError(ACoreRequestGet request, CoreNetResponse<JSONObject, ACoreRequestGet> response) {
                        super.onNetError(request, response);
                        if(callback != null){
                            // Network or HTTP failures pass the response's code and message
                            // through unchanged.
                            callback.onError(response.code(), response.message());
                        }
                    }
                });
    }

    /**
     * Posts a new feedback entry without running checkPreconditions, so offline or init problems
     * surface only through onNetError; the callback is untyped and receives null on success.
     */
    public static void submitFeedback(String feedbackTypeName, String content, String mobilePhone, String images, final ResultCallback callback){
        CoreNetFacade
                .postRequest(FeedbackUrls.SUBMIT_FEEDBACK)
                .param("app_id", AppIdManager.lgAppID())
                .param("open_id", AccountManager.getOpenId())
                .param("login_token", AccountManager.getLoginToken())
                .param("feedback_type_name", feedbackTypeName)
                .param("content", content)

                .param("mobile_phone", mobilePhone==null?"":mobilePhone)
                .param("images", images==null?"":images)
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {

                    @Override
                    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request,response);
                        // The message is read before the null check on callback, so the reply is
                        // always inspected even when nobody listens.
                        String message = response.data.optString("message");
                        if(callback != null){
                            if("success".equals(message)){
                                // No payload is returned on success; callers only learn that the
                                // server answered "success".
                                callback.onSuccess(null);
                            }else{
                                callback.onError(-202,"");
                            }
                        }
                    }

                    @Override
                    public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        if(callback != null){
                            callback.onError(response.code(), response.message());
                        }
                    }

                });
    }

    /**
     * Uploads image files and returns one FeedbackRecord per entry in the reply's "data" array.
     */
    public static void uploadImages(List<File> images, final ResultCallback<List<FeedbackRecord>> callback){
        // checkPreconditions returns true when a check failed and has already called onError, so
        // the method must stop here.
        if(checkPreconditions(callback)){
            return;
        }
        CoreNetFacade
                .postRequest(FeedbackUrls.UPLOAD_IMAGES)
                .param("app_id", AppIdManager.lgAppID())
                .param("open_id", AccountManager.getOpenId())
                .param("login_token", AccountManager.getLoginToken())
                .param("images", images)
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        String message = response.data.optString("message");
                        if("success".equals(message)){
                            List<FeedbackRecord> list = new ArrayList<>();
                            try {
                                // If "data" is missing, data.length() throws, the catch below
                                // swallows it, and an empty list is still reported as success.
                                JSONArray data = response.data.optJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject item = data.optJSONObject(i);
                                    FeedbackRecord image = new FeedbackRecord();
                                    image.parse(item);
                                    list.add(image);
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The list is delivered directly on the callback here, while the
                            // failure branch below guards with a null check.
                            callback.onSuccess(list);
                        }else{
                            if(callback != null){
                                callback.onError(-202,"");
                            }
                        }
                    }

                    @Override
                    public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        if(callback != null){
                            callback.onError(response.code(), response.message());
                        }
                    }
                });
    }


    /**
     * Reads the unread counters for the current account and wraps them in an LGFeedbackStatus.
     */
    public static void getFeedbackStatus(final ResultCallback<LGFeedbackStatus> callback){
        if(checkPreconditions(callback)){
            return;
        }
        CoreNetFacade
                .postRequest(FeedbackUrls.FEEDBACK_STATUS)
                .param("app_id", AppIdManager.lgAppID())
                .param("open_id", AccountManager.getOpenId())
                .param("login_token", AccountManager.getLoginToken())
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request,response);
                        String message = response.data.optString("message");
                        if("success".equals(message)){
                            try {
                                JSONObject data = response.data.optJSONObject("data");
                                // optInt returns 0 for a missing key, so a reply lacking a counter
                                // reports zero rather than failing.
                                int unreadThreadCount = data.optInt("unread_thread_count");
                                int unreadReplyCount = data.optInt("unread_reply_count");
                                LGFeedbackStatus status = new LGFeedbackStatus(unreadThreadCount,unreadReplyCount);
                                if(callback != null){
                                    callback.onSuccess(status);
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                                if(callback != null){
                                    callback.onError(-1,e.getMessage());
                                }
                            }
                        }else{
                            if(callback != null){
                                callback.onError(-202,"");
                            }
                        }
                    }

                    @Override
                    public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                        if(callback != null){
                            callback.onError(response.code(), response.message());
                        }
                    }
                });
    }

    /**
     * Lists the account's feedback threads, parsed from data.threads in the reply.
     */
    public static void listThreads(final ResultCallback<List<FeedbackThread>> callback){
        if(checkPreconditions(callback)){
            return;
        }
        CoreNetFacade
                .postRequest(FeedbackUrls.THREAD_LIST)
                .param("app_id", AppIdManager.lgAppID())
                .param("open_id", AccountManager.getOpenId())
                .param("login_token", AccountManager.getLoginToken())
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        String message = response.data.optString("message");
                        if("success".equals(message)){
                            try {
                                // The chained lookups throw when "data" is absent, which the catch
                                // turns into error -1.
                                List<FeedbackThread> threads = FeedbackThread.parseList(response.data.optJSONObject("data").optJSONArray("threads"));
                                if(callback != null){
                                    callback.onSuccess(threads);
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                                if(callback != null){
                                    callback.onError(-1,e.getMessage());
                                }
                            }
                        }else{
                            if(callback != null){
                                callback.onError(-202,"");
                            }
                        }
                    }

                    @Override
                    public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        if(callback != null){
                            callback.onError(response.code(), response.message());
                        }
                    }
                });

    }

    /**
     * Loads one thread's detail; the whole "data" value is handed to FeedbackDetail as text.
     */
    public static void getThreadDetail(long threadId,final ResultCallback<FeedbackDetail> callback){
        if(checkPreconditions(callback)){
            return;
        }
        CoreNetFacade
                .postRequest(FeedbackUrls.THREAD_DETAIL)
                .param("app_id", AppIdManager.lgAppID())
                .param("open_id", AccountManager.getOpenId())
                .param("login_token", AccountManager.getLoginToken())
                .param("thread_id",String.valueOf(threadId))
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        String message = response.data.optString("message");
                        if("success".equals(message)){
                            FeedbackDetail detail = new FeedbackDetail();
                            // optString returns an empty string when "data" is absent, so parse
                            // receives "" rather than null.
                            detail.parse(response.data.optString("data"));
                            // The callback is invoked directly on success, while the failure
                            // branch checks it for null.
                            callback.onSuccess(detail);
                        }else{
                            if(callback != null){
                                callback.onError(-202,"");
                            }
                        }
                    }

                    @Override
                    public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        if(callback != null){
                            callback.onError(response.code(), response.message());
                        }
                    }
                });
    }



    /**
     * Posts a reply to a thread, optionally with image references, and reports true on success.
     */
    public static void replyToThread(long threadId, String reply,String[] images,final ResultCallback<Boolean> callback){
        if(checkPreconditions(callback)){
            return;
        }
        // The builder is held in a variable so the optional images parameter can be added before
        // api() sends the request.
        ACoreRequestPost acoreRequestPost = (ACoreRequestPost) CoreNetFacade
                .postRequest(FeedbackUrls.THREAD_REPLY)
                .param("app_id", AppIdManager.lgAppID())
                .param("open_id", AccountManager.getOpenId())
                .param("login_token", AccountManager.getLoginToken())
                .param("thread_id", String.valueOf(threadId))
                .param("content",reply);

        // With null images the parameter is omitted entirely; an empty array still sends "images"
        // as an empty string.
        if(images!=null){
            acoreRequestPost.param("images",joinWithComma(images));
        }
        acoreRequestPost.api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        String message = response.data.optString("message");
                        if("success".equals(message)){
                            if(callback != null){
                                // Success carries only true; failures never call onSuccess with
                                // false.
                                callback.onSuccess(true);
                            }
                        }else{
                            if(callback != null){
                                callback.onError(-202,"");
                            }
                        }
                    }

                    @Override
                    public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        if(callback != null){
                            callback.onError(response.code(), response.message());
                        }
                    }
                });
    }

    /**
     * Records whether the thread's answer helped the user.
     */
    public static void submitHelpfulness(long threadId, boolean helpful,final ResultCallback<Boolean> callback){
        if(checkPreconditions(callback)){
            return;
        }
        CoreNetFacade
                .postRequest(FeedbackUrls.THREAD_HELPFUL)
                .param("app_id", AppIdManager.lgAppID())
                .param("open_id", AccountManager.getOpenId())
                .param("login_token", AccountManager.getLoginToken())
                .param("thread_id",String.valueOf(threadId))
                .param("is_helpful",String.valueOf(helpful))
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        String message = response.data.optString("message");
                        if("success".equals(message)){
                            if(callback != null){
                                callback.onSuccess(true);
                            }
                        }else{
                            if(callback != null){
                                callback.onError(-202,"");
                            }
                        }
                    }
                    @Override
                    public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        if(callback != null){
                            callback.onError(response.code(), response.message());
                        }
                    }
                });
    }

    /**
     * Joins the array with commas between elements and none trailing, e.g. {"a","b","c"} gives
     * "a,b,c", {"a"} gives "a" and an empty array gives "".
     */
    private static String joinWithComma(String[] images) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < images.length; i++) {
            builder.append(images[i]);
            // The separator is skipped after the last index, which is why no trailing comma
            // appears.
            if(i < images.length -1){
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * 校验网络和SDK初始化是否正常
     * @return true 检验未通过 false 检查通过
     */
    protected  static <T> boolean checkPreconditions(ResultCallback<T> callback) {
        // The || short-circuits, so when the network check fails the SDK check never runs and the
        // callback gets exactly one onError (-205), not two.
        return checkNetwork(callback) || checkSdkInit(callback);
    }
    /**
     * 校验网络是否正常
     * @return true 检验未通过 false 检查通过
     */
    protected  static <T> boolean checkNetwork(ResultCallback<T> callback) {
        // On no network the callback receives -205 with an empty message and the caller must
        // abort; callback is used without a null check.
        if (!NetworkUtils.isNetworkAvailable()) {
            callback.onError(-205, "");
            return true;
        }
        return false;
    }
    /**
     * 校验SDK是否初始化完毕
     * @return true 检验未通过 false 检查通过
     */
    protected  static <T> boolean checkSdkInit(ResultCallback<T> callback) {
        // Reports -204 with a fixed message while LGSDKCore has not finished initialising; only
        // reached when the network check passed.
        if (!LGSDKCore.isSdkInitSuccess()){
            callback.onError(-204, "SDK还未初始化完成");
            return true;
        }
        return false;
    }

}
