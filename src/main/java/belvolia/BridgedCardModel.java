package belvolia;

import com.melnolor.adaptive_cardist.model.bridge.Bridge;
import com.melnolor.adaptive_cardist.model.card.PrinoMex;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * JSON key "card" maps to prinoMex and "bridges" to bridgeActions.
 */
public abstract class BridgedCardModel {
	@JsonProperty(value = "card")
	private PrinoMex prinoMex;
	
	@JsonProperty(value = "bridges")
	private List<Bridge.Generic> bridgeActions;
}
