/*
 * Holds string constants for response status values, response field keys and numeric error codes
 * kept as strings. As compile-time constants they are copied into the classes that use them, so
 * changing a value needs those classes rebuilt.
 */
package com.miui.common.network;

public class JSONConstants {
    
    public static final String RESPONSE_OK = "OK";
    public static final String RESPONSE_ERR = "Err";
    
    public static final String RESPONSE_KEY_SUCCESS = "S";
    public static final String RESPONSE_KEY_RESPONSE = "R";
    
    /**
     * 该手机没有绑定邮箱或验证手机<br>
     */
    public static final String RESPONSE_CODE_PHONE_EMAIL_BINDED = "binded";
    /**
     * 该手机没有绑定邮箱<br>
     */
    public static final String RESPONSE_CODE_PHONE_EMAIL_BINDED_2 = "25001";
    
    /**
     * 这个区域只有绑定了密保手机才能认证密码<br>
     */
    public static final String RESPONSE_CODE_NOT_SECRET = "25002";
    
    public static final String RESPONSE_CODE_UNBINDED = "25003";
    /**
     * 该手机下绑定的帐号数目过多<br>
     */
    public static final String RESPONSE_CODE_TOO_MANY_ACCOUNT = "25004";
    /**
     * 该手机已经绑定到过多个昵称中了<br>
     */
    public static final String RESPONSE_CODE_PHONE_BINDED = "25005";
    
    /**
     * Codes are strings, so compare them with equals against the response text, not as numbers.
     */
    public static final String RESPONSE_CODE_WRONG_PASSWORD = "400";
    
    public static final String RESPONSE_CODE_TOKEN_ERROR = "401";
    public static final String RESPONSE_CODE_UPGRADE_NEEDED = "402";
    
    public static final String WEIBO_SERVICE_UNAVAILABLE = "1001";
    
    /**
     * 账号被绑定<br>
     */
    public static final String RESPONSE_CODE_SNS_BINDED = "24005";
}
