package app.ids;

/**
 * resId is public, static and not final, so any code can reassign it at runtime.
 */
public abstract class ResourceIds {

    // Generated resource id value.
    public static int resId = 2131297454;
}
