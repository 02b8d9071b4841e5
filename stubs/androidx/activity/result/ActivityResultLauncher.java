// Stand-in for androidx.activity's ActivityResultLauncher: starts what its contract asks for.
package androidx.activity.result;

public interface ActivityResultLauncher<I> {
    void launch(I input);
}
