package com.zallano.engine.idle;

public interface OnIdleListener {

    void onIdle();

}
