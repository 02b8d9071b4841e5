// Stand-in for androidx.lifecycle's MutableLiveData: a value holder whose getValue() returns the value it holds.
package androidx.lifecycle;

public class MutableLiveData<T> {
    private T value;

    public MutableLiveData(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
