/*
 * Marker view contract for the main screen; adds nothing to IMvpView.
 */
package com.ixtavio.szmy.View;

import com.ixtavio.szmy.basemvp.view.IMvpView;

public interface MainV extends IMvpView {
}
