/*
 * Holds the app's configuration as static constants that are read directly and never computed:
 * server endpoints for pages, passport login and registration, games, cards, gifts and news;
 * display titles for the header menu; extra-key names passed between screens; request header
 * names; cache settings; a public key string, a signing key and an API version; and the share
 * platforms offered. GameCenterActivity, for one, reads gameListUrl when it loads its list, and
 * the share array fixes both which platforms appear and in what order.
 */
package app.vsg3.com.hsgame.config;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 应用配置
 */
public class AppConfig {
	/**充值页面地址*/
	public static final String payUrl = "http://pay.gamesite.example/app/pay";
	/**用户中心地址*/
	public static final String userCenterUrl = "http://www.gamesite.example/app/user/center/";
	/**
	 * Passport endpoint without a doc comment, listed beside the profile page address that
	 * follows.
	 */
	public static final String profileCheckUrl = "http://passport.gamesite.example/sdkv2/member/is_profile";
	/**完善资料地址*/
	public static final String profileUrl = "http://passport.gamesite.example/m/user/profile#app";
	/**开服列表地址*/
	public static final String openServerUrl = "http://www.gamesite.example/index.php/app/openserver";
	/**头部菜单标题*/
	public static final String forumTitle = "论坛";
	/**
	 * Display titles for the header menu, in order: forum, top-up, welfare, service center,
	 * recharge record and complete profile.
	 */
	public static final String topUpTitle = "充值";
	public static final String welfareTitle = "福利";
	public static final String serviceCenterTitle = "客服中心";
	public static final String rechargeRecordTitle = "充值记录";
	public static final String completeProfileTitle = "完善资料";
	/**webview tag**/
	public static final String webviewTag = "tag_webview";
	/**webview url***/
	public static final String jdUrl = "http://www.jd.com";
	/**
	 * Like jdUrl, these are fixed outside addresses grouped under the webview comment, apart from
	 * the game-site endpoints.
	 */
	public static final String baiduUrl = "http://baidu.com";
	public static final String taobaoUrl = "http://taobao.com";
	/**RSA公钥字符串**/
	public static final String rsaPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCmduMpuGBsLCwWJvyuUJNDGVgo5S7yOVZ8ugEchVdHQONXFnDZhnT6OMF10C46djEc0DlJoOqledB3XugNjpCD6rD8QKWfiblBFIsJEWoSaquw7g86cIN7B2I37qdjHKBl8KhEoWnNcbXbuHM30jdF/nsqtvn498HBgXs+RYFSQwIDAQAB";
	/**页面跳转参数名:登录验证码**/
	public static final String loginCodeKey = "LoginCode";
	/**页面跳转参数名:注册验证码**/
	public static final String regCodeKey = "RegCode";
	/**页面跳转参数名**/
	public static final String tagKey = "tag";
	/**页面跳转参数名:忘记密码验证码**/
	public static final String forgetCodeKey = "ForgetCode";
	/**页面跳转参数名:绑定手机验证码**/
	public static final String bindMobileCodeKey = "BindMobileCode";
	/**页面跳转参数名**/
	public static final String giftIdKey = "giftId";
	/**
	 * Kept as the string "1", so any comparison against it has to use String equality rather than
	 * an integer check.
	 */
	public static final String enabledFlag = "1";
	/**应用包名**/ 
	public static final String packageName = "app.3xyx.cn.velverix";
	/** 应用版本更新接口**/
	public static final String updateUrl = "http://www.gamesite.example/app/update";
	/**"在线客服"地址**/
	public static final String kefuUrl = "http://www.gamesite.example/kefu/app/";
	/**"消费记录"地址**/
	public static final String recordUrl = "http://www.gamesite.example/app/record/";
	/**应用二维码图片地址**/
	public static final String appCodeImageUrl = "http://res.gamesite.example/common/app_code.png";
	/**游戏应用页地址**/
	public static final String gameAppUrl = "http://www.gamesite.example/app/game/app";
	/**论坛热门帖子地址**/
	public static final String forumHotUrl = "http://bbs.gamesite.example/forum.php?mod=guide&view=hot&mobile=2";
	/** 本地文件缓存存放的目录名 **/
	public static final String cacheDirName = "cache";
	/** 本地缓存请求key **/
	public static final String cacheHeaderKey = "X3YX-APP-CACHE";
	/** 签名密钥 **/
	public static final String signKey = "YOUR_SIGN_KEY";
	/**API版本号：**/
	public static final int apiVersion = 1;
	/**开发环境接口地址**/
	public static final String devServerUrl = "http://203.0.113.20:8089/";
	/**默认网站首页地址**/
	public static final String siteUrl = "http://www.gamesite.example/";
	/** 通行证地址 **/
	public static final String passportUrl = "http://passport.gamesite.example/";
	/**登录接口地址**/
	public static final String loginUrl = "http://passport.gamesite.example/index.php/sdkv2/member/login";
	/**vlogin接口地址**/
	public static final String vloginUrl = "http://passport.gamesite.example/index.php/sdkv2/member/vlogin";
	/**获取code接口地址**/
	public static final String codeUrl = "http://passport.gamesite.example/index.php/sdkv2/member/code";
	/**随机注册接口地址**/
	public static final String randRegUrl = "http://passport.gamesite.example/index.php/sdkv2/member/randreg";
	/**获取token接口地址**/
	public static final String tokenUrl = "http://passport.gamesite.example/index.php/sdkv2/member/token";
	/**注册接口地址**/
	public static final String regUrl = "http://passport.gamesite.example/index.php/sdkv2/member/reg";
	/**修改密码接口地址**/
	public static final String modifyPwdUrl = "http://passport.gamesite.example/index.php/sdkv2/member/modifypwd";
	/**忘记密码接口地址**/
	public static final String forgetPwdUrl = "http://passport.gamesite.example/index.php/sdkv2/member/forgetypwd";
	/**跳转登录地址**/
	public static final String jumpUrl = "http://passport.gamesite.example/index.php/sdkv2/member/jump";
	/**绑定手机接口地址**/
	public static final String bindMobileUrl = "http://passport.gamesite.example/index.php/sdkv2/member/bind_mobile";
	/**请求头参数名**/
	public static class HeaderKeys {
		/*** 用户名传递key */
		public static final String usernameHeader = "X3YX-APP-USERNAME";
		/*** 密码传递key */
		public static final String passwordHeader = "X3YX-APP-PASSWORD";
		/**
		 * Holds the same header name as passwordHeader, so either constant produces the identical
		 * request header.
		 */
		public static final String passwordHeaderCopy = "X3YX-APP-PASSWORD";
	}
	/**首页接口地址**/
	public static final String homeUrl = "http://www.gamesite.example/index.php/app/home";
	/**用户游戏接口地址**/
	public static final String userGameUrl = "http://www.gamesite.example/index.php/app/user/game";
	/**
	 * Shares the user path prefix with userGameUrl, differing only in its last segment.
	 */
	public static final String userCardUrl = "http://www.gamesite.example/index.php/app/user/card";
	/**
	 * Requested by GameCenterActivity.loadData with no parameters; the response is parsed as
	 * RspGameCenTabBean.
	 */
	public static final String gameListUrl = "http://www.gamesite.example/index.php/app/game/index";
	/**获取游戏详情接口地址**/
	public static final String gamePageUrl = "http://www.gamesite.example/index.php/app/game/page/";
	/**
	 * Has no query part, unlike cardIndexUrl below, which ends in an open gameid parameter that
	 * holds no id until one is appended.
	 */
	public static final String cardListUrl = "http://www.gamesite.example/index.php/app/card/index";
	/**获取游戏道具信息接口地址**/
	public static final String cardIndexUrl = "http://www.gamesite.example/index.php/app/card/index/?gameid=";
	/**获取道具详情信息接口地址**/
	public static final String cardPageUrl = "http://www.gamesite.example/index.php/app/card/page/?id=";
	/**发号接口地址**/
	public static final String fahaoSendUrl = "http://www.gamesite.example/index.php/app/fahao_action/send/";
	/**领取礼包接口地址**/
	public static final String fahaoSendActionUrl = "http://www.gamesite.example/index.php/app/fahao_action/send/";
	/**新闻接口地址**/
	public static final String newsUrl = "http://www.gamesite.example/index.php/app/home/news/";
	/**首页详情接口地址**/
	public static final String homePageUrl = "http://www.gamesite.example/index.php/app/home/page/";
	/**游戏接口地址**/
	public static final String gameIndexUrl = "http://www.gamesite.example/index.php/app/game/index/";
	/**活动接口地址**/
	public static final String actUrl = "http://www.gamesite.example/app/act/";
	/**支持的分享平台 **/
	public static final SHARE_MEDIA[] shareChannels = {
			SHARE_MEDIA.WEIXIN,
			SHARE_MEDIA.WEIXIN_CIRCLE,
			SHARE_MEDIA.SINA,
			SHARE_MEDIA.QQ,
			SHARE_MEDIA.QZONE
	};
}
