package com.lanlaro.ct.api2;

import static com.lanlaro.ct.api2.RetrofitClient.API_VERSION_1;
import static com.lanlaro.ct.api2.RetrofitClient.API_VERSION_2;

import com.lanlaro.ct.bean.ActivityInfo;
import com.lanlaro.ct.bean.HomeRoomCategoryEntity;
import com.lanlaro.ct.bean.ToyInfo;

import com.lanlaro.ct.net.response.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * @description API接口定义
 */
public interface ApiService {
    /**
     * 登录
     *
     * @param loginMode   登陆方式
     */
    @FormUrlEncoded
    @POST(API_VERSION_1 + "/login/login")
    Observable<BaseResponse> loginUser(@Field("appid") String appId, @Field("unionid") String unionId, @Field("openid") String openId
            , @Field("nickname") String name, @Field("email") String email, @Field("headimgurl") String headImgUrl, @Field("login_mode") String loginMode
            , @Field("language") String language, @Field("country") String country);

    /**
     * 获取APP缓存
     */
    @GET(API_VERSION_1 + "/app/cache")
    Observable<BaseResponse> getAppCache();

    /**
     * 上报设备信息
     */
    @FormUrlEncoded
    @POST(API_VERSION_1 + "/app/device")
    Observable<BaseResponse> reportDeviceInfo(@Field("udid") String udId
            , @Field("imei") String imei, @Field("imsi") String imsi, @Field("iccid") String iccId
            , @Field("operator") String operator);

    /**
     * 获取APP版本信息
     *
     * @param type        系统类型
     * @param code        当前版本号
     * @param packageName 包名
     */
    @FormUrlEncoded
    @POST(API_VERSION_1 + "/app/version")
    Observable<BaseResponse> getAppVersion(@Field("type") String type, @Field("code") String code, @Field("packageName") String packageName);

    /**
     * 支付选项列表
     */
    @POST(API_VERSION_1 + "/pay/option")
    Observable<BaseResponse> getPayOptions();

    /**
     * 支付分类列表
     */
    @FormUrlEncoded
    @POST(API_VERSION_1 + "/pay/list")
    Observable<BaseResponse> getPayList(@Field("page") String page, @Field("per-page") String pageSize);

    /**
     * 支付宝支付请求
     */
    @FormUrlEncoded
    @POST(API_VERSION_1 + "/pay/alipay")
    Observable<BaseResponse> payByAlipayRecharge(@Field("recharge") String rechargeId);

    /**
     * 支付宝支付请求
     */
    @FormUrlEncoded
    @POST(API_VERSION_1 + "/pay/alipay")
    Observable<BaseResponse> payByAlipay(@Field("recharge") String rechargeId);
    /**
     * 微信支付请求
     */
    @FormUrlEncoded
    @POST(API_VERSION_1 + "/pay/wechat")
    Observable<BaseResponse> payByWechatRecharge(@Field("recharge") String rechargeId);

    /**
     * 内购支付
     */
    @FormUrlEncoded
    @POST(API_VERSION_2 + "/pay/iap")
    Observable<BaseResponse> payByIap(@Field("iap") String iap);

    /**
     * 上报内购支付结果
     */
    @FormUrlEncoded
    @POST(API_VERSION_2 + "/pay/payiap-notify")
    Observable<BaseResponse> notifyIapPayment(@Field("status") String status, @Field("out_trade_no") String outTradeNo, @Field("notify_result") String notifyResult);

    /**
     * 获取图片资源
     */
    @POST(API_VERSION_2 + "/source/source-img")
    Observable<BaseResponse> getSourceImages();

    /**
     * 获取国家或地区列表
     */
    @POST(API_VERSION_1 + "/country/list")
    Observable<BaseResponse> getCountryList();

    /**
     * 获取抽奖列表
     */
    @POST(API_VERSION_1 + "/lottery/lottery-list")
    Observable<BaseResponse> getLotteryList();

    /**
     * 分享活动抽奖
     */
    @POST(API_VERSION_1 + "/lottery/lottery-draw")
    Observable<BaseResponse> drawLottery();

    /**
     * 创建PayPal支付
     */
    @FormUrlEncoded
    @POST(API_VERSION_2 + "/pay/paypal-express")
    Observable<BaseResponse> payWithPaypalExpress(@Field("express_id") String expressId);

    /**
     * 获取任务页图片
     */
    @POST(API_VERSION_1 + "/task/banner")
    Observable<BaseResponse<List<ActivityInfo>>> getTaskBanners();

    /**
     * 获取弹窗
     */
    @POST(API_VERSION_1 + "/task/popup")
    Observable<BaseResponse> getTaskPopup();

