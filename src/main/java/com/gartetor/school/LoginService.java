/*
 * Bound service that logs the saved user in on demand. checkLogin checks connectivity and the
 * saved mode, then looks up the stored school and its area and hands the credentials to the shared
 * LoginManager; when that data is missing and the school list is still loading, it registers a
 * listener to try later. A connectivity receiver lives from onCreate to onDestroy, and onCreate
 * must run before checkLogin because it sets the context and the school cache.
 */
package com.gartetor.school;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.gartetor.helper.NetworkUtils;
import com.gartetor.helper.ToastUtil;
import com.gartetor.school.database.AreaDao;
import com.gartetor.school.database.SchoolDao;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.SchoolInfo;

public class LoginService extends Service {

    public static final String CLASS_NAME = LoginService.class.getName();

    protected boolean loginInProgress;
    Context context;
    LoginManager loginHelper;
    SchoolDao schoolInfoCache;
    AreaDao areaInfoCache;
    private LoginGuard binder;
    CompositeListener loginCallback = new LoginServiceStatusListener(this);
    /**
     * Set when an attempt begins; while true, checkLogin starts no further login.
     */
    boolean loginStarted;
    private NetworkChangeReceiver networkReceiver;
    
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        schoolInfoCache = SchoolDao.getInstance(context.getApplicationContext());
        binder = new LoginGuard(this);
        registerNetworkReceiver();
    }
    
    @Override
    public void onDestroy() {
        unregisterNetworkReceiver();
        super.onDestroy();
    }
    
    final void checkLogin() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showNoNetworkToast(context);
            return;
        }
        
        if (!loginStarted && UserPrefs.getMode(context) == UserPrefs.MODE_LOGGED_IN) {
            loginStarted = true;
            // The LoginManager and area cache are fetched lazily on the first attempt, and the
            // callback is registered only while loginHelper is still null, so it is not added
            // twice.
            if (loginHelper == null) {
                loginHelper = LoginManager.getInstance();
                loginHelper.registerListener(loginCallback);
            }
            if (areaInfoCache == null) {
                areaInfoCache = AreaDao.getInstance(context.getApplicationContext());
            }
            
            SchoolInfo schoolInfo = schoolInfoCache.getById(UserPrefs.getSchoolId(context));
            if (schoolInfo != null) {
                AreaInfo areaInfo = areaInfoCache.getById(schoolInfo.getAreaId());
                if (areaInfo != null) {
                    // Login needs both the school and its area; if either lookup misses, the code
                    // falls through to the deferred path below.
                    loginHelper.login(UserPrefs.getUsername(context), UserPrefs.getPassword(context),
                            schoolInfo, areaInfo, context);
                    return;
                }
            }
            // School or area data not available yet: log in once the school list has loaded
            SchoolDataManager schoolDataManager = SchoolDataManager.getInstance(context);
            // When no search is running, nothing is registered and the method ends without a login
            // attempt.
            if (schoolDataManager.isSearching()) {
                schoolDataManager.setListener(new SchoolSelectListener(this));
            }
        }
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkChangeReceiver(this);
		context.registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
    	context.unregisterReceiver(networkReceiver);
    }

}
