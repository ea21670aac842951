// Stand-in for the Mob SDK core (not served by any registry): the result callback of an operation.
package com.mob;

public interface OperationCallback<T> {
    void onComplete(T data);

    void onFailure(Throwable t);
}