    /**
     * 获取邀请注册海报
     */
    @POST(API_VERSION_1 + "/invite/poster")
    Observable<BaseResponse> getInvitePoster();

    /**
     * 绑定邀请码
     */
    @FormUrlEncoded
    @POST(API_VERSION_1 + "/invite/bind")
    Observable<BaseResponse> bindInvite(@Field("inviteId") String inviteId);

    /**
     * 获取娃娃列表
     */
    @FormUrlEncoded
    @POST(API_VERSION_1 + "/grab/list")
    Observable<BaseResponse> getGrabList(
            @Field("page") String page, @Field("per-page") String per_page);

    /**
     * 获取我的娃娃详情
     */
    @FormUrlEncoded
    @POST(API_VERSION_1 + "/wawa/detail")
    Observable<BaseResponse> getWawaDetail(@Field("grabId") String grabId);

    /**
     * 获取娃娃列表
     */
    @FormUrlEncoded
    @POST(API_VERSION_2 + "/wawa/list")
    Observable<BaseResponse> getWawaList(
            @Field("page") String page, @Field("per-page") String per_page);

    /**
     * 获取国家城市
     */
    @POST(API_VERSION_2 + "/wawa/express")
    Observable<BaseResponse> getWawaExpress();

    /**
     * 保存国家城市信息
     */
    @POST(API_VERSION_2 + "/wawa/save-express")
    @FormUrlEncoded
    Observable<BaseResponse> saveExpressInfo(@Field("grabId") String grabId,
                                    @Field("expressCoin") String expressCoin,
                                    @Field("contactPerson") String contactPerson,
                                    @Field("tel") String tel,
                                    @Field("firstName") String first_name,
                                    @Field("lastName") String last_name,
                                    @Field("cityCode") String city_code,
                                    @Field("province") String province,
                                    @Field("city") String city,
                                    @Field("country") String country,
                                    @Field("email") String email,
                                    @Field("area") String area,
                                    @Field("address") String address,
                                    @Field("remark") String remark,
                                    @Field("couponId") String coupon_id,
                                    @Field("attributeId") String attribute_id,
                                    @Field("currencyId") String currency_id
    );

    /**
     * 游戏队列
     */
    @FormUrlEncoded
    @POST(API_VERSION_1 + "/room/game-queue")
    Observable<BaseResponse> joinRoomGameQueue(@Field("userId") String userId, @Field("roomId") String roomId);

    /**
     * 取消游戏
     */
    @FormUrlEncoded
    @POST(API_VERSION_1 + "/room/game-cancel")
    Observable<BaseResponse> cancelRoomGame(@Field("userId") String userId, @Field("roomId") String roomId);

    /**
     * 房间用户列表
     */
    @FormUrlEncoded
    @POST(API_VERSION_1 + "/room/user-list")
    Observable<BaseResponse> getRoomUserList(@Field("roomId") String roomId);

    /**
     * 房间获取娃娃列表
     */
    @FormUrlEncoded
    @POST(API_VERSION_1 + "/room/grab-list")
    Observable<BaseResponse> getRoomGrabList(@Field("roomId") String roomId);

    /**
     * 申请商品退款
     */
    @FormUrlEncoded
    @POST(API_VERSION_2 + "/wawa/refund")
    Observable<BaseResponse> refundWawa(@Field("express_id") String expressId);

    /**
     * 获取TRTC令牌
     */
    @POST(API_VERSION_1 + "/tencent/trtc-token")
    Observable<BaseResponse> getTrtcToken();

    /**
     * 上报支付补款完成
     */
    @FormUrlEncoded
    @POST(API_VERSION_2 + "/pay/success")
    Observable<BaseResponse> reportPaySuccess(@Field("status") String status, @Field("exp_id") String expressId);

    /**
     * 获取房间信息
     *
     * @param goodsId 商品ID
     */
    @FormUrlEncoded
    @POST(API_VERSION_1 + "/room/index")
    Observable<BaseResponse> getRoomIndex(@Field("goodsId") String goodsId);

    /**
     * 随机获取可用房间
     */
    @POST(API_VERSION_1 + "/room/fast-start")
    Observable<BaseResponse> fastStartRoom();

    /**
     * 根据roomId获取设备状态
     */
    @FormUrlEncoded
    @POST(API_VERSION_1 + "/room/machine")
    Observable<BaseResponse> getRoomMachine(@Field("roomId") String roomId);

    /**
     * 获取用户信息
     */
    @POST(API_VERSION_1 + "/user/info")
    Observable<BaseResponse> getUserInfo();

