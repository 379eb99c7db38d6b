/*
 * Marker view contract for the settings screen; adds nothing to IMvpView.
 */
package com.ixtavio.szmy.View;

import com.ixtavio.szmy.basemvp.view.IMvpView;

public interface SettingV extends IMvpView {
}
