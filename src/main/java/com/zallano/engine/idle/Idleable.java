package com.zallano.engine.idle;

public interface Idleable {

    boolean isIdle();

}