    /**
     * 获取金币记录
     */
    @FormUrlEncoded
    @POST(API_VERSION_1 + "/coin/list")
    Observable<BaseResponse> getCoinList(@Field("page") String page, @Field("per-page") String pageSize);

    /**
     * 获取链接地址
     */
    @POST(API_VERSION_2 + "/user/get-url")
    Observable<BaseResponse> getUrl();

    /**
     * 获取分类列表
     */
    @POST(API_VERSION_2 + "/category/index")
    Observable<BaseResponse<List<HomeRoomCategoryEntity>>> getCategoryIndex();

    /**
     * 获取商品列表
     */
    @FormUrlEncoded
    @POST(API_VERSION_2 + "/goods/index")
    Observable<BaseResponse<List<ToyInfo>>> getGoodsIndex(@Field("cid") String cid);

    /**
     * 比赛列表
     */
    @FormUrlEncoded
    @POST(API_VERSION_1 + "/contest/contest-list")
    Observable<BaseResponse> getContestList(@Field("page") String page, @Field("per-page") String pageSize);

    /**
     * 比赛详情
     */
    @FormUrlEncoded
    @POST(API_VERSION_1 + "/contest/contest-info")
    Observable<BaseResponse> getContestInfo(@Field("contestId") String contestId);

    /**
     * 比赛房间列表
     */
    @FormUrlEncoded
    @POST(API_VERSION_1 + "/contest/room-list")
    Observable<BaseResponse> getContestRoomList(@Field("contestId") String contestId);

    /**
     * 比赛房间信息
     */
    @FormUrlEncoded
    @POST(API_VERSION_1 + "/contest/room-info")
    Observable<BaseResponse> getContestRoomInfo(@Field("contestId") String contestId, @Field("roomId") String roomId);

    /**
     * 比赛排行榜
     */
    @FormUrlEncoded
    @POST(API_VERSION_1 + "/contest/rank-list")
    Observable<BaseResponse> getContestRankList(@Field("contestId") String contestId, @Field("page") String page, @Field("per-page") String pageSize);

    /**
     * 用户比赛排名
     */
    @FormUrlEncoded
    @POST(API_VERSION_1 + "/contest/user-rank")
    Observable<BaseResponse> getContestUserRank(@Field("contestId") String contestId);

    /**
     * 比赛门票列表
     */
    @FormUrlEncoded
    @POST(API_VERSION_1 + "/contest/ticket-list")
    Observable<BaseResponse> getContestTicketList(@Field("contestId") String contestId, @Field("page") String page, @Field("per-page") String pageSize);

    /**
     * 支付宝购买比赛门票
     */
    @FormUrlEncoded
    @POST(API_VERSION_1 + "/contest/alipay-ticket")
    Observable<BaseResponse> payContestTicketByAlipay(@Field("contestId") String contestId);

    /**
     * 微信购买比赛门票
     */
    @FormUrlEncoded
    @POST(API_VERSION_1 + "/contest/wechat-ticket")
    Observable<BaseResponse> payContestTicketByWechat(@Field("contestId") String contestId);

    /**
     * 消息提示列表
     */
    @POST(API_VERSION_2 + "/message/list-tips")
    Observable<BaseResponse> listTips();

    /**
     * 娃娃订单
     */
    @POST(API_VERSION_2 + "/wawa/order")
    Observable<BaseResponse> getWawaOrders();

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST(API_VERSION_2 + "/show/praise")
    Observable<BaseResponse> praiseData(@Field("show_id") String show_id);

    /**
     * 晒单评论
     *
     * @param show_id 晒单ID
     * @param content 评论内容
     * @param uid     回复信息的ID
     */
    @FormUrlEncoded
    @POST(API_VERSION_2 + "/show/comment")
    Observable<BaseResponse> commentData(@Field("show_id") String show_id, @Field("content") String content, @Field("uid") String uid);

    /**
     * 晒单列表
     */
    @FormUrlEncoded
    @POST(API_VERSION_2 + "/show/index")
    Observable<BaseResponse> getShowIndex(@Field("page") String page);

    /**
     * 晒单列表(根据商品id)
     */
    @FormUrlEncoded
    @POST(API_VERSION_2 + "/show/index")
    Observable<BaseResponse> getShowIndexByGoods(@Field("page") String page, @Field("goods_id") String goodsId);

    /**
     * 提交晒单
     */
    @Multipart
    @POST(API_VERSION_2 + "/show/submit")
    Observable<BaseResponse> submitShow(@Part() List<MultipartBody.Part> requestBodies);

    /**
     * 更新用户信息
     */
    @Multipart
    @POST(API_VERSION_2 + "/user/update")
    Observable<BaseResponse> updateUser(@Part() List<MultipartBody.Part> requestBodies);
}
