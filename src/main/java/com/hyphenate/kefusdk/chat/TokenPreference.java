/*
 * Keeps login credentials, a token with the time it was saved, an app key and a login-user string
 * in a private preference file named tokeninfo, all through one shared instance. init must run
 * first: it opens the file and creates the single Editor that every save method reuses. Each save
 * then calls commit, which writes to disk before returning. removeAll clears these keys and also
 * wipes two other preference files.
 */
package com.hyphenate.kefusdk.chat;

import android.content.Context;
import android.content.SharedPreferences;

class TokenPreference {

	private TokenPreference() {

	}

	private static TokenPreference instance = new TokenPreference();

	public static TokenPreference getInstance()
	{
		return instance;
	}

	/** 共享参数存储的文件名 */
	private static String PREFERENCE_NAME = "tokeninfo";
	private static SharedPreferences mSharedPreferences;
	private static SharedPreferences.Editor editor;

	private Context mContext;

	/**
	 * A null context keeps the one stored by an earlier call. The file and editor are reopened on
	 * every call either way.
	 */
	public void init(Context context){
		if(context != null)
			mContext = context;

		mSharedPreferences = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		editor = mSharedPreferences.edit();
	}

	// 以下key用于存储和读取参数
	private static final String SHARED_KEY_USERNAME = "username";
	private static final String SHARED_KEY_PASSWORD = "password";
	private static final String SHARED_KEY_TOKEN_TIME = "token_time";
	private static final String SHARED_KEY_ALL_TOKEN = "all_session";
	private static final String SHARED_KEY_IM_APPKEY = "im_appkey";
	private static final String SHARED_KEY_LOGINUSER = "shared_loginuser";

	/**
	 * 获得用户名
	 */
	public synchronized String getUserName() {
		return mSharedPreferences.getString(SHARED_KEY_USERNAME, null);
	}

	/**
	 * 获得密码
	 */
	public synchronized String getPassword() {
		return mSharedPreferences.getString(SHARED_KEY_PASSWORD, null);
	}



/**
 * 获得全局的token key
 */
public synchronized String getAllToken() {
	return mSharedPreferences.getString(SHARED_KEY_ALL_TOKEN, null);
}


/**
 * Returns 0 when no token has been saved; otherwise it returns the millisecond wall-clock time
 * stamped by saveAllToken. Callers can take the token's age as now minus this value, e.g.
 * 1,000,000 - 940,000 = 60,000 ms.
 */
public synchronized long getTokenTime() {
	return mSharedPreferences.getLong(SHARED_KEY_TOKEN_TIME,0);
}
/**
 * 存储用户名和密码
 * 
 * @param username
 * @param password
 */
public synchronized void saveUsernameAndPwd(String username, String password) {
	editor.putString(SHARED_KEY_USERNAME, username);
	editor.putString(SHARED_KEY_PASSWORD, password);
	editor.commit();
}


	/**
	 * Token and timestamp go into one commit, and this is the only save that writes either key, so
	 * the stored time matches the latest token written here.
	 */
	public synchronized void saveAllToken(String token) {
		editor.putString(SHARED_KEY_ALL_TOKEN,token);
		editor.putLong(SHARED_KEY_TOKEN_TIME,System.currentTimeMillis());
		editor.commit();
	}
	/**
	*  设置IM内部Appkey
	* */
	public void setIMAppkey(String appkey) {
		editor.putString(SHARED_KEY_IM_APPKEY, appkey);
		editor.commit();
	}
	public String getIMAppkey() {
		return mSharedPreferences.getString(SHARED_KEY_IM_APPKEY, null);
	}
	/**
	 * 保存登录用户loginuser
	 */
	public void saveLoginUser(String loginUser) {
		editor.putString(SHARED_KEY_LOGINUSER, loginUser);
		editor.commit();
	}
	/**
	 * 获得登录用户
	 * @return loginuser
	 */
	public String getLoginUser() {
		return mSharedPreferences.getString(SHARED_KEY_LOGINUSER, null);
	}

	/**
	 * 移除所有
	 */

	public synchronized void removeAll() {
		editor.remove(SHARED_KEY_USERNAME);
		editor.remove(SHARED_KEY_PASSWORD);
		editor.remove(SHARED_KEY_LOGINUSER);
		editor.remove(SHARED_KEY_IM_APPKEY);
		editor.remove(SHARED_KEY_TOKEN_TIME);
		editor.remove(SHARED_KEY_ALL_TOKEN);
		// The token keys are written synchronously with commit, while the two screening files
		// below are cleared with apply, which writes in the background.
		editor.commit();
		//删除筛选记录
		mContext.getSharedPreferences("ticketScreening", Context.MODE_PRIVATE).edit().clear().apply();
		mContext.getSharedPreferences("screeningCount", Context.MODE_PRIVATE).edit().clear().apply();
	}
}
