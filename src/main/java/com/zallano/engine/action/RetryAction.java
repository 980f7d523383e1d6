/*
 * Declares no default for execute, so each implementer must write it.
 */
package com.zallano.engine.action;

public interface RetryAction extends EngineAction {

}
