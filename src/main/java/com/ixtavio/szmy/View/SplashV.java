/*
 * Marker view contract for the splash screen; adds nothing to IMvpView.
 */
package com.ixtavio.szmy.View;

import com.ixtavio.szmy.basemvp.view.IMvpView;

public interface SplashV extends IMvpView {

}
