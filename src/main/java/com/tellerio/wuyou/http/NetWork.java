/*
 * Wraps a server HTTP API for an Android app: most public methods build an xUtils RequestParams
 * for one endpoint, fill body parameters from their arguments, and hand it to request_post or
 * request_get, which check connectivity before calling x.http(). Endpoints that carry a "sign"
 * parameter first copy a subset of their fields into the static map, call getSign to order the
 * keys and hash the joined text, and then add the static sign field. So getSign must run after the
 * map is complete and before "sign" is added. The static params, map and sign fields are
 * overwritten on each call and shared by all callers, and the Context used for connectivity checks
 * and toasts is the one passed to the first getInstance call. Results come back only through the
 * xUtils callbacks the caller supplies.
 */
package com.tellerio.wuyou.http;

import android.app.Activity;
import android.content.Context;

import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.CryptoUtil;
import com.tellerio.wuyou.utils.MapKeyComparator;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NetWork {
	/**
	 * Single shared instance, created on the first getInstance call and returned on each later
	 * call.
	 */
	private static NetWork netWork;
	/**
	 * Request under construction for the most recent call; most endpoint methods assign a fresh
	 * RequestParams before adding anything, so leftover parameters from an earlier call are not
	 * reused in those methods.
	 */
	static RequestParams params;
	/**
	 * Digest written by the most recent getSign call; signing methods read it right after calling
	 * getSign, and it starts as an empty string before any signing call.
	 */
	static String sign = "";
	/**
	 * Context used by request_post and request_get for the network check and the failure toast; it
	 * is assigned only inside the first getInstance call and never replaced.
	 */
	private static Context mContext;
	/**
	 * Fields that feed the signature for the current request; each signing method assigns a new
	 * HashMap, and it may hold fewer keys than params, since body parameters not put here are sent
	 * without being covered by sign.
	 */
	static Map<String, String> map;

	/**
	 * The null check means only the first caller's context is stored; later calls get the same
	 * instance and their context argument is ignored, so the first Context passed stays referenced
	 * through the static field.
	 */
	public static NetWork getInstance(Context context) {
		if (netWork == null){
			netWork = new NetWork();
			mContext = context;
		}
		return netWork;
	}


	/**
	 * Returns a TreeMap copy ordered by MapKeyComparator, which fixes the order in which getSign
	 * joins entries; for a null or empty input it returns null rather than an empty map, which
	 * getSign does not check for.
	 */
	public static Map<String, String> sortMapByKey(Map<String, String> map) {
		if (map == null || map.isEmpty()) {
			return null;
		}
		Map<String, String> sortMap = new TreeMap<String, String>(new MapKeyComparator());
		// putAll copies the entries, so later changes to the caller's HashMap do not affect the
		// sorted copy.
		sortMap.putAll(map);
		return sortMap;
	}
	
	//按键排序拼接参数后计算签名
	public static void getSign(Map<String, String> map){
		// Precondition: map must contain at least one entry, because an empty or null map makes
		// sortMapByKey return null and resultmap.entrySet() then throws NullPointerException; each
		// signing method in this class puts at least one key before calling here.
		String md5_key = "";
		Set set;
		Iterator it;
		Map<String, String> resultmap = sortMapByKey(map);
		set = resultmap.entrySet();
		it = set.iterator();
		// Iteration follows the TreeMap order, so the joined text depends only on the keys and
		// values, not on HashMap insertion order.
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			// Each pair is written as key=value followed by '&', and the final '&' is kept; a null
			// value is concatenated as the text null. Example: entries phone=138 then type=2, in
			// that sorted order, build phone=138&type=2& before the suffix is added.
			md5_key += key + "=" + value + "&";
			
		}
		// The joined text gets a fixed literal suffix before hashing with CryptoUtil.md5, and the
		// result is stored in the static field rather than returned, so callers must read sign
		// after this call and before another signing call replaces it.
		sign = CryptoUtil.md5(md5_key + "userKey");
		// Logs the digest at error level through xUtils LogUtil each time a request is signed.
		LogUtil.e(sign);
	}

	//GET请求拼接
	public String parse(String path, Map<String, String> params) {
		// Builds a GET URL as path?k=v&k=v with each value URL-encoded as UTF-8 and keys written
		// unencoded; pair order follows the map's own iteration order. Example: path /a with {q="x
		// y"} gives /a?q=x+y. A null or empty map yields the path plus a lone '?', and a null
		// value makes URLEncoder.encode throw NullPointerException.
		StringBuilder sb = new StringBuilder();
		sb.append(path).append("?");
		if (params!=null && params.size()!=0) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// The catch exists only because URLEncoder.encode declares a checked exception;
				// the Java platform must support UTF-8, so the handler is not expected to run.
				try {
					sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				sb.append("&");
			}
			// Removes the '&' written after the last pair; this line runs only when at least one
			// pair was appended, so it never deletes the '?'.
			sb.deleteCharAt(sb.length()-1);
		}
		return sb.toString();
	}



	//post请求方法
	public void request_post(RequestParams params, Callback.CommonCallback<String> callable){
		// When the network check fails, the request is neither sent nor reported to the callback:
		// only a toast appears, so callers that wait for onSuccess, onError or onFinished hear
		// nothing in that case.
		if (CommonUtil.isNetworkAvailable(mContext)){
			// x.http().post queues the request asynchronously and returns at once; the response
			// reaches callable later, so the log line below runs before any result exists.
			x.http().post(params, callable);
			LogUtil.e(params.toString());
		}
		else{
			// Toast telling the user the network connection failed and to check the network
			// settings, shown with the Context from the first getInstance call.
			CommonUtil.myToastA(mContext,"网络连接失败，请检查网络设置");
		}
	}
	
	//get请求方法
	public void request_get(RequestParams params, Callback.CommonCallback<String> callable){
		// Same connectivity gate and no-callback behaviour as request_post, but the request goes
		// out as a GET through x.http().get.
		if (CommonUtil.isNetworkAvailable(mContext)){
			x.http().get(params, callable);
			LogUtil.e(params.toString());
		}
		else{
			CommonUtil.myToastA(mContext,"网络连接失败，请检查网络设置");
		}
	}

	//登录
	public void login(Activity context, String account, String password, int type,int identity,String sms,String lat,String lng,Callback.CommonCallback<String> callback){
		// The signature covers phone, type, identity, lat and lng, plus password only when type is
		// 2; the SMS code sent for type 1 and the device fields added later are not in map, so
		// they are sent unsigned.
		map = new HashMap<>();
		map.put("phone",account);
		map.put("type",String.valueOf(type));
		map.put("identity",String.valueOf(identity));
		map.put("lat",lat);
		map.put("lng",lng);


		if (type==2) {
			map.put("password",password);
		}
		getSign(map);
		// params is replaced only after getSign has finished, so the sign added below matches this
		// map.
		params = new RequestParams("http://api.workhub.example/api.php/Common/login");
		params.addBodyParameter("phone",account);
		params.addBodyParameter("type",String.valueOf(type));
		params.addBodyParameter("identity",String.valueOf(identity));
		// type 1 adds the SMS code as code and type 2 adds the password exactly as passed; any
		// other type sends neither, matching the map, which holds a password only for type 2.
		if (type==1){
			params.addBodyParameter("code", sms);
		}
		else if (type==2){
			params.addBodyParameter("password", password);
		}
		params.addBodyParameter("lat", lat);
		params.addBodyParameter("lng", lng);
		// sign was computed from the map above; it covers only the map fields, not imei,
		// phone_model, phone_system or phone_version.
		params.addBodyParameter("sign", sign);
		// Device details read through CommonUtil; phone_system is always the literal Android.
		params.addBodyParameter("imei", CommonUtil.getIMEI(context));
		params.addBodyParameter("phone_model", CommonUtil.getModel());
		params.addBodyParameter("phone_system", "Android");
		params.addBodyParameter("phone_version", CommonUtil.getPhoneVersion(context));

		request_post(params, callback);
	}
	
	//注册
	public void register(Activity context,String phone,int identity,String code,String pwd,Callback.CommonCallback<String> callback){
		// The password is hashed with xUtils MD5 both in the map and in the body, so the signed
		// text and the sent value are the same hash; lat and lng come from static DataInfo fields,
		// not from arguments.
		map = new HashMap<>();
		map.put("phone",phone);
		map.put("identity",String.valueOf(identity));
		map.put("password", MD5.md5(pwd));
		map.put("lat", DataInfo.LAT);
		map.put("lng", DataInfo.LNG);
		getSign(map);
		params = new RequestParams("http://api.workhub.example/api.php/Common/register");
		params.addBodyParameter("phone",phone);
		params.addBodyParameter("identity",String.valueOf(identity));
		// The verification code, imei, model, system, version and imsi are sent but not signed;
		// only the five map fields are.
		params.addBodyParameter("code",code);
		params.addBodyParameter("password", MD5.md5(pwd));
		params.addBodyParameter("imei", CommonUtil.getIMEI(context));
		params.addBodyParameter("phone_model", CommonUtil.getModel());
		params.addBodyParameter("phone_system", "Android");
		params.addBodyParameter("phone_version", CommonUtil.getPhoneVersion(context));
		params.addBodyParameter("imsi", CommonUtil.getIMSI(context));
		params.addBodyParameter("lat", DataInfo.LAT);
		params.addBodyParameter("lng", DataInfo.LNG);
		params.addBodyParameter("sign",sign);
		request_post(params, callback);
	}
	
	//切换身份
	public void changeLogin(Activity context,String phone,int identityA,int identityB,Callback.CommonCallback<String> callback){
		// Signs phone, both identities and the DataInfo coordinates; identityA goes out under
		// identity and identityB under its own key.
		map = new HashMap<>();
		map.put("phone",phone);
		map.put("identity",String.valueOf(identityA));
		map.put("identityB",String.valueOf(identityB));
		map.put("lat", DataInfo.LAT);
		map.put("lng", DataInfo.LNG);
		getSign(map);
		params = new RequestParams("http://api.workhub.example/api.php/Common/switchRegistration");
		params.addBodyParameter("phone",phone);
		params.addBodyParameter("identity",String.valueOf(identityA));
		params.addBodyParameter("identityB",String.valueOf(identityB));
		params.addBodyParameter("imei", CommonUtil.getIMEI(context));
		params.addBodyParameter("phone_model", CommonUtil.getModel());
		params.addBodyParameter("phone_system", "Android");
		params.addBodyParameter("phone_version", CommonUtil.getPhoneVersion(context));
		params.addBodyParameter("imsi", CommonUtil.getIMSI(context));
		params.addBodyParameter("lat", DataInfo.LAT);
		params.addBodyParameter("lng", DataInfo.LNG);
		params.addBodyParameter("sign",sign);
		request_post(params, callback);
	}
	//获取验证码
	public void code(String phone,int type,Callback.CommonCallback<String> callback){
		// Sends only the phone to request a verification code; no signature is added and the type
		// argument does not reach the request.
		params = new RequestParams("http://api.workhub.example/api.php/Common/randomkeys");
		params.addBodyParameter("phone",phone);
		request_post(params, callback);
	}


    //首页数据
	public void personalCenter(String token, int identity, Callback.CommonCallback<String> callback){
		// GET with token and identity; personalCenterTwo, person_info, person_info_two and
		// getIntroduce send an identical request, while the edit methods and introduce POST to
		// this same URL with extra fields and a sign.
		params = new RequestParams("http://api.workhub.example/api.php/Common/personalCenter");
		params.addBodyParameter("token",token);
		params.addBodyParameter("identity",String.valueOf(identity));
		request_get(params, callback);
	}

	//获取首页banner
	public void homeBanner(int type, Callback.CommonCallback<String> callback){
		// Banner request keyed only by type, with no token or signature.
		params = new RequestParams("http://api.workhub.example/api.php/Common/advertising");
		params.addBodyParameter("type",String.valueOf(type));
		request_get(params,callback);
	}

	//个人中心信息
	public void personalCenterTwo(String token, int identity, Callback.CommonCallback<String> callback){
		// Identical to personalCenter: same URL, same two parameters, same GET.
		params = new RequestParams("http://api.workhub.example/api.php/Common/personalCenter");
		params.addBodyParameter("token",token);
		params.addBodyParameter("identity",String.valueOf(identity));
		request_get(params,callback);
	}

	public void upload(File path, Callback.CommonCallback<String> callback){
		// Multipart POST of one file part named file to the image host; no token or signature is
		// attached, and the request passes the same connectivity gate as other posts.
		params = new RequestParams("http://img.workhub.example/api.php/Image/uploadimg");
		params.setMultipart(true);
		params.addBodyParameter("file", path, null);
		request_post(params, callback);
	}

	//上传视频
	public void upload_video(File path,Callback.CommonCallback<String> callback){
		// Multipart POST of the video file to a separate host path, unsigned, through the same
		// connectivity gate.
		params = new RequestParams("http://workhub.example/video.php/Video/uploadfile");
		params.addBodyParameter("file",path,null);
		params.setMultipart(true);
		request_post(params,callback);
	}

	//获取个人信息
	public void person_info(String token, int identity, Callback.CommonCallback<String> callable){
		// Same GET as personalCenter, kept as a separate entry point for callers.
		params = new RequestParams("http://api.workhub.example/api.php/Common/personalCenter");
		params.addBodyParameter("token",token);
		params.addBodyParameter("identity",String.valueOf(identity));
		request_get(params, callable);
	}
	
	//获取个人信息(业主)
	public void person_info_two(String token,int identity,Callback.CommonCallback<String> callable){
		// Same request again, differing from person_info only in the callback parameter name.
		params = new RequestParams("http://api.workhub.example/api.php/Common/personalCenter");
		params.addBodyParameter("token",token);
		params.addBodyParameter("identity",String.valueOf(identity));
		request_get(params, callable);
	}
	
	//修改个人信息(工人)
	public void person_info_edit(String token,int identity,int mark,String content,Callback.CommonCallback<String> callback){
		// Signs token, identity and the single field chosen by mark, putting the same key in both
		// map and params. mark 1 icon, 2 nickname, 3 workyear, 4 wstatus, 5 grade, 6 twid, 7
		// phone, 8 wechat, 9 email, 10 qq, 11 education, 12 schoolname, 13 servicearea; any other
		// mark sends only token and identity with a sign over those two.
		map = new HashMap<>();
		map.put("token",token);
		map.put("identity",String.valueOf(identity));
		
		params = new RequestParams("http://api.workhub.example/api.php/Common/personalCenter");
		params.addBodyParameter("token",token);
		params.addBodyParameter("identity", String.valueOf(identity));
		switch (mark){
		case 1:
			params.addBodyParameter("icon", content);
			map.put("icon",content);
			break;
		case 2:
			params.addBodyParameter("nickname", content);
			map.put("nickname",content);
			break;
		case 3:
			params.addBodyParameter("workyear", content);
			map.put("workyear", content);
			break;
		case 4:
			params.addBodyParameter("wstatus", content);
			map.put("wstatus", content);
			break;
		case 5:
			params.addBodyParameter("grade", content);
			map.put("grade", content);
			break;
		case 6:
			params.addBodyParameter("twid", content);
			map.put("twid", content);
			break;
		case 7:
			params.addBodyParameter("phone", content);
			map.put("phone", content);
			break;
		case 8:
			params.addBodyParameter("wechat", content);
			map.put("wechat",content);
			break;
		case 9:
			params.addBodyParameter("email", content);
			map.put("email", content);
			break;
		case 10:
			params.addBodyParameter("qq", content);
			map.put("qq",content);
			break;
		case 11:
			params.addBodyParameter("education", content);
			map.put("education",content);
			break;
		case 12:
			params.addBodyParameter("schoolname", content);
			map.put("schoolname", content);
			break;
		case 13:
			params.addBodyParameter("servicearea", content);
			map.put("servicearea", content);
			break;
		default:
			break;
		}
		// getSign runs after the switch so the chosen field is part of the signed text; calling it
		// earlier would sign only token and identity while the extra field is still sent.
		getSign(map);
		params.addBodyParameter("sign", sign);
		request_post(params, callback);
	}
	
	//修改个人信息(包工头)
	public void person_info_edit_two(String token,int identity,int mark,String content,Callback.CommonCallback<String> callable){
		// Same flow as person_info_edit with a different field table: mark 1 icon, 2 name, 3
		// storeintroduction, 4 phone, 5 qq, 6 wechat, 7 email, 8 servicearea; other marks sign and
		// send only token and identity.
		map = new HashMap<>();
		map.put("token",token);
		map.put("identity",String.valueOf(identity));
		
		params = new RequestParams("http://api.workhub.example/api.php/Common/personalCenter");
		params.addBodyParameter("token",token);
		params.addBodyParameter("identity", String.valueOf(identity));
		switch (mark) {
		case 1:
			params.addBodyParameter("icon", content);
			map.put("icon", content);
			break;
		case 2:
			params.addBodyParameter("name", content);
			map.put("name",content);
			break;
		case 3:
			params.addBodyParameter("storeintroduction",content);
			map.put("storeintroduction", content);
			break;
		case 4:
			params.addBodyParameter("phone", content);
			map.put("phone",content);
			break;
		case 5:
			params.addBodyParameter("qq",content);
			map.put("qq", content);
			break;
		case 6:
			params.addBodyParameter("wechat",content);
			map.put("wechat", content);
			break;
		case 7:
			params.addBodyParameter("email",content);
			map.put("email", content);
			break;
		case 8:
			params.addBodyParameter("servicearea", content);
			map.put("servicearea", content);
			break;
		default:
			break;
		}
		// Signing after the switch includes the chosen field; sign must then be added before
		// posting.
		getSign(map);
		params.addBodyParameter("sign",sign);
		request_post(params, callable);
	}
	
	//获取工种列表
	public void getTrades(Callback.CommonCallback<String> callback){
		// Plain GET with no parameters; getProject_type, getBanzu_type, getCity, getSalary and
		// getCategory follow the same pattern against their own endpoints.
		params = new RequestParams("http://api.workhub.example/api.php/Common/getTrades");
		request_get(params, callback);
	}
	
	//获取工程项目列表
	public void getProject_type(Callback.CommonCallback<String> callback){
		params = new RequestParams("http://api.workhub.example/api.php/Common/get_project_type");
		request_get(params, callback);
	}
	
	//获取班组类型
	public void getBanzu_type(Callback.CommonCallback<String> callback){
		params = new RequestParams("http://api.workhub.example/api.php/Common/foreman_type");
		request_get(params, callback);
	}

	//获取城市天气
	public void getWeather(String city,Callback.CommonCallback<String> callback){
		// City name goes out under the key cityname, without token or signature.
		params =new RequestParams("http://api.workhub.example/api.php/Common/weather");
		params.addBodyParameter("cityname",city);
		request_get(params, callback);
	}
	
	//获取省市列表
	public void getCity(Callback.CommonCallback<String> callback){
		params = new RequestParams("http://api.workhub.example/api.php/Common/getCity");
		request_get(params, callback);
	}

	//获取盈马管审核状态
	public void getAuthManager(String token,Callback.CommonCallback<String> callback){
		// identity comes from the static DataInfo.ROLE rather than from an argument, so it
		// reflects whatever role was last stored there.
		params = new RequestParams("http://api.workhub.example/api.php/Common/validateManage");
		params.addBodyParameter("token", token);
		params.addBodyParameter("identity",String.valueOf(DataInfo.ROLE));
		request_get(params,callback);
	}
	
	//工人提交实名认证
	public void validate(String token, int identity, String path1,String path2,String idCardNumber,String username,int sex,String birth,String origin, String path3, String type,Callback.CommonCallback<String> callback){
		// Signs the text identity fields and the fixed authentication value "3", but not the three
		// image paths idcardiconf, idcardiconb and multiupload, which are sent unsigned.
		map = new HashMap<>();
		map.put("token",token);
		map.put("identity", String.valueOf(identity));
		map.put("idcardnum", idCardNumber);
		map.put("username",username);
		map.put("sex",String.valueOf(sex));
		map.put("dateofbirth", birth);
		map.put("origin", origin);
		map.put("authentication", "3");
		// classification is signed only when DataInfo.ROLE is above 2; the matching test before
		// the body field keeps map and params in step, so changing one condition without the other
		// would make sign cover a different field set than the one sent.
		if (DataInfo.ROLE>2){
			map.put("classification", type);
		}
		getSign(map);

		params = new RequestParams("http://api.workhub.example/api.php/Common/editValidate");
		params.addBodyParameter("token",token);
		params.addBodyParameter("identity", String.valueOf(identity));
		params.addBodyParameter("idcardiconf", path1);
		params.addBodyParameter("idcardiconb", path2);
		params.addBodyParameter("idcardnum", idCardNumber);
		params.addBodyParameter("username", username);
		params.addBodyParameter("sex", String.valueOf(sex));
		params.addBodyParameter("dateofbirth", birth);
		params.addBodyParameter("origin",origin);
		params.addBodyParameter("multiupload", path3);
		params.addBodyParameter("authentication", "3");
		// Same ROLE test as for the map; for ROLE 3 the type string is sent and signed, for ROLE 2
		// it is neither.
		if (DataInfo.ROLE>2){
			params.addBodyParameter("classification", type);
		}
		params.addBodyParameter("sign",sign);
		request_post(params,callback);
	}
	
	//包工头提交实名认证
	public void validateOther(String token, int identity, String path1,String unitName,String licenceNumber,String createTime,String origin, String companyAddress, String detail_address, String path2, String type, Callback.CommonCallback<String> callback){
		// Unlike validate, the licence image path is put in the map and signed; only multiupload
		// is left out of the signature.
		map = new HashMap<>();
		map.put("token",token);
		map.put("identity",String.valueOf(identity));
		map.put("licence",path1);
		map.put("username",unitName);
		map.put("licencenum",licenceNumber);
		map.put("establishdate",createTime);
		map.put("registered_address", origin);
		map.put("address",companyAddress);
		map.put("detail_address",detail_address);
		map.put("authentication", "3");
		// classification follows the same ROLE above 2 rule as in validate, applied to both map
		// and body.
		if (DataInfo.ROLE>2){
			map.put("classification", type);
		}
		getSign(map);
		
		params = new RequestParams("http://api.workhub.example/api.php/Common/editValidate");
		params.addBodyParameter("token",token);
		params.addBodyParameter("identity", String.valueOf(identity));
		params.addBodyParameter("licence", path1);
		params.addBodyParameter("username", unitName);
		params.addBodyParameter("licencenum", licenceNumber);
		params.addBodyParameter("establishdate", createTime);
		params.addBodyParameter("registered_address",origin);
		params.addBodyParameter("address", companyAddress);
		params.addBodyParameter("detail_address", detail_address);
		params.addBodyParameter("multiupload",path2);
		params.addBodyParameter("authentication", "3");
		if (DataInfo.ROLE>2){
			params.addBodyParameter("classification", type);
		}
		params.addBodyParameter("sign", sign);
		request_post(params, callback);
	}

	//盈马管编辑认证信息
	public void authManager(String token, int type, String content, Callback.CommonCallback<String> callable){
		// identity is taken from DataInfo.ROLE, not passed in. type 1 username, 2 sex, 3
		// dateofbirth, 4 origin and 8 idcardnum are sent and signed; 5 idcardiconf, 6 idcardiconb
		// and 7 multiupload are sent but not signed; other values send only token and identity.
		map = new HashMap<>();
		map.put("token", token);
		map.put("identity", String.valueOf(DataInfo.ROLE));

		params = new RequestParams("http://api.workhub.example/api.php/Common/editValidate");
		params.addBodyParameter("token", token);
		params.addBodyParameter("identity", String.valueOf(DataInfo.ROLE));
		switch (type) {
		case 1:
			params.addBodyParameter("username", content);
			map.put("username", content);
			break;
		case 2:
			params.addBodyParameter("sex", content);
			map.put("sex", content);
			break;
		case 3:
			params.addBodyParameter("dateofbirth", content);
			map.put("dateofbirth", content);
			break;
		case 4:
			params.addBodyParameter("origin", content);
			map.put("origin",content);
			break;
		case 5:
			params.addBodyParameter("idcardiconf",content);
			break;
		case 6:
			params.addBodyParameter("idcardiconb", content);
			break;
		case 7:
			params.addBodyParameter("multiupload", content);
			break;
		case 8:
			params.addBodyParameter("idcardnum", content);
			map.put("idcardnum", content);
			break;
			default: break;
		}
		// The signature is computed after the switch, so image types 5 to 7 yield a sign over
		// token and identity alone.
		getSign(map);
		params.addBodyParameter("sign", sign);
		request_post(params, callable);
	}
	
	//盈马管修改认证信息(包工头)
	public void authManagerTwo(String token,int type,String content,Callback.CommonCallback<String> callable){
		// Business-licence variant of authManager: type 1 licence, 2 username, 3 licencenum, 4
		// establishdate, 5 registered_address, 6 address and 8 detail_address are signed; 7
		// multiupload is sent unsigned; other values send only token and identity.
		map = new HashMap<>();
		map.put("token", token);
		map.put("identity", String.valueOf(DataInfo.ROLE));

		params = new RequestParams("http://api.workhub.example/api.php/Common/editValidate");
		params.addBodyParameter("token",token);
		params.addBodyParameter("identity", String.valueOf(DataInfo.ROLE));
		switch (type) {
		case 1:
			params.addBodyParameter("licence", content);
			map.put("licence", content);
			break;
		case 2:
			params.addBodyParameter("username", content);
			map.put("username",content);
			break;
		case 3:
			params.addBodyParameter("licencenum", content);
			map.put("licencenum", content);
			break;
		case 4:
			params.addBodyParameter("establishdate",content);
			map.put("establishdate", content);
			break;
		case 5:
			params.addBodyParameter("registered_address", content);
			map.put("registered_address", content);
			break;
		case 6:
			params.addBodyParameter("address", content);
			map.put("address",content);
			break;
		case 7:
			params.addBodyParameter("multiupload", content);
			break;
		case 8:
			params.addBodyParameter("detail_address", content);
			map.put("detail_address", content);
			break;
		default:
			break;
		}
		getSign(map);
		params.addBodyParameter("sign",sign);
		request_post(params, callable);
	}
	
	//获取包工头个人简介
	public void getIntroduce(String token,int identity,Callback.CommonCallback<String> callback){
		// Same GET as personalCenter; the introduction text is expected in that response.
		params = new RequestParams("http://api.workhub.example/api.php/Common/personalCenter");
		params.addBodyParameter("token",token);
		params.addBodyParameter("identity", String.valueOf(identity));
		request_get(params, callback);
	}
	
	//包工头提交个人简介
	public void introduce(String token,String introduction,int identity,Callback.CommonCallback<String> callable){
		// Signs token, identity and description, then POSTs them to the personalCenter URL with
		// the sign added.
		map = new HashMap<>();
		map.put("token",token);
		map.put("identity",String.valueOf(identity));
		map.put("description",introduction);
		getSign(map);
		
		params = new RequestParams("http://api.workhub.example/api.php/Common/personalCenter");
		params.addBodyParameter("token",token);
		params.addBodyParameter("identity", String.valueOf(identity));
		params.addBodyParameter("description", introduction);
		params.addBodyParameter("sign",sign);
		request_post(params, callable);
	}
	
	//生成包工头简介
	public void create_introduce(String token,int number,Callback.CommonCallback<String> callable){
		// Unsigned POST; number goes out under the key type and identity comes from DataInfo.ROLE.
		params = new RequestParams("http://api.workhub.example/api.php/Common/lazy_method");
		params.addBodyParameter("token", token);
		params.addBodyParameter("type",String.valueOf(number));
		params.addBodyParameter("identity", String.valueOf(DataInfo.ROLE));
		request_post(params,callable);
	}

	//获取我的二维码
	public void my_qrcode(String token,Callback.CommonCallback<String> callable){
		// GET carrying only the token.
		params = new RequestParams("http://api.workhub.example/api.php/Common/qrcode");
		params.addBodyParameter("token",token);
		request_get(params,callable);
	}
	
	//获取工具列表
	public void toolsMat_list(int page, int choose, String city, String goods, int price, String authentication,
							  String ketubbah, String star, String start_zhengji, String end_zhengji,
							  String keyword, Callback.CommonCallback<String> callable){
		// Argument names differ from wire keys: choose goes out as moed, city as servicearea,
		// goods as goods_category_id, price as priceType, start_zhengji as startpic and
		// end_zhengji as endpic; nothing is signed.
		params = new RequestParams("http://api.workhub.example/api.php/Common/toolMaterialsList");
		params.addBodyParameter("page",String.valueOf(page));
		params.addBodyParameter("moed", String.valueOf(choose));
		params.addBodyParameter("servicearea",city);
		params.addBodyParameter("goods_category_id",goods);
		params.addBodyParameter("priceType",String.valueOf(price));
		params.addBodyParameter("authentication", authentication);
		params.addBodyParameter("ketubbah", ketubbah);
		params.addBodyParameter("star", star);
		params.addBodyParameter("startpic",start_zhengji);
		params.addBodyParameter("endpic",end_zhengji);
		params.addBodyParameter("keyword", keyword);
		request_get(params, callable);

	}


	//获取工具详情
	public void toolMaterialDetail(int choose, String id, Callback.CommonCallback<String> callback){
		// choose is sent under the key tiaoshu together with the item id, as an unsigned POST.
		params = new RequestParams("http://api.workhub.example/api.php/Common/toolMaterialsDtail");
		params.addBodyParameter("tiaoshu", String.valueOf(choose));
		params.addBodyParameter("id",id);
		request_post(params, callback);
	}


	//查找工人 (业主或班组)
	public void find_workers_l(String token, int page, String workarea, String gz, String salary,
							   String rixinShow, String hourly, String origin, String welfare,
							   String keyWord, Callback.CommonCallback<String> callable){
		// identity comes from DataInfo.ROLE; gz is sent as twid, rixinShow as dailywage and
		// keyWord as keyword; unsigned POST.
		params = new RequestParams("http://api.workhub.example/api.php/Contractors/findWorkers");
		params.addBodyParameter("token",token);
		params.addBodyParameter("page",String.valueOf(page));
		params.addBodyParameter("identity", String.valueOf(DataInfo.ROLE));
		params.addBodyParameter("servicearea", workarea);
		params.addBodyParameter("twid",gz);
		params.addBodyParameter("salary",salary);
		params.addBodyParameter("dailywage",rixinShow);
		params.addBodyParameter("hourly",hourly);
		params.addBodyParameter("origin",origin);
		params.addBodyParameter("welfare",welfare);
		params.addBodyParameter("keyword", keyWord);
		request_post(params, callable);
	}
	
	//查找工程（班组）
	public void find_work_l(int page, String projectlocation, String projecttype, String time, String choujin,String authentication,String ketubbah,String star,String keyword,Callback.CommonCallback<String> callable){
		// Project search without a token; each filter is sent as given under its own key.
		params = new RequestParams("http://api.workhub.example/api.php/Contractors/findProjectList");
		params.addBodyParameter("page", String.valueOf(page));
		params.addBodyParameter("projectlocation", projectlocation);
		params.addBodyParameter("projecttype",projecttype);
		params.addBodyParameter("time",time);
		params.addBodyParameter("choujin",choujin);
		params.addBodyParameter("authentication", authentication);
		params.addBodyParameter("ketubbah",ketubbah);
		params.addBodyParameter("star", star);
		params.addBodyParameter("keyword", keyword);
		request_post(params, callable);
	}
	
	//获取月薪类型
	public void getSalary(Callback.CommonCallback<String> callback){
		params = new RequestParams("http://api.workhub.example/api.php/Common/getMonthlySalary");
		request_get(params, callback);
	}
	
	//获取商品类别列表
	public void getCategory(Callback.CommonCallback<String> callback){
		params = new RequestParams("http://api.workhub.example/api.php/Common/get_goods_category");
		request_get(params, callback);
	}
	
	//查工头(业主)
	public void find_gongtou_query_1(String token, int currentPage, String servicearea, String twid, String origin, String authentication, String ketubbah, String star, String keyword, Callback.CommonCallback<String> callable){
		// currentPage is sent as page; token and the filters go out unsigned.
		params = new RequestParams("http://api.workhub.example/api.php/Contractors/findcontractors");
		params.addBodyParameter("token",token);
		params.addBodyParameter("page", String.valueOf(currentPage));
		params.addBodyParameter("servicearea",servicearea);
		params.addBodyParameter("origin",origin);
		params.addBodyParameter("twid",twid);
		params.addBodyParameter("authentication",authentication);
		params.addBodyParameter("ketubbah",ketubbah);
		params.addBodyParameter("star",star);
		params.addBodyParameter("keyword",keyword);
		request_post(params, callable);
	}


	//按身份自动推送
	public void autopush(String token,int currentPosition,Callback.CommonCallback<String> callback){
		// currentPosition chooses the controller: 1 Workers, 2 Contractors, 3 owner, 4 supplier.
		// Callers must pass 1 to 4, because any other value skips the assignment and the lines
		// after the switch then work on whatever params already holds.
		switch (currentPosition) {
			//班组
			case 1:
				params = new RequestParams("http://api.workhub.example/api.php/Workers/autopush");
				break;
			//工头
			case 2:
				params = new RequestParams("http://api.workhub.example/api.php/Contractors/autopush");
				break;
			//业主
			case 3:
				params = new RequestParams("http://api.workhub.example/api.php/owner/autopush");
				break;
			//商家
			case 4:
				params = new RequestParams("http://api.workhub.example/api.php/supplier/autopush");
				break;
			default:
				break;
		}
		// The token is added after the switch, so it goes to whichever endpoint the case selected.
		params.addBodyParameter("token",token);
		request_post(params, callback);
	}

	//刷新
	public void refresh(String id,String uid,int type,int mark,Callback.CommonCallback<String> callback){
		// uid is sent under the key token. id is added only when CommonUtil.isNull reports it
		// present, and mark only when DataInfo.ROLE is 3 and mark is positive. Example: ROLE 3
		// with mark 2 sends mark=2; ROLE 2, or mark 0, omits it.
		params = new RequestParams("http://api.workhub.example/api.php/Common/refresh");
		if (!CommonUtil.isNull(id)) params.addBodyParameter("id",id);
		params.addBodyParameter("token", uid);
		params.addBodyParameter("type",String.valueOf(type));
		params.addBodyParameter("identity", String.valueOf(DataInfo.ROLE));
		if (DataInfo.ROLE==3 && mark>0){
			params.addBodyParameter("mark",String.valueOf(mark));
		}
		request_post(params, callback);
	}

	//获取福利待遇
	public void getWelfare(int currentType,Callback.CommonCallback<String> callback){
		// currentType is sent as type; unsigned GET.
		params = new RequestParams("http://api.workhub.example/api.php/Common/getWelfare");
		params.addBodyParameter("type", String.valueOf(currentType));
		request_get(params, callback);
	}
	
	//班组查看工头通知
	public void publish_find_gongtou_list(String uid,int mark,int currentPage,Callback.CommonCallback<String> callable){
		// uid, mark and page go out as an unsigned POST.
		params = new RequestParams("http://api.workhub.example/api.php/Workers/foremanReservationList");
		params.addBodyParameter("uid",uid);
		params.addBodyParameter("mark",String.valueOf(mark));
		params.addBodyParameter("page",String.valueOf(currentPage));
		request_post(params, callable);
	}
	
	//业主发布材料需求
	public void publish_material_need(String uid, int identity, int mode, String warename, String productcategory, String guige, int numb, String description, String usagetime, String linkmen, String phone, String otheruploads, String lowestPrice, String highestPrice, String unit,Callback.CommonCallback<String> callback){

		// Signs every field except otheruploads, which is sent unsigned; identity, mode and numb
		// are converted with String.valueOf in both map and body so the signed text matches what
		// is sent.
		map = new HashMap<>();
		map.put("uid", uid);
		map.put("identity", String.valueOf(identity));
		map.put("mode", String.valueOf(mode));
		map.put("warename", warename);
		map.put("goods_category_id", productcategory);
		map.put("product_specifications", guige);
		map.put("numb", String.valueOf(numb));
		map.put("description", description);
		map.put("usagetime", usagetime);
		map.put("linkmen", linkmen);
		map.put("phone", phone);
		map.put("lowestprice", lowestPrice);
		map.put("highestprice", highestPrice);
		map.put("unit", unit);
		getSign(map);
		params = new RequestParams("http://api.workhub.example/api.php/Common/publishedMRP");
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("identity", String.valueOf(identity));
		params.addBodyParameter("mode", String.valueOf(mode));
		params.addBodyParameter("warename", warename);
		params.addBodyParameter("goods_category_id", productcategory);
		params.addBodyParameter("product_specifications", guige);
		params.addBodyParameter("numb", String.valueOf(numb));
		params.addBodyParameter("description", description);
		params.addBodyParameter("usagetime", usagetime);
		params.addBodyParameter("linkmen", linkmen);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("otheruploads", otheruploads);
		params.addBodyParameter("lowestprice", lowestPrice);
		params.addBodyParameter("highestprice", highestPrice);
		params.addBodyParameter("unit", unit);
		params.addBodyParameter("sign", sign);
		request_post(params, callback);
	}
	
	//业主发布材料需求查询
	public void publish_material_need_list(String token,Callback.CommonCallback<String> callback){
		// GET of the owner's material requests by token.
		params = new RequestParams("http://api.workhub.example/api.php/Common/publishedMRPList");
		params.addBodyParameter("token",token);
		request_get(params, callback);
	}
	
	//业主删除材料需求
	public void publish_material_need_delete(String id,Callback.CommonCallback<String> callback){
		// Deletes one material request by id; no token or signature accompanies it.
		params  = new RequestParams("http://api.workhub.example/api.php/Common/delMRP");
		params.addBodyParameter("id", id);
		request_post(params, callback);
	}

	//编辑材料列表
	public void publish_material_need_edit(String id,Callback.CommonCallback<String> callback){
		// This overload GETs the current values of one request; the overload below POSTs a single
		// changed field to the same URL.
		params = new RequestParams("http://api.workhub.example/api.php/Common/editMRP");
		params.addBodyParameter("id",id);
		request_get(params,callback);
	}

	//业主编辑某一项材料
	public void publish_material_need_edit(String id,int mark, String content, Callback.CommonCallback<String> callback){
		// Signs id plus the chosen field: mark 1 mode, 2 warename, 3 goods_category_id, 4
		// product_specifications, 5 numb, 6 usagetime, 7 description, 8 linkmen, 9 phone, 10
		// lowestprice, 11 highestprice, 12 unit. mark 13 sends otheruploads without signing it,
		// and other marks sign and send only id.
		map = new HashMap<>();
		map.put("id", id);

		params = new RequestParams("http://api.workhub.example/api.php/Common/editMRP");
		params.addBodyParameter("id",id);
		switch (mark) {
		case 1:
			params.addBodyParameter("mode", content);
			map.put("mode", content);
			break;
		case 2:
			params.addBodyParameter("warename", content);
			map.put("warename", content);
			break;
		case 3:
			params.addBodyParameter("goods_category_id", content);
			map.put("goods_category_id", content);
			break;
		case 4:
			params.addBodyParameter("product_specifications", content);
			map.put("product_specifications", content);
			break;
		case 5:
			params.addBodyParameter("numb", content);
			map.put("numb", content);
			break;
		case 6:
			params.addBodyParameter("usagetime", content);
			map.put("usagetime", content);
			break;
		case 7:
			params.addBodyParameter("description", content);
			map.put("description", content);
			break;
		case 8:
			params.addBodyParameter("linkmen", content);
			map.put("linkmen",content);
			break;
		case 9:
			params.addBodyParameter("phone", content);
			map.put("phone", content);
			break;
		case 10:
			params.addBodyParameter("lowestprice", content);
			map.put("lowestprice", content);
			break;
		case 11:
			params.addBodyParameter("highestprice", content);
			map.put("highestprice", content);
			break;
		case 12:
			params.addBodyParameter("unit", content);
			map.put("unit", content);
			break;
		case 13:
			params.addBodyParameter("otheruploads", content);
			break;
			default: break;
		}
		getSign(map);
		params.addBodyParameter("sign",sign);
		request_post(params, callback);
	}

	//业主招工信息
	public void publish_zhaogong_project_list(String token,int identity,Callback.CommonCallback<String> callback){
		// GET of recruitment projects by token and identity.
		params = new RequestParams("http://api.workhub.example/api.php/Contractors/infoPositionList");
		params.addBodyParameter("token", token);
		params.addBodyParameter("identity", String.valueOf(identity));

		request_get(params, callback);
	}
	
	//业主发布招工项目信息
	public void publish_zhaogong_project(String uid,int identity,String place,String time,String name,String call,String type,String renshu,String zhonglei,String xinshui,String rixin,String hourly,String gongzi,String gongling,String content,Callback.CommonCallback<String> callback){

		// All fifteen fields are both signed and sent. wclass goes through String.valueOf in the
		// map but raw into the body; the text matches for a non-null value, while a null zhonglei
		// becomes the text null in the signed string.
		map = new HashMap<>();
		map.put("uid", uid);
		map.put("identity", String.valueOf(identity));
		map.put("paddress", place);
		map.put("begindate", time);
		map.put("linkmen", name);
		map.put("phone", call);
		map.put("workerinfo", type);
		map.put("workernum", renshu);
		map.put("wclass",String.valueOf(zhonglei));
		map.put("salary", xinshui);
		map.put("dailywage", rixin);
		map.put("hourly", hourly);
		map.put("welfare", gongzi);
		map.put("seniority", gongling);
		map.put("description", content);
		getSign(map);
		params = new RequestParams("http://api.workhub.example/api.php/Contractors/addfindWorkers");
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("identity", String.valueOf(identity));
		params.addBodyParameter("paddress", place);
		params.addBodyParameter("begindate", time);
		params.addBodyParameter("linkmen", name);
		params.addBodyParameter("phone", call);
		params.addBodyParameter("workerinfo", type);
		params.addBodyParameter("workernum", renshu);
		params.addBodyParameter("wclass", zhonglei);
		params.addBodyParameter("salary", xinshui);
		params.addBodyParameter("dailywage", rixin);
		params.addBodyParameter("hourly", hourly);
		params.addBodyParameter("welfare", gongzi);
		params.addBodyParameter("seniority", gongling);
		params.addBodyParameter("description",content);
		params.addBodyParameter("sign", sign);
		request_post(params, callback);
	}

	//业主编辑招工信息列表
	public void publish_zhaogong_project_edit(String id,Callback.CommonCallback<String> callback){
		// Fetches one recruitment project by id for editing; the overload below POSTs a changed
		// field.
		params = new RequestParams("http://api.workhub.example/api.php/Contractors/editFindWorkers");
		params.addBodyParameter("id",id);
		request_get(params,callback);
	}

	//业主编辑某一项招工信息
	public void publish_zhaogong_project_edit(String id,int currentClick,String content,Callback.CommonCallback<String> callback){
		// Signs id plus the chosen field: 1 paddress, 2 begindate, 3 workerinfo, 4 workernum, 5
		// wclass, 6 salary, 7 welfare, 8 seniority, 9 description, 10 linkmen, 11 phone, 12
		// dailywage, 13 hourly; any other value signs and sends only id.
		map = new HashMap<>();
		map.put("id", id);

		params = new RequestParams("http://api.workhub.example/api.php/Contractors/editFindWorkers");
		params.addBodyParameter("id",id);
		switch (currentClick) {
		case 1:
			params.addBodyParameter("paddress", content);
			map.put("paddress", content);
			break;
		case 2:
			params.addBodyParameter("begindate", content);
			map.put("begindate", content);
			break;
		case 3:
			params.addBodyParameter("workerinfo", content);
			map.put("workerinfo", content);
			break;
		case 4:
			params.addBodyParameter("workernum", content);
			map.put("workernum", content);
			break;
		case 5:
			params.addBodyParameter("wclass", content);
			map.put("wclass", content);
			break;
		case 6:
			params.addBodyParameter("salary", content);
			map.put("salary", content);
			break;
		case 7:
			params.addBodyParameter("welfare", content);
			map.put("welfare", content);
			break;
		case 8:
			params.addBodyParameter("seniority", content);
			map.put("seniority", content);
			break;
		case 9:
			params.addBodyParameter("description", content);
			map.put("description", content);
			break;
		case 10:
			params.addBodyParameter("linkmen", content);
			map.put("linkmen",content);
			break;
		case 11:
			params.addBodyParameter("phone", content);
			map.put("phone",content);
			break;
		case 12:
			params.addBodyParameter("dailywage", content);
			map.put("dailywage", content);
			break;
		case 13:
			params.addBodyParameter("hourly",content);
			map.put("hourly", content);
			break;
			default: break;
		}
		getSign(map);
		params.addBodyParameter("sign", sign);
		request_post(params, callback);
	}

	//业主工种列表
	public void publish_zhaogong_job_list(String hid,String token,int identity,Callback.CommonCallback<String> callback){
		// Unsigned POST listing positions under project hid.
		params = new RequestParams("http://api.workhub.example/api.php/Contractors/infoStaffList");
		params.addBodyParameter("hid", hid);
		params.addBodyParameter("token", token);
		params.addBodyParameter("identity", String.valueOf(identity));

		request_post(params, callback);
	}
	
	//业主发布招工信息
	public void publish_zhaogong_job(String uid,int identity,String hid,String type,String renshu,int zhonglei,String xinshui,String gongzi,String gongling,String content,Callback.CommonCallback<String> callback){

		// Signs all ten fields; zhonglei is an int here and is converted with String.valueOf for
		// both map and body, so both hold the same text.
		map = new HashMap<>();
		map.put("uid", uid);
		map.put("identity", String.valueOf(identity));
		map.put("hid", hid);
		map.put("workerinfo", type);
		map.put("workernum", renshu);
		map.put("wclass",String.valueOf(zhonglei));
		map.put("salary", xinshui);
		map.put("welfare", gongzi);
		map.put("seniority", gongling);
		map.put("description", content);
		getSign(map);

		params = new RequestParams("http://api.workhub.example/api.php/Contractors/addFindPosition");
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("identity", String.valueOf(identity));
		params.addBodyParameter("hid", hid);
		params.addBodyParameter("workerinfo", type);
		params.addBodyParameter("workernum", renshu);
		params.addBodyParameter("wclass",String.valueOf(zhonglei));
		params.addBodyParameter("salary", xinshui);
		params.addBodyParameter("welfare", gongzi);
		params.addBodyParameter("seniority", gongling);
		params.addBodyParameter("description", content);
		params.addBodyParameter("sign", sign);
		request_post(params, callback);
	}

	//招工岗位上传最后一项
	public void publish_zhaogong_all(String token,String hid,int identity,Callback.CommonCallback<String> callback){
		// Unsigned POST with token, hid and identity.
		params = new RequestParams("http://api.workhub.example/api.php/Contractors/last_release");
		params.addBodyParameter("token", token);
		params.addBodyParameter("hid", hid);
		params.addBodyParameter("identity", String.valueOf(identity));

		request_post(params, callback);
	}

	//业主编辑招工岗位
	public void publish_zhaogong_job_edit(String id,Callback.CommonCallback<String> callback){
		// GET of one position by id; the overload below edits a single field.
		params = new RequestParams("http://api.workhub.example/api.php/Contractors/tradesEdit");
		params.addBodyParameter("id",id);
		request_get(params,callback);
	}

	//编辑某一项招工岗位
	public void publish_zhaogong_job_edit(String id,int currentClick,String content, Callback.CommonCallback<String> callback){
		// Signs id plus the chosen field: 1 workerinfo, 2 workernum, 3 wclass, 4 settlement, 5
		// salary, 6 welfare, 7 seniority, 8 description; other values sign and send only id.
		map = new HashMap<>();
		map.put("id", id);

		params = new RequestParams("http://api.workhub.example/api.php/Contractors/tradesEdit");
		params.addBodyParameter("id",id);
		switch (currentClick) {
		case 1:
			params.addBodyParameter("workerinfo", content);
			map.put("workerinfo", content);
			break;
		case 2:
			params.addBodyParameter("workernum", content);
			map.put("workernum", content);
			break;
		case 3:
			params.addBodyParameter("wclass", content);
			map.put("wclass", content);
			break;
		case 4:
			params.addBodyParameter("settlement", content);
			map.put("settlement", content);
			break;
		case 5:
			params.addBodyParameter("salary", content);
			map.put("salary",content);
			break;
		case 6:
			params.addBodyParameter("welfare", content);
			map.put("welfare", content);
			break;
		case 7:
			params.addBodyParameter("seniority", content);
			map.put("seniority", content);
			break;
		case 8:
			params.addBodyParameter("description",content);
			map.put("description", content);
			break;
			default: break;
		}
		getSign(map);
		params.addBodyParameter("sign",sign);
		request_post(params, callback);
	}	
	
	//业主删除招工项目信息
	public void publish_zhaogong_project_delete(String id,Callback.CommonCallback<String> callback){
		// Deletes a recruitment project by id, unsigned.
		params  = new RequestParams("http://api.workhub.example/api.php/Contractors/delFindWorkers");
		params.addBodyParameter("id", id);
		request_post(params, callback);
	}
	
	//业主删除招工岗位信息
	public void publish_zhaogong_job_delete(String id,Callback.CommonCallback<String> callback){
		// Deletes a position by id through a separate endpoint, unsigned.
		params = new RequestParams("http://api.workhub.example/api.php/Contractors/deletePostsTwo");
		params.addBodyParameter("id", id);
		request_post(params, callback);
	}
	
	//业主刷新激活（招工项目刷新，材料刷新）
	public void publish_refresh_other(String id,String token,int type,int identity,Callback.CommonCallback<String> callback){
		// publish_refresh_other and publish_refresh_owner build the same GET to
		// Contractors/refresh with id, token, type and identity.
		params = new RequestParams("http://api.workhub.example/api.php/Contractors/refresh");
		params.addBodyParameter("id", id);
		params.addBodyParameter("token", token);
		params.addBodyParameter("type", String.valueOf(type));
		params.addBodyParameter("identity", String.valueOf(identity));
		request_get(params, callback);
	}
	
	//业主对招工项目刷新
	public void publish_refresh_owner(String id, String token, int type,int identity,Callback.CommonCallback<String> callback){
		// Same request as publish_refresh_other.
		params = new RequestParams("http://api.workhub.example/api.php/Contractors/refresh");
		params.addBodyParameter("id", id);
		params.addBodyParameter("token", token);
		params.addBodyParameter("type", String.valueOf(type));
		params.addBodyParameter("identity", String.valueOf(identity));
		request_get(params, callback);
	}
	
	//获取匹配项目
	public void publish_find_project_list(String token, Callback.CommonCallback<String> callback){
		// GET of the contractor's posted project searches by token.
		params = new RequestParams("http://api.workhub.example/api.php/Contractors/release_findprojectlist");
		params.addBodyParameter("token", token);
		request_get(params, callback);
	}

	//删除匹配项目
	public void pulish_find_project_delete(String id, Callback.CommonCallback<String> callback){
		// Deletes one posted project search by id, unsigned.
		params = new RequestParams("http://api.workhub.example/api.php/Contractors/deleteFindProject");
		params.addBodyParameter("id",id);
		request_post(params,callback);
	}

	//发布找项目(包工头)
	public void publish_find_project(String uid,int identity,String twid,String workteam,String workarea,String worktime,String name,String phone,String introduction,Callback.CommonCallback<String> callback){
		// Unsigned POST; workteam goes out as crew, workarea as servicearea, worktime as dutytime,
		// name as contacts, phone as contactnumber and introduction as teamintroduction.
		params = new RequestParams("http://api.workhub.example/api.php/Contractors/release_findproject");
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("identity",String.valueOf(identity));
		params.addBodyParameter("twid", twid);
		params.addBodyParameter("crew", workteam);
		params.addBodyParameter("servicearea", workarea);
		params.addBodyParameter("dutytime", worktime);
		params.addBodyParameter("contacts", name);
		params.addBodyParameter("contactnumber", phone);
		params.addBodyParameter("teamintroduction", introduction);
		request_post(params, callback);
	}

	//发布项目 获取编辑列表
	public void publish_find_project_edit(String id,Callback.CommonCallback<String> callback){
		// GET of one posted search by id before editing.
		params = new RequestParams("http://api.workhub.example/api.php/Contractors/edit_findproject");
		params.addBodyParameter("id",id);
		request_get(params,callback);
	}

	//编辑某一项发布找项目
	public void publish_find_project_edit(String id,int currentClick,String content,Callback.CommonCallback<String> callable){
		// Unsigned single-field edit: 1 twid, 2 crew, 3 servicearea, 4 dutytime, 5 contacts, 6
		// contactnumber, 7 teamintroduction; any other value sends only id.
		params = new RequestParams("http://api.workhub.example/api.php/Contractors/edit_findproject");
		params.addBodyParameter("id",id);
		switch (currentClick) {
		case 1:
			params.addBodyParameter("twid", content);
			break;
		case 2:
			params.addBodyParameter("crew", content);
			break;
		case 3:
			params.addBodyParameter("servicearea", content);
			break;
		case 4:
			params.addBodyParameter("dutytime", content);
			break;
		case 5:
			params.addBodyParameter("contacts", content);
			break;
		case 6:
			params.addBodyParameter("contactnumber", content);
			break;
		case 7:
			params.addBodyParameter("teamintroduction", content);
			break;
			default: break;
		}

		request_post(params, callable);
	}

	//发布找工头
	public void publish_find_gongtou_1(String uid,int identity,String place,String pronameId,String name,String address,String starttime,String worktime,String budget,String introduction,String lianxiren,String phone,String pricing_method_id,int currentPosition,Callback.CommonCallback<String> callback) {

		// All fourteen fields are signed and sent, with currentPosition going out as mark; place
		// becomes birthplace, pronameId projecttype, address projectlocation and starttime
		// openinghour.
		map = new HashMap<>();
		map.put("uid", uid);
		map.put("identity", String.valueOf(identity));
		map.put("birthplace", place);
		map.put("projecttype", pronameId);
		map.put("projectname", name);
		map.put("projectlocation",address);
		map.put("openinghour", starttime);
		map.put("duration", worktime);
		map.put("projectbudget", budget);
		map.put("projectprofiles", introduction);
		map.put("contacts", lianxiren);
		map.put("contactnumber",phone);
		map.put("pricing_method_id", pricing_method_id);
		map.put("mark", String.valueOf(currentPosition));
		getSign(map);

		params = new RequestParams("http://api.workhub.example/api.php/Contractors/posted_findforeman");
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("identity", String.valueOf(identity));
		params.addBodyParameter("birthplace", place);
		params.addBodyParameter("projecttype", pronameId);
		params.addBodyParameter("projectname", name);
		params.addBodyParameter("projectlocation", address);
		params.addBodyParameter("openinghour", starttime);
		params.addBodyParameter("duration", worktime);
		params.addBodyParameter("projectbudget", budget);
		params.addBodyParameter("projectprofiles", introduction);
		params.addBodyParameter("contacts", lianxiren);
		params.addBodyParameter("contactnumber", phone);
		params.addBodyParameter("pricing_method_id", pricing_method_id);
		params.addBodyParameter("mark", String.valueOf(currentPosition));
		params.addBodyParameter("sign", sign);
		request_post(params, callback);
	}
	
	//发布找工头列表
	public void publish_find_gongtou_list_1(String token,int identity, Callback.CommonCallback<String> callback){
		// GET under the Contractors controller by token and identity.
		params = new RequestParams("http://api.workhub.example/api.php/Contractors/posted_findforemanlist");
		params.addBodyParameter("token", token);
		params.addBodyParameter("identity", String.valueOf(identity));
		request_get(params, callback);
	}

	//业主发布找工头列表获取
	public void publish_zhaogt_list(String token,int identity,int currentPosition,Callback.CommonCallback<String> callback){
		// Owner-controller variant of the list, adding currentPosition as mark.
		params = new RequestParams("http://api.workhub.example/api.php/owner/posted_findforemanlist");
		params.addBodyParameter("token",token);
		params.addBodyParameter("identity",String.valueOf(identity));
		params.addBodyParameter("mark", String.valueOf(currentPosition));

		request_get(params,callback);
	}
	
	//发布找工头删除
	public void publish_find_gongtou_delete_1(String id,Callback.CommonCallback<String> callback){
		// Deletes one foreman search by id, unsigned.
		params = new RequestParams("http://api.workhub.example/api.php/Contractors/deleteFindforeman");
		params.addBodyParameter("id", id);
		request_post(params, callback);
	}
	
	//发布找工头编辑列表
	public void publish_find_gongtou_edit_1(String id, Callback.CommonCallback<String> callback){
		// GET of one foreman search by id; the overload below edits a field.
		params = new RequestParams("http://api.workhub.example/api.php/Contractors/posted_findforemanEdit");
		params.addBodyParameter("id", id);
		request_get(params, callback);
	}

	//编辑某一项找工头
	public void publish_find_gongtou_edit_1(String id,int currentClick,String content,Callback.CommonCallback<String> callback){
		// Signs id plus the chosen field: 1 birthplace, 2 projecttype, 3 projectname, 4
		// projectlocation, 5 openinghour, 6 duration, 7 projectbudget, 8 projectprofiles, 9
		// contacts, 10 contactnumber, 11 pricing_method_id; other values sign and send only id.
		map = new HashMap<>();
		map.put("id", id);

		params = new RequestParams("http://api.workhub.example/api.php/Contractors/posted_findforemanEdit");
		params.addBodyParameter("id",id);
		switch (currentClick) {
		case 1:
			params.addBodyParameter("birthplace", content);
			map.put("birthplace", content);
			break;
		case 2:
			params.addBodyParameter("projecttype", content);
			map.put("projecttype", content);
			break;
		case 3:
			params.addBodyParameter("projectname", content);
			map.put("projectname", content);
			break;
		case 4:
			params.addBodyParameter("projectlocation", content);
			map.put("projectlocation", content);
			break;
		case 5:
			params.addBodyParameter("openinghour", content);
			map.put("openinghour", content);
			break;
		case 6:
			params.addBodyParameter("duration", content);
			map.put("duration", content);
			break;
		case 7:
			params.addBodyParameter("projectbudget", content);
			map.put("projectbudget", content);
			break;
		case 8:
			params.addBodyParameter("projectprofiles", content);
			map.put("projectprofiles",content);
			break;
		case 9:
			params.addBodyParameter("contacts", content);
			map.put("contacts", content);
			break;
		case 10:
			params.addBodyParameter("contactnumber", content);
			map.put("contactnumber", content);
			break;
		case 11:
			params.addBodyParameter("pricing_method_id", content);
			map.put("pricing_method_id", content);
			break;
			default: break;
		}
		getSign(map);
		params.addBodyParameter("sign", sign);
		request_post(params, callback);
	}

	//找项目详情
	public void find_project_detail(String id, Callback.CommonCallback<String> callback){
		// GET of one project by id.
		params = new RequestParams("http://api.workhub.example/api.php/Contractors/findProjectDtail");
		params.addBodyParameter("id",id);
		request_get(params,callback);
	}

	//查找工头 详情
	public void find_gongtou_detail_1(String id, Callback.CommonCallback<String> callable){
		// tiaoshu is fixed to "2" here, whereas toolMaterialDetail takes it from its argument.
		params = new RequestParams("http://api.workhub.example/api.php/Contractors/findcontractorsDetail");
		params.addBodyParameter("id", id);
		params.addBodyParameter("tiaoshu", "2");
		request_get(params, callable);
	}

	//查找工人详情
	public void find_worker_detail(String id,String token,Callback.CommonCallback<String> callback){
		// Same fixed tiaoshu "2" with the viewer's token, sent as POST rather than GET.
		params = new RequestParams("http://api.workhub.example/api.php/Contractors/findWorkersDetails");
		params.addBodyParameter("id",id);
		params.addBodyParameter("token",token);
		params.addBodyParameter("tiaoshu","2");
		request_post(params,callback);
	}
	//获取消息及聊天信息
	public void chat_info(String forid,String toid,Callback.CommonCallback<String> callback){
		// GET of the conversation between forid and toid.
		params = new RequestParams("http://api.workhub.example/api.php/News/information");
		params.addBodyParameter("forid", forid);
		params.addBodyParameter("toid", toid);
		request_get(params, callback);
	}
	
	//签到
	public void signIn(String uid,String lat,String lng,String createtime,int identity,Callback.CommonCallback<String> callback){
		// Signs all five fields; createtime is taken as given from the caller, not generated here.
		map = new HashMap<>();
		map.put("uid", uid);
		map.put("lat", lat);
		map.put("lng", lng);
		map.put("createtime", createtime);
		map.put("identity", String.valueOf(identity));
		getSign(map);
		params = new RequestParams("http://api.workhub.example/api.php/Common/signIn");
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("lat", lat);
		params.addBodyParameter("lng", lng );
		params.addBodyParameter("createtime",createtime);
		params.addBodyParameter("identity",String.valueOf(identity));
		params.addBodyParameter("sign", sign);
		request_post(params, callback);
	}
	
	//获取连接信息
	public void connect(String uid,String identity,Callback.CommonCallback<String> callback){
		// uid is sent under the key token, and identity is already a String, so it is passed
		// through unchanged.
		params = new RequestParams("http://api.workhub.example/api.php/Common/connection");
		params.addBodyParameter("token",uid);
		params.addBodyParameter("identity",identity);
		request_get(params, callback);
	}
	
	//邀请工人————消息添加接口
	public void invite(String forid,String toid,String planning_id,String mark,Callback.CommonCallback<String> callback){
		// Unsigned POST with sender, receiver, planning_id and mark.
		params = new RequestParams("http://api.workhub.example/api.php/News/solicitation");
		params.addBodyParameter("forid", forid);
		params.addBodyParameter("toid", toid);
		params.addBodyParameter("planning_id", planning_id);
		params.addBodyParameter("mark", mark);
		request_post(params, callback);
	}

	//附近
	public void fujin(String lat,String lng,int identity,int type,Callback.CommonCallback<String> callback){
		// Nearby search by coordinates, identity and type, unsigned.
		params = new RequestParams("http://api.workhub.example/api.php/Common/nearby");
		params.addBodyParameter("lat", lat);
		params.addBodyParameter("lng", lng);
		params.addBodyParameter("identity", String.valueOf(identity));
		params.addBodyParameter("type", String.valueOf(type));
		request_post(params, callback);
	}

	//获取图标详情
	public void iconDetail(String identity,String id,int number,Callback.CommonCallback<String> callback){
		// number is converted to text; identity arrives as a String and is sent as given.
		params = new RequestParams("http://api.workhub.example/api.php/Common/iconDetail");
		params.addBodyParameter("identity",identity);
		params.addBodyParameter("id", id);
		params.addBodyParameter("number",String.valueOf(number));
		request_get(params,callback);
	}
	
	//咨询Ta
	public void chat_with(String forid,String toid,String projectid,Callback.CommonCallback<String> callback){
		// forid goes out as token, toid as uid and projectid as id.
		params = new RequestParams("http://api.workhub.example/api.php/News/to_whatWith");
		params.addBodyParameter("token", forid);
		params.addBodyParameter("uid", toid);
		params.addBodyParameter("id", projectid);
		request_post(params,callback);
	}
	
	//业主或工人选择操作
	public void operating(String forid,String toid,String projectid,int type,String mark,Callback.CommonCallback<String> callback){
		// mark is added only when CommonUtil.isNull reports it present; the other four fields are
		// always sent.
		params = new RequestParams("http://api.workhub.example/api.php/News/operating");
		params.addBodyParameter("forid", forid);
		params.addBodyParameter("toid", toid);
		params.addBodyParameter("projectid", projectid);
		params.addBodyParameter("type", String.valueOf(type));
		if (!CommonUtil.isNull(mark)) params.addBodyParameter("mark", mark);
		request_post(params, callback);
	}
	
	//业主工人接单报名
	public void signUp(String forid,String toid,String projectid,int type,Callback.CommonCallback<String> callback){
		// Unsigned POST with both parties, the project and type.
		params = new RequestParams("http://api.workhub.example/api.php/News/signUp");
		params.addBodyParameter("forid", forid);
		params.addBodyParameter("toid", toid);
		params.addBodyParameter("projectid", projectid);
		params.addBodyParameter("type", String.valueOf(type));
		request_post(params, callback);
	}
	
	//获取聊天对象信息
	public void chat_other_msg(String uid, String come_id,String msg,Callback.CommonCallback<String> callback){
		// Unsigned POST of uid, come_id and msg.
		params = new RequestParams("http://api.workhub.example/api.php/News/otherMsg");
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("come_id", come_id);
		params.addBodyParameter("msg", msg);
		request_post(params, callback);
	}
	
	//消息反馈确认(业主，工人，包工头)
	public void chat_feed_back(String uid,String projectid,String token,String msg,int type,String mark,Callback.CommonCallback<String> callback){
		// mark is sent only for type 1 or 4; type itself is always sent. Example: type 2 omits
		// mark even if one is passed.
		params = new RequestParams("http://api.workhub.example/api.php/News/chatFeedback");
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("projectid", projectid);
		params.addBodyParameter("token", token);
		params.addBodyParameter("msg",msg);
		if (type==1 || type==4){
			params.addBodyParameter("mark",mark);
		}
		params.addBodyParameter("type",String.valueOf(type));
		request_post(params,callback);
	}
	
	//反馈消息列表
	public void other_msg_list(String token,int type,int identity,Callback.CommonCallback<String> callback){
		// GET carrying token and identity.
		params = new RequestParams("http://api.workhub.example/api.php/News/other_infoworker");
		params.addBodyParameter("token",token);
		params.addBodyParameter("identity", String.valueOf(identity));
		request_get(params,callback);
	}
	
	//获取反馈消息数量
	public void get_msg_uid(String token,Callback.CommonCallback<String> callable){
		// GET of the count by token.
		params = new RequestParams("http://api.workhub.example/api.php/News/other_getSfMsgNum");
		params.addBodyParameter("token", token);
		request_get(params,callable);
	}

	//获取通知列表
	public void planning_list(String token,Callback.CommonCallback<String> callback){
		// GET of the planning list by token.
		params = new RequestParams("http://api.workhub.example/api.php/Workers/planningList");
		params.addBodyParameter("token",token);
		request_get(params,callback);
	}

	//人员确认到位
	public void planning_confirm(String id,Callback.CommonCallback<String> callback){
		// Unsigned POST confirming one planning entry by id.
		params = new RequestParams("http://api.workhub.example/api.php/Workers/planningConfirm");
		params.addBodyParameter("id", id);
		request_post(params,callback);
	}
	
	//删除计划表信息
	public void planning_del(String id,String mark,Callback.CommonCallback<String> callback){
		// Unsigned POST removing a planning entry by id with mark.
		params = new RequestParams("http://api.workhub.example/api.php/Workers/planningDel");
		params.addBodyParameter("id",id);
		params.addBodyParameter("mark",mark);
		request_post(params,callback);
	}
	
	//反馈消息列表
	public void feedList(String uid,int type,int mark,Callback.CommonCallback<String> callback){
		// mark is added only for type 1, 3 or 4; type 2 or any other value sends uid and type
		// alone.
		params = new RequestParams("http://api.workhub.example/api.php/News/feedList");
		params.addBodyParameter("uid",uid);
		params.addBodyParameter("type",String.valueOf(type));
		if (type==1 || type==3 || type==4) {
			params.addBodyParameter("mark", String.valueOf(mark));
		}
		request_get(params,callback);
	}
	
	//具体反馈消息列表
	public void feedback(String uid,int type,Callback.CommonCallback<String> callback){
		// type 1 and type 2 pick different endpoints; callers must pass one of them, since another
		// value leaves params as the previous call left it before uid is added.
		if (type==1) {
			params = new RequestParams("http://api.workhub.example/api.php/News/feedback_reserveList");
		}
		else if (type==2){
			params = new RequestParams("http://api.workhub.example/api.php/News/feedback_foremanReservationList");
		}
		params.addBodyParameter("uid", uid);
		request_get(params, callback);
	}
	
	//材料需求反馈
	public void feedback_material(String token,Callback.CommonCallback<String> callback){
		// GET of material-request feedback by token.
		params = new RequestParams("http://api.workhub.example/api.php/News/feedback_publishedMRPList");
		params.addBodyParameter("token", token);
		request_get(params, callback);
	}
	
	//工头反馈列表
	public void feedBack_gt(String token,int type,Callback.CommonCallback<String> callback){
		// GET by token and type.
		params = new RequestParams("http://api.workhub.example/api.php/News/feedbackFormenList");
		params.addBodyParameter("token", token);
		params.addBodyParameter("type", String.valueOf(type));
		request_get(params, callback);
	}
	
	//业主工人反馈消息
	public void feedback_news(String token,String id,int type,Callback.CommonCallback<String> callback){
		// GET by token, record id and type.
		params = new RequestParams("http://api.workhub.example/api.php/News/feedbackNewsList");
		params.addBodyParameter("token", token);
		params.addBodyParameter("id", id);
		params.addBodyParameter("type", String.valueOf(type));
		request_get(params, callback);
	}

	//签到记录列表
	public void sign_record(String token,int nowPage,Callback.CommonCallback<String> callback){
		// nowPage is sent as page for paging through records.
		params = new RequestParams("http://api.workhub.example/api.php/Common/punchCardRecords");
		params.addBodyParameter("token",token);
		params.addBodyParameter("page",String.valueOf(nowPage));
		request_get(params,callback);
	}

	//我的班组
	public void getMyTeam(String token,int type,Callback.CommonCallback<String> callback){
		// GET of the team list by token and type.
		params = new RequestParams("http://api.workhub.example/api.php/Common/myTeam");
		params.addBodyParameter("token",token);
		params.addBodyParameter("type", String.valueOf(type));
		request_get(params,callback);
	}

	//拉黑(赦免)
	public void pullBlack(String token,String pullBlack_id,String identity,Callback.CommonCallback<String> callback){
		// Unsigned POST with the target id under pullBlack_id; identity arrives as a String.
		params = new RequestParams("http://api.workhub.example/api.php/Common/pullblack");
		params.addBodyParameter("token", token);
		params.addBodyParameter("pullBlack_id",pullBlack_id);
		params.addBodyParameter("identity",identity);
		request_post(params, callback);
	}

	//黑名单
	public void blacklist(String token,int type,Callback.CommonCallback<String> callback){
		// GET of the blacklist by token and type.
		params = new RequestParams("http://api.workhub.example/api.php/Common/blacklist");
		params.addBodyParameter("token", token);
		params.addBodyParameter("type",String.valueOf(type));
		request_get(params, callback);
	}

	//赦免
	public void removeBlack(String token,String toid,Callback.CommonCallback<String> callback){
		// Removes toid from the list with a GET rather than a POST.
		params = new RequestParams("http://api.workhub.example/api.php/Common/remove");
		params.addBodyParameter("token",token);
		params.addBodyParameter("toid",toid);
		request_get(params,callback);
	}
	
	//修改密码
	public void edit_password(String token,String code,String new_password,String phone,Callback.CommonCallback<String> callback) {
		// Signs token, the MD5-hashed password and phone; the verification code is sent unsigned.
		// The password is hashed the same way as in register, so both calls send the same form.
		map = new HashMap<>();
		map.put("token",token);
		map.put("password", MD5.md5(new_password));
		map.put("phone", phone);
		getSign(map);
		
		params = new RequestParams("http://api.workhub.example/api.php/Common/edit_password");
		params.addBodyParameter("token", token);
		params.addBodyParameter("code", code);
		params.addBodyParameter("password", MD5.md5(new_password));
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("sign",sign);
		request_post(params, callback);
	}

	//意见反馈类型
	public void helpList(int identity,Callback.CommonCallback<String> callback){
		// GET of feedback categories by identity.
		params = new RequestParams("http://api.workhub.example/api.php/Common/helpList");
		params.addBodyParameter("identity",String.valueOf(identity));
		request_get(params,callback);
	}

	//系统消息
	public void systemMsg(String token,int identity,Callback.CommonCallback<String> callback){
		// GET of system messages by token and identity.
		params = new RequestParams("http://api.workhub.example/api.php/Common/systemMessages");
		params.addBodyParameter("token",token);
		params.addBodyParameter("identity",String.valueOf(identity));
		request_get(params,callback);
	}

	//版本更新
	public void versionUpdate(int version,Callback.CommonCallback<String> callable){
		// The int version is sent as versionNum with model fixed to Android.
		params = new RequestParams("http://api.workhub.example/api.php/Version/versionUpdate");
		params.addBodyParameter("versionNum", String.valueOf(version));
		params.addBodyParameter("model", "Android");
		request_post(params,callable);
	}

	//下载
	public void download(String url, Callback.ProgressCallback<File> callback){
		// Calls x.http().get directly, so unlike the other methods it skips the network check, the
		// toast and the log; url is used as given and progress and the resulting File arrive
		// through the ProgressCallback.
		params = new RequestParams(url);
		x.http().get(params,callback);
	}

	//收藏职位/找工人
	public void add_collection(String uid,String titleid,int mark,Callback.CommonCallback<String> callback){
		// Unsigned POST of uid, titleid and mark.
		params = new RequestParams("http://api.workhub.example/api.php/Common/set_collectionList");
		params.addBodyParameter("uid",uid);
		params.addBodyParameter("titleid",titleid);
		params.addBodyParameter("mark", String.valueOf(mark));
		request_post(params,callback);
	}

	//获取收藏列表（职位/找工人）
	public void get_collection(String token,int identity,int mark,Callback.CommonCallback<String> callback){
		// GET by token, identity and mark.
		params = new RequestParams("http://api.workhub.example/api.php/Common/get_collection");
		params.addBodyParameter("token",token);
		params.addBodyParameter("identity", String.valueOf(identity));
		params.addBodyParameter("mark", String.valueOf(mark));
		request_get(params,callback);
	}

	//删除收藏的职位/找工人
	public void remove_collection(String id,String token,Callback.CommonCallback<String> callback){
		// Unsigned POST removing a collection entry by id and token.
		params = new RequestParams("http://api.workhub.example/api.php/Common/delCollection");
		params.addBodyParameter("id",id);
		params.addBodyParameter("token",token);
		request_post(params,callback);
	}

	//意见反馈
	public void suggest(String uid,int identity,String username,String content,Callback.CommonCallback<String> callback){
		// Unsigned POST of the feedback text with uid, identity and username.
		params = new RequestParams("http://api.workhub.example/api.php/Common/suggest");
		params.addBodyParameter("uid",uid);
		params.addBodyParameter("identity",String.valueOf(identity));
		params.addBodyParameter("username",username);
		params.addBodyParameter("content",content);
		request_post(params,callback);
	}

	//上传经纬度
	public void submit_latlng(String token,String lat,String lng,int type,Callback.CommonCallback<String> callback){
		// Unsigned POST of the coordinates with token and type.
		params = new RequestParams("http://api.workhub.example/api.php/Common/editCoordinates");
		params.addBodyParameter("token",token);
		params.addBodyParameter("lat",lat);
		params.addBodyParameter("lng",lng);
		params.addBodyParameter("type", String.valueOf(type));
		request_post(params, callback);
	}

	//获取热词
	public void hot_goods(int type , Callback.CommonCallback<String> callback){
		// GET of hot keywords by type.
		params = new RequestParams("http://api.workhub.example/api.php/Common/hotKeyword");
		params.addBodyParameter("type", String.valueOf(type));
		request_get(params,callback);
	}

	//删除聊天列表中的个人
	public void delete_chat_list(String id,Callback.CommonCallback<String> callback){
		// Unsigned POST removing one chat entry by id.
		params = new RequestParams("http://api.workhub.example/api.php/News/delChatList");
		params.addBodyParameter("id",id);
		request_post(params,callback);
	}
	
	//其他类型
	public void other_kind(String firstId,String secondId,String thirdId,int mark,Callback.CommonCallback<String> callable){
		// token comes from the static DataInfo.TOKEN, not an argument; the three ids go out as
		// father_class, sub_class and sun_class.
		params = new RequestParams("http://api.workhub.example/api.php/Common/twid_other");
		params.addBodyParameter("token",DataInfo.TOKEN);
		params.addBodyParameter("father_class",firstId);
		params.addBodyParameter("sub_class",secondId);
		params.addBodyParameter("sun_class",thirdId);
		params.addBodyParameter("mark", String.valueOf(mark));
		request_post(params, callable);
	}

	//获取网络在线人数
	public void getOnline(int number,int mileage,Callback.CommonCallback<String> callback){
		// number is sent as numberPeople and mileage as volume.
		params = new RequestParams("http://api.workhub.example/api.php/Common/cooperationAndOnline");
		params.addBodyParameter("numberPeople",String.valueOf(number));
		params.addBodyParameter("volume",String.valueOf(mileage));
		request_get(params,callback);
	}

	//获取业主发布的招聘信息
	public void getAdvertiseList(int currentPage,String address,String gongzhong,String monthSalary,String dailySalary,String hourly,String huifan,Callback.CommonCallback<String> callback){
		// Argument names differ from keys: address is sent as servicearea, gongzhong as
		// workerinfo, monthSalary as salary, dailySalary as dailywage and huifan as return_money.
		params = new RequestParams("http://api.workhub.example/api.php/owner/recruitment_list");
		params.addBodyParameter("page", String.valueOf(currentPage));
		params.addBodyParameter("servicearea",address);
		params.addBodyParameter("workerinfo",gongzhong);
		params.addBodyParameter("salary",monthSalary);
		params.addBodyParameter("dailywage",dailySalary);
		params.addBodyParameter("hourly",hourly);
		params.addBodyParameter("return_money",huifan);
		request_get(params,callback);
	}

	//获取业主发布招聘信息详情
	public void getAdvertiseDetail(String uid,Callback.CommonCallback<String> callback){
		// GET of one owner's recruitment details by uid.
		params = new RequestParams("http://api.workhub.example/api.php/owner/recruitment_details");
		params.addBodyParameter("uid",uid);
		request_get(params,callback);
	}
}
