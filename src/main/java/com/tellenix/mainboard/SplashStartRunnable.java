/*
 * Runnable that calls SplashActivity.initApp on whatever thread runs it.
 */
package com.tellenix.mainboard;

class SplashStartRunnable implements Runnable {

    final SplashActivity splashActivity;

    SplashStartRunnable(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        splashActivity.initApp();
    }
}
