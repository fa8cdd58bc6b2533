/*
 * Actions a host can trigger on a main fragment.
 */
package com.welvanex.hangtime.listener;

public interface MainFragmentController {

    void scrollToHome();

    void onVisible();

    void reload();

}
