/*
 * Declares the Retrofit calls of the lock service, one POST per method, with each path equal to
 * the method name. Each returns an RxJava Observable of the raw response body, so decoding the
 * status and result envelope is left to the subscriber. bindLock and uploadUseLog take beans, and
 * every other method takes a JSON String built by the caller.
 */
package com.renvetix.client.api;

import com.renvetix.y.bean.BindBean;
import com.renvetix.y.bean.UseLockLogBean;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The lock service: every call POSTs to <API_URL><method name> a JSON body (a JSON text, or a
 * bean Gson writes) and gets {"status": .., "result": ..} back (see BaseObserver).
 */
public interface ApiService {

    /**
     * Each subscription to a returned Observable sends its own HTTP request, so subscribing twice
     * sends the call twice. A non-2xx status arrives as an HttpException in onError rather than as
     * a body. A ResponseBody wraps an open stream that can be read only once.
     */
    @POST("login")
    Observable<ResponseBody> login(@Body String body);

    @POST("getUserInfo")
    Observable<ResponseBody> getUserInfo(@Body String body);

    @POST("checkAccount")
    Observable<ResponseBody> checkAccount(@Body String body);

    @POST("sendVerificationCode")
    Observable<ResponseBody> sendVerificationCode(@Body String body);

    @POST("resetPassword")
    Observable<ResponseBody> resetPassword(@Body String body);

    @POST("register")
    Observable<ResponseBody> register(@Body String body);

    @POST("updateUserInfo")
    Observable<ResponseBody> updateUserInfo(@Body String body);

    @POST("getUploadToken")
    Observable<ResponseBody> getUploadToken(@Body String body);

    @POST("updateHeadUrl")
    Observable<ResponseBody> updateHeadUrl(@Body String body);

    @POST("uploadCid")
    Observable<ResponseBody> uploadCid(@Body String body);

    @POST("logout")
    Observable<ResponseBody> logout(@Body String body);

    @POST("searchUser")
    Observable<ResponseBody> searchUser(@Body String body);

    @POST("addFriend")
    Observable<ResponseBody> addFriend(@Body String body);

    @POST("getFriendList")
    Observable<ResponseBody> getFriendList(@Body String body);

    @POST("getFriendRequests")
    Observable<ResponseBody> getFriendRequests(@Body String body);

    @POST("handleFriendRequest")
    Observable<ResponseBody> handleFriendRequest(@Body String body);

    @POST("updateRemark")
    Observable<ResponseBody> updateRemark(@Body String body);

    @POST("deleteFriend")
    Observable<ResponseBody> deleteFriend(@Body String body);

    @POST("getFriendAuths")
    Observable<ResponseBody> getFriendAuths(@Body String body);

    @POST("getAuthList")
    Observable<ResponseBody> getAuthList(@Body String body);

    @POST("addAuth")
    Observable<ResponseBody> addAuth(@Body String body);

    @POST("removeAuth")
    Observable<ResponseBody> removeAuth(@Body String body);

    @POST("requestAuth")
    Observable<ResponseBody> requestAuth(@Body String body);

    @POST("sendUnbindRequest")
    Observable<ResponseBody> sendUnbindRequest(@Body String body);

    @POST("getDeviceList")
    Observable<ResponseBody> getDeviceList(@Body String body);

    @POST("queryDevice")
    Observable<ResponseBody> queryDevice(@Body String body);

    @POST("getLockInfo")
    Observable<ResponseBody> getLockInfo(@Body String body);

    /**
     * One of the two calls whose body is a bean rather than a String; the converter serialises the
     * BindBean.
     */
    @POST("bindLock")
    Observable<ResponseBody> bindLock(@Body BindBean body);

    @POST("unbindLock")
    Observable<ResponseBody> unbindLock(@Body String body);

    @POST("updateLockName")
    Observable<ResponseBody> updateLockName(@Body String body);

    @POST("changeLockPassword")
    Observable<ResponseBody> changeLockPassword(@Body String body);

    /**
     * The remote opening that LockTypeUtils names for GPRS locks, whose barcodes are twelve
     * digits.
     */
    @POST("sendRemoteUnlock")
    Observable<ResponseBody> sendRemoteUnlock(@Body String body);

    /**
     * The other bean body: the converter serialises the UseLockLogBean instead of a prepared JSON
     * text.
     */
    @POST("uploadUseLog")
    Observable<ResponseBody> uploadUseLog(@Body UseLockLogBean body);

    @POST("getLockLogs")
    Observable<ResponseBody> getLockLogs(@Body String body);

    @POST("getAllLockLogs")
    Observable<ResponseBody> getAllLockLogs(@Body String body);

    @POST("getLockShareLogs")
    Observable<ResponseBody> getLockShareLogs(@Body String body);

    @POST("getAllShareLogs")
    Observable<ResponseBody> getAllShareLogs(@Body String body);

    @POST("getWarnLogList")
    Observable<ResponseBody> getWarnLogList(@Body String body);

    @POST("getFingerprintList")
    Observable<ResponseBody> getFingerprintList(@Body String body);

    @POST("updateFingerprintName")
    Observable<ResponseBody> updateFingerprintName(@Body String body);

    @POST("uploadCard")
    Observable<ResponseBody> uploadCard(@Body String body);
}
