/*
 * A Runnable that, when run, calls finishSplash on the Splash it was given.
 */
package com.zenmedor.wallpaper;

class SplashRunnable implements Runnable {

    final Splash splash;

    SplashRunnable(Splash act) {
        splash = act;
    }

    @Override
    public void run() {
        splash.finishSplash();
    }
}
