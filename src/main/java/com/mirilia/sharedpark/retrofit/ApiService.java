/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Every method is a POST, and every
 * method returns an RxJava Observable of BaseEntity. The payload type is String except for myInfo
 * (UserBean) and NetTimt (NetTimeBean). Most calls are form-encoded. updateVersion sends no body,
 * and opinion, upUserDetai_face and authentication are multipart uploads. Several method pairs
 * post to the same path and differ only in their parameters, such as the two Unlock methods and
 * the two addorderDaily overloads.
 */
package com.mirilia.sharedpark.retrofit;

import com.mirilia.sharedpark.bean.NetTimeBean;
import com.mirilia.sharedpark.bean.UserBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {
    /**
     * Both API base URLs end in api/v3/ with a trailing slash. Retrofit needs that slash so that a
     * relative path like login/login is added after v3/ rather than replacing it.
     */
    String BASE_URL_DAILY = "https://test.parking.example/api/v3/";
    String BASE_URL = "https://api.parking.example/api/v3/";
    /**
     * Unlike the two API bases, this one has no api/v3/ segment and points at the host root.
     */
    String BASE_URL_IMG = "https://api.parking.example/";

    /**
     * 注册
     *
     * @param phone   phone
     * @param pwd     pwd
     * @param code    code
     * @param address address
     * @return
     */
    @FormUrlEncoded
    @POST("login/register")
    Observable<BaseEntity<String>> Register(@Field("phone") String phone,
                                @Field("password") String pwd, @Field("code") String code, @Field("address_lbs") String address);

    /**
     * 忘记密码
     *
     * @param phone    phone
     * @param password phone
     * @param code     code
     * @return
     */
    @FormUrlEncoded
    @POST("Login/updatePassword")
    Observable<BaseEntity<String>> updatePassword(@Field("phone") String phone,
                                      @Field("password") String password,
                                      @Field("code") String code);

    /**
     * 注册协议
     *
     * @param id id
     * @return
     */
    @FormUrlEncoded
    @POST("login/protocol")
    Observable<BaseEntity<String>> protocol(
            @Field("id") String id
    );


    /**
     * 意见反馈/
     *
     * @return
     */
    @Multipart
    @POST("User/opinion")
    Observable<BaseEntity<String>> opinion(
            @Part("content") RequestBody content,
            @Part List<MultipartBody.Part> img
    );

    /**
     * 找车位信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("Navs/parkingPositionNav")
    Observable<BaseEntity<String>> parkingPositionNav(@Field("logintoken") String logintoken,
                                          @Field("p_id") String p_id,
                                          @Field("position_id") String position_id,
                                          @Field("p_type") String p_type
    );

    /**
     * 发送验证码
     *
     * @param phone
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("login/sendCode")
    Observable<BaseEntity<String>> sendCode(@Field("phone") String phone, @Field("type") String type);

    /**
     * 登录
     *
     * @return
     */

    @FormUrlEncoded
    @POST("login/login")
    Observable<BaseEntity<String>> login(@FieldMap Map<String, String> map);


    /**
     * 2.2	订单记录
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/codey")
    Observable<BaseEntity<String>> codey(@Field("code") String code);


    /**
     * 充值
     */
    @FormUrlEncoded
    @POST("recharge/addRecharge")
    Observable<BaseEntity<String>> addRecharge(@Field("logintoken") String logintoken,
                                   @Field("pay") String pay, @Field("subject") String subject, @Field("total_money") String total_money

    );


    /**
     * 2.4	关于我们
     */
    @FormUrlEncoded
    @POST("user/agreement")
    Observable<BaseEntity<String>> agreement(@Field("agreement") String agreement);

    /**
     * 更新车锁APP
     */
    @POST("info_notice/versionAndroid")
    Observable<BaseEntity<String>> updateVersion();


    /**
     * 2.5	停车位±
     */
    @FormUrlEncoded
    @POST("login/returnParking")
    Observable<BaseEntity<String>> returnParking(@FieldMap Map<String, String> map);

    /**
     * 停车位coord
     */
    @FormUrlEncoded
    @POST("user/returnParking")
    Observable<BaseEntity<String>> user_returnParking(@Field("p_id") String p_id,
                                          @Field("logintoken") String logintoken);

    /**
     * 停车场列表
     */
    @FormUrlEncoded
    @POST("login/returnParkingList")
    Observable<BaseEntity<String>> returnParkingList(@Field("province") String province,
                                         @Field("city") String city,
                                         @Field("page") String page,
                                         @Field("page_size") String page_size
    );

    /**
     * 停车场列表（非固定）
     */
    @FormUrlEncoded
    @POST("login/returnParkingDailyList")
    Observable<BaseEntity<String>> returnParkingDailyList(@Field("province") String province,
                                              @Field("city") String city,
                                              @Field("page") String page,
                                              @Field("page_size") String page_size
    );

    /**
     * Depark
     */
    @FormUrlEncoded
    @POST("login/getOneParking")
    Observable<BaseEntity<String>> Depark(
            @Field("p_id") String p_id
    );

    /**
     * 2.6	停车位±  非固定
     */
    @FormUrlEncoded
    @POST("login/returnParkingDaily")
    Observable<BaseEntity<String>> Reparks(@FieldMap Map<String, String> map);

    /**
     * 2.6	停车位±  非固定
     */
    @FormUrlEncoded
    @POST("login/returnParkingDaily")
    Observable<BaseEntity<String>> Daily_a(@FieldMap Map<String, String> map);


    /**
     * 2.7	车位信息
     */
    @FormUrlEncoded
    @POST("login/parkingInfo")
    Observable<BaseEntity<String>> user_parkingInfo(@Field("id") String id);

    /**
     * 车位信息（非固定）
     */
    @FormUrlEncoded
    @POST("login/parkingDailyInfo")
    Observable<BaseEntity<String>> ParkDailyInfo(@Field("id") String id);


    /**
     * 2.8	添加车位
     */

    @FormUrlEncoded
    @POST("user/addorder")
    Observable<BaseEntity<String>> addorder(@Field("logintoken") String logintoken,
                                @Field("p_id") String p_id,
                                @Field("body") String body,
                                @Field("start_time") String start_time,
                                @Field("end_time") String end_time,
                                @Field("money") String money,
                                @Field("pay_type") String pay_type
    );

    /**
     * 2.7	车位信息
     */
    @FormUrlEncoded
    @POST("user/addorder")
    Observable<BaseEntity<String>> addorder_1(@FieldMap Map<String, String> map);

    /**
     * 2.7	车位信息
     */

    @FormUrlEncoded
    @POST("user/addorderShort")
    Observable<BaseEntity<String>> addorder_short(@FieldMap Map<String, String> map);

    /**
     * 2.7	车位信息
     */

    @FormUrlEncoded
    @POST("user/addorderShort")
    Observable<BaseEntity<String>> addorder_Short(@FieldMap Map<String, String> map);

    /**
     * 添加车位（非固定）
     */
    @FormUrlEncoded
    @POST("user/addorderDaily")
    Observable<BaseEntity<String>> addorderDaily(@Field("page") String page,
                                     @Field("p_type") String p_type
    );

    /**
     * 添加车位（非固定）
     */
    @FormUrlEncoded
    @POST("user/addorderDaily")
    Observable<BaseEntity<String>> addorderDaily(@FieldMap Map<String, String> map);

    /**
     * 2.7	车位信息Coord
     */
    @FormUrlEncoded
    @POST("Login/getParkingInfo")
    Observable<BaseEntity<String>> ParkInfo(@Field("id") String id,
                                @Field("sid") String sid
    );

    /**
     * 2.7	车位信息
     */
    @FormUrlEncoded
    @POST("User/parkingInfo")
    Observable<BaseEntity<String>> parkingInfo(@Field("logintoken") String logintoken,
                                   @Field("id") String id
    );

    /**
     * 2.9	新闻
     */
    @FormUrlEncoded
    @POST("User/news")
    Observable<BaseEntity<String>> news(@Field("logintoken") String logintoken,
                            @Field("page") String page,
                            @Field("id") String id
    );

    /**
     * 2.10	车位临时释放
     */
    @FormUrlEncoded
    @POST("User/saveShortTimeReleaseOn")
    Observable<BaseEntity<String>> SaveShortTimeReleaseOn(@Field("logintoken") String logintoken,
                                              @Field("time_data") String time_data
    );

    /**
     * 2.11	取消发布
     */
    @FormUrlEncoded
    @POST("User/saveShortTimeReleaseOff")
    Observable<BaseEntity<String>> saveShortTimeReleaseOff(@Field("logintoken") String logintoken,
                                               @Field("time_data") String time_data
    );

    /**
     * 保存车位发布状态
     */
    @FormUrlEncoded
    @POST("user/saveRelease")
    Observable<BaseEntity<String>> SaveRele(@Field("logintoken") String logintoken,
                                @Field("pid") String pid,
                                @Field("release_status") String release_status
    );

    /**
     * 3.1	车锁授权【发布车位】
     */
    @FormUrlEncoded
    @POST("user/releaseParkingLot")
    Observable<BaseEntity<String>> Repark(@Field("time_data") String time_data);

    /**
     * 3.2	查询发布车位【发布车位】？？？
     */
    @FormUrlEncoded
    @POST("user/shortPositionTime")
    Observable<BaseEntity<String>> shortPositionTime(@Field("logintoken") String logintoken);

    /**
     * 3.4	车锁信息
     */
    @FormUrlEncoded
    @POST("user/lockInfo")
    Observable<BaseEntity<String>> lockInfo(@Field("logintoken") String logintoken);

    /**
     * 3.6	车位锁(开锁)
     */
    @FormUrlEncoded
    @POST("user/Unlock")
    Observable<BaseEntity<String>> Unlock(@Field("id") String id);

    /**
     * 3.6	车位锁(开锁)
     */
    @FormUrlEncoded
    @POST("user/Unlock")
    Observable<BaseEntity<String>> Unlocks(@Field("id") String id, @Field("type") String type);

    /**
     * 3.7	个人中心
     */
    @FormUrlEncoded
    @POST("User/myInfo")
    Observable<BaseEntity<UserBean>> myInfo(@Field("logintoken") String logintoken
    );

    /**
     * 3.7	个人中心
     */
    @FormUrlEncoded
    @POST("User/myInfo")
    Observable<BaseEntity<String>> myInfos(@Field("logintoken") String logintoken
    );

    /**
     * 用户资料修改
     */
    @FormUrlEncoded
    @POST("User/upUserDetai")
    Observable<BaseEntity<String>> upUserDetai(@FieldMap Map<String, String> map);

    /**
     * 3.9	人脸识别
     */
    @Multipart
    @POST("User/upUserDetai")
    Observable<BaseEntity<String>> upUserDetai_face(@Part MultipartBody.Part file);

    /**
     * 4.1	用户车位详情
     */
    @FormUrlEncoded
    @POST("user/userParking")
    Observable<BaseEntity<String>> userParking(@Field("logintoken") String logintoken
    );

    /**
     * 我的车位信息
     */
    @FormUrlEncoded
    @POST("user/myParkingInfo")
    Observable<BaseEntity<String>> MyParkInfo(@Field("logintoken") String logintoken
    );

    /**
     * 修改用户车位
     */
    @FormUrlEncoded
    @POST("user/UpdateUserParking")
    Observable<BaseEntity<String>> UpdateUserParking(@Field("parking_position_id") String parking_position_id,
                                         @Field("parking_region_id") String parking_region_id,
                                         @Field("id") String id
    );

    /**
     * 4.2	用户详情
     */
    @FormUrlEncoded
    @POST("user/getlotinfo")
    Observable<BaseEntity<String>> LotInfo(@Field("logintoken") String logintoken
    );

    /**
     * 4.3	车位管理
     */
    @FormUrlEncoded
    @POST("User/getLotInfoOrder")
    Observable<BaseEntity<String>> LotInfoOrder(@Field("logintoken") String logintoken
    );

    /**
     * 车位信息(车位管理)
     */
    @FormUrlEncoded
    @POST("user/getlottime")
    Observable<BaseEntity<String>> LotInfoTimes(@Field("pid") String pid,
                                    @Field("page") String page
    );

    /**
     * 免费车位管理（非固定车位信息）
     */
    @FormUrlEncoded
    @POST("user/getlottime")
    Observable<BaseEntity<String>> LotInfoTime(@Field("pid") String pid,
                                   @Field("page") String page
    );

    /**
     * 停车记录
     */
    @FormUrlEncoded
    @POST("User/returnOrderParking")
    Observable<BaseEntity<String>> returnOrderParkings(@Field("page") String page);

    /**
     * 停车记录(非固定车位信息)
     */
    @FormUrlEncoded
    @POST("User/returnOrderParking")
    Observable<BaseEntity<String>> returnOrderParking(@Field("page") String page,
                                          @Field("p_type") String p_type
    );

    /**
     * 取消发布
     */
    @FormUrlEncoded
    @POST("User/delShortTimeposition")
    Observable<BaseEntity<String>> delShortTimeposition(@Field("logintoken") String logintoken,
                                            @Field("time_data") String time_data
    );

    /**
     * 我的免费车位
     */
    @FormUrlEncoded
    @POST("User/myParkingOrders")
    Observable<BaseEntity<String>> myParkingOrders(@Field("page") String page);

    /**
     * 订单信息
     */
    @FormUrlEncoded
    @POST("User/returnOrderinfo")
    Observable<BaseEntity<String>> returnOrderinfo(@Field("page") String page);

    /**
     * 余额提现
     */
    @FormUrlEncoded
    @POST("User/withdrawals")
    Observable<BaseEntity<String>> withdrawals(@Field("type") String type,
                                   @Field("money") String money,
                                   @Field("bank_number") String bank_number,
                                   @Field("bank_name") String bank_name
    );

    /**
     * 明细
     */
    @FormUrlEncoded
    @POST("User/detailed")
    Observable<BaseEntity<String>> detailed(@Field("logintoken") String logintoken);


    /**
     * 消息中心
     */
    @FormUrlEncoded
    @POST("User/userNews")
    Observable<BaseEntity<String>> userNews(@Field("logintoken") String logintoken);

    /**
     * Posts logintoken with an int authentication field to User/index. Retrofit writes the int
     * into the form body as its decimal string, so 1 is sent as "1". The reply is kept as a raw
     * String payload inside BaseEntity for the caller to parse.
     */
    @FormUrlEncoded
    @POST("User/index")
    Observable<BaseEntity<String>> Dexamin(@Field("logintoken") String logintoken,
                                @Field("authentication") int authentication
    );

    /**
     * 实名认证
     */
    @Multipart
    @POST("User/authentication")
    Observable<BaseEntity<String>> authentication(
            @Part("brand") RequestBody brand,
            @Part("really_name") RequestBody really_name,
            @Part("num_id") RequestBody num_id,

            @Part("car_height") RequestBody car_height,
            @Part("car_type") RequestBody car_type,
            @Part MultipartBody.Part file,
            @Part MultipartBody.Part file1
    );

    /**
     * 余额
     */
    @FormUrlEncoded
    @POST("User/deposit")
    Observable<BaseEntity<String>> deposit(@Field("logintoken") String logintoken,
                               @Field("pay_password") String pay_password,
                               @Field("money") String money
    );

    /**
     * 码类型
     */
    @FormUrlEncoded
    @POST("user/updateUserLot")
    Observable<BaseEntity<String>> updateUserPars(@Field("id") String id,
                                      @Field("type") String type
    );

    /**
     * 车位名称
     */
    @FormUrlEncoded
    @POST("user/updateUserPar")
    Observable<BaseEntity<String>> updateUserPar(@Field("id") String id
    );


    /**
     * 提现
     */
    @FormUrlEncoded
    @POST("User/returnDeposit")
    Observable<BaseEntity<String>> returnDeposit(@Field("logintoken") String logintoken);


    /**
     * 帮助
     */
    @FormUrlEncoded
    @POST("receive/getHelpInfo")
    Observable<BaseEntity<String>> UserHelp(@Field("ids") String ids);

    /**
     * 帮助
     */
    @FormUrlEncoded
    @POST("receive/getHelpInfo")
    Observable<BaseEntity<String>> UserHelps(@Field("id") String id);

    /**
     * 支付密码
     */
    @FormUrlEncoded
    @POST("User/UpPayPwd")
    Observable<BaseEntity<String>> UpPayPwd(@Field("logintoken") String logintoken,
                                @Field("pay_password") String pay_password
    );

    /**
     * 删除
     */
    @FormUrlEncoded
    @POST("User/delnews")
    Observable<BaseEntity<String>> delnews(@Field("logintoken") String logintoken,
                               @Field("id") String id
    );

    /**
     * 车位未开放
     */
    @FormUrlEncoded
    @POST("login/parkingNotOpen")
    Observable<BaseEntity<NetTimeBean>> NetTimt(@Field("id") String id
    );

    /**
     * Posts only p_id to login/returnPosition and returns the raw String payload, unlike the
     * returnParking calls, which post a field map to login/returnParking.
     */
    @FormUrlEncoded
    @POST("login/returnPosition")
    Observable<BaseEntity<String>> Yk_returnParking(@Field("p_id") String p_id
    );

    /**
     * 测试
     */
    @FormUrlEncoded
    @POST("test/contact")
    Observable<BaseEntity<String>> contact_test(@Field("page") Long page
    );

    /**
     * 测试
     */
    @FormUrlEncoded
    @POST("test/holiday")
    Observable<BaseEntity<String>> holiday(@Field("date") String date
    );

    /**
     * 取消订单的
     */
    @FormUrlEncoded
    @POST("Order/cancelOrders")
    Observable<BaseEntity<String>> cancelOrders(@Field("logintoken") String logintoken,
                                    @Field("num") String num
    );

    /**
     * 2.	新增取消订单（后台查询）
     */
    @FormUrlEncoded
    @POST("Order/insertCancelOrders")
    Observable<BaseEntity<String>> insertCancelOrders(@Field("logintoken") String logintoken,
                                          @Field("num") String num,
                                          @Field("reordersMoner") String reordersMoner,
                                          @Field("handlingfee") String handlingfee
    );

    /**
     * 加入免停
     */
    @FormUrlEncoded
    @POST("Parkingdaily/joinParkingDaily")
    Observable<BaseEntity<String>> JoinParkingDaily(@Field("p_id") String p_id
    );
}
