package com.belsara.wifibutler.tenjin.view.speedup;

import androidx.annotation.Keep;

@Keep
public class UninstallAliasActivity extends UninstallActivity{

}
