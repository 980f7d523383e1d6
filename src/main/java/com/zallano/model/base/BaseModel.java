package com.zallano.model.base;

/**
 * Root of the id-bearing models. modelId is final, so it is fixed at construction even where subclass
 * fields stay mutable.
 */
public class BaseModel {
    public final long modelId;

    public BaseModel(long id) {
        this.modelId = id;
    }

    @Override
    public String toString() {
        return "BaseModel{" +
                "modelId=" + modelId +
                '}';
    }
}
