// Stand-in for the maker's MPSDK (not served by any registry): told when the SDK init is done.
package com.qmo.game.mpsdk.utils;

public interface OnInitCallbackListener {
    void complete();
}
