package com.tencent.open;

/** 
 * 处理返回结果的回调接口 
 */  
public interface ResultCallback { 
    /**  
     * 调用成功时CallBack  
     * @param response 返回的数据  
     */  
    public void onSuccess(String response);  
      
    /**  
     * 调用失败时CallBack  
     * @param error 错误信息  
     */  
    public void onError(String error);  
}
