// Stand-in for the data-binding runtime's ObservableField: a reference that notifies when another object is set.
package androidx.databinding;

public class ObservableField<T> extends BaseObservable {
    private T mField;

    public ObservableField(T value) {
        mField = value;
    }

    public T get() {
        return mField;
    }

    public void set(T value) {
        if (value != mField) {
            mField = value;
            notifyChange();
        }
    }
}
