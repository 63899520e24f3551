package com.tellenix.constants;

/**
 * API URL常量接口
 */
public interface ApiUrls {

    /**
     * 广告URL
     */
    String AD_URL = "http://www.examportal.example/getAd.jspx?profession=JJXS&phone=";

    /**
     * 头像上传URL
     */
    String AVATAR_UPLOAD_URL = "http://www.examportal.example/member/uploadAvatar.do";
}
