package com.brinedor.weather.view.floatball;

/**
 * Shared stateless Runnable that FloatBallManager posts one second after a big-window cancel; it
 * calls FloatWindowService.onBigWindowCancelled.
 */
final class HideServiceRunnable implements Runnable {

    private static final HideServiceRunnable instance = new HideServiceRunnable();

    private HideServiceRunnable(){

    }

    public static Runnable get(){
        return instance;
    }


    @Override
    public void run() {
        FloatWindowService.onBigWindowCancelled();
    }
}
