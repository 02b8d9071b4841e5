// Stand-in for androidx.lifecycle's value holder (LiveData): f() returns the value it holds.
package androidx.lifecycle;

public class s_2<T> {
    private T value;

    public s_2(T value) {
        this.value = value;
    }

    public T f() {
        return value;
    }
}
