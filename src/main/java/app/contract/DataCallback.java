package app.contract;

import java.util.Map;

/** The data a cloud read returned, or why it failed. */
public interface DataCallback {
    void onData(Map<String, Object> data);

    void onFailure(Exception e);
}
