// Stand-in for androidx.activity's ActivityResultContract, for permission requests: what to ask and how to read the answer.
package androidx.activity.result.contract;

public abstract class ActivityResultContract<I, O> {
    public abstract String[] getPermissions(I input);

    public abstract O parseResult(int[] grantResults);
}
