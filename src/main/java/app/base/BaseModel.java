package app.base;

/**
 * Root of the ID-bearing models. The ID is the only final field here.
 */
public class BaseModel {

    /**
     * Subclasses pass the ID through super(id) and cannot change it afterwards.
     */
    public final long modelId;

    /** The same ID under the name most of the app's code reads. */
    public final long id;

    public BaseModel(long id) {
        modelId = id;
        this.id = id;
    }

    /** modelId under the name the Kotlin sync tasks read (model.id). */
    public long getId() {
        return modelId;
    }

    /**
     * Subclass toString output appends this text after its own.
     */
    @Override public String toString() {
        return "BaseModel{" +
                "modelId=" + modelId +
                '}';
    }
}
