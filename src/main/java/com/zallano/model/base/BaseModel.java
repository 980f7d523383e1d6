package com.zallano.model.base;

/**
 * Root of the id-bearing models. mId is final, so it is fixed at construction even where subclass
 * fields stay mutable.
 */
public class BaseModel {
    public final long mId;

    public BaseModel(long id) {
        mId = id;
    }

    @Override
    public String toString() {
        return "BaseModel{" +
                "mId=" + mId +
                '}';
    }
}
