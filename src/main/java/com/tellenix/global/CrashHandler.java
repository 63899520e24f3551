/*
 * Installs itself as the process-wide uncaught-exception handler and turns each crash into a saved
 * log, a toast and an app restart. init must run first: it stores the application used for package
 * and storage lookups and keeps the previous default handler. On a crash, handleException gathers
 * device, build and app details plus the stack trace into a shared buffer. It writes that buffer
 * to a timestamped file under the crash directory and shows a toast from a background thread.
 * uncaughtException then waits, schedules a restart of the splash screen unless the last crash was
 * recent, records the crash time and exits the app.
 */
package com.tellenix.global;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.tellenix.account.model.UserAccount;
import com.tellenix.constants.PreferenceKeys;
import com.tellenix.exam.ExamUtil;
import com.tellenix.mainboard.SplashActivity;
import com.tellenix.util.LogUtil;
import com.tellenix.util.Prefs;
import com.tellenix.util.ThreadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler{
    private static final String TAG = "CrashHanlder";
    /**
     * The handler installed before init; it is called only when handleException reports the
     * exception as not handled.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;
    private static CustomApplication application;
    /**
     * Raw map filled by collectDeviceInfo with versionName, versionCode and each readable Build
     * field, keyed by field name.
     */
    private Map deviceInfo=new HashMap();
    private DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss"); 
    /**
     * Holds the report text that saveCrashLog writes to file and logs.
     */
    StringBuffer logBuffer = new StringBuffer();
    //单例模式
    private CrashHandler(){}
    /**
     * Lazily creates the single instance; synchronized so that threads calling it at the same time
     * get the same object.
     */
    public synchronized static CrashHandler getInstance(){
        if(instance==null){
            instance=new CrashHandler();
        }
        return instance;
    }

    /**
     * 自定义异常处理  
     * @param ex
     * @return true 处理了该异常信息;否则返回false
     */
    private boolean handleException(Throwable ex) {
        // A null throwable is reported as not handled, which lets uncaughtException pass it on to
        // the previous default handler if one exists.
        if (ex == null) {
            return false;
        }
        //获取应用程序版本、包名等信息
        getAppInfo();
        //获取手机系统信息
        String buildInfo = getBuildInfo();
        //获取错误信息
        String stackTrace = getStackTrace(ex);
        //获取手机型号
        String modelInfo = getDeviceInfo();
        // Report order is the one-line device summary, then the Build field dump, then the stack
        // trace.
        logBuffer.append(modelInfo);
        logBuffer.append("\n");
        logBuffer.append("手机型号"+buildInfo);
        logBuffer.append("\n");
        logBuffer.append(stackTrace);
        //保存日志
        saveCrashLog();
        //使用Toast来显示异常信息  
        ThreadUtil.runInBackground(new ToastRunnable(this));
        return true;
    }
    /**
     * 保存错误日志
     * @return 日志文件名，失败时返回null
     */
    private String saveCrashLog() {
        String fileName = null;
        FileOutputStream outputStream = null;
            try {
        	long timestamp = System.currentTimeMillis();
			// The name joins the formatted local time and the epoch milliseconds, as
			// crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.log, so two crashes in the same second still
			// get different names unless they share a millisecond.
			fileName = ("crash-"+this.dateFormat.format(new Date())+"-"+timestamp+".log");
			File pathFile = new File(ExamUtil.currentStoragePath);
			if (!pathFile.exists()) {
				// Rebuilds the storage path from the application when its directory is missing;
				// this relies on init having set the application.
				ExamUtil.initStoragePath(application);
			}
			String path = ExamUtil.currentStoragePath+ExamUtil.crashDirName;  
		    File dir = new File(path);  
		    // Creates the parent and crash directories as needed before opening the file, because
		    // FileOutputStream does not create directories.
		    if (!dir.getParentFile().exists()) {  
		        dir.getParentFile().mkdirs();  
		    }  
		    if (!dir.exists()) {  
		        dir.mkdirs();  
		    }  
			outputStream = new FileOutputStream(path+"/"+fileName);
			outputStream.write(logBuffer.toString().getBytes());  
			outputStream.close();
    	    LogUtil.logError(TAG, "error : " + logBuffer.toString());
		} catch (Exception e) {
				e.printStackTrace();
				fileName = null;
		} finally {
				// Closes the stream here if writing failed before the close inside the try block.
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		}
        return fileName;  
    }

    /**
     * 获取堆栈的具体异常信息
     * @param throwable
     * @return
     */
    private String getStackTrace(Throwable throwable){
        // Prints the full trace, including any causes, into an in-memory string.
        StringWriter writer=new StringWriter();
        PrintWriter pw=new PrintWriter(writer);
        throwable.printStackTrace(pw);
        pw.close();
        return writer.toString();
    }

    /**
     * 获取手机信息
     * @return
     */
    private String getBuildInfo(){
        StringBuffer buffer=new StringBuffer();
        try{
            // Reads every declared field of Build by reflection as a static value and writes
            // name=value lines. The catch sits outside the loop, so the first field that fails
            // ends the dump and keeps only the lines gathered so far.
            Field[] fields= Build.class.getDeclaredFields();
            for(Field field:fields){
                field.setAccessible(true);
                buffer.append(field.getName()+"="+field.get(null).toString());
                buffer.append("\n");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * 获取手机型号
     * @return
     */
    private String getDeviceInfo() {
        // Builds one comma-separated line of model, SDK level and release, followed by the
        // multi-line app info block.
        String info = "";
        info += "手机型号:" + Build.MODEL;
        info += ",SDK版本:" + android.os.Build.VERSION.SDK_INT;
        info += ",系统版本:" + Build.VERSION.RELEASE;
        info += "," + getAppInfo();
        return info;
    }

    /**
     * 获取应用程序版本、包名等信息
     * @return
     */
    private String getAppInfo(){
        // Falls back to a fixed unknown-version text when the package lookup throws or returns
        // null; a null versionName prints as the text null.
        String appInfo="";
        try{
            StringBuffer buffer=new StringBuffer();
            PackageManager manager=application.getPackageManager();
            PackageInfo info=manager.getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES);
            if(info!=null){
            	String versionName = info.versionName == null ? "null" : info.versionName;
        	    String versionCode = info.versionCode + "";
        	    buffer.append("软件包名: "+application.getPackageName()).append("\n");
            	buffer.append("userName: "+UserAccount.getInstance().getUserName(application)).append("\n");
        	    buffer.append("versionName: "+versionName).append("\n");
        	    buffer.append("versionCode: "+versionCode).append("\n");
        	    appInfo=buffer.toString();
            }else{
                appInfo="版本号未知";
            }
        }catch (Exception e) {
            e.printStackTrace();
            appInfo="版本号未知";
        }
        return appInfo;
    }

    /**
     * Unlike getBuildInfo, this reads each Build field in its own try, so a failing field is
     * logged and skipped while the rest are still collected. A failed package lookup only leaves
     * out the two version entries.
     */
    public void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (info != null) {
                String versionName = info.versionName == null ? "null" : info.versionName;
                String versionCode = info.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d(TAG, field.getName() + " : " + field.get(null));
            } catch (Exception e) {
            	Log.e(TAG, "an error occured when collect crash info", e);
            }
        }
    }
    /**
     * Must run once before any crash, because handleException and exitApp use the stored
     * application; the earlier default handler is kept as a fallback.
     */
    public void init(CustomApplication application){
        CrashHandler.application=application;
        defaultHandler=Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, and when no previous handler
        // exists the else branch runs anyway.
        if (!handleException(ex) && defaultHandler != null) {
            //交给默认的异常处理器处理
            defaultHandler.uncaughtException(thread, ex);
        } else {

            try {
                // Pauses the crashing thread for 3 s so the background toast can appear before the
                // process is killed.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {

                long nowtime = System.currentTimeMillis();
                // With no stored time the default is now, so nowtime == t and a restart is
                // scheduled.
                String time = Prefs.getString(CustomApplication.appContext, PreferenceKeys.LAST_CRASH_TIME_KEY, nowtime + "");
                long t = Long.parseLong(time);
                // 距上次崩溃超过10秒或没有崩溃记录时，安排1秒后重启应用
                if(nowtime - t > 10000 || nowtime == t){
                    Intent intent = new Intent(CustomApplication.appContext,
                            SplashActivity.class);
                    PendingIntent restartIntent = PendingIntent.getActivity(
                            CustomApplication.appContext,0, intent,
                            Intent.FLAG_ACTIVITY_NEW_TASK);

                    AlarmManager mgr = (AlarmManager) CustomApplication.appContext
                            .getSystemService(Context.ALARM_SERVICE);
                    // An RTC alarm does not wake the device; it fires the splash activity intent
                    // about 1 s later, after this process has been killed.
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis()
                            + 1000, restartIntent);

                }
                // Stored after the check, so the next crash is compared against this one.
                Prefs.putString(CustomApplication.appContext, PreferenceKeys.LAST_CRASH_TIME_KEY, System.currentTimeMillis() + "");
                //退出程序
                application.exitApp();
            }

        }
    }
}
