// Stand-in for androidx.lifecycle's ViewModelProvider: hands out the view model its factory makes.
package androidx.lifecycle;

public class ViewModelProvider {
    /** Creates the view models a provider hands out. */
    public interface Factory {
        <T> T create(Class<T> modelClass);
    }

    private final Factory factory;

    public ViewModelProvider(Object owner, Factory factory) {
        this.factory = factory;
    }

    public <T> T get(Class<T> modelClass) {
        return factory.create(modelClass);
    }
}
