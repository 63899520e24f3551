/*
 * Application subclass that sets up process-wide state at startup and keeps a registry of open
 * activities for a full exit. onCreate stores the instance and the application context in static
 * fields, installs the crash handler and then configures the shared image loader. Activities
 * passed to addActivity are kept in a list; exitApp finishes each of them and then kills the
 * process. The static config objects and the handler are reached by other classes through this
 * class.
 */
package com.tellenix.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tellenix.constants.SyncState;
import com.tellenix.exam.AppConfig;
import com.tellenix.exam.ExamUtil;

import java.io.File;
import java.util.ArrayList;

public class CustomApplication extends Application {
	
	/**
	 * Created in onCreate, which runs on the main thread, so it posts to the main looper; it stays
	 * null until onCreate runs.
	 */
	public static Handler mainHandler;// 主 Handler
	public static Context appContext;// 全局 context
	public static SyncState syncState = new SyncState();
	public static ExamUtil examConfig = new ExamUtil();
	public static AppConfig appConfig = new AppConfig();
	public static GlobalState globalState = new GlobalState();
	
	private static CustomApplication instance;
	public static CustomApplication getInstance() {
		if (instance == null) {
			instance = new CustomApplication();
		}
		return instance;
	}
    /**
     * Raw list of registered activities with no duplicate check; remove drops only the first
     * match, so an activity added twice must be removed twice.
     */
    ArrayList activityStack = new ArrayList();
	// 初始化ImageLoader  
    @SuppressWarnings("deprecation")
	private void initImageLoader() {  
            // The disc cache lives in an app-owned cache subdirectory, and
            // ImageLoader.getInstance() needs this init before it can display images.
            File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(),  
                            "polyvSDK/Cache");  
            ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(  
                            getApplicationContext())  
                            .memoryCacheExtraOptions(480, 800)
                            // 线程池数量
                            .threadPoolSize(2)
                            // 线程优先级
                            .threadPriority(Thread.NORM_PRIORITY - 2)
                            // 内存中不缓存同一图片的多种尺寸
                            .denyCacheImageMultipleSizesInMemory()
                            // 内存缓存实现
                            .memoryCache(new WeakMemoryCache())
                            // 内存缓存大小
                            .memoryCacheSize(5 * 1024 * 1024)
                            // 磁盘缓存大小
                            .discCacheSize(50 * 1024 * 1024)
                            // 任务处理顺序
                            .tasksProcessingOrder(QueueProcessingType.LIFO)
                            // 磁盘缓存文件数量
                            .discCacheFileCount(500)
                            // 磁盘缓存目录
                            .discCache(new UnlimitedDiscCache(cacheDir))
                            // 默认显示图片配置
                            .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                            // 图片下载器，连接超时5秒，读取超时30秒
                            .imageDownloader(new BaseImageDownloader(getApplicationContext(), 5*1000, 30*1000))
                            // Enable logging for debug
                            .writeDebugLogs().build();
                    ImageLoader.getInstance().init(configuration);  
}
    
/**
*       从Activity集合中移除指定Activity
*
* @param activity
*/
       public void removeActivity(Activity activity) {
           if (activityStack.contains(activity)){
               activityStack.remove(activity);
           }
       }

       /**
        * 应用退出，结束所有的activity
        *
        */

       public void exitApp() {
           Activity activity;
           // finish only asks each activity to close; killProcess right after it ends the process
           // anyway, so their teardown may not complete.
           for (Object item : activityStack) {
               activity = (Activity) item;
               if (activity != null){
                   activity.finish();
               }
           }
           android.os.Process.killProcess(android.os.Process.myPid());
       }
       /**
        * 将Activity添加到集合中
        *
        * @param activity
        */
       public void addActivity(Activity activity) {
           activityStack.add(activity);
       }
       

	@Override
	public void onCreate() {
		super.onCreate();
		// instance and appContext are set before the crash handler is installed, because the
		// handler's restart path reads appContext.
		instance = this;
		CustomApplication.appContext = this;
		CustomApplication.mainHandler = new Handler();
		//初始化单例
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(this);
		// 初始化ImageLoader   
		initImageLoader();
	}

	
}
