/*
 * Records one flag read: the flag name, its value as text, and a targeting mark. Name and value
 * are fixed; the mark can change after creation.
 */
package io.rollout.flags;

/**
 * A flag value that the app read.
 */
public class ImpressionEvent {
    private final String name;
    private final String value;
    /**
     * Not final, so setTargeting can change it after the event is built; StandardFlagEvaluator
     * creates events with false.
     */
    private boolean targeting;

    public ImpressionEvent(String name, String value, boolean targeting) {
        this.name = name;
        this.value = value;
        this.targeting = targeting;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isTargeting() {
        return targeting;
    }

    public void setTargeting(boolean targeting) {
        this.targeting = targeting;
    }
}
